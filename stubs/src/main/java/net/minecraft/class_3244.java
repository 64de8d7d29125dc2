// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ServerPlayNetworkHandler: one a player; takes its client's packets, counts the floating ticks.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import standin.Packet;

public class class_3244 {
    public final class_3222 field_14140;
    private int field_14138;
    private final Consumer<Object> out;
    private final Queue<Object> in = new ConcurrentLinkedQueue<>();
    private final Predicate<class_2960> accepts;

    public class_3244(class_3222 player, Consumer<Object> out, Predicate<class_2960> accepts) {
        this.field_14140 = player; this.out = out; this.accepts = accepts; player.field_13987 = this;
    }

    /** Whether this player's client registered a receiver for the channel. */
    public boolean accepts(class_2960 channel) { return accepts.test(channel); }

    public void send(Object packet) { out.accept(packet); }
    /** A packet from this player's client, handled on the next server tick. */
    public void receive(Object packet) { in.add(packet); }
    public int floatingTicks() { return field_14138; }

    public void drain() {
        Object p;
        while ((p = in.poll()) != null) handle(p);
    }

    private void handle(Object packet) {
        class_3222 player = field_14140;
        class_3218 world = player.method_51469();
        if (packet instanceof Packet.PlayerMove m) {
            double dy = m.pos().field_1351 - player.method_23318();
            // The client's position is taken as sent, with none of the game's speed or collision
            // checks on a move.
            player.method_33574(m.pos());
            player.method_18799(m.velocity());
            player.method_36456(m.yaw());
            player.method_36457(m.pitch());
            player.method_5660(m.sneaking());
            if (m.sprinting() != player.method_5624()) player.method_5728(m.sprinting());
            player.method_18380(m.pose());
            player.method_14207(dy, m.onGround());
            // This stub only counts floating ticks, while the game disconnects a player after 80
            // of them unless the server allows flight.
            field_14138 = !m.onGround() && !player.method_31549().field_7479 ? field_14138 + 1 : 0;
        } else if (packet instanceof Packet.UseItem u) {
            if (player.method_7325()) return;
            class_1799 stack = player.method_5998(u.hand());
            if (!stack.method_7960()) stack.method_7909().method_7836(world, player, u.hand());
        } else if (packet instanceof Packet.ReleaseUse) {
            player.method_6075();
        } else if (packet instanceof Packet.Swing s) {
            player.method_6104(s.hand());
        } else if (packet instanceof Packet.Payload pl) {
            ServerPlayNetworking.receive(player, this, pl.channel(), pl.data());
        }
    }

    void sendPositionLook(double x, double y, double z, float yaw, float pitch) { send(new class_2708(x, y, z, yaw, pitch)); }
}
