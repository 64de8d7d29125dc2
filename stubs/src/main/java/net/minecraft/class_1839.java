// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. UseAction.
package net.minecraft;

public enum class_1839 { field_8949, field_8952 }
