package com.zalmedex.mixin;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The sprint speed bump: adds our own movement-speed modifier for as long as
 * a player is sprinting, and removes it again when they stop.
 *
 * <p>The fixed modifier UUID lets the modifier be removed and re-added each
 * time the sprint state is set, so it is never applied twice.
 */
@Mixin(class_1309.class)
public abstract class SprintSpeedMixin {
    /**
     * Removal below finds the boost only by this id, so SPEED_BOOST must keep using it.
     */
    private static final UUID SPEED_ID = UUID.fromString("8C36B1A0-6C0A-4B7E-9A1D-2B7B9E6F4F3C");

    private static final class_1322 SPEED_BOOST = new class_1322(SPEED_ID,
            "grapplinghook:sprint_speed", 0.7d, class_1322.class_1323.field_6331);

    @Inject(method = "method_5728", at = @At("TAIL"))
    private void grapplinghook$sprintSpeed(boolean sprinting, CallbackInfo ci) {
        // The inject covers all living entities, but only players get the boost.
        if (!((Object) this instanceof class_1657)) return;
        class_1324 speed = ((class_1309) (Object) this)
                .method_5996(class_5134.field_23719);
        // Entities without this attribute instance are left alone.
        if (speed == null) return;
        // Removing first means repeated calls with true leave a single boost, and a call with
        // false clears it.
        speed.method_6200(SPEED_ID);
        if (sprinting) speed.method_26835(SPEED_BOOST);
    }
}
