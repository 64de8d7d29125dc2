// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BlockRenderType.
package net.minecraft;

public enum class_2464 { field_11455, field_11456, field_11458 }
