// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. SpawnGroup.
package net.minecraft;

public enum class_1311 { field_6302, field_6294, field_6303 }
