// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. SoundInstance.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() { return class_5819.method_43047(); }
    class_2960 method_4775();
    boolean method_4785();
}
