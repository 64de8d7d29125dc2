// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityDimensions.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186, boolean comp_2187) {
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, false); }
    public class_238 method_30757(class_243 pos) {
        float w = comp_2185 / 2;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w, pos.field_1352 + w, pos.field_1351 + comp_2186, pos.field_1350 + w);
    }
}
