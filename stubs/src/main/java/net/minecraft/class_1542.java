// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ItemEntity: a dropped stack that falls to the ground.
package net.minecraft;

public class class_1542 extends class_1297 {
    private static final class_2940<Integer> ITEM = class_2945.method_12791(class_1542.class, class_2943.field_13327);
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }
    @Override protected void method_5693() { field_6011.method_12784(ITEM, 0); }

    @Override public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) return;
        method_18799(method_18798().method_1031(0, -0.04, 0));
        method_5784(class_1313.field_6308, method_18798());
        method_18799(method_18798().method_1021(method_24828() ? 0.5 : 0.98));
    }
}
