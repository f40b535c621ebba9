// Stand-in for Minecraft's Enchantments: the vanilla enchantments (id, English name, max level)
// that fill a world's enchantment registry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Unlike vanilla, which keeps a ResourceKey constant per enchantment and has bootstrap fill a
 * BootstrapContext with full definitions (supported items, costs, effects), this writes straight
 * into a Registry and gives each entry only its name and highest level.
 */
public final class Enchantments {
    private Enchantments() {
    }

    public static void bootstrap(Registry<Enchantment> registry) {
        register(registry, "protection", "Protection", 4);
        register(registry, "fire_protection", "Fire Protection", 4);
        register(registry, "feather_falling", "Feather Falling", 4);
        register(registry, "blast_protection", "Blast Protection", 4);
        register(registry, "projectile_protection", "Projectile Protection", 4);
        register(registry, "respiration", "Respiration", 3);
        register(registry, "aqua_affinity", "Aqua Affinity", 1);
        register(registry, "thorns", "Thorns", 3);
        register(registry, "depth_strider", "Depth Strider", 3);
        register(registry, "frost_walker", "Frost Walker", 2);
        register(registry, "binding_curse", "Curse of Binding", 1);
        register(registry, "soul_speed", "Soul Speed", 3);
        register(registry, "swift_sneak", "Swift Sneak", 3);
        register(registry, "sharpness", "Sharpness", 5);
        register(registry, "smite", "Smite", 5);
        register(registry, "bane_of_arthropods", "Bane of Arthropods", 5);
        register(registry, "knockback", "Knockback", 2);
        register(registry, "fire_aspect", "Fire Aspect", 2);
        register(registry, "looting", "Looting", 3);
        register(registry, "sweeping_edge", "Sweeping Edge", 3);
        register(registry, "efficiency", "Efficiency", 5);
        register(registry, "silk_touch", "Silk Touch", 1);
        register(registry, "unbreaking", "Unbreaking", 3);
        register(registry, "fortune", "Fortune", 3);
        register(registry, "power", "Power", 5);
        register(registry, "punch", "Punch", 2);
        register(registry, "flame", "Flame", 1);
        register(registry, "infinity", "Infinity", 1);
        register(registry, "luck_of_the_sea", "Luck of the Sea", 3);
        register(registry, "lure", "Lure", 3);
        register(registry, "loyalty", "Loyalty", 3);
        register(registry, "impaling", "Impaling", 5);
        register(registry, "riptide", "Riptide", 3);
        register(registry, "channeling", "Channeling", 1);
        register(registry, "multishot", "Multishot", 1);
        register(registry, "quick_charge", "Quick Charge", 3);
        register(registry, "piercing", "Piercing", 4);
        register(registry, "density", "Density", 5);
        register(registry, "breach", "Breach", 4);
        register(registry, "wind_burst", "Wind Burst", 3);
        register(registry, "lunge", "Lunge", 3);
        register(registry, "mending", "Mending", 1);
        register(registry, "vanishing_curse", "Curse of Vanishing", 1);
    }

    private static void register(Registry<Enchantment> registry, String path, String englishName, int maxLevel) {
        // The name is the vanilla translation key; its English text stands in for the vanilla
        // lang file, which is not on the stand-in's class path.
        Component description = Component.translatableWithFallback("enchantment.minecraft." + path, englishName);
        Registry.register(registry, Identifier.withDefaultNamespace(path), new Enchantment(description, maxLevel));
    }
}
