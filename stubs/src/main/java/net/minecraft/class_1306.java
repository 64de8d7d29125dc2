// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Arm.
package net.minecraft;

public enum class_1306 { field_6182, field_6183 }
