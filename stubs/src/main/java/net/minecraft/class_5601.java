// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityModelLayer.
package net.minecraft;

public record class_5601(class_2960 comp_2177, String comp_2178) {
    @Override public String toString() { return comp_2177 + "#" + comp_2178; }
}
