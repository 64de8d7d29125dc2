// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    private ServerTickEvents() {}
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(hs -> server -> hs.forEach(h -> h.onEndTick(server)));

    @FunctionalInterface
    public interface EndTick { void onEndTick(MinecraftServer server); }
}
