// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Items: the vanilla items the console hands out.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}
    public static final class_1792 field_8091 = reg("iron_sword", new class_1829(new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8475 = reg("iron_axe", new class_1743(new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8403 = reg("iron_pickaxe", new class_1810(new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8102 = reg("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
    public static final class_1792 field_8270 = reg("oak_leaves", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20391 = reg("stone", new class_1792(new class_1792.class_1793()));

    private static class_1792 reg(String id, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item); }
}
