// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(hs -> (context, tickDelta) -> hs.forEach(h -> h.onHudRender(context, tickDelta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
