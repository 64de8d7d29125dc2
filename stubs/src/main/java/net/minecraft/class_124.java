// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Formatting.
package net.minecraft;

public enum class_124 { field_1080, field_1063, field_1068 }
