// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityAttribute.
package net.minecraft;

public class class_1320 {
    private final String name;
    public class_1320(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
