// Stand-in for Minecraft's Activity: a named group of a brain's behaviours (only WORK is used).
package net.minecraft.world.entity.schedule;

public class Activity {
    public static final Activity WORK = new Activity("work");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
