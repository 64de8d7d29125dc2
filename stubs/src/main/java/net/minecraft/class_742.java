// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. AbstractClientPlayerEntity: skin, model, FOV.
package net.minecraft;

public abstract class class_742 extends class_1657 {
    public class_742(class_638 world, String name) { super(world, name); }

    public String method_3121() { return "default"; }
    public class_2960 method_3117() { return new class_2960("textures/entity/player/wide/steve.png"); }

    /** The FOV factor from flying, movement speed and bow draw, scaled by the FOV effect option. */
    public float method_3118() {
        float f = method_31549().field_7479 ? 1.1f : 1.0f;
        f *= ((float) method_26825(class_5134.field_23719) / 0.1f + 1.0f) / 2.0f;
        if (Float.isNaN(f) || Float.isInfinite(f)) f = 1.0f;
        if (method_6115() && method_6030().method_7909() instanceof class_1753) {
            float g = Math.min(1.0f, method_6048() / 20.0f);
            f *= 1.0f - g * g * 0.15f;
        }
        return class_3532.method_16439(class_310.method_1551().field_1690.method_42454().method_41753().floatValue(), 1.0f, f);
    }
}
