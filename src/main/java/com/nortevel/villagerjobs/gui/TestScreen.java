/*
 * Builds a bare screen with one button that does nothing and four fixed text labels over an opaque
 * black background. Two labels sit at x=50; the other two are placed from the current screen
 * width. The widgets are built in init, so their positions come from the width at that moment.
 */
package com.nortevel.villagerjobs.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TestScreen extends Screen {

    public TestScreen() {
        super(Component.literal("Test"));
    }

    /**
     * Labels 3 and 4 use width / 2 - 100 with a 200-wide box, which centers the box on the screen.
     * For example, a width of 400 gives x=100, so the box spans 100 to 300.
     */
    @Override
    protected void init() {
        // Test 1: Button with lambda
        this.addRenderableWidget(Button.builder(
                Component.literal("Button works!"),
                b -> {}
        ).bounds(50, 120, 120, 20).build());

        // Test 2: StringWidget
        this.addRenderableWidget(new StringWidget(
                50, 30, 200, 10,
                Component.literal("STRING TEST 1"),
                this.font
        ));

        // Test 3: StringWidget with literal text
        this.addRenderableWidget(new StringWidget(
                50, 50, 200, 10,
                Component.literal("TEXT LITERAL TEST 2"),
                this.font
        ));

        // Test 4: StringWidget centered
        this.addRenderableWidget(new StringWidget(
                this.width / 2 - 100, 70, 200, 10,
                Component.literal("CENTERED TEST 3"),
                this.font
        ));

        // Test 5: StringWidget with more text
        this.addRenderableWidget(new StringWidget(
                this.width / 2 - 100, 90, 200, 10,
                Component.literal("CENTERED TEXT TEST 4"),
                this.font
        ));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The black fill uses full alpha (0xFF) and is drawn before super. Drawing it after super
        // would paint over the widgets.
        context.fill(0, 0, this.width, this.height, 0xFF000000);
        // Super draws the widgets added in init on top of the fill.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }
}
