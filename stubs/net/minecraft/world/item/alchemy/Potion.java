// Stand-in for Minecraft's Potion: an entry of the potion registry, named by its base effect
// ("swiftness" for swiftness, long_swiftness and strong_swiftness).
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Potion[" + name + "]";
    }
}
