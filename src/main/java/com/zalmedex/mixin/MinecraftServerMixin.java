package com.zalmedex.mixin;

import com.zalmedex.dodge.Dodge;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Stretches the server tick loop for slow motion: the 50 ms tick length is
 * replaced by {@link Dodge.SlowMotion#serverTickMillis()}.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    /**
     * With no ordinal, every 50L constant in this method is replaced. The new value is never below
     * 50, so at factor 1 nothing changes.
     */
    @ModifyConstant(method = "method_29741", constant = @Constant(longValue = 50L))
    private long grapplinghook$slowMotion(long millisPerTick) {
        return Dodge.SlowMotion.serverTickMillis();
    }
}
