// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ServerWorld: spawning fires ENTITY_LOAD; sounds, particles, blocks and entities go to every player's connection.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;
import standin.Packet;
import standin.Recorder;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) { super(false); this.server = server; }

    @Override public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }
    private void broadcast(@Nullable class_1297 except, Object packet) {
        // Sends to every player with a connection, with no distance limit, while the game only
        // reaches players near the position or tracking the entity.
        for (class_3222 p : server.players()) if (p != except && p.field_13987 != null) p.field_13987.send(packet);
    }

    @Override public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        if (!entity.method_31481()) broadcast(entity, spawnPacket(entity));
        // Always true here, while the game returns false when the entity could not be added.
        return true;
    }
    public static Packet.Spawn spawnPacket(class_1297 e) {
        String name = e instanceof class_1657 p ? p.name() : "";
        int owner = e instanceof class_1676 proj ? proj.ownerId() : -1;
        return new Packet.Spawn(e.method_5864(), e.method_5628(), name, e.method_19538(), e.method_18798(), e.method_36454(), e.method_36455(), owner,
                e.method_5841().all());
    }
    @Override protected void onEntityRemoved(class_1297 entity) { broadcast(null, new Packet.Remove(entity.method_5628())); }
    @Override protected void onBlockChanged(class_2338 pos, class_2680 state) { broadcast(null, new Packet.Block(pos, state)); }

    /** After a tick: where each entity is, and its changed tracked data, to every player but itself. */
    public void sync() {
        for (class_1297 e : entities()) {
            Map<Integer, Object> changes = e.method_5841().takeDirty();
            Packet.Move move = new Packet.Move(e.method_5628(), e.method_19538(), e.method_18798(), e.method_36454(), e.method_36455(), e.method_24828());
            for (class_3222 p : server.players()) {
                if (p == e) {
                    if (changes.containsKey(class_1309.HEALTH.comp_1125()))
                        p.field_13987.send(new Packet.Data(e.method_5628(), Map.of(class_1309.HEALTH.comp_1125(), changes.get(class_1309.HEALTH.comp_1125()))));
                    continue;
                }
                p.field_13987.send(move);
                if (!changes.isEmpty()) p.field_13987.send(new Packet.Data(e.method_5628(), changes));
            }
        }
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Recorder.record("particle", "server", particle + " x" + count, x, y, z);
        broadcast(null, new Packet.Particles(particle, new class_243(x, y, z), count));
        // Returns count, while the game returns how many players the particles were sent to.
        return count;
    }

    @Override public void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        Recorder.record("sound", "server", sound, x, y, z);
        broadcast(except, new Packet.Sound(sound, new class_243(x, y, z), volume, pitch));
    }
}
