package com.zalmedex.mixin;

import com.zalmedex.client.GunPose;
import com.zalmedex.client.Locomotion;
import com.zalmedex.client.PullAnim;
import com.zalmedex.client.WallRunAnim;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.parkour.PoseLibrary;
import com.zalmedex.slide.Slide;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the vanilla player model's limb angles each frame.
 *
 * <p>Runs at TAIL so the walk/run cycle vanilla already wrote into the limbs
 * is still present; {@link Locomotion#animateLimbs} works on that cycle and
 * {@link WallRunAnim} / {@link GunPose} / {@link PullAnim} then layer their
 * poses on top.
 */
@Mixin(class_591.class)
public abstract class PlayerEntityModelMixin {
    /**
     * Runs at TAIL so the vanilla walk/run cycle has already been written into the limbs.
     */
    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    private void grapplinghook$animate(class_1309 entity, float limbAngle, float limbDistance,
                                       float animationProgress, float headYaw, float headPitch,
                                       CallbackInfo ci) {
        // Other entities drawn with this model keep vanilla's angles.
        if (!(entity instanceof class_1657 player)) return;
        // The cast goes through Object because the mixin class is not statically the model type.
        class_591<?> model = (class_591<?>) (Object) this;
        // All the blend queries take this value, e.g. an animationProgress of 120.4 with
        // player.field_6012 at 120 gives 0.4.
        float tickDelta = animationProgress - player.field_6012;
        float slide = Slide.slideBlend(player, tickDelta);
        float jump = Slide.jumpBlend(player, tickDelta);
        Parkour.Posed move = Parkour.pose(player, tickDelta);

        // Runs first so the poses below blend from the adjusted walk cycle.
        Locomotion.animateLimbs(model, player, limbAngle, limbDistance, tickDelta);

        // Slide runs before the jump tuck and the move clips, so where they overlap those layers
        // blend from the slide pose.
        if (slide > 0) slideLimbs(model, player, slide, animationProgress, tickDelta);

        // Legs-together tuck, blended in by the shared 0..1 jump factor so it
        // never pops.
        if (jump > 0) {
            pose(model.field_3397, jump, -1.25f, -0.12f, -0.10f);
            pose(model.field_3392, jump, -0.75f, 0.12f, 0.10f);
            pose(model.field_27433, jump, 0.9f, 0f, -0.55f);
            pose(model.field_3401, jump, 0.9f, 0f, 0.55f);
            // Levels the body pitch.
            model.field_3391.field_3654 = class_3532.method_16439(jump, model.field_3391.field_3654, 0f);
        }

        // Keyframed move clips blend each part toward the frame's targets,
        // weighted per limb; the body half (pivot/twist/roll/lean) is applied
        // by PlayerEntityRendererMixin.
        if (move != null) {
            // This order must match the index order of frame.limbWeight and frame.limbs, or a limb
            // gets another limb's targets.
            class_630[] parts = {model.field_3398, model.field_3391, model.field_3401, model.field_27433,
                    model.field_3392, model.field_3397};
            PoseLibrary.Frame frame = move.frame();
            for (int i = 0; i < parts.length; i++) {
                // A limb weight or move weight of zero skips the part and leaves the earlier
                // layers intact.
                float w = frame.limbWeight[i] * move.weight();
                if (w > 0) pose(parts[i], w, frame.limbs[i][0], frame.limbs[i][1], frame.limbs[i][2]);
            }
        }

        // Later layers write over earlier ones, so wall run, gun and pull take precedence in that
        // order.
        WallRunAnim.animateLimbs(model, player, tickDelta);
        // The gun pose yields to keyframed moves and wall runs.
        if (move == null && Parkour.wallRunBlend(player, tickDelta) <= 0) {
            GunPose.animate(model, player, tickDelta);
        }
        // Pull runs last among the pose layers, before the outer layers copy the limbs, so the
        // copies carry its angles too.
        PullAnim.animateLimbs(model, player, tickDelta);

        // Outer layers follow the limbs they cover.
        model.field_3394.method_17138(model.field_3398);
        model.field_3483.method_17138(model.field_3391);
        model.field_3482.method_17138(model.field_3397);
        model.field_3479.method_17138(model.field_3392);
        model.field_3484.method_17138(model.field_27433);
        model.field_3486.method_17138(model.field_3401);
    }

    /**
     * Settles every limb out of its walk/run swing into a sliding pose,
     * blended by {@code slide} so it eases off as the slide decays.
     */
    private static void slideLimbs(class_591<?> model, class_1657 player,
                                   float slide, float animationProgress, float tickDelta) {
        // Flutter peaks at 0.05 * (0.4 + speed): 0.02 rad at speed 0 and 0.07 at speed 1.
        float speed = Slide.speedBlend(player, tickDelta);
        // Small arm and leg flutter that grows with slide speed.
        float flutter = class_3532.method_15374(animationProgress * 0.9f) * 0.05f * (0.4f + speed);
        float impact = Slide.impact(player, tickDelta);
        pose(model.field_3397, slide, -0.5f - impact * 0.25f, -0.08f, -0.04f); // front, tucked, kicked up
        pose(model.field_3392, slide, -0.12f + flutter * 0.4f, 0.55f, 0.75f); // rear, glued to the ground
        pose(model.field_3401, slide, 1.55f - impact * 0.3f, 0.15f, 0.35f + flutter);   // extended forward, fingertips skimming
        pose(model.field_27433, slide, -0.9f + flutter - speed * 0.2f, -0.2f, -0.3f - impact * 0.3f);  // trailing, rising into the air
        // Level the body pitch.
        model.field_3391.field_3654 = class_3532.method_16439(slide, model.field_3391.field_3654, 0f);
        // Head pitched, turned and tilted to match the tilted body.
        model.field_3398.field_3654 = class_3532.method_16439(slide, model.field_3398.field_3654,
                model.field_3398.field_3654 * 0.4f + 1.05f);
        // Half of the head's existing yaw is kept, offset by -0.3.
        model.field_3398.field_3675 = class_3532.method_16439(slide, model.field_3398.field_3675,
                model.field_3398.field_3675 * 0.5f - 0.3f);
        model.field_3398.field_3674 = class_3532.method_16439(slide, model.field_3398.field_3674, 0.12f);
    }

    /**
     * Blends pitch, yaw and roll toward the given targets by one shared factor.
     */
    private static void pose(class_630 part, float blend,
                                     float pitch, float yaw, float roll) {
        part.field_3654 = class_3532.method_16439(blend, part.field_3654, pitch);
        part.field_3675 = class_3532.method_16439(blend, part.field_3675, yaw);
        part.field_3674 = class_3532.method_16439(blend, part.field_3674, roll);
    }
}
