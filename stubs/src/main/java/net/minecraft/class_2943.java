// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TrackedDataHandlerRegistry.
package net.minecraft;

public final class class_2943 {
    private class_2943() {}
    public static final class_2941<Integer> field_13327 = new class_2941<>() {};
    public static final class_2941<Float> field_13320 = new class_2941<>() {};
    public static final class_2941<Byte> field_13319 = new class_2941<>() {};
}
