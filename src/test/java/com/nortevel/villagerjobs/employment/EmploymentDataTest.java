package com.nortevel.villagerjobs.employment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/**
 * A round trip through toNbt and fromNbt keeps the mode, the employer, the days worked and the
 * ticks since the last reward. When loading, a mode string that does not match a known mode
 * becomes NONE. An employer UUID with one of its two halves missing comes back null, while the
 * other fields still load.
 */
class EmploymentDataTest {

    @Test
    void nbtRoundTripsAndLoadsAnUnknownModeAsNoneAndAHalfEmployerAsNone() {
        EmploymentData data = new EmploymentData();
        data.setMode(EmploymentData.Mode.HIRED);
        data.setEmployerPlayerUuid(UUID.fromString("36532b5e-c442-3dbb-a24c-c7e55d0f979a"));
        data.setDaysWorked(7);
        data.setTicksSinceLastReward(123);
        CompoundTag tag = data.toNbt();
        EmploymentData back = EmploymentData.fromNbt(tag);
        assertEquals(EmploymentData.Mode.HIRED, back.getMode());
        assertEquals(data.getEmployerPlayerUuid(), back.getEmployerPlayerUuid());
        assertEquals(7, back.getDaysWorked());
        assertEquals(123, back.getTicksSinceLastReward());

        // FIRED does not load as a known mode, and the assertion below shows it reading back as
        // NONE.
        tag.putString("Mode", "FIRED");
        // Only the least-significant half of the employer UUID is removed, leaving the other half
        // stored.
        tag.remove("UuidLeast");
        back = EmploymentData.fromNbt(tag);
        assertEquals(EmploymentData.Mode.NONE, back.getMode());
        assertNull(back.getEmployerPlayerUuid());
        // The days worked still load despite the broken mode and employer.
        assertEquals(7, back.getDaysWorked());
    }
}
