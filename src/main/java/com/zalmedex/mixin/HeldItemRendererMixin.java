package com.zalmedex.mixin;

import com.zalmedex.GrapplingHookMod;
import com.zalmedex.client.FirstPersonArms;
import com.zalmedex.client.ItemArms;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins the first-person arms to the vanilla hand renderer: the vanilla hand is hidden on the
 * frames the arms replace it, held tools are drawn with their arms, and otherwise the vanilla
 * hand gets the extra motion and, on the grapple, the gripping hand.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    /** The move arms, once per frame, after both hands. */
    @Inject(method = "method_22976", at = @At("TAIL"))
    private void grapplinghook$moveArms(float tickDelta, class_4587 matrices,
                                        class_4597.class_4598 consumers, class_746 player,
                                        int light, CallbackInfo ci) {
        FirstPersonArms.renderMoveArms(matrices, consumers, light, player, tickDelta);
    }

    /**
     * A hidden hand draws nothing; a held tool is drawn with its arms instead of the vanilla hand.
     */
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void grapplinghook$replaceHand(class_742 player, float tickDelta, float pitch,
                                           class_1268 hand, float swingProgress, class_1799 item,
                                           float equipProgress, class_4587 matrices,
                                           class_4597 consumers, int light, CallbackInfo ci) {
        if (FirstPersonArms.hideVanillaHand(player, hand, item, tickDelta)
                || ItemArms.render((class_759) (Object) this, player, tickDelta, hand,
                        swingProgress, item, equipProgress, matrices, consumers, light)) {
            ci.cancel();
        }
    }

    /** The vanilla hand that is still drawn moves with the extra hand motion. */
    @Inject(method = "method_3228", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4587;method_22903()V", shift = At.Shift.AFTER))
    private void grapplinghook$handMotion(class_742 player, float tickDelta, float pitch,
                                          class_1268 hand, float swingProgress, class_1799 item,
                                          float equipProgress, class_4587 matrices,
                                          class_4597 consumers, int light, CallbackInfo ci) {
        FirstPersonArms.applyHandMotion(matrices, player, hand, item, tickDelta);
    }

    /**
     * The gripping hand, just before the grapple is drawn; only in the right-hand display frame,
     * the one the gripping hand is drawn in.
     */
    @Inject(method = "method_3228", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_759;method_3233(Lnet/minecraft/class_1309;"
                    + "Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Z"
                    + "Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V"))
    private void grapplinghook$handOnGrapple(class_742 player, float tickDelta, float pitch,
                                             class_1268 hand, float swingProgress, class_1799 item,
                                             float equipProgress, class_4587 matrices,
                                             class_4597 consumers, int light, CallbackInfo ci) {
        boolean rightHand = (hand == class_1268.field_5808)
                == (player.method_6068() == class_1306.field_6183);
        if (rightHand && item.method_31574(GrapplingHookMod.GRAPPLING_HOOK)) {
            FirstPersonArms.renderHandOnGrapple(matrices, consumers, light, player, item);
        }
    }
}
