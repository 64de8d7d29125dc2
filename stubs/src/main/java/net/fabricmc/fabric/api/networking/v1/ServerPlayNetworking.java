// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library. Receivers by channel; payloads go out on the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;
import standin.Packet;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { return RECEIVERS.putIfAbsent(channel, handler) == null; }
    public static boolean hasReceiver(class_2960 channel) { return RECEIVERS.containsKey(channel); }
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) { player.field_13987.send(new Packet.Payload(channel, buf.copyBytes())); }
    public static boolean canSend(class_3222 player, class_2960 channel) { return player.field_13987 != null && player.field_13987.accepts(channel); }

    /** A payload arrived from the player's client. */
    public static void receive(class_3222 player, class_3244 handler, class_2960 channel, byte[] data) {
        PlayChannelHandler h = RECEIVERS.get(channel);
        if (h != null) h.receive(player.method_5682(), player, handler, new class_2540(data), (c, b) -> send(player, c, b));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
