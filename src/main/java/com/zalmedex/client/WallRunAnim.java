package com.zalmedex.client;

import com.zalmedex.parkour.Parkour;

import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;

/**
 * Drives the wall-run pose in third person.
 *
 * <ul>
 *   <li><b>Wall climb</b> - the arms reach upward in turn, the legs step against the wall and the
 *       body pitches.</li>
 *   <li><b>Wall run</b> - body rolled to the wall side, the wall-side arm stretched out, the free
 *       arm and both legs swinging with the stride.</li>
 * </ul>
 *
 * <p>Limbs are blended toward their target pose by the wall-run blend factor.</p>
 */
public final class WallRunAnim {

    /**
     * Phase advanced per tick for the wall-run stride.
     */
    private static final float CADENCE = 0.85f;

    private WallRunAnim() {}

    /** Tilt the whole body for the wall run or climb. */
    public static void transformBody(class_1657 player, class_4587 matrices, float tickDelta) {
        float b = Parkour.wallRunBlend(player, tickDelta);
        Parkour.WallRunning run = Parkour.wallRun(player);
        // No pose when the blend is zero or there is no wall run.
        if (b <= 0 || run == null) return;

        if (run.climb) {
            // Pitch the body while climbing.
            matrices.method_46416(0, 0.75f, 0);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(14f * b));
            matrices.method_46416(0, -0.75f, 0);
            return;
        }

        matrices.method_46416(0, 0.75f, 0);
        // side flips the roll toward the wall. Scaling by b fades the tilt in and out.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(24f * run.side * b));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-8f * b));
        matrices.method_46416(0, -0.75f, 0);
    }

    public static void animateLimbs(class_591<?> model, class_1657 player, float tickDelta) {
        float b = Parkour.wallRunBlend(player, tickDelta);
        Parkour.WallRunning run = Parkour.wallRun(player);
        if (b <= 0 || run == null) return;

        if (run.climb) {
            // The climb phase advances 0.9 per tick, a little faster than the run cadence.
            float p = (run.ticks + tickDelta) * 0.9f;
            float up = class_3532.method_15362(p), swing = class_3532.method_15374(p);
            // Arms reach for successive holds, legs scrabble against the wall.
            pose(model.field_3392, b, -0.95f + up * 0.75f, 0f, 0.05f);
            pose(model.field_3397, b, -0.95f - up * 0.75f, 0f, -0.05f);
            pose(model.field_3401, b, -2.55f - swing * 0.4f, 0f, 0.18f);
            pose(model.field_27433, b, -2.55f + swing * 0.4f, 0f, -0.18f);
            // The body's yaw is blended toward zero so it faces the wall squarely.
            model.field_3391.field_3675 = class_3532.method_16439(b, model.field_3391.field_3675, 0f);
            // Passing the head's own yaw keeps it unchanged while pitch and roll blend.
            pose(model.field_3398, b, -0.45f, model.field_3398.field_3675, 0f);
            return;
        }

        int side = run.side;
        float p = (run.ticks + tickDelta) * CADENCE;
        float stride = class_3532.method_15362(p);

        // Wall-side arm reaches out and replants rhythmically; the free arm counter-swings.
        float reach = -0.55f + class_3532.method_15374(p * 0.5f) * 0.08f;
        float free = -0.3f + stride * 0.85f;
        float leftLeg = stride - 0.25f, rightLeg = -stride - 0.25f;

        // side > 0 makes the first arm the wall-side one. The ternaries mirror the pose for the
        // other side.
        pose(model.field_3401, b, side > 0 ? reach : free, 0f, side > 0 ? 1.35f * side : -0.25f * side);
        pose(model.field_27433, b, side > 0 ? free : reach, 0f, side > 0 ? -0.25f * side : 1.35f * side);
        pose(model.field_3392, b, side > 0 ? leftLeg : rightLeg, 0f, 0.12f * side);
        pose(model.field_3397, b, side > 0 ? rightLeg : leftLeg, 0f, 0.12f * side);

        model.field_3391.field_3675 = class_3532.method_16439(b, model.field_3391.field_3675, 0f);
        pose(model.field_3398, b, 0.1f, -0.25f * side, -0.2f * side);
    }

    /**
     * b weights the target against the current angle, so at b = 1 the pose replaces the model's
     * own animation and at 0 leaves it untouched.
     */
    private static void pose(class_630 part, float b, float pitch, float yaw, float roll) {
        part.field_3654 = class_3532.method_16439(b, part.field_3654, pitch);
        part.field_3675 = class_3532.method_16439(b, part.field_3675, yaw);
        part.field_3674 = class_3532.method_16439(b, part.field_3674, roll);
    }
}
