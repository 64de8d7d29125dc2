/*
 * Starts one Game and checks what loading left in place: the item and the entity type under the
 * mod's ids, networking receivers on both sides, listener counts on the lifecycle and HUD events,
 * the fired model predicate, the hook's renderer and two mixin effects.
 */
package com.zalmedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmedex.client.GrappleHookRenderer;
import com.zalmedex.dodge.Dodge;
import com.zalmedex.mixin.LivingEntityAccessor;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import standin.Game;

/** The host loads the mod and every part it registers is in place. */
class LoadTest {

    @Test
    void loadingRegistersEverythingAndAppliesTheMixins() {
        Game game = new Game();
        // These lookups use the literal namespace and path, so a change to MOD_ID or to the
        // registered paths fails here.
        assertEquals(GrapplingHookMod.GRAPPLING_HOOK, class_7923.field_41178.method_10223(new class_2960("grapplinghook", "grappling_hook")));
        assertEquals(GrapplingHookMod.GRAPPLE_HOOK, class_7923.field_41177.method_10223(new class_2960("grapplinghook", "grapple_hook")));
        // Server channels are named here by path, while the client channels come from the
        // features' own constants.
        for (String channel : new String[] {"sliding", "parkour_action", "dodge_result"})
            assertTrue(ServerPlayNetworking.hasReceiver(GrapplingHookMod.id(channel)), channel);
        for (class_2960 channel : new class_2960[] {Slide.S2C_SLIDING, Parkour.S2C_ACTION, Dodge.S2C_EVENT})
            assertTrue(ClientPlayNetworking.hasReceiver(channel), channel.toString());
        // These counts are exact, so adding or dropping a listener in any feature means updating
        // them; the client tick counts are only lower bounds.
        assertEquals(2, ServerTickEvents.END_SERVER_TICK.size());
        assertEquals(1, ServerEntityEvents.ENTITY_LOAD.size());
        assertTrue(ClientTickEvents.START_CLIENT_TICK.size() >= 3 && ClientTickEvents.END_CLIENT_TICK.size() >= 6);
        assertEquals(3, HudRenderCallback.EVENT.size());
        assertNotNull(FabricModelPredicateProviderRegistry.get(GrapplingHookMod.GRAPPLING_HOOK, GrapplingHookMod.id("fired")));

        // The hook's renderer was built through its factory, reading its model layer.
        var hook = new GrappleHookEntity(GrapplingHookMod.GRAPPLE_HOOK, game.clientWorld);
        // Asking the dispatcher for a fresh hook's renderer shows that the renderer factory was
        // registered and could build one.
        assertInstanceOf(GrappleHookRenderer.class, game.client.method_1561().method_3953(hook));

        // Mixins act: an accessor on a living entity, and the server's tick length through its constant.
        ((LivingEntityAccessor) game.player).grapplinghook$setJumpingCooldown(7);
        assertEquals(7, ((LivingEntityAccessor) game.player).grapplinghook$getJumpingCooldown());
        game.player.method_5728(true);
        // 0.1 × 1.3 × 1.7 = 0.221: the base movement value under two multipliers, the game's
        // sprint boost and the mod's 0.7 that DodgeTest checks.
        assertEquals(0.1 * 1.3 * 1.7, game.player.method_5996(class_5134.field_23719).method_6194(), 1e-9);
    }
}
