// Stand-in for Minecraft's CrossbowItem (shooting is not simulated; the fletcher repairs crossbows).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
