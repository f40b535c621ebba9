// Stand-in for Minecraft's VillagerData: what a villager is (here only its profession; the
// biome type and trade level are not modelled).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public record VillagerData(Holder<VillagerProfession> profession) {
    /** The same data with another profession, looked up in the world's registries. */
    public VillagerData withProfession(RegistryAccess registries, ResourceKey<VillagerProfession> profession) {
        return new VillagerData(registries.<VillagerProfession>lookupOrThrow(Registries.VILLAGER_PROFESSION).getOrThrow(profession));
    }
}
