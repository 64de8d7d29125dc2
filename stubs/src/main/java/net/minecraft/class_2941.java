// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TrackedDataHandler.
package net.minecraft;

public interface class_2941<T> {}
