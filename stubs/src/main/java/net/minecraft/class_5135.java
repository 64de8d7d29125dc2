// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DefaultAttributeRegistry: the default attributes of each living type.
package net.minecraft;

import java.util.Map;

public final class class_5135 {
    private class_5135() {}
    private static final class_5132 PLAYER = new class_5132(Map.of(class_5134.field_23716, 20.0, class_5134.field_23719, 0.1, class_5134.field_23721, 1.0, class_5134.field_23717, 32.0));
    private static final class_5132 SKELETON = new class_5132(Map.of(class_5134.field_23716, 20.0, class_5134.field_23719, 0.25, class_5134.field_23721, 2.0, class_5134.field_23717, 16.0));
    private static final class_5132 ZOMBIE = new class_5132(Map.of(class_5134.field_23716, 20.0, class_5134.field_23719, 0.23, class_5134.field_23721, 3.0, class_5134.field_23717, 35.0));

    public static class_5132 method_26873(class_1299<? extends class_1309> type) {
        if (type == class_1299.field_6137) return SKELETON;
        if (type == class_1299.field_6051) return ZOMBIE;
        if (type == class_1299.field_6097) return PLAYER;
        throw new IllegalArgumentException("No default attributes for " + type);
    }
}
