// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Hand.
package net.minecraft;

public enum class_1268 { field_5808, field_5810 }
