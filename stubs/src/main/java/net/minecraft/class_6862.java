// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TagKey.
package net.minecraft;

public record class_6862<T>(class_2960 comp_327) {
    public static <T> class_6862<T> of(String id) { return new class_6862<>(new class_2960(id)); }
}
