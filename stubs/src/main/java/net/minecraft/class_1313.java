// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MovementType.
package net.minecraft;

public enum class_1313 { field_6308, field_6305, field_6306, field_6309, field_6310 }
