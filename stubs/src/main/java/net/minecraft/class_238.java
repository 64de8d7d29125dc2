// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Box.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    public final double field_1323, field_1322, field_1321, field_1320, field_1325, field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2); field_1322 = Math.min(y1, y2); field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2); field_1325 = Math.max(y1, y2); field_1324 = Math.max(z1, z2);
    }
    public class_238(class_2338 pos) { this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1); }

    public class_238 method_989(double x, double y, double z) { return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z); }
    public class_238 method_997(class_243 v) { return method_989(v.field_1352, v.field_1351, v.field_1350); }
    public class_238 method_1009(double x, double y, double z) { return new class_238(field_1323 - x, field_1322 - y, field_1321 - z, field_1320 + x, field_1325 + y, field_1324 + z); }
    public class_238 method_1014(double v) { return method_1009(v, v, v); }
    /** Stretch toward the given motion. */
    public class_238 method_18804(class_243 v) {
        return new class_238(field_1323 + Math.min(0, v.field_1352), field_1322 + Math.min(0, v.field_1351), field_1321 + Math.min(0, v.field_1350),
                field_1320 + Math.max(0, v.field_1352), field_1325 + Math.max(0, v.field_1351), field_1324 + Math.max(0, v.field_1350));
    }
    public class_238 method_991(class_238 o) {
        return new class_238(Math.min(field_1323, o.field_1323), Math.min(field_1322, o.field_1322), Math.min(field_1321, o.field_1321),
                Math.max(field_1320, o.field_1320), Math.max(field_1325, o.field_1325), Math.max(field_1324, o.field_1324));
    }
    public boolean method_994(class_238 o) {
        return field_1323 < o.field_1320 && field_1320 > o.field_1323 && field_1322 < o.field_1325 && field_1325 > o.field_1322
                && field_1321 < o.field_1324 && field_1324 > o.field_1321;
    }
    public boolean method_1006(class_243 p) {
        return p.field_1352 >= field_1323 && p.field_1352 < field_1320 && p.field_1351 >= field_1322 && p.field_1351 < field_1325
                && p.field_1350 >= field_1321 && p.field_1350 < field_1324;
    }

    /** Where the segment from..to first enters this box, if it does. */
    public Optional<class_243> method_992(class_243 from, class_243 to) {
        // A segment that starts inside the box gives its start point here, because enter then
        // returns 0; the game's Box.raycast returns empty in that case, since it only counts faces
        // crossed from outside.
        double t = enter(from, to);
        return t < 0 ? Optional.empty() : Optional.of(from.method_35590(to, t));
    }

    /** Entry fraction along from..to, or -1; sets {@link #lastSide} to the face crossed. */
    double enter(class_243 from, class_243 to) {
        double[] o = {from.field_1352, from.field_1351, from.field_1350}, d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
        double[] lo = {field_1323, field_1322, field_1321}, hi = {field_1320, field_1325, field_1324};
        double tMin = 0, tMax = 1;
        int axis = -1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1e-12) {
                if (o[a] < lo[a] || o[a] > hi[a]) return -1;
                continue;
            }
            double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
            if (t1 > t2) { double s = t1; t1 = t2; t2 = s; }
            if (t1 > tMin) { tMin = t1; axis = a; }
            tMax = Math.min(tMax, t2);
            if (tMin > tMax) return -1;
        }
        lastSide = axis < 0 ? null : switch (axis) {
            case 0 -> d[0] > 0 ? class_2350.field_11039 : class_2350.field_11034;
            case 1 -> d[1] > 0 ? class_2350.field_11033 : class_2350.field_11036;
            default -> d[2] > 0 ? class_2350.field_11043 : class_2350.field_11035;
        };
        return tMin;
    }
    class_2350 lastSide;

    @Override public String toString() { return String.format("box[%.2f %.2f %.2f -> %.2f %.2f %.2f]", field_1323, field_1322, field_1321, field_1320, field_1325, field_1324); }
}
