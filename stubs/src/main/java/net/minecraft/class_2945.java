// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DataTracker: values per entity; changes made on the server reach the client copy.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();
    private final Map<Integer, Object> dirty = new LinkedHashMap<>();

    public class_2945(class_1297 entity) {}

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        return new class_2940<>(NEXT.getAndIncrement(), handler);
    }
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.comp_1125())) throw new IllegalArgumentException("Duplicate id value for " + key.comp_1125() + "!");
        values.put(key.comp_1125(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.comp_1125())) throw new IllegalArgumentException("Tracked data " + key.comp_1125() + " was not registered");
        return (T) values.get(key.comp_1125());
    }
    public <T> void method_12778(class_2940<T> key, T value) {
        if (!java.util.Objects.equals(method_12789(key), value)) {
            values.put(key.comp_1125(), value);
            dirty.put(key.comp_1125(), value);
        }
    }
    /** The changes since the last call, as the server sends them. */
    public Map<Integer, Object> takeDirty() { Map<Integer, Object> d = new LinkedHashMap<>(dirty); dirty.clear(); return d; }
    public Map<Integer, Object> all() { return new LinkedHashMap<>(values); }
    public void writeUpdated(Map<Integer, Object> changes) { values.putAll(changes); }
}
