package com.zalmedex.mixin;

import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to the network handler's floating-ticks counter, which vanilla
 * uses to kick players that hover over air for too long.
 */
@Mixin(class_3244.class)
public interface ServerPlayNetworkHandlerAccessor {
    /**
     * The name must match the field's runtime name, or the accessor fails to apply.
     */
    @Accessor("field_14138")
    void grapplinghook$setFloatingTicks(int ticks);
}
