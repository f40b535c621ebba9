// Stand-in for Minecraft's BowItem (shooting is not simulated; the fletcher repairs bows).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
