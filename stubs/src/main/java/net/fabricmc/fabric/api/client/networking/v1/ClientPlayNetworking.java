// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library. Receivers by channel; payloads go out on the client's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import standin.Packet;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { return RECEIVERS.putIfAbsent(channel, handler) == null; }
    public static boolean hasReceiver(class_2960 channel) { return RECEIVERS.containsKey(channel); }
    public static void send(class_2960 channel, class_2540 buf) { class_310.method_1551().send(new Packet.Payload(channel, buf.copyBytes())); }

    /** A payload arrived from the server. */
    public static void receive(class_310 client, class_634 handler, class_2960 channel, byte[] data) {
        PlayChannelHandler h = RECEIVERS.get(channel);
        if (h != null) h.receive(client, handler, new class_2540(data), (c, b) -> send(c, b));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
