package com.nortevel.villagerjobs.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Checks the per-player employee list: adding the same villager twice keeps both entries, each
 * remove takes out one, and the emptied list comes back unmodifiable.
 */
class VillagerJobsDataTest {

    @Test
    void employeesAreKeptPerPlayerWithDuplicatesAndTheEntryGoesWithTheLast() {
        // Random UUIDs keep this player apart from anything else held by the static store.
        UUID player = UUID.randomUUID();
        UUID villager = UUID.randomUUID();
        VillagerJobsData.addEmployee(player, villager);
        VillagerJobsData.addEmployee(player, villager);
        assertEquals(List.of(villager, villager), VillagerJobsData.getEmployees(player));

        VillagerJobsData.removeEmployee(player, villager);
        assertEquals(List.of(villager), VillagerJobsData.getEmployees(player));
        VillagerJobsData.removeEmployee(player, villager);
        List<UUID> none = VillagerJobsData.getEmployees(player);
        assertEquals(List.of(), none);
        // The empty list returned rejects add, so callers cannot write into it.
        assertThrows(UnsupportedOperationException.class, () -> none.add(villager));
    }
}
