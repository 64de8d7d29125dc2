package com.zalmedex.mixin;

import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pins the slide pose, lets parkour adjust fall damage, and lets a slide run off ledges.
 */

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    /**
     * Cancelling skips the vanilla pose update entirely while sliding.
     */
    @Inject(method = "method_7318", at = @At("HEAD"), cancellable = true)
    private void grapplinghook$slidePose(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        if (Slide.isSliding(self)) {
            // Hold the low slide pose instead of letting vanilla recompute it.
            self.method_18380(class_4050.field_18079);
            ci.cancel();
        }
    }

    /**
     * The fall distance the player is about to be charged for passes through
     * {@link Parkour#adjustFallDistance} first.
     */
    @ModifyVariable(method = "method_5747", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float grapplinghook$rollLanding(float fallDistance) {
        // The argument is replaced at HEAD, so all of the method sees the adjusted distance.
        // ordinal 0 selects the first float parameter.
        return Parkour.adjustFallDistance((class_1657) (Object) this, fallDistance);
    }

    /** A slide does not stop at the edge of a ledge. */
    @Inject(method = "method_21825", at = @At("HEAD"), cancellable = true)
    private void grapplinghook$slideOffLedges(CallbackInfoReturnable<Boolean> cir) {
        // A sliding player gets false without the vanilla check running; otherwise vanilla decides
        // as usual.
        if (Slide.isSliding((class_1657) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

}
