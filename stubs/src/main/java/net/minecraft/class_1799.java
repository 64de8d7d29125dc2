// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ItemStack.
package net.minecraft;

import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null);
    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1792 item) { this.item = item; this.count = item == null ? 0 : 1; }

    public class_1792 method_7909() { return item; }
    public boolean method_7960() { return item == null || count <= 0; }
    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }
    public int method_7919() { return damage; }
    public int method_7936() { return item == null ? 0 : item.method_7841(); }
    public int method_7935() { return item == null ? 0 : item.method_7881(this); }

    /** Wears the stack; at full wear it breaks, calling back and emptying. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        if (entity.method_37908().field_9236 || method_7936() <= 0) return;
        if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
        damage += amount;
        if (damage >= method_7936()) { breakCallback.accept(entity); count = 0; damage = 0; }
    }
    @Override public String toString() { return method_7960() ? "empty" : item + (damage > 0 ? " (damage " + damage + "/" + method_7936() + ")" : ""); }
}
