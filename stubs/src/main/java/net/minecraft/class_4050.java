// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityPose.
package net.minecraft;

public enum class_4050 { field_18076, field_18077, field_18078, field_18079, field_18080, field_18081, field_18082 }
