/*
 * Runs at the head of the handler for a server position packet, before the new position is
 * applied, so the logged state is the player's state at the moment of the correction. Nothing is
 * changed and the callback is never cancelled.
 */
package com.zalmedex.mixin;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import net.minecraft.class_2708;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Logs server-issued player position packets in singleplayer, together with the
 * player's movement state at that moment.
 */
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("grapplinghook");

    @Inject(method = "method_11157", at = @At("HEAD"))
    private void grapplinghook$logCorrection(class_2708 packet, CallbackInfo ci) {
        // Not logged: the first two seconds after the player entity appears,
        // and anything outside singleplayer.
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // The null check must come first, because the age and client checks read from the player.
        if (player == null || player.field_6012 < 40 || !client.method_18854()) {
            return;
        }
        // Each of these three lookups may return null when that mechanic is not active for the
        // player.
        var hook = GrappleHookEntity.hookOf(player);
        var move = Parkour.playing(player);
        var run = Parkour.wallRun(player);
        // A null hook or parkour move is logged as "none", and a null wall-run is logged as false.
        LOGGER.info("[Grappling Hook] server set player position (a correction if it follows 'moved wrongly'): sliding={}, move={}, wallRun={}, hook={}, onGround={}, pose={}",
            Slide.isSliding(player),
            move == null ? "none" : move.move,
            run != null && run.running,
            hook == null ? "none" : hook.getState(),
            player.method_24828(), player.method_18376());
    }
}
