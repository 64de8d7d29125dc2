/*
 * Both accessors target the same field, so a value written through the setter is what the getter
 * later returns.
 */
package com.zalmedex.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Access to a living entity's jump cooldown.
 */
@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    @Accessor("field_6228")
    int grapplinghook$getJumpingCooldown();

    @Accessor("field_6228")
    void grapplinghook$setJumpingCooldown(int ticks);
}
