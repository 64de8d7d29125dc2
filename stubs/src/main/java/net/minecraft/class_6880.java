// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. RegistryEntry.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    record class_6883<T>(T comp_349) implements class_6880<T> {}
}
