package com.nortevel.villagerjobs;

import com.nortevel.villagerjobs.employment.EmploymentData;

/**
 * Tracks which villagers have had jobs enabled and stores job state.
 */
public interface VillagerJobsAccessor {
    /**
     * Every member carries the villagerjobs$ prefix, keeping these names distinct from other
     * methods on the implementing type.
     */
    int villagerjobs$getDayTickCounter();
    void villagerjobs$setDayTickCounter(int counter);

    boolean villagerjobs$isJobsEnabled();
    void villagerjobs$setJobsEnabled(boolean enabled);

    EmploymentData villagerjobs$getEmploymentData();
    void villagerjobs$setEmploymentData(EmploymentData data);
}
