// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ParticleType.
package net.minecraft;

public class class_2396<T extends class_2394> {
    private final String name;
    public class_2396(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
