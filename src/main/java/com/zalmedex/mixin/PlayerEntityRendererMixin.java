package com.zalmedex.mixin;

import com.zalmedex.client.Locomotion;
import com.zalmedex.client.PullAnim;
import com.zalmedex.client.WallRunAnim;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.parkour.PoseLibrary;
import com.zalmedex.slide.Slide;

import net.minecraft.class_1007;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Player render transforms, in render order:
 *
 * <ol>
 *   <li>HEAD (can cancel) -- <b>Slide</b>, <b>jump</b>, keyframed
 *       <b>moves</b>, <b>wall run</b> and <b>pull</b> replace vanilla's body
 *       transforms, layered one after another.</li>
 *   <li>TAIL -- <b>Locomotion</b> adds its body transform (see
 *       {@link Locomotion}); only reached when the HEAD inject didn't
 *       cancel.</li>
 * </ol>
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
    /** Model hip height: the pivot the slide and jump tilts use. */
    private static final float HIP_HEIGHT = 0.75f;
    /** Hip height while fully slid down. */
    private static final float SLIDING_HIP_HEIGHT = 0.25f;

    /**
     * Cancellable so the transforms below replace vanilla's body transforms instead of stacking on
     * them.
     */
    @Inject(
            method = "method_4212(Lnet/minecraft/class_742;Lnet/minecraft/class_4587;FFF)V",
            at = @At("HEAD"), cancellable = true)
    private void grapplinghook$slideTransforms(class_742 player, class_4587 matrices,
                                               float animationProgress, float bodyYaw, float tickDelta,
                                               CallbackInfo ci) {
        // Players in these vanilla states keep vanilla's body transforms.
        if (player.method_6113() || player.field_6213 > 0
                || player.method_6128() || player.method_5765()) return;

        float slide = Slide.slideBlend(player, tickDelta);
        float jump = Slide.jumpBlend(player, tickDelta);
        Parkour.Posed move = Parkour.pose(player, tickDelta);
        float run = Parkour.wallRunBlend(player, tickDelta);
        // Either the pull blend or the hang blend is enough to take over.
        float pull = Math.max(PullAnim.blend(player, tickDelta), PullAnim.hangBlend(player, tickDelta));
        // With nothing active, vanilla's transforms run unchanged and the TAIL inject still fires.
        if (slide <= 0 && jump <= 0 && move == null && run <= 0 && pull <= 0) return;

        // Vanilla's own body yaw, applied here since the rest of vanilla's
        // body transforms are skipped.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180f - bodyYaw));

        if (slide > 0) {
            float speed = Slide.speedBlend(player, tickDelta);
            float impact = Slide.impact(player, tickDelta);
            // Slight bounce that grows with slide speed.
            float chatter = class_3532.method_15374(animationProgress * 2.3f) * 0.012f * speed;
            // Lifts to the tilt pivot, and the translate back uses the full HIP_HEIGHT, so the
            // body ends lowered. At slide 1 with no impact or chatter the pivot is 0.75 - 0.5 =
            // 0.25, a net drop of 0.5.
            matrices.method_46416(0, HIP_HEIGHT - (HIP_HEIGHT - SLIDING_HIP_HEIGHT + impact * 0.06f - chatter) * slide, 0);
            // The three rotations compose in this order, and swapping them changes the resulting
            // tilt.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(12f * slide));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(-5f * slide));
            matrices.method_22907(class_7833.field_40714.rotationDegrees((66f + 8f * speed + impact * 6f) * slide));
            matrices.method_46416(0, -HIP_HEIGHT, 0);
        }

        if (jump > 0) {
            matrices.method_46416(0, HIP_HEIGHT, 0);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-12f * jump));
            matrices.method_46416(0, -HIP_HEIGHT, 0);
        }

        if (move != null) {
            // Rigid body: pivot translate plus the frame's weighted rotations.
            PoseLibrary.Frame frame = move.frame();
            float w = move.weight();
            float pivot = move.animation().pivot();
            // Only the pivot is undone below, so the body stays raised by frame.lift * weight.
            matrices.method_46416(0, pivot + frame.lift * w, 0);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(class_3532.method_15393(frame.twist) * w));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15393(frame.roll) * w));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(class_3532.method_15393(frame.lean) * w));
            matrices.method_46416(0, -pivot, 0);
        }
        // Wall run and pull compose on top of whatever slide, jump and move transforms were
        // applied.
        WallRunAnim.transformBody(player, matrices, tickDelta);
        PullAnim.transformBody(player, matrices, tickDelta);
        // Cancelling skips vanilla's remaining body transforms and also the TAIL inject below.
        ci.cancel();
    }

    @Inject(
            method = "method_4212(Lnet/minecraft/class_742;Lnet/minecraft/class_4587;FFF)V",
            at = @At("TAIL"))
    private void grapplinghook$runTransforms(class_742 player, class_4587 matrices,
                                             float animationProgress, float bodyYaw, float tickDelta,
                                             CallbackInfo ci) {
        // Only reached when the HEAD inject returned without cancelling.
        Locomotion.transformBody(player, matrices, tickDelta);
    }
}
