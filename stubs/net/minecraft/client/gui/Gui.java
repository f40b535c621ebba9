// Stand-in for Minecraft's Gui (the in-game HUD): keeps the action-bar overlay message it was
// last given, so tests and the console can read it.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
    }

    /** Stand-in only: the last overlay message, or null. */
    public Component getOverlayMessage() {
        return overlayMessage;
    }
}
