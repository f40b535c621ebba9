/*
 * Per-villager employment record: a mode, the employer's UUID, days worked and a tick counter
 * toward the next reward. incrementTicks advances the counter and shouldReward compares it with a
 * day length. resetRewardTimer both zeroes the counter and counts a worked day, so each reward
 * adds exactly one day. toNbt and fromNbt round-trip the record through a CompoundTag, storing the
 * mode by name and the UUID as two longs.
 */
package com.nortevel.villagerjobs.employment;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class EmploymentData {
    private Mode mode = Mode.NONE;
    private UUID employerPlayerUuid = null;
    private int daysWorked = 0;
    private int ticksSinceLastReward = 0;

    public enum Mode {
        NONE,
        WORKING_FOR,  // Daily resource rewards
        HIRED         // Daily profession-based rewards
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public UUID getEmployerPlayerUuid() {
        return employerPlayerUuid;
    }

    public void setEmployerPlayerUuid(UUID uuid) {
        this.employerPlayerUuid = uuid;
    }

    public int getDaysWorked() {
        return daysWorked;
    }

    public void setDaysWorked(int days) {
        this.daysWorked = days;
    }

    public int getTicksSinceLastReward() {
        return ticksSinceLastReward;
    }

    public void setTicksSinceLastReward(int ticks) {
        this.ticksSinceLastReward = ticks;
    }

    public void incrementTicks() {
        this.ticksSinceLastReward++;
    }

    /**
     * Uses >=, so a counter that runs past the day length, e.g. 30000 against 24000, still reports
     * due.
     */
    public boolean shouldReward(int ticksPerDay) {
        return ticksSinceLastReward >= ticksPerDay;
    }

    public void resetRewardTimer() {
        this.ticksSinceLastReward = 0;
        this.daysWorked++;
    }

    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("Mode", mode.name());
        // Without an employer both UUID keys are omitted, and fromNbt then leaves the employer
        // null.
        if (employerPlayerUuid != null) {
            nbt.putLong("UuidMost", employerPlayerUuid.getMostSignificantBits());
            nbt.putLong("UuidLeast", employerPlayerUuid.getLeastSignificantBits());
        }
        nbt.putInt("DaysWorked", daysWorked);
        nbt.putInt("TicksSinceLastReward", ticksSinceLastReward);
        return nbt;
    }

    public static EmploymentData fromNbt(CompoundTag nbt) {
        EmploymentData data = new EmploymentData();
        nbt.getString("Mode").ifPresent(s -> {
            try {
                // An unrecognised mode name is ignored, leaving the default NONE.
                data.mode = Mode.valueOf(s);
            } catch (IllegalArgumentException ignored) {
            }
        });
        // The UUID is restored only when both halves are present; one half alone leaves the
        // employer null.
        if (nbt.contains("UuidMost") && nbt.contains("UuidLeast")) {
            data.employerPlayerUuid = new UUID(
                nbt.getLong("UuidMost").orElse(0L),
                nbt.getLong("UuidLeast").orElse(0L)
            );
        }
        data.daysWorked = nbt.getInt("DaysWorked").orElse(0);
        data.ticksSinceLastReward = nbt.getInt("TicksSinceLastReward").orElse(0);
        return data;
    }
}
