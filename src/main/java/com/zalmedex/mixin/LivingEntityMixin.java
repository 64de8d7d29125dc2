package com.zalmedex.mixin;

import com.zalmedex.slide.Slide;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps a sliding player from leaning as if crawling.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * Current and previous lean; both are shadowed because rendering interpolates between them.
     */
    @Shadow private float field_6243;
    @Shadow private float field_6264;

    /**
     * Clears the crawl lean, current and previous, whenever
     * {@link Slide#suppressCrawlLean} asks for it.
     */
    @Inject(method = "method_6072", at = @At("TAIL"))
    private void grapplinghook$noCrawlLeanWhileSliding(CallbackInfo ci) {
        // Injected at TAIL, so this overwrites whatever vanilla just computed. Zeroing only one
        // value would still leave a partial lean from interpolation.
        if (((Object) this) instanceof class_1657 player
                && Slide.suppressCrawlLean(player)) {
            this.field_6243 = 0F;
            this.field_6264 = 0F;
        }
    }
}
