// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Text: literal and translatable, resolved from the loaded lang files.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String literal) { return new class_5250(literal, false); }
    static class_5250 method_43471(String key) { return new class_5250(key, true); }
    String getString();
}
