/*
 * Shows a villager's profession and employment status beside two buttons that send an employment
 * request to the server, plus a Back button. The employment buttons send a boolean, true to hire
 * the villager and false to work for it, and then go straight back to the screen that opened this
 * one. onClose restores that parent screen, and all three buttons use it. The info labels are
 * added only when a villager was given, while the buttons always appear.
 */
package com.nortevel.villagerjobs.gui;

import com.nortevel.villagerjobs.VillagerJobsAccessor;
import com.nortevel.villagerjobs.ai.VillagerJobManager;
import com.nortevel.villagerjobs.employment.EmploymentData;
import com.nortevel.villagerjobs.network.VillagerJobsNetworking;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.villager.Villager;

public class EmploymentScreen extends Screen {

    private final Screen parent;
    private final Villager villager;

    public EmploymentScreen(Screen parent, Villager villager) {
        super(Component.literal("Villager Employment"));
        this.parent = parent;
        this.villager = villager;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int centerY = height / 2;

        // Employment buttons
        addRenderableWidget(Button.builder(Component.translatable("gui.villagerjobs.employment.work_for"),
                        b -> {
                            // false selects working for the villager rather than hiring it, and
                            // the screen returns to its parent at once without waiting for any
                            // reply.
                            VillagerJobsNetworking.sendEmploymentAction(false);
                            onClose();
                        })
                .bounds(centerX + 50, centerY - 30, 130, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.villagerjobs.employment.hire"),
                        b -> {
                            VillagerJobsNetworking.sendEmploymentAction(true);
                            onClose();
                        })
                .bounds(centerX + 50, centerY, 130, 20).build());

        // Back
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose())
                .bounds(centerX - 50, height - 30, 100, 20).build());

        // Display info
        if (villager != null) {
            // The path of the profession's registry key is lowercased and then only its first
            // character is uppercased.
            String profession = VillagerJobManager.professionName(villager.getVillagerData().profession());
            profession = profession.toLowerCase();

            addRenderableWidget(new StringWidget(centerX + 50, centerY - 50, 130, 10,
                    Component.literal("Profession: " + capitalize(profession)), font));

            // The cast needs the villager object to implement VillagerJobsAccessor, and it throws
            // ClassCastException if it does not.
            EmploymentData data = ((VillagerJobsAccessor) villager)
                    .villagerjobs$getEmploymentData();
            // A switch expression over an enum has to cover every constant, so adding an
            // employment mode means adding an arm here.
            String status = switch (data.getMode()) {
                case NONE -> "Not employed";
                case WORKING_FOR -> "You work for them";
                case HIRED -> "Works for you";
            };

            addRenderableWidget(new StringWidget(centerX + 50, centerY + 30, 130, 10,
                    Component.literal("Status: " + status), font));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float partialTick) {
        // Alpha 0xC0 makes this backdrop partly see-through, unlike the fully opaque fill used on
        // the difficulty screen.
        extractor.fill(0, 0, this.width, this.height, 0xC0101010);
        super.extractRenderState(extractor, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        // Only the first character is uppercased, so "farmer" becomes "Farmer"; a null or empty
        // string comes back unchanged.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
