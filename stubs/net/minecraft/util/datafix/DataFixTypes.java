// Stand-in for Minecraft's DataFixTypes: which data fixer upgrades a saved file. The stand-in
// never upgrades old data, so no kinds are listed; SavedDataType's callers pass null.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
