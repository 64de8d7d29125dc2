// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MathHelper.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}
    /**
     * These two use exact Math.sin and Math.cos, while the game's versions read a precomputed sine
     * table, so results can differ slightly.
     */
    public static float method_15374(float v) { return (float) Math.sin(v); }
    public static float method_15362(float v) { return (float) Math.cos(v); }
    public static float method_15355(float v) { return (float) Math.sqrt(v); }
    public static int method_15357(double v) { return (int) Math.floor(v); }
    public static int method_15375(float v) { return (int) Math.floor(v); }
    public static int method_15386(float v) { return (int) Math.ceil(v); }
    public static float method_15363(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double method_15350(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static int method_48781(float delta, int start, int end) { return start + method_15375(delta * (end - start)); }
    public static float method_15393(float degrees) {
        float f = degrees % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }
}
