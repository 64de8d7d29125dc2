/*
 * Before the hooked renderer method continues, three client effects each transform the same matrix
 * stack in turn, with the frame's partial tick passed through.
 */
package com.zalmedex.mixin;

import com.zalmedex.client.Juice;
import com.zalmedex.client.ParkourClient;
import com.zalmedex.client.SlideClient;

import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the slide, parkour and juice camera transforms to the view matrices.
 */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Inject(method = "method_3198", at = @At("HEAD"))
    private void grapplinghook$slideCamera(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        // Matrix transforms compose in call order, so reordering these calls can change the final
        // view when they rotate or translate.
        SlideClient.applyCameraTilt(matrices, tickDelta);
        ParkourClient.applyCamera(matrices, tickDelta);
        Juice.applyCamera(matrices, tickDelta);
    }
}
