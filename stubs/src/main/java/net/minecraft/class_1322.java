// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityAttributeModifier.
package net.minecraft;

import java.util.UUID;

public record class_1322(UUID comp_1000, String comp_1001, double comp_1002, class_1323 comp_1003) {
    public UUID method_6189() { return comp_1000; }
    public double method_6186() { return comp_1002; }
    public class_1323 method_6182() { return comp_1003; }

    public enum class_1323 { field_6328, field_6330, field_6331 }
}
