/*
 * Chooses which custom behavior tasks a villager gets for its profession. init fills a table from
 * profession registry key to a factory, and each factory builds that profession's weighted task
 * list for a given walk speed. getTasksForProfession first asks the config whether the profession
 * is enabled, then resolves the holder's key and calls the matching factory. An empty immutable
 * list comes back when the profession is disabled, has no key, or has no factory.
 */
package com.nortevel.villagerjobs.ai;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.nortevel.villagerjobs.ai.tasks.ArmorerTasks;
import com.nortevel.villagerjobs.ai.tasks.ButcherTasks;
import com.nortevel.villagerjobs.ai.tasks.CartographerTasks;
import com.nortevel.villagerjobs.ai.tasks.ClericTasks;
import com.nortevel.villagerjobs.ai.tasks.FarmerTasks;
import com.nortevel.villagerjobs.ai.tasks.FishermanTasks;
import com.nortevel.villagerjobs.ai.tasks.FletcherTasks;
import com.nortevel.villagerjobs.ai.tasks.LeatherworkerTasks;
import com.nortevel.villagerjobs.ai.tasks.LibrarianTasks;
import com.nortevel.villagerjobs.ai.tasks.MasonTasks;
import com.nortevel.villagerjobs.ai.tasks.ShepherdTasks;
import com.nortevel.villagerjobs.ai.tasks.ToolSmithTasks;
import com.nortevel.villagerjobs.ai.tasks.WeaponSmithTasks;
import com.nortevel.villagerjobs.config.VillagerJobsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

public class VillagerJobManager {

    /**
     * Maps each profession key to a function of (key, speed). It is filled only by init and read
     * by getTasksForProfession, and a key that is missing here yields no custom tasks.
     */
    private static final Map<ResourceKey<VillagerProfession>, BiFunction<ResourceKey<VillagerProfession>, Float, List<Pair<Integer, ? extends BehaviorControl<? super Villager>>>>> TASK_FACTORIES = new HashMap<>();

    /**
     * Registers 13 professions. Nitwit and unemployed villagers have no entry, so they always get
     * an empty list. Calling init again only replaces each entry with an equivalent lambda.
     */
    public static void init() {
        TASK_FACTORIES.put(VillagerProfession.FARMER, (key, speed) -> FarmerTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.BUTCHER, (key, speed) -> ButcherTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.FISHERMAN, (key, speed) -> FishermanTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.SHEPHERD, (key, speed) -> ShepherdTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.LEATHERWORKER, (key, speed) -> LeatherworkerTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.ARMORER, (key, speed) -> ArmorerTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.TOOLSMITH, (key, speed) -> ToolSmithTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.CARTOGRAPHER, (key, speed) -> CartographerTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.WEAPONSMITH, (key, speed) -> WeaponSmithTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.FLETCHER, (key, speed) -> FletcherTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.CLERIC, (key, speed) -> ClericTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.MASON, (key, speed) -> MasonTasks.createTasks(speed));
        TASK_FACTORIES.put(VillagerProfession.LIBRARIAN, (key, speed) -> LibrarianTasks.createTasks(speed));
    }

    /**
     * Returns the path of the profession's registry id, for example "farmer" for minecraft:farmer.
     * It returns null when the holder is null or carries no registry key.
     */
    public static String professionName(Holder<VillagerProfession> profession) {
        if (profession == null) return null;
        Optional<ResourceKey<VillagerProfession>> keyOpt = profession.unwrapKey();
        return keyOpt.map(k -> k.identifier().getPath()).orElse(null);
    }

    /**
     * A profession whose name cannot be resolved counts as enabled, so the config can only switch
     * off professions it can name.
     */
    public static boolean isEnabled(Holder<VillagerProfession> profession) {
        String name = professionName(profession);
        if (name == null) return true;
        return VillagerJobsConfig.get().isProfessionEnabled(name);
    }

    /**
     * The returned list pairs a priority with each behavior. The speed is passed unchanged to the
     * profession's createTasks.
     */
    public static List<Pair<Integer, ? extends BehaviorControl<? super Villager>>> getTasksForProfession(
            Holder<VillagerProfession> profession, float speed) {
        // The config check comes before the key and factory lookups, so a disabled profession
        // returns early without building any tasks.
        if (!isEnabled(profession)) return ImmutableList.of();
        ResourceKey<VillagerProfession> key = profession.unwrapKey().orElse(null);
        if (key == null) return ImmutableList.of();

        BiFunction<ResourceKey<VillagerProfession>, Float, List<Pair<Integer, ? extends BehaviorControl<? super Villager>>>> factory = TASK_FACTORIES.get(key);
        if (factory == null) return ImmutableList.of();
        // Builds a new task list on each call from the stored factory. The key is passed along,
        // but each registered lambda uses only the speed.
        return factory.apply(key, speed);
    }
}
