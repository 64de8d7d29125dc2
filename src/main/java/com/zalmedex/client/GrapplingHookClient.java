/*
 * Client-side setup that runs at startup: it registers the hook's model layer and renderer, calls
 * register on each client effect and movement helper, and adds a `fired` item predicate that is 1
 * when a player holds that exact stack in either hand and has a hook out, else 0.
 */
package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import net.minecraft.class_1657;

public class GrapplingHookClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // GrappleHookRenderer's constructor bakes this layer, so the renderer can only build its
        // model once the layer is registered here.
        EntityModelLayerRegistry.registerModelLayer(
            GrappleHookModel.LAYER, GrappleHookModel::getTexturedModelData);
        EntityRendererRegistry.register(GrapplingHookMod.GRAPPLE_HOOK, GrappleHookRenderer::new);

        GrappleEffects.register();
        Juice.register();
        FirstPersonArms.register();
        ItemArms.register();
        DodgeClient.register();
        SwingClient.register();
        ParkourClient.register();
        SlideClient.register();

        // Drives the `fired` model override while the holder has a hook out.
        FabricModelPredicateProviderRegistry.register(
            GrapplingHookMod.GRAPPLING_HOOK,
            GrapplingHookMod.id("fired"),
            (stack, world, entity, seed) -> entity instanceof class_1657 player
                && (player.method_6047() == stack || player.method_6079() == stack)
                && GrappleHookEntity.hookOf(player) != null ? 1.0f : 0.0f);
    }
}
