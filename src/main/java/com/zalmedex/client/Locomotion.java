package com.zalmedex.client;

import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_7833;

/**
 * Third-person locomotion layer: adds a body bob, sway and forward running lean plus a
 * synthesized limb cycle on top of the vanilla walk, only while no other advanced-movement
 * pose is active.
 */
public final class Locomotion {
    private Locomotion() {}

    /** Forward lean at full run, in degrees. */
    private static final float RUN_LEAN_DEGREES = 12f;

    /**
     * Per entity id, holds {previous tick, current tick} of the run blend so rendering can
     * interpolate between the two. Entries for ids no longer in the world are removed at the end
     * of each tick.
     */
    private static final Int2ObjectMap<float[]> RUN_BLEND = new Int2ObjectOpenHashMap<>();

    public static void tick(class_638 world) {
        for (class_1657 player : world.method_18456()) {
            // A new entry starts at {0, 0}, so a player who is already running when first seen
            // eases in rather than snapping to the full pose.
            float[] blend = RUN_BLEND.computeIfAbsent(player.method_5628(), id -> new float[2]);
            boolean running = player.method_5624() && !player.method_20232() && !player.method_31549().field_7479;
            // Copy current into previous before easing. Each tick then closes 25% of the gap to
            // the target: 0 → 0.25 → 0.4375 → 0.578. The value never quite reaches 1, so it stays
            // within [0, 1].
            blend[0] = blend[1];
            blend[1] += ((running ? 1f : 0f) - blend[1]) * 0.25f;
        }
        // Prune after the update so players who left the world do not keep entries.
        RUN_BLEND.int2ObjectEntrySet().removeIf(entry -> world.method_8469(entry.getIntKey()) == null);
    }

    /** Smoothed run pose blend (0 not running, 1 running) for gait-linked animation. */
    public static float runBlend(class_1657 player, float tickDelta) {
        float[] blend = RUN_BLEND.get(player.method_5628());
        // tickDelta is clamped so the result stays between the two stored ticks. An untracked
        // player yields 0.
        return blend == null ? 0f : class_3532.method_16439(class_3532.method_15363(tickDelta, 0f, 1f), blend[0], blend[1]);
    }

    /**
     * True only for plain ground movement with no other advanced pose claiming the body.
     */
    public static boolean applies(class_1657 player, float tickDelta) {
        // Any positive blend or pose from Slide, Parkour or PullAnim disables this layer, so two
        // body poses never stack.
        return !player.method_20232()
                && !player.method_6128()
                && !player.method_5765()
                && !player.method_6113()
                && !player.method_18276()
                && player.field_6213 <= 0
                && !player.method_6123()
                && !player.method_31549().field_7479
                && Slide.slideBlend(player, tickDelta) <= 0f
                && Slide.jumpBlend(player, tickDelta) <= 0f
                && Parkour.pose(player, tickDelta) == null
                && Parkour.wallRunBlend(player, tickDelta) <= 0f
                && PullAnim.blend(player, tickDelta) <= 0f
                && PullAnim.hangBlend(player, tickDelta) <= 0f;
    }

    /** Radians of gait phase per unit of limb swing, matching the vanilla walk cycle. */
    private static final float BODY_STAGE = 0.6662f;

    /**
     * Bobs the body down between foot contacts, shifts and sways it sideways with the
     * stride and leans it forward while running, all scaled by the stride amount.
     */
    public static void transformBody(class_1657 player, class_4587 matrices, float tickDelta) {
        if (!applies(player, tickDelta)) return;
        // Below 0.01 of stride the player is treated as standing and the matrices are left
        // untouched.
        float amplitude = Math.min(1f, player.field_42108.method_48570(tickDelta));
        if (amplitude < 0.01f) return;
        float stride = runBlend(player, tickDelta);
        // phase is a cosine in [-1, 1]. 1 - |phase| is 1 where phase is 0 and 0 at the extremes.
        // At amplitude 1 and stride 1, rise goes from -0.07 at phase 0 to 0 at phase ±1.
        float phase = class_3532.method_15362(player.field_42108.method_48572(tickDelta) * BODY_STAGE);
        float rise = -amplitude * (0.02f + 0.05f * stride) * (1f - Math.abs(phase));
        float lean = stride * amplitude * RUN_LEAN_DEGREES;
        float yaw = phase * amplitude * (2.5f + 1.5f * stride);
        // Lifting by 0.75, rotating, then lowering by 0.75 pivots both rotations around a point
        // 0.75 up. rise and the sideways shift ride only on the first translate, so they remain
        // after the last one.
        matrices.method_46416(phase * amplitude * 0.025f, 0.75f + rise, 0f);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-lean));
        matrices.method_46416(0f, -0.75f, 0f);
    }

    /**
     * Replaces the leg swing with a stride that reaches further forward than back while
     * running. When both arm poses are empty or holding an item and no swing is in
     * progress, the arms counter-swing with a torso twist that the head cancels out. The
     * head follows the running lean and the outer layers copy their parts.
     */
    public static void animateLimbs(class_591<?> model, class_1657 player, float limbAngle, float limbDistance, float tickDelta) {
        if (!applies(player, tickDelta) || model.field_3449) return;
        float amplitude = Math.min(1f, limbDistance);
        if (amplitude < 0.01f) return;
        float stride = runBlend(player, tickDelta);
        float phase = limbAngle * BODY_STAGE;
        float stage = class_3532.method_15362(phase);
        // Degrees to radians: a full run at full amplitude gives 12° ≈ 0.209 rad. The legs take
        // 80% of it.
        float lean = stride * amplitude * RUN_LEAN_DEGREES * 0.017453292f;
        // At a walk, reach and tuck are both 1.1 × amplitude. At a full run they become 1.25 and
        // 0.6, so the two halves of the swing differ.
        float reach = amplitude * (1.1f + 0.15f * stride);
        float tuck = amplitude * (1.1f - 0.5f * stride);
        model.field_3392.field_3654 = legPitch(stage, reach, tuck) - lean * 0.8f;
        // The opposite sign of stage makes the legs alternate.
        model.field_3397.field_3654 = legPitch(-stage, reach, tuck) - lean * 0.8f;
        model.field_3392.field_3674 = model.field_3397.field_3674 = 0f;
        model.field_3392.field_3675 = model.field_3397.field_3675 = 0f;
        boolean armsFree = (model.field_3395 == class_572.class_573.field_3409 || model.field_3395 == class_572.class_573.field_3410)
                && (model.field_3399 == class_572.class_573.field_3409 || model.field_3399 == class_572.class_573.field_3410)
                && model.field_3447 <= 0f;
        if (armsFree) {
            // The twist peaks at 0.1 rad at a walk and 0.22 rad at a full run, times amplitude.
            float trackYaw = -stage * amplitude * (0.1f + 0.12f * stride);
            model.field_3391.field_3675 = trackYaw;
            // The arm pivots sit on a circle of radius 5, on opposite sides and rotated by
            // trackYaw, so the shoulders follow the torso twist.
            model.field_3401.field_3655 = class_3532.method_15374(trackYaw) * 5f;
            model.field_3401.field_3657 = -class_3532.method_15362(trackYaw) * 5f;
            model.field_27433.field_3655 = -class_3532.method_15374(trackYaw) * 5f;
            model.field_27433.field_3657 = class_3532.method_15362(trackYaw) * 5f;
            float armSwing = -0.4f * stride * amplitude;
            float armAmp = amplitude * (0.85f + 0.25f * stride);
            // cos(phase + π) equals -stage, so this arm swings against the other one.
            float rightPitch = armSwing + class_3532.method_15362(phase + (float) Math.PI) * armAmp;
            float leftPitch = armSwing + stage * armAmp;
            // For field_3410 the swing is halved and offset by -π/10 (18°).
            model.field_3401.field_3654 = model.field_3395 == class_572.class_573.field_3410
                    ? rightPitch * 0.5f - 0.31415927f : rightPitch;
            model.field_27433.field_3654 = model.field_3399 == class_572.class_573.field_3410
                    ? leftPitch * 0.5f - 0.31415927f : leftPitch;
            model.field_3401.field_3675 = model.field_27433.field_3675 = trackYaw;
            // Arms splay slightly outward at a walk and fold inward at a run.
            model.field_3401.field_3674 = 0.08f * (1f - stride) - 0.12f * stride;
            model.field_27433.field_3674 = -0.08f * (1f - stride) + 0.12f * stride;
            // Removing trackYaw from the head keeps it facing ahead while the torso twists.
            model.field_3398.field_3675 -= trackYaw;
        }
        model.field_3398.field_3654 -= lean;
        // The outer layers copy their parts only after every edit above, so they match the final
        // pose. These copies must stay last.
        model.field_3394.method_17138(model.field_3398);
        model.field_3483.method_17138(model.field_3391);
        model.field_3482.method_17138(model.field_3397);
        model.field_3479.method_17138(model.field_3392);
        model.field_3484.method_17138(model.field_27433);
        model.field_3486.method_17138(model.field_3401);
    }

    /** Scales the positive and negative halves of the swing by separate amplitudes. */
    private static float legPitch(float stage, float reach, float tuck) {
        // For example, with stage -1 and reach 1.25 the result is -1.25; with stage 1 and tuck 0.6
        // it is 0.6.
        return stage > 0f ? stage * tuck : stage * reach;
    }

    /**
     * Gait phase in radians for other layers that should follow the walk cycle.
     */
    public static float stridePhase(class_1657 player, float tickDelta) {
        // Uses the same formula as transformBody, so other layers stay in step with the body bob.
        return player.field_42108.method_48572(tickDelta) * BODY_STAGE;
    }

    /** Stride amount, clamped to at most 1. */
    public static float strideAmount(class_1657 player, float tickDelta) {
        return Math.min(1f, player.field_42108.method_48570(tickDelta));
    }

    /** Forgets all tracked run blends. */
    static void clear() {
        RUN_BLEND.clear();
    }
}
