// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. RaycastContext.
package net.minecraft;

public class class_3959 {
    final class_243 start, end;
    final class_3960 shape;
    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_1297 entity) { this.start = start; this.end = end; this.shape = shape; }

    public enum class_3960 { field_17558, field_17559, field_17560 }
    public enum class_242 { field_1348, field_1345, field_1347 }
}
