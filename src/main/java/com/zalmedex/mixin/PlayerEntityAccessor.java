package com.zalmedex.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Write access to the player's ability resync countdown. */
@Mixin(class_1657.class)
public interface PlayerEntityAccessor {
    /**
     * Write-only; there is no matching getter.
     */
    @Accessor("field_7489")
    void grapplinghook$setAbilityResyncCountdown(int value);
}
