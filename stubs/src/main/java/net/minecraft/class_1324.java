// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityAttributeInstance: base value and modifiers, applied in the game's three steps.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * getValue here returns the raw three-step result; the game then clamps it to the attribute's
 * range, which this stub neither has nor applies.
 */
public class class_1324 {
    private double base;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) { this.base = base; }
    public double method_6201() { return base; }
    public void method_6192(double value) { base = value; }
    public void method_26835(class_1322 modifier) {
        if (modifiers.containsKey(modifier.method_6189())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.method_6189(), modifier);
    }
    public void method_6200(UUID id) { modifiers.remove(id); }
    @Nullable public class_1322 method_6199(UUID id) { return modifiers.get(id); }
    public java.util.Collection<class_1322> method_6195() { return modifiers.values(); }
    public double method_6194() {
        double v = base;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6328) v += m.method_6186();
        double w = v;
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6330) w += v * m.method_6186();
        for (class_1322 m : modifiers.values()) if (m.method_6182() == class_1322.class_1323.field_6331) w *= 1 + m.method_6186();
        return w;
    }
}
