// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TypedActionResult.
package net.minecraft;

public class class_1271<T> {
    private final boolean success;
    private class_1271(boolean success) { this.success = success; }
    public static <T> class_1271<T> method_29237(T value, boolean swingHand) { return new class_1271<>(true); }
    public static <T> class_1271<T> method_22430(T value) { return new class_1271<>(false); }
    public boolean succeeded() { return success; }
}
