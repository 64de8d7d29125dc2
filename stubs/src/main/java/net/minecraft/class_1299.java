// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityType: a factory and a size; the client copy of an entity is made by the same factory.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = reg("player", null, 0.6f, 1.8f);
    public static final class_1299<class_1613> field_6137 = reg("skeleton", class_1613::new, 0.6f, 1.99f);
    public static final class_1299<class_1642> field_6051 = reg("zombie", class_1642::new, 0.6f, 1.95f);
    public static final class_1299<class_1667> field_6122 = reg("arrow", class_1667::new, 0.5f, 0.5f);
    public static final class_1299<class_1542> field_6052 = reg("item", class_1542::new, 0.25f, 0.25f);

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    class_1299(class_4049<T> factory, class_4048 dimensions) { this.factory = factory; this.dimensions = dimensions; }

    private static <T extends class_1297> class_1299<T> reg(String id, class_4049<T> factory, float w, float h) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, class_4048.method_18384(w, h)));
    }

    @Nullable public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
    public class_4048 method_18386() { return dimensions; }
    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = class_4048.method_18384(0.6f, 1.8f);
        private class_1300(class_4049<T> factory) { this.factory = factory; }
        /**
         * The spawn group is dropped here; the game stores it on the built type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) { return new class_1300<>(factory); }
        public class_1300<T> method_17687(float width, float height) { dimensions = class_4048.method_18384(width, height); return this; }
        public class_1299<T> method_5905(String id) { return new class_1299<>(factory, dimensions); }
    }
}
