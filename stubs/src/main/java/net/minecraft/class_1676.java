// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ProjectileEntity: an owner, launch velocity, hit dispatch, rotation from motion.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1676 extends class_1297 {
    private int ownerId = -1;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    /**
     * The game stores the owner's UUID; this stub stores the id from method_5628 and looks it up
     * with method_8469.
     */
    public void method_7432(@Nullable class_1297 owner) { ownerId = owner == null ? -1 : owner.method_5628(); }
    @Nullable public class_1297 method_24921() { return ownerId < 0 ? null : method_37908().method_8469(ownerId); }
    public int ownerId() { return ownerId; }
    public void ownerId(int id) { ownerId = id; }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        // divergence is ignored; the game adds a random spread scaled by it, so here every shot
        // flies exactly along the aim.
        class_243 v = new class_243(x, y, z).method_1029().method_1021(speed);
        method_18799(v);
        method_36456((float) (Math.atan2(v.field_1352, v.field_1350) * 57.2957763671875));
        method_36457((float) (Math.atan2(v.field_1351, v.method_37267()) * 57.2957763671875));
        field_5982 = method_36454(); field_6004 = method_36455();
    }

    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float f = -class_3532.method_15374(yaw * 0.017453292f) * class_3532.method_15362(pitch * 0.017453292f);
        float g = -class_3532.method_15374((pitch + roll) * 0.017453292f);
        float h = class_3532.method_15362(yaw * 0.017453292f) * class_3532.method_15362(pitch * 0.017453292f);
        method_7485(f, g, h, speed, divergence);
        class_243 s = shooter.method_18798();
        method_18799(method_18798().method_1031(s.field_1352, shooter.method_24828() ? 0 : s.field_1351, s.field_1350));
    }

    protected void method_7488(class_239 hit) {
        if (hit.method_17783() == class_239.class_240.field_1331) method_7454((class_3966) hit);
        else if (hit.method_17783() == class_239.class_240.field_1332) method_24920((class_3965) hit);
    }
    protected void method_7454(class_3966 entityHit) {}
    protected void method_24920(class_3965 blockHit) {}

    protected boolean method_26958(class_1297 entity) {
        // The game can hit the owner once the projectile has left the owner's box; this stub never
        // hits it.
        return !entity.method_7325() && entity.method_5805() && entity.method_5863() && entity.method_5628() != ownerId;
    }

    protected void method_26962() {
        class_243 v = method_18798();
        method_36457(turn(field_6004, (float) (Math.atan2(v.field_1351, v.method_37267()) * 57.2957763671875)));
        method_36456(turn(field_5982, (float) (Math.atan2(v.field_1352, v.field_1350) * 57.2957763671875)));
    }
    private static float turn(float prev, float now) {
        while (now - prev < -180f) prev -= 360f;
        while (now - prev >= 180f) prev += 360f;
        return class_3532.method_16439(0.2f, prev, now);
    }
}
