// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    private ServerEntityEvents() {}
    public static final Event<Load> ENTITY_LOAD = new Event<>(hs -> (entity, world) -> hs.forEach(h -> h.onLoad(entity, world)));

    @FunctionalInterface
    public interface Load { void onLoad(class_1297 entity, class_3218 world); }
}
