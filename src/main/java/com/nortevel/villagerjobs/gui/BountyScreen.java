/*
 * Shows a bounty board screen: each time the screen is initialised it asks BountyBoard for five
 * bounties, lays each out as a button, and lists the local player's active bounties below with
 * their progress. Clicking a bounty sends its name through VillagerJobsNetworking and shows a
 * confirmation in the player's overlay. Rendering paints an opaque background before the widgets,
 * and closing returns to the screen passed in.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.combat.BountyBoard;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BountyScreen extends Screen {
    /**
     * Screen that onClose switches back to.
     */
    private final Screen parent;
    private List<BountyBoard.Bounty> availableBounties;

    public BountyScreen(Screen parent) {
        super(Component.literal("Bounty Board"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // A new set is drawn on every init call, so the offered bounties are not kept from one
        // call to the next.
        availableBounties = BountyBoard.generateBounties(5);
        int centerX = width / 2;

        addRenderableWidget(new StringWidget(0, 5, width, 12,
                Component.literal("=== Bounty Board ==="), font));
        addRenderableWidget(new StringWidget(0, 18, width, 10,
                Component.literal("Click a bounty to accept it"), font));

        // Bounty buttons start at y 35 and sit 24 pixels apart while 20 tall, leaving a 4-pixel
        // gap.
        int y = 35;
        for (int i = 0; i < availableBounties.size(); i++) {
            var b = availableBounties.get(i);
            addRenderableWidget(Button.builder(
                    Component.literal(b.name() + " - " + b.description() + " [" + b.emeraldReward() + " em]"),
                    btn -> {
                        // Only the name identifies the bounty to the receiver; the active list
                        // below is read only in init, so it does not show this bounty until init
                        // runs again.
                        VillagerJobsNetworking.sendBountyAccept(b.name());
                        if (minecraft != null && minecraft.player != null) {
                            minecraft.player.sendOverlayMessage(Component.literal("Accepted: " + b.name()));
                        }
                    })
                    .bounds(centerX - 180, y + i * 24, 360, 20).build());
        }

        // With five bounties this is 35 + 5*24 + 15 = 170, putting the heading 15 pixels below the
        // last button slot.
        int activeY = y + availableBounties.size() * 24 + 15;
        addRenderableWidget(new StringWidget(0, activeY, width, 10,
                Component.literal("-- Your Active Bounties --"), font));

        Minecraft client = Minecraft.getInstance();
        // Without a local player the active section shows only its heading.
        if (client.player != null) {
            List<BountyBoard.ActiveBounty> active = BountyBoard.getPlayerBounties(client.player.getUUID());
            if (active.isEmpty()) {
                addRenderableWidget(new StringWidget(0, activeY + 14, width, 10,
                        Component.literal("None yet - click a bounty above!"), font));
            } else {
                for (int i = 0; i < active.size(); i++) {
                    var ab = active.get(i);
                    int rowX = centerX - 150;
                    int rowY = activeY + 14 + i * 12;
                    addRenderableWidget(new StringWidget(rowX, rowY, 300, 10,
                            Component.literal(ab.bounty().name() + ": " + ab.progress() + "/" + ab.bounty().required()
                                    + " [" + ab.bounty().emeraldReward() + " em]"),
                            font));
                }
            }
        }

        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(centerX - 30, height - 25, 60, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        // Filling before the super call keeps the widgets drawn over the dark background.
        extractor.fill(0, 0, width, height, 0xFF101010);
        super.extractRenderState(extractor, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
