// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Frustum: what lies within the camera's view cone.
package net.minecraft;

public class class_4604 {
    private final class_243 eye, look;
    private final double halfAngle;

    public class_4604(class_243 eye, class_243 look, double fovDegrees) { this.eye = eye; this.look = look.method_1029(); this.halfAngle = Math.toRadians(fovDegrees); }

    public boolean method_23093(class_238 box) {
        if (box.method_1006(eye)) return true;
        double[] xs = {box.field_1323, box.field_1320}, ys = {box.field_1322, box.field_1325}, zs = {box.field_1321, box.field_1324};
        for (double x : xs) for (double y : ys) for (double z : zs) {
            class_243 to = new class_243(x, y, z).method_1020(eye);
            if (to.method_1033() < 1.0E-6 || Math.acos(class_3532.method_15350(to.method_1029().method_1026(look), -1, 1)) <= halfAngle) return true;
        }
        return false;
    }
}
