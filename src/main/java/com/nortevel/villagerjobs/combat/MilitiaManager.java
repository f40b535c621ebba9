/*
 * Lets villagers holding anything in their main hand fight hostile monsters. For each player,
 * tickMilitia finds living villagers within 64 blocks of them. Each armed villager paths toward
 * and looks at a monster within 12 blocks, and deals 6 damage when close. armVillagersForDefense
 * gives up to five unarmed villagers near a trigger villager an iron sword and helmet, which makes
 * them armed for tickMilitia.
 */
package com.nortevel.villagerjobs.combat;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class MilitiaManager {
	public static void tickMilitia(ServerLevel world) {
		world.getServer().getPlayerList().getPlayers().forEach(player -> {
			AABB searchArea = player.getBoundingBox().inflate(64.0);
			List<Villager> villagers = world.getEntitiesOfClass(Villager.class, searchArea,
					LivingEntity::isAlive);

			for (Villager v : villagers) {
				ItemStack weapon = v.getItemBySlot(EquipmentSlot.MAINHAND);
				// Any held item counts as a weapon here, not only swords.
				if (weapon.isEmpty()) continue;

				AABB combatArea = v.getBoundingBox().inflate(12.0);
				List<Monster> hostiles = world.getEntitiesOfClass(Monster.class, combatArea,
						h -> h.isAlive() && !h.isRemoved());

				if (!hostiles.isEmpty()) {
					// The first monster in the query result is chased; the list is not sorted by
					// distance.
					Monster target = hostiles.getFirst();
					v.getNavigation().moveTo(target, 1.0);
					v.getLookControl().setLookAt(target);

					// A squared distance below 4.0 means closer than 2 blocks. Damage is dealt on
					// every call while in range, with no cooldown in this method.
					if (v.distanceToSqr(target) < 4.0) {
						target.hurt(world.damageSources().mobAttack(v), 6.0f);
					}
				}
			}
		});
	}

	public static void armVillagersForDefense(ServerLevel world, Villager trigger) {
		AABB area = trigger.getBoundingBox().inflate(32.0);
		List<Villager> villagers = world.getEntitiesOfClass(Villager.class, area, LivingEntity::isAlive);

		int armed = 0;
		for (Villager v : villagers) {
			// Only villagers actually armed count toward the limit of five, and villagers already
			// holding something are skipped without counting.
			if (armed >= 5) break;
			ItemStack mainhand = v.getItemBySlot(EquipmentSlot.MAINHAND);
			if (mainhand.isEmpty()) {
				v.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
				// The helmet replaces whatever the villager wore on its head.
				v.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
				armed++;
			}
		}
	}
}
