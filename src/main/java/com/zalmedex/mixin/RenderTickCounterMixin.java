package com.zalmedex.mixin;

import com.zalmedex.client.DodgeClient;
import com.zalmedex.dodge.Dodge;

import net.minecraft.class_317;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Dodge slow motion: the tick length the render tick counter reads is divided
 * by the slow-motion factor, so game ticks come slower while the factor is
 * below 1.
 *
 * <p>Also where the dodge's per-frame client update runs.
 */
@Mixin(class_317.class)
public abstract class RenderTickCounterMixin {
    @Shadow @Final private float field_1968;

    @Redirect(method = "method_1658",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_317;field_1968:F",
                    opcode = Opcodes.GETFIELD))
    private float grapplinghook$slowMotion(class_317 self) {
        // Called on each read of the field within that method.
        DodgeClient.frame();
        // The 0.05 floor caps the slowdown at 20x and keeps out zero or negative factors. A factor
        // of 0.5 doubles the tick length.
        return field_1968 / Math.max(0.05f, Dodge.SlowMotion.factor);
    }
}
