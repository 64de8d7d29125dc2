package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;

import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_765;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders the hook and draws a rope from the owner's hand to it as a pair of
 * crossed flat ribbons whose middle hangs below the two ends. The sag goes
 * away while pulling or while the owner hangs from the rope.
 */
public class GrappleHookRenderer extends class_897<GrappleHookEntity> {
    public static final class_2960 TEXTURE = GrapplingHookMod.id("textures/entity/grapple_hook.png");
    public static final class_2960 ROPE_TEXTURE = GrapplingHookMod.id("textures/entity/grapple_rope.png");

    /**
     * Each segment emits two quads, one per ribbon, so 24 segments make 48 quads (192 vertices).
     */
    private static final int ROPE_SEGMENTS = 24;
    /**
     * Half-width of each ribbon, so each ribbon is 0.07 blocks wide.
     */
    private static final float ROPE_RADIUS = 0.035f;

    /** How long the rope's sideways wobble after a pull lasts, in ticks. */
    private static final float TWANG_TICKS = 10f;

    /**
     * Screen-space offset of the gun's muzzle, used for the rope's end in
     * first person.
     */
    private static final float MUZZLE_SCREEN_X = 0.252f;
    private static final float MUZZLE_SCREEN_Y = -0.289f;

    private final GrappleHookModel model;

    public GrappleHookRenderer(class_5617.class_5618 context) {
        super(context);
        this.model = new GrappleHookModel(context.method_32167(GrappleHookModel.LAYER));
    }

    /**
     * Also renders while the box spanning the hook and its owner is visible,
     * so the rope doesn't vanish when the hook itself is off screen.
     */
    @Override
    public boolean method_3933(GrappleHookEntity hook, class_4604 frustum, double x, double y, double z) {
        // The hook's own visibility check runs first; the box union with the owner is only a
        // fallback.
        if (super.method_3933(hook, frustum, x, y, z)) return true;
        class_1297 owner = hook.method_24921();
        return owner != null
            && frustum.method_23093(hook.method_5829().method_991(owner.method_5829()));
    }

    @Override
    public void method_3936(GrappleHookEntity hook, float entityYaw, float tickDelta,
                            class_4587 matrices, class_4597 consumers, int light) {
        float yaw = class_3532.method_16439(tickDelta, hook.field_5982, hook.method_36454());
        float pitch = class_3532.method_16439(tickDelta, hook.field_6004, hook.method_36455());

        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw - 90.0f));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(pitch));
        this.model.method_2828(matrices, consumers.getBuffer(this.model.method_23500(TEXTURE)),
            light, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        matrices.method_22909();

        if (hook.method_24921() instanceof class_1657 owner) {
            float yawRad = yaw * (float) (Math.PI / 180.0);
            float pitchRad = pitch * (float) (Math.PI / 180.0);
            // Unit vector along the hook's yaw and pitch; yaw 0 and pitch 0 gives (0, 0, 1).
            class_243 forward = new class_243(
                class_3532.method_15374(yawRad) * class_3532.method_15362(pitchRad),
                class_3532.method_15374(pitchRad),
                class_3532.method_15362(yawRad) * class_3532.method_15362(pitchRad));

            // The rope starts at the back of the hook.
            class_243 start = forward.method_1021(-GrappleHookModel.EYE_DISTANCE);
            // Both rope ends are relative to the hook's interpolated position, the origin the rope
            // is drawn in.
            class_243 end = handPosition(owner, tickDelta)
                .method_1020(hook.method_30950(tickDelta));
            // Light at the owner, blended with the hook's light along the rope.
            int ownerLight = field_4676.method_23839(owner, tickDelta);
            // Only a pull age from 0 up to TWANG_TICKS adds the wobble; other values leave the
            // rope still.
            renderRope(hook, matrices, consumers, start, end, light, ownerLight, hook.getPullAge(tickDelta));
        }
        super.method_3936(hook, entityYaw, tickDelta, matrices, consumers, light);
    }

    /**
     * World position of the hand holding the gun. First person follows the
     * on-screen muzzle; otherwise a body-relative offset is used.
     */
    private class_243 handPosition(class_1657 owner, float tickDelta) {
        // +1 for the right side when the main arm is right; flipped when the gun is not in the
        // main hand, so the rope leaves the other hand.
        int side = owner.method_6068() == class_1306.field_6183 ? 1 : -1;
        if (!owner.method_6047().method_31574(GrapplingHookMod.GRAPPLING_HOOK)) side = -side;

        class_243 pos = owner.method_30950(tickDelta);
        class_310 client = class_310.method_1551();
        boolean firstPerson = (this.field_4676.field_4692 == null
                || this.field_4676.field_4692.method_31044().method_31034())
            && owner == client.field_1724;

        if (firstPerson) {
            // Rises from 0 to a peak and falls back to 0 as the swing progress goes from 0 to 1.
            float swing = class_3532.method_15374(
                class_3532.method_15355(owner.method_6055(tickDelta)) * (float) Math.PI);
            var options = this.field_4676.field_4692;
            // 960 divided by the option value; a value of 70 gives about 13.7.
            double fovScale = 960.0 / options.method_41808().method_41753();
            class_243 offset = this.field_4676.field_4686.method_36425()
                .method_36427(side * MUZZLE_SCREEN_X, MUZZLE_SCREEN_Y)
                .method_1021(fovScale)
                .method_1024(swing * 0.5f)
                .method_1037(-swing * 0.7f);
            // The offset is taken from eye height, not from the feet.
            return pos.method_1019(offset).method_1031(0.0, owner.method_5751(), 0.0);
        }

        float bodyYaw = class_3532.method_16439(tickDelta, owner.field_6220, owner.field_6283)
            * (float) (Math.PI / 180.0);
        double sin = class_3532.method_15374(bodyYaw);
        double cos = class_3532.method_15362(bodyYaw);
        // 0.36 to the side and 0.75 forward; the hand sits 0.72 below the eyes while sneaking,
        // otherwise 0.55.
        double sx = side * 0.36, sy = owner.method_5751() - (owner.method_18276() ? 0.72 : 0.55), sz = 0.75;
        // Rotates the side and forward offsets by the interpolated body yaw.
        return new class_243(
            pos.field_1352 - cos * sx - sin * sz,
            pos.field_1351 + sy,
            pos.field_1350 - sin * sx + cos * sz);
    }

    private static void renderRope(GrappleHookEntity hook, class_4587 matrices,
                                   class_4597 consumers, class_243 a, class_243 b, int light, int ownerLight,
                                   float pullAge) {
        class_243 ab = b.method_1020(a);
        double dist = ab.method_1033();
        // Skips ropes shorter than 0.001, which also keeps the division by dist below from blowing
        // up.
        if (dist < 0.001) return;

        // Slack rope sags; it is drawn taut while pulling or while the owner
        // hangs from it.
        double sag = switch (hook.getState()) {
            case PULLING -> 0.0;
            case FLYING -> Math.min(0.4, dist * 0.02);
            case ATTACHED -> hook.method_24921() instanceof class_1657 p && hook.isHanging(p)
                ? 0.0
                : Math.min(1.5, dist * 0.06);
        };

        class_4588 buf = consumers.getBuffer(class_1921.method_23578(ROPE_TEXTURE));
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f mat = entry.method_23761();
        Matrix3f norm = entry.method_23762();

        class_243 dir = ab.method_1021(1.0 / dist);

        // Two crossed flat ribbons so the rope has width from any angle.
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        // Near-vertical ropes give a cross product with length under 0.01, so the x axis is used
        // instead.
        if (side.method_1027() < 1.0e-4) side = new class_243(1, 0, 0);
        side = side.method_1029().method_1021(ROPE_RADIUS);
        // Perpendicular to both the rope and side, so the two ribbons cross at right angles.
        class_243 up = dir.method_1036(side).method_1029().method_1021(ROPE_RADIUS);

        // Blend light from the hook to the player along the rope, block and
        // sky light separately.
        int hookBlocks = class_765.method_24186(light), playerBlocks = class_765.method_24186(ownerLight);
        int hookSky = class_765.method_24187(light), playerSky = class_765.method_24187(ownerLight);

        // Right after a pull starts the rope wobbles sideways and settles
        // back over TWANG_TICKS.
        class_243 bulge = class_243.field_1353;
        if (pullAge >= 0 && pullAge < TWANG_TICKS) {
            float remaining = 1 - pullAge / TWANG_TICKS;
            // At most 0.18 blocks, decaying with the square of the time left; at age 5 the
            // amplitude is at most 0.045.
            double twang = 0.18 * remaining * remaining
                * class_3532.method_15374(pullAge * 2.6f);
            // side already has length ROPE_RADIUS, so it is normalized again to give the bulge a
            // length in blocks.
            bulge = side.method_1029().method_1021(twang);
        }

        for (int i = 0; i < ROPE_SEGMENTS; i++) {
            float t0 = (float) i / ROPE_SEGMENTS;
            float t1 = (float) (i + 1) / ROPE_SEGMENTS;
            float tm = (t0 + t1) / 2f;
            class_243 p0 = ropePoint(a, ab, sag, t0, bulge);
            class_243 p1 = ropePoint(a, ab, sag, t1, bulge);
            // Each segment gets one light value, taken at its midpoint.
            int seg = class_765.method_23687(
                class_3532.method_48781(tm, hookBlocks, playerBlocks),
                class_3532.method_48781(tm, hookSky, playerSky));
            // The texture repeats twice per block of rope length.
            float v0 = (float) (t0 * dist * 2), v1 = (float) (t1 * dist * 2);
            ribbon(buf, mat, norm, p0, p1, side, v0, v1, seg);
            ribbon(buf, mat, norm, p0, p1, up, v0, v1, seg);
        }
    }

    private static class_243 ropePoint(class_243 a, class_243 ab, double sag, float t,
                                       class_243 bulge) {
        // Parabola that is 0 at both ends and 1 at the middle (t = 0.25 gives 0.75), so sag and
        // bulge never move the endpoints.
        double s = 4.0 * t * (1.0 - t);
        return a.method_1019(ab.method_1021(t))
            .method_1031(0, -sag * s, 0)
            .method_1019(bulge.method_1021(s));
    }

    private static void ribbon(class_4588 buf, Matrix4f mat, Matrix3f norm, class_243 p0,
                               class_243 p1, class_243 side, float v0, float v1, int light) {
        // u is 0 on the minus side and 1 on the plus side. The order p0-, p0+, p1+, p1- keeps the
        // four corners in order around the quad.
        vertex(buf, mat, norm, p0.method_1020(side), 0, v0, light);
        vertex(buf, mat, norm, p0.method_1019(side), 1, v0, light);
        vertex(buf, mat, norm, p1.method_1019(side), 1, v1, light);
        vertex(buf, mat, norm, p1.method_1020(side), 0, v1, light);
    }

    private static void vertex(class_4588 buf, Matrix4f mat, Matrix3f norm,
                               class_243 p, float u, float v, int light) {
        // White, fully opaque, with the same fixed upward normal for every vertex.
        buf.method_22918(mat, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350)
            .method_1336(255, 255, 255, 255)
            .method_22913(u, v)
            .method_22922(class_4608.field_21444)
            .method_22916(light)
            .method_23763(norm, 0, 1, 0)
            .method_1344();
    }

    @Override
    public class_2960 method_3931(GrappleHookEntity entity) {
        return TEXTURE;
    }
}
