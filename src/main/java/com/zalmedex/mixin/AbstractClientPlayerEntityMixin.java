package com.zalmedex.mixin;

import com.zalmedex.client.GrappleEffects;
import com.zalmedex.client.Juice;
import com.zalmedex.client.SlideClient;

import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Scales the local player's FOV by the grapple, slide and juice effects.
 */
@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntityMixin {

    /** All of the effects multiply onto the vanilla value. */
    @Inject(method = "method_3118", at = @At("RETURN"), cancellable = true)
    private void grapplinghook$pullFov(CallbackInfoReturnable<Float> cir) {
        // Only the local player's FOV changes. The factors compound: 1.1, 0.95 and 1.0 give 1.045
        // times vanilla.
        if ((Object) this == class_310.method_1551().field_1724) {
            cir.setReturnValue(cir.getReturnValueF()
                    * GrappleEffects.fovMultiplier()
                    * SlideClient.fovMultiplier()
                    * Juice.fovMultiplier());
        }
    }

}
