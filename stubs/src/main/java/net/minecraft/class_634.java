// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ClientPlayNetworkHandler: applies what the server sends to this client's copies.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import standin.Packet;
import standin.Recorder;

public class class_634 {
    private final class_310 client;
    private final Queue<Object> in = new ConcurrentLinkedQueue<>();

    public class_634(class_310 client) { this.client = client; }

    /** A packet from the server, applied on the next client tick. */
    public void receive(Object packet) { in.add(packet); }

    void drain() {
        Object p;
        while ((p = in.poll()) != null) handle(p);
    }

    private void handle(Object packet) {
        class_638 world = client.field_1687;
        if (world == null) return;
        if (packet instanceof Packet.Spawn s) {
            class_1297 e = s.type() == class_1299.field_6097 ? new class_745(world, s.name()) : s.type().method_5883(world);
            if (e == null) return;
            e.method_5838(s.id());
            e.method_5808(s.pos().field_1352, s.pos().field_1351, s.pos().field_1350, s.yaw(), s.pitch());
            e.method_18799(s.velocity());
            e.method_5841().writeUpdated(s.data());
            e.method_18382();
            if (e instanceof class_1676 proj) proj.ownerId(s.ownerId());
            world.method_8649(e);
        } else if (packet instanceof Packet.Move m) {
            class_1297 e = world.method_8469(m.id());
            if (e == null) return;
            e.serverPos = m.pos();
            e.method_18799(m.velocity());
            e.method_36456(m.yaw());
            e.method_36457(m.pitch());
            e.method_24830(m.onGround());
        } else if (packet instanceof Packet.Data d) {
            class_1297 e = world.method_8469(d.id());
            if (e == null) return;
            class_4050 pose = e.method_18376();
            e.method_5841().writeUpdated(d.changes());
            if (pose != e.method_18376()) e.method_18382();
        } else if (packet instanceof Packet.Remove r) {
            class_1297 e = world.method_8469(r.id());
            if (e != null) e.method_31745(class_1297.class_5529.field_26999);
        } else if (packet instanceof Packet.Block b) {
            world.method_8652(b.pos(), b.state(), 3);
        } else if (packet instanceof Packet.Sound s) {
            // Sounds and particles are only recorded here; the game plays them in the world.
            Recorder.record("sound", "client", s.sound(), s.pos().field_1352, s.pos().field_1351, s.pos().field_1350);
        } else if (packet instanceof Packet.Particles p) {
            Recorder.record("particle", "client", p.effect() + " x" + p.count(), p.pos().field_1352, p.pos().field_1351, p.pos().field_1350);
        } else if (packet instanceof class_2708 look) {
            method_11157(look);
        } else if (packet instanceof Packet.Payload pl) {
            ClientPlayNetworking.receive(client, this, pl.channel(), pl.data());
        }
    }

    /** The server set the player's position. */
    public void method_11157(class_2708 packet) {
        class_746 player = client.field_1724;
        if (player == null) return;
        // The coordinates are taken as absolute and no teleport confirmation is sent back; the
        // game applies the packet's relative flags and answers with a confirm packet.
        player.method_5808(packet.method_11734(), packet.method_11735(), packet.method_11738(), packet.method_11736(), packet.method_11739());
        player.method_18799(class_243.field_1353);
    }
}
