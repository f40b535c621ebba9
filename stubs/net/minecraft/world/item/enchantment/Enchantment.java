// Stand-in for Minecraft's Enchantment: an entry of the (data-driven) enchantment registry, with
// the name players see and its highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }
}
