// Stand-in for Minecraft's CommandBuildContext: what command registration may look registries up
// in. The mod's commands look nothing up, so it carries nothing here.
package net.minecraft.commands;

public interface CommandBuildContext {
}
