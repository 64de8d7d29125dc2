// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ModelTransform.
package net.minecraft;

public record class_5603(float comp_3001, float comp_3002, float comp_3003, float comp_3004, float comp_3005, float comp_3006) {
    public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);
    public static class_5603 method_32090(float x, float y, float z) { return new class_5603(x, y, z, 0, 0, 0); }
    public static class_5603 method_32091(float x, float y, float z, float pitch, float yaw, float roll) { return new class_5603(x, y, z, pitch, yaw, roll); }
}
