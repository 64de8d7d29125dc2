package com.zalmedex.mixin;

import com.zalmedex.dodge.Dodge;

import net.minecraft.class_1380;
import net.minecraft.class_1547;
import net.minecraft.class_1588;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Makes skeletons use a bow more slowly: the interval passed to the bow goal is
 * doubled when the goal belongs to a skeleton.
 */
@Mixin(class_1380.class)
public abstract class BowAttackGoalMixin<T extends class_1588> {

    /**
     * The goal's owner decides whether the interval is scaled.
     */
    @Shadow @Final private T field_6576;

    @ModifyVariable(method = "method_6305", at = @At("HEAD"), argsOnly = true)
    private int grapplinghook$slowerSkeletons(int interval) {
        // Only skeletons are slowed; an interval of 20 becomes 40. Other mobs using this goal keep
        // theirs.
        return field_6576 instanceof class_1547 ? interval * Dodge.SKELETON_FIRE_DELAY : interval;
    }
}
