// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. DefaultAttributeContainer.
package net.minecraft;

import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> values;
    class_5132(Map<class_1320, Double> values) { this.values = values; }
    public double method_26864(class_1320 attribute) {
        Double v = values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }
    Map<class_1320, Double> values() { return values; }
}
