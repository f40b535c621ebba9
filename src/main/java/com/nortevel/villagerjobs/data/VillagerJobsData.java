/*
 * Keeps a static, in-memory map from each player's UUID to the UUIDs of villagers they employ,
 * shared by all callers. A player's list is created on the first add and their entry is removed
 * once the list empties, so getEmployees then returns an empty list.
 */
package com.nortevel.villagerjobs.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VillagerJobsData {
    private static final Map<UUID, List<UUID>> playerEmployees = new HashMap<>();

    public static void addEmployee(UUID playerUuid, UUID villagerUuid) {
        playerEmployees.computeIfAbsent(playerUuid, k -> new ArrayList<>()).add(villagerUuid);
    }

    public static void removeEmployee(UUID playerUuid, UUID villagerUuid) {
        List<UUID> employees = playerEmployees.get(playerUuid);
        if (employees != null) {
            // Removes only one occurrence, because addEmployee does not check for duplicates.
            employees.remove(villagerUuid);
            if (employees.isEmpty()) {
                playerEmployees.remove(playerUuid);
            }
        }
    }

    public static List<UUID> getEmployees(UUID playerUuid) {
        return playerEmployees.getOrDefault(playerUuid, Collections.emptyList());
    }
}
