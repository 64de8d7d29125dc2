// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    private ClientTickEvents() {}
    public static final Event<StartTick> START_CLIENT_TICK = new Event<>(hs -> client -> hs.forEach(h -> h.onStartTick(client)));
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(hs -> client -> hs.forEach(h -> h.onEndTick(client)));

    @FunctionalInterface
    public interface StartTick { void onStartTick(class_310 client); }
    @FunctionalInterface
    public interface EndTick { void onEndTick(class_310 client); }
}
