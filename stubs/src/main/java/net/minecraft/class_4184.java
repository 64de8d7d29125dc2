// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Camera.
package net.minecraft;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch, fov = 70;

    public void update(class_243 pos, float yaw, float pitch, float fov) { this.pos = pos; this.yaw = yaw; this.pitch = pitch; this.fov = fov; }
    public class_243 method_19326() { return pos; }

    /** Points on the near plane, relative to the camera. */
    public class_5636 method_36425() {
        // The width is fixed at 16:9 of the height, while the game takes the ratio from the
        // window's framebuffer; at fov 70, e ≈ 0.035 and f ≈ 0.062.
        double e = Math.tan(fov * 0.5 * Math.PI / 180.0) * 0.05, f = e * 16.0 / 9.0;
        float p = pitch * 0.017453292f, y = -yaw * 0.017453292f;
        class_243 forward = new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
        class_243 left = new class_243(0, 1, 0).method_1036(forward).method_1029();
        class_243 up = forward.method_1036(left).method_1029();
        return new class_5636(forward.method_1021(0.05), left.method_1021(f), up.method_1021(e));
    }

    public static class class_5636 {
        private final class_243 center, x, y;
        class_5636(class_243 center, class_243 x, class_243 y) { this.center = center; this.x = x; this.y = y; }
        public class_243 method_36427(float factorX, float factorY) { return center.method_1019(y.method_1021(factorY)).method_1020(x.method_1021(factorX)); }
    }
}
