// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. RenderTickCounter: how many ticks a frame runs.
package net.minecraft;

public class class_317 {
    public float field_1969, field_1970;
    private long field_1971;
    private final float field_1968;

    public class_317(float tps, long timeMillis) { this.field_1968 = 1000.0f / tps; this.field_1971 = timeMillis; }

    public int method_1658(long timeMillis) {
        field_1970 = (timeMillis - field_1971) / field_1968;
        field_1971 = timeMillis;
        field_1969 += field_1970;
        int i = (int) field_1969;
        field_1969 -= i;
        return i;
    }
}
