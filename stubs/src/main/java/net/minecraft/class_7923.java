// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Registries.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
}
