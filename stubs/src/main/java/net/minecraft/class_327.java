// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TextRenderer: six pixels a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text.length() * 6; }
}
