// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Entity: position, motion with block collision, falling, tracked data.
package net.minecraft;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final class_2940<Byte> FLAGS = class_2945.method_12791(class_1297.class, class_2943.field_13319);
    static final class_2940<Integer> POSE = class_2945.method_12791(class_1297.class, class_2943.field_13327);
    /**
     * This stub keeps no-gravity as an integer 0 or 1; the game tracks it as a boolean.
     */
    static final class_2940<Integer> NO_GRAVITY = class_2945.method_12791(class_1297.class, class_2943.field_13327);
    private static final int SNEAKING = 1, SPRINTING = 3, INVISIBLE = 5;

    private int id = NEXT_ID.getAndIncrement();
    private final class_1299<?> type;
    private class_1937 world;
    private class_243 pos = class_243.field_1353, velocity = class_243.field_1353;
    private class_238 box = new class_238(0, 0, 0, 0, 0, 0);
    private float yaw, pitch;
    private boolean onGround;
    private class_4048 dimensions;
    @Nullable private class_5529 removalReason;
    /** Where the server last placed this entity's client copy; applied on its next tick. */
    @Nullable class_243 serverPos;

    public double field_6014, field_6036, field_5969;
    public float field_5982, field_6004;
    public int field_6012;
    public float field_6017;
    public boolean field_5985, field_6037, field_5976, field_5992, field_5960;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.method_18386();
        this.field_6011 = new class_2945(this);
        field_6011.method_12784(FLAGS, (byte) 0);
        field_6011.method_12784(POSE, class_4050.field_18076.ordinal());
        field_6011.method_12784(NO_GRAVITY, 0);
        this.method_5693();
        method_5814(0, 0, 0);
    }

    protected abstract void method_5693();

    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public class_2945 method_5841() { return field_6011; }
    /**
     * Gives the registry id as literal text; the game gives the type's translated name, or a
     * custom name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(String.valueOf(class_7923.field_41177.method_10221(type))); }

    // ---- position and rotation ----
    public class_243 method_19538() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public double method_23323(double heightScale) { return pos.field_1351 + method_17682() * heightScale; }
    public double method_23320() { return pos.field_1351 + method_5751(); }
    public class_243 method_33571() { return new class_243(pos.field_1352, method_23320(), pos.field_1350); }
    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
        float w = dimensions.comp_2185() / 2;
        box = new class_238(x - w, y, z - w, x + w, y + dimensions.comp_2186(), z + w);
    }
    public void method_33574(class_243 p) { method_5814(p.field_1352, p.field_1351, p.field_1350); }
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z); method_36456(yaw); method_36457(pitch); method_22862();
    }
    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6014, pos.field_1352), class_3532.method_16436(tickDelta, field_6036, pos.field_1351),
                class_3532.method_16436(tickDelta, field_5969, pos.field_1350));
    }
    /** Last tick's position becomes this tick's start. */
    public void method_22862() { field_6014 = pos.field_1352; field_6036 = pos.field_1351; field_5969 = pos.field_1350; field_5982 = yaw; field_6004 = pitch; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public class_243 method_5720() { return method_5631(pitch, yaw); }
    protected final class_243 method_5631(float pitch, float yaw) {
        float p = pitch * 0.017453292f, y = -yaw * 0.017453292f;
        float h = class_3532.method_15362(y), i = class_3532.method_15374(y), j = class_3532.method_15362(p), k = class_3532.method_15374(p);
        return new class_243(i * j, -k, h * j);
    }
    public class_2338 method_43260() { return class_2338.method_49637(pos.field_1352, pos.field_1351 - 1.0E-5, pos.field_1350); }

    // ---- motion ----
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); field_6037 = true; }
    public void method_45319(class_243 v) { method_5762(v.field_1352, v.field_1351, v.field_1350); }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    public boolean method_5740() { return field_6011.method_12789(NO_GRAVITY) != 0; }
    public void method_5875(boolean noGravity) { field_6011.method_12778(NO_GRAVITY, noGravity ? 1 : 0); }

    /** Moves by the given amount, stopped by blocks; lands, and clips at ledges where the entity asks to. */
    public void method_5784(class_1313 type, class_243 movement) {
        if (field_5960) { method_33574(pos.method_1019(movement)); return; }
        if (type == class_1313.field_6308 || type == class_1313.field_6305) movement = adjustForSneaking(movement);
        class_243 moved = collide(movement);
        method_33574(pos.method_1019(moved));
        boolean hx = Math.abs(movement.field_1352 - moved.field_1352) > 1.0E-5, hz = Math.abs(movement.field_1350 - moved.field_1350) > 1.0E-5;
        field_5976 = hx || hz;
        field_5992 = movement.field_1351 != moved.field_1351;
        onGround = field_5992 && movement.field_1351 < 0;
        method_5623(moved.field_1351, onGround);
        if (hx || hz || field_5992) velocity = new class_243(hx ? 0 : velocity.field_1352, field_5992 ? 0 : velocity.field_1351, hz ? 0 : velocity.field_1350);
    }

    private class_243 adjustForSneaking(class_243 m) {
        if (m.field_1351 > 0 || !onGround || !method_21825()) return m;
        double dx = m.field_1352, dz = m.field_1350, step = 0.05, down = -0.6;
        while (dx != 0 && world.method_8587(this, box.method_989(dx, down, 0))) dx = Math.abs(dx) < step ? 0 : dx - Math.signum(dx) * step;
        while (dz != 0 && world.method_8587(this, box.method_989(0, down, dz))) dz = Math.abs(dz) < step ? 0 : dz - Math.signum(dz) * step;
        while (dx != 0 && dz != 0 && world.method_8587(this, box.method_989(dx, down, dz))) {
            dx = Math.abs(dx) < step ? 0 : dx - Math.signum(dx) * step;
            dz = Math.abs(dz) < step ? 0 : dz - Math.signum(dz) * step;
        }
        return new class_243(dx, m.field_1351, dz);
    }

    /** Whether this entity stops at the edge of what it stands on. */
    protected boolean method_21825() { return false; }

    private class_243 collide(class_243 m) {
        List<class_238> boxes = world.blockBoxes(box.method_18804(m));
        class_238 b = box;
        double dy = clip(1, b, boxes, m.field_1351);
        b = b.method_989(0, dy, 0);
        double dx = 0, dz = 0;
        if (Math.abs(m.field_1352) < Math.abs(m.field_1350)) {
            dz = clip(2, b, boxes, m.field_1350); b = b.method_989(0, 0, dz);
            dx = clip(0, b, boxes, m.field_1352);
        } else {
            dx = clip(0, b, boxes, m.field_1352); b = b.method_989(dx, 0, 0);
            dz = clip(2, b, boxes, m.field_1350);
        }
        return new class_243(dx, dy, dz);
    }

    private static double clip(int axis, class_238 b, List<class_238> boxes, double d) {
        for (class_238 o : boxes) {
            if (Math.abs(d) < 1.0E-7) return 0;
            boolean overlapX = axis == 0 || (b.field_1320 > o.field_1323 + 1.0E-7 && b.field_1323 < o.field_1320 - 1.0E-7);
            boolean overlapY = axis == 1 || (b.field_1325 > o.field_1322 + 1.0E-7 && b.field_1322 < o.field_1325 - 1.0E-7);
            boolean overlapZ = axis == 2 || (b.field_1324 > o.field_1321 + 1.0E-7 && b.field_1321 < o.field_1324 - 1.0E-7);
            if (!(overlapX && overlapY && overlapZ)) continue;
            double lo = axis == 0 ? b.field_1323 : axis == 1 ? b.field_1322 : b.field_1321;
            double hi = axis == 0 ? b.field_1320 : axis == 1 ? b.field_1325 : b.field_1324;
            double olo = axis == 0 ? o.field_1323 : axis == 1 ? o.field_1322 : o.field_1321;
            double ohi = axis == 0 ? o.field_1320 : axis == 1 ? o.field_1325 : o.field_1324;
            if (d > 0 && hi <= olo + 1.0E-7) d = Math.min(d, olo - hi);
            else if (d < 0 && lo >= ohi - 1.0E-7) d = Math.max(d, ohi - lo);
        }
        return d;
    }

    /** Counts the fall, and hands a landing to {@link #method_5747}. */
    protected void method_5623(double heightDifference, boolean onGround) {
        if (onGround) {
            if (field_6017 > 0) method_5747(field_6017, 1.0f, world.method_48963().method_48827());
            field_6017 = 0;
        } else if (heightDifference < 0) {
            field_6017 -= (float) heightDifference;
        }
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) { return false; }
    public boolean method_5643(class_1282 source, float amount) { return false; }

    // ---- size and pose ----
    public class_4048 method_18377(class_4050 pose) { return type.method_18386(); }
    public void method_18382() {
        dimensions = method_18377(method_18376());
        method_33574(pos);
    }
    public float method_17682() { return dimensions.comp_2186(); }
    public float method_17681() { return dimensions.comp_2185(); }
    public float method_5751() { return method_18394(method_18376(), dimensions); }
    protected float method_18394(class_4050 pose, class_4048 dims) { return dims.comp_2186() * 0.85f; }
    public class_238 method_5829() { return box; }
    public class_4050 method_18376() { return class_4050.values()[field_6011.method_12789(POSE)]; }
    public void method_18380(class_4050 pose) {
        if (pose == method_18376()) return;
        field_6011.method_12778(POSE, pose.ordinal());
        method_18382();
    }

    // ---- flags ----
    private boolean flag(int bit) { return (field_6011.method_12789(FLAGS) & (1 << bit)) != 0; }
    private void flag(int bit, boolean on) {
        byte b = field_6011.method_12789(FLAGS);
        field_6011.method_12778(FLAGS, (byte) (on ? b | (1 << bit) : b & ~(1 << bit)));
    }
    public boolean method_5715() { return flag(SNEAKING); }
    public void method_5660(boolean sneaking) { flag(SNEAKING, sneaking); }
    public boolean method_5624() { return flag(SPRINTING); }
    public void method_5728(boolean sprinting) { flag(SPRINTING, sprinting); }
    public boolean method_5767() { return flag(INVISIBLE); }
    public void method_5648(boolean invisible) { flag(INVISIBLE, invisible); }
    public boolean method_18276() { return method_18376() == class_4050.field_18081; }
    public boolean method_20232() { return method_18376() == class_4050.field_18079; }
    public boolean method_7325() { return false; }
    public boolean method_5765() { return false; }
    /**
     * This stub has no fluids, so the water and lava checks always answer false; the game tests
     * the fluid around the entity.
     */
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_5822() { return true; }
    public boolean method_5863() { return false; }

    // ---- life ----
    public void method_5773() { method_5670(); }
    /**
     * Empty here; the game's base tick handles fluids, fire, portals and other per-tick state.
     */
    public void method_5670() {}
    public boolean method_5805() { return !method_31481(); }
    public boolean method_31481() { return removalReason != null; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public void method_5650(class_5529 reason) { method_31745(reason); }
    public void method_31745(class_5529 reason) {
        if (removalReason != null) return;
        removalReason = reason;
        world.onRemoved(this);
    }
    public void method_36209() {}

    public double method_5858(class_1297 other) { return pos.method_1025(other.pos); }
    public float method_5739(class_1297 other) { return (float) pos.method_1022(other.pos); }
    public double method_5707(class_243 p) { return pos.method_1025(p); }
    public boolean method_5640(double distance) {
        double d = (box.field_1320 - box.field_1323 + box.field_1325 - box.field_1322 + box.field_1324 - box.field_1321) / 3.0;
        if (Double.isNaN(d)) d = 1.0;
        d *= 64.0;
        return distance < d * d;
    }

    /**
     * The category is fixed and silence is ignored here; the game uses the entity's own sound
     * category and plays nothing for a silent entity.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        world.method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15254, volume, pitch);
    }

    /** What the entity looks at from its eyes, out to maxDistance. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_30950(tickDelta).method_1031(0, method_5751(), 0);
        class_243 end = eye.method_1019(method_5720().method_1021(maxDistance));
        // includeFluids is ignored in this stub; the game uses it to choose whether fluids stop
        // the ray.
        return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, this));
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + String.format("[%.2f %.2f %.2f]", pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public enum class_5529 { field_26998, field_26999, field_27000, field_27001, field_27002 }
}
