// Stand-in for Minecraft's Tag: a value that can sit inside a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
