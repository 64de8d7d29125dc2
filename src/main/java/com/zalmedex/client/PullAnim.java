/*
 * Poses a player who is being reeled in or is hanging from a grapple hook, using the hook's state,
 * pull age and hang blend. blend and hangBlend supply the weights, which Locomotion.applies also
 * checks so that it steps aside when either is positive. transformBody tilts the whole body about
 * a pivot, then animateLimbs lerps the arm, leg, torso and head angles toward targets derived from
 * aim. Both methods take the hanging branch only when the hang weight is positive and the pull
 * weight is zero; otherwise they use the pull branch, which needs the hook in PULLING state.
 */
package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

public final class PullAnim {
    private PullAnim() {
    }

    @Nullable
    private static GrappleHookEntity pulling(class_1657 player) {
        // Returns the hook only while it is in PULLING state, so callers treat every other state
        // as no pull.
        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        return hook != null && hook.getState() == GrappleHookEntity.State.PULLING ? hook : null;
    }

    public static float blend(class_1657 player, float tickDelta) {
        GrappleHookEntity hook = pulling(player);
        if (hook == null) {
            return 0f;
        }

        // Smoothstep over the first 3 units of pull age: an age of 1.5 gives t = 0.5 and a blend
        // of 0.5*0.5*(3-1) = 0.5, and any age of 3 or more gives 1.
        float t = class_3532.method_15363(hook.getPullAge(tickDelta) / 3f, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    private static float[] aim(class_1657 player, GrappleHookEntity hook, float tickDelta) {
        // The rope is measured from 0.8 of the player's height, and both ends are interpolated
        // with tickDelta so the pose moves smoothly between ticks.
        class_243 from = player.method_30950(tickDelta).method_1031(0.0, player.method_17682() * 0.8, 0.0);
        class_243 delta = hook.method_30950(tickDelta).method_1020(from);
        double horizontal = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
        // The rope's world yaw minus the interpolated body yaw, wrapped to the -180..180 range and
        // then converted to radians, gives an angle relative to the torso.
        float yawDeg = (float) (-Math.atan2(delta.field_1352, delta.field_1350) * 57.2957763671875);
        float bodyYaw = class_3532.method_16439(tickDelta, player.field_6220, player.field_6283);
        float relYaw = class_3532.method_15393(yawDeg - bodyYaw) * 0.017453292f;
        // Negative when the hook is above the aim point, reaching -pi/2 when it is straight
        // overhead.
        float pitch = (float) -Math.atan2(delta.field_1351, horizontal);
        return new float[]{relYaw, pitch};
    }

    private static float lean(class_1657 player, GrappleHookEntity hook, float tickDelta) {
        float pitch = aim(player, hook, tickDelta)[1];
        // The lean shrinks as the rope steepens: 38 degrees for a level hook, and 38*0.3 = 11.4
        // degrees for a hook directly overhead.
        return 38f * (1f - 0.7f * Math.abs(class_3532.method_15374(pitch)));
    }

    public static float hangBlend(class_1657 player, float tickDelta) {
        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        // Unlike blend, this reads the hook in any state.
        return hook == null ? 0f : hook.getHangBlend(tickDelta);
    }

    // Torso lean toward the hook: the rope's angle from vertical, scaled by how far
    // in front the hook lies and clamped to 45 degrees either way.
    private static float ropeLean(class_1657 player, GrappleHookEntity hook, float tickDelta) {
        float[] aim = aim(player, hook, tickDelta);
        // A hook 30 degrees off vertical (pitch -60) straight ahead gives 30*cos 0 = 30, and the
        // same hook directly behind gives -30. A level hook in front gives 90, which clamps to 45.
        float fromVertical = 90f + aim[1] * 57.295776f;
        return class_3532.method_15363(fromVertical * class_3532.method_15362(aim[0]), -45f, 45f);
    }

    /**
     * Body tilt toward the hook: hanging players tilt around a pivot 1.6 up,
     * pulled players around 0.9 up; the pull takes precedence.
     */
    public static void transformBody(class_1657 player, class_4587 matrices, float tickDelta) {
        float hang = hangBlend(player, tickDelta);
        GrappleHookEntity hanging = GrappleHookEntity.hookOf(player);
        if (hang > 0f && hanging != null && blend(player, tickDelta) <= 0f) {
            // Translating to the pivot, rotating about X and translating back turns the body about
            // that height instead of about the feet.
            matrices.method_46416(0f, 1.6f, 0f);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-ropeLean(player, hanging, tickDelta) * hang));
            matrices.method_46416(0f, -1.6f, 0f);
            return;
        }

        float b = blend(player, tickDelta);
        GrappleHookEntity hook = pulling(player);
        if (b <= 0f || hook == null) {
            return;
        }

        matrices.method_46416(0f, 0.9f, 0f);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-lean(player, hook, tickDelta) * b));
        matrices.method_46416(0f, -0.9f, 0f);
    }

    /**
     * Limb pose while hanging or being pulled: the main arm aims at the hook,
     * the other arm hauls beside it, the legs kick slightly, the torso
     * untwists and the head follows the lean.
     */
    public static void animateLimbs(class_591<?> model, class_1657 player, float tickDelta) {
        float hang = hangBlend(player, tickDelta);
        GrappleHookEntity hanging = GrappleHookEntity.hookOf(player);
        if (hang > 0f && hanging != null && blend(player, tickDelta) <= 0f) {
            hangLimbs(model, player, hanging, hang, tickDelta);
            return;
        }

        float b = blend(player, tickDelta);
        GrappleHookEntity hook = pulling(player);
        if (b <= 0f || hook == null) {
            return;
        }

        float[] aim = aim(player, hook, tickDelta);
        // Scaling by b matches the share of tilt that transformBody applies, so the limbs
        // compensate by the same amount.
        float leanRad = lean(player, hook, tickDelta) * 0.017453292f * b;
        // The main hand decides which model arm aims, and the small yaw offsets mirror with that
        // side.
        boolean right = player.method_6068() == class_1306.field_6183;
        class_630 gunArm = right ? model.field_3401 : model.field_27433;
        class_630 freeArm = right ? model.field_27433 : model.field_3401;
        float time = hook.getPullAge(tickDelta);

        // -pi/2 raises the arm forward. Adding the aim pitch follows the rope, and subtracting
        // leanRad offsets the body's tilt.
        pose(gunArm, b, -1.5707964f + aim[1] - leanRad, aim[0] + (right ? -0.05f : 0.05f), 0f);
        float haul = class_3532.method_15374(time * 0.8f);
        // The free arm sits 0.45 rad lower and swings by up to 0.4 rad with sin(time*0.8) as a
        // hauling motion.
        pose(freeArm, b, -1.5707964f + aim[1] - leanRad + 0.45f + haul * 0.4f, aim[0] + (right ? 0.25f : -0.25f), 0f);

        float kick = class_3532.method_15374(time * 0.45f) * 0.12f;
        pose(model.field_3392, b, 0.35f + kick + leanRad * 0.5f, 0.05f, 0.06f);
        pose(model.field_3397, b, 0.65f - kick + leanRad * 0.5f, -0.05f, -0.06f);

        // Torso yaw fades toward zero as b grows, undoing any walk twist from earlier layers.
        model.field_3391.field_3675 = class_3532.method_16439(b, model.field_3391.field_3675, 0f);
        model.field_3398.field_3654 -= leanRad * 0.8f;
    }

    /**
     * Hanging pose: both arms reach up the rope toward the hook, the legs
     * trail the horizontal motion with a small kick and the head follows the lean.
     */
    private static void hangLimbs(class_591<?> model, class_1657 player, GrappleHookEntity hook, float b, float tickDelta) {
        float[] aim = aim(player, hook, tickDelta);
        // The hang pose uses ropeLean, and here leanRad is added to the arm and leg pitch where
        // the pull branch subtracts it.
        float leanRad = ropeLean(player, hook, tickDelta) * 0.017453292f * b;
        boolean right = player.method_6068() == class_1306.field_6183;
        class_630 gunArm = right ? model.field_3401 : model.field_27433;
        class_630 freeArm = right ? model.field_27433 : model.field_3401;

        pose(gunArm, b, -1.5707964f + aim[1] + leanRad, aim[0] + (right ? -0.08f : 0.08f), 0f);
        pose(freeArm, b, -1.5707964f + aim[1] + leanRad + 0.3f, aim[0] + (right ? 0.18f : -0.18f), 0f);

        // Horizontal movement since the last tick is projected onto the body's facing (-sin yaw,
        // cos yaw). For example, 0.3 forward gives trail = 0.39, and the result is clamped to
        // ±0.7.
        double dx = player.method_23317() - player.field_6014;
        double dz = player.method_23321() - player.field_5969;
        float yaw = class_3532.method_16439(tickDelta, player.field_6220, player.field_6283) * 0.017453292f;
        float forward = (float) (-dx * class_3532.method_15374(yaw) + dz * class_3532.method_15362(yaw));
        float trail = class_3532.method_15363(forward * 1.3f, -0.7f, 0.7f);

        // The kick is driven by the player's tick count plus tickDelta, not by pull age.
        float kick = class_3532.method_15374((player.field_6012 + tickDelta) * 0.35f) * 0.12f;
        pose(model.field_3392, b, 0.15f + trail + kick - leanRad, 0.04f, 0.05f);
        pose(model.field_3397, b, 0.3f + trail - kick - leanRad, -0.04f, -0.05f);

        model.field_3391.field_3675 = class_3532.method_16439(b, model.field_3391.field_3675, 0f);
        model.field_3398.field_3654 += leanRad * 0.6f;
    }

    /**
     * Lerps each angle from its current value toward the target by b. At 0 the earlier pose is
     * kept and at 1 it is replaced, so earlier animation layers show through while the weight
     * fades.
     */
    private static void pose(class_630 part, float b, float pitch, float yaw, float roll) {
        part.field_3654 = class_3532.method_16439(b, part.field_3654, pitch);
        part.field_3675 = class_3532.method_16439(b, part.field_3675, yaw);
        part.field_3674 = class_3532.method_16439(b, part.field_3674, roll);
    }
}
