// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Unlike Fabric API, which also has an INIT event, this stub offers only JOIN and DISCONNECT.
 */
public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}
    public static final Event<Join> JOIN = new Event<>(hs -> (handler, sender, client) -> hs.forEach(h -> h.onPlayReady(handler, sender, client)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(hs -> (handler, client) -> hs.forEach(h -> h.onPlayDisconnect(handler, client)));

    @FunctionalInterface
    public interface Join { void onPlayReady(class_634 handler, PacketSender sender, class_310 client); }
    @FunctionalInterface
    public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}
