// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TrackedData.
package net.minecraft;

public record class_2940<T>(int comp_1125, class_2941<T> comp_1126) {}
