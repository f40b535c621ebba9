/*
 * Shows a full-screen choice between three difficulty modes and sends the chosen one to the
 * server. Each mode is a wide button with a grey description under it. init adds up the heights of
 * the title, subtitle and three cards from the constants, centres that block vertically, and then
 * places each widget. Picking a card sends the mode and closes the screen, while Escape is refused
 * and the screen reports itself as a pause screen.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.difficulty.DifficultyMode;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Lets the player pick a difficulty mode; cannot be dismissed with Escape. */
public class DifficultySelectionScreen extends Screen {

    private static final int CARD_WIDTH = 320;
    private static final int BUTTON_HEIGHT = 36;
    private static final int DESC_HEIGHT = 10;
    private static final int DESC_GAP = 4;
    private static final int CARD_GAP = 20;
    /**
     * One card's vertical share is 36 + 4 + 10 + 20 = 70 pixels, which is the step between
     * consecutive card tops in init.
     */
    private static final int CARD_BLOCK_HEIGHT = BUTTON_HEIGHT + DESC_GAP + DESC_HEIGHT + CARD_GAP;

    private static final int TITLE_TO_SUBTITLE = 20;
    private static final int SUBTITLE_TO_CARDS = 40;

    public DifficultySelectionScreen() {
        super(Component.translatable("gui.villagerjobs.difficulty.title"));
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // With Escape refused, this class closes itself only through a card button, in choose.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int titleHeight = 14; // vertical space reserved for the title line
        int cardsBlockHeight = 3 * CARD_BLOCK_HEIGHT - CARD_GAP; // trim trailing gap on last card
        int contentHeight = titleHeight
                + TITLE_TO_SUBTITLE
                + DESC_HEIGHT
                + SUBTITLE_TO_CARDS
                + cardsBlockHeight;
        // From the constants the stack is 14 + 20 + 10 + 40 + 190 = 274 pixels tall, so on a
        // 480-pixel-high screen contentTop is (480 - 274) / 2 = 103 and the stack sits centred.
        int contentTop = (this.height - contentHeight) / 2;

        Component title = Component.translatable("gui.villagerjobs.difficulty.title")
                .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD);
        addCenteredLabel(centerX, contentTop, title);

        Component subtitle = Component.translatable("gui.villagerjobs.difficulty.subtitle")
                .withStyle(ChatFormatting.GRAY);
        addCenteredLabel(centerX, contentTop + titleHeight + TITLE_TO_SUBTITLE, subtitle);

        // Cards start 14 + 20 + 10 + 40 = 84 pixels below contentTop, and the three cards follow
        // at offsets 0, 70 and 140.
        int cardsTop = contentTop + titleHeight + TITLE_TO_SUBTITLE + DESC_HEIGHT + SUBTITLE_TO_CARDS;

        addCard(centerX, cardsTop,
                "gui.villagerjobs.difficulty.easy",
                "gui.villagerjobs.difficulty.easy.desc",
                DifficultyMode.EASY);
        addCard(centerX, cardsTop + CARD_BLOCK_HEIGHT,
                "gui.villagerjobs.difficulty.medium",
                "gui.villagerjobs.difficulty.medium.desc",
                DifficultyMode.MEDIUM);
        addCard(centerX, cardsTop + CARD_BLOCK_HEIGHT * 2,
                "gui.villagerjobs.difficulty.hard",
                "gui.villagerjobs.difficulty.hard.desc",
                DifficultyMode.HARD);
    }

    private void addCenteredLabel(int centerX, int y, Component text) {
        int textW = this.font.width(text);
        // The label is exactly as wide as its text and is centred by shifting it left by half that
        // width, so with integer division an odd width sits half a pixel left of centre.
        StringWidget label = new StringWidget(centerX - textW / 2, y, textW, DESC_HEIGHT, text, this.font);
        this.addRenderableWidget(label);
    }

    private void addCard(int centerX, int y, String nameKey, String descKey, DifficultyMode mode) {
        this.addRenderableWidget(Button.builder(Component.translatable(nameKey),
                        b -> choose(mode))
                .bounds(centerX - CARD_WIDTH / 2, y, CARD_WIDTH, BUTTON_HEIGHT)
                .build());

        Component desc = Component.translatable(descKey).withStyle(ChatFormatting.GRAY);
        addCenteredLabel(centerX, y + BUTTON_HEIGHT + DESC_GAP, desc);
    }

    private void choose(DifficultyMode mode) {
        // Only the ordinal goes over the network, so reordering the DifficultyMode constants
        // changes which mode each button sends.
        VillagerJobsNetworking.sendSetDifficulty(mode.ordinal());
        if (this.minecraft != null) {
            this.minecraft.setScreen(null);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // Opaque dark backdrop behind the cards.
        extractor.fill(0, 0, this.width, this.height, 0xFF101820);
        // Filling before calling super keeps the buttons and labels drawn on top of the opaque
        // backdrop.
        super.extractRenderState(extractor, mouseX, mouseY, partialTick);
    }
}
