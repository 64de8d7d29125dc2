// Stand-in for the host (Minecraft 1.20.1): the headless singleplayer game, not the real one. An integrated server and one client joined by a loopback connection; stepped or in real time.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_317;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class Game {
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 serverWorld = server.method_30002();
    public final class_310 client = new class_310();
    public final class_638 clientWorld = new class_638(client);
    public final class_3222 serverPlayer;
    public final class_746 player;
    private final class_634 connection = new class_634(client);
    /** Other players joined to the server, each with the packets its stand-in client got. */
    public final Map<String, Second> others = new LinkedHashMap<>();
    public Frame frame = new Frame();

    public record Second(class_3222 player, List<Object> received) {}

    public Game() {
        Loader.load();
        serverPlayer = new class_3222(server, serverWorld, "Player");
        class_3244 handler = new class_3244(serverPlayer, connection::receive, ClientPlayNetworking::hasReceiver);
        server.players().add(serverPlayer);
        serverPlayer.method_5814(0.5, 0, 0.5);
        player = new class_746(client, clientWorld, "Player");
        player.method_5838(serverPlayer.method_5628());
        player.method_5808(0.5, 0, 0.5, 0, 0);
        clientWorld.method_8649(player);
        client.join(clientWorld, player, connection, handler::receive);
        serverWorld.method_8649(serverPlayer);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, client);
        Agent.check();
    }

    /** One server tick, one client tick, one frame. */
    public void step() {
        // Unlike the game, where the integrated server ticks on its own thread, step runs the
        // server tick, the client tick and the frame one after another on the caller's thread.
        server.method_3748();
        client.method_1574();
        frame = client.field_1773.method_3192(1.0f);
        Agent.check();
    }
    public void tick(int n) { for (int i = 0; i < n; i++) step(); }

    /** Both loops in real time for the given seconds; returns the server and client ticks run. */
    public int[] run(double seconds) {
        int serverStart = server.ticks(), clientTicks = 0;
        Thread loop = server.startLoop();
        long now = System.currentTimeMillis(), end = now + (long) (seconds * 1000);
        class_317 counter = new class_317(20.0f, now);
        try {
            while ((now = System.currentTimeMillis()) < end) {
                int ticks = counter.method_1658(now);
                for (int i = 0; i < Math.min(10, ticks); i++) { client.method_1574(); clientTicks++; }
                frame = client.field_1773.method_3192(counter.field_1969);
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            server.stop();
            try { loop.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        Agent.check();
        return new int[] {server.ticks() - serverStart, clientTicks};
    }

    public void quit() { ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client); }

    // ---- what a player and the console do ----
    public void key(String name, boolean down) {
        var k = client.field_1690.keys().get(name);
        if (k == null) throw new IllegalArgumentException("no key " + name + "; keys: " + client.field_1690.keys().keySet());
        k.method_23481(down);
    }
    /** A right click: the item's use on this client and then on the server, and let go. */
    public void use() {
        client.doItemUse();
        if (player.method_6115()) client.stopUsingItem();
    }
    public void look(float yaw, float pitch) { player.method_36456(yaw); player.method_36457(pitch); }
    public void give(class_1792 item) {
        serverPlayer.method_6122(class_1268.field_5808, new class_1799(item));
        // The stack is put into the hand on both sides directly, where in the game the client
        // would learn it from the server in a packet.
        player.method_6122(class_1268.field_5808, new class_1799(item));
    }
    /**
     * The mode is set on both sides directly, where in the game the server sets it and the client
     * is told by a packet.
     */
    public void gamemode(class_1934 mode) { serverPlayer.setGameMode(mode); player.setGameMode(mode); }
    public void setblock(int x, int y, int z, class_2680 state) { serverWorld.method_8652(new class_2338(x, y, z), state, 3); }
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        for (class_2338 p : class_2338.method_10094(x1, y1, z1, x2, y2, z2)) serverWorld.method_8652(p, state, 3);
    }
    /** Places the player on both sides at once, as a world would be joined there. */
    public void place(double x, double y, double z) {
        serverPlayer.method_5808(x, y, z, player.method_36454(), player.method_36455());
        player.method_5808(x, y, z, player.method_36454(), player.method_36455());
    }
    /** A position set by the server: the client gets the position packet. */
    public void tp(double x, double y, double z) { server.execute(() -> serverPlayer.teleport(x, y, z)); }
    public <T extends class_1297> T summon(class_1299<T> type, double x, double y, double z) {
        T e = type.method_5883(serverWorld);
        e.method_5808(x, y, z, 0, 0);
        serverWorld.method_8649(e);
        return e;
    }
    public Second join(String name) {
        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        class_3222 p = new class_3222(server, serverWorld, name);
        new class_3244(p, received::add, ClientPlayNetworking::hasReceiver);
        p.method_5808(player.method_23317() + 2, player.method_23318(), player.method_23321(), 0, 0);
        server.players().add(p);
        serverWorld.method_8649(p);
        Second s = new Second(p, received);
        others.put(name, s);
        return s;
    }
    /** A payload sent by a joined player's client. */
    public void send(String name, class_2960 channel, byte... data) { others.get(name).player().field_13987.receive(new Packet.Payload(channel, data)); }

    /** Payloads on a channel that a joined player's client got, each as its bytes. */
    public List<class_2540> payloads(String name, class_2960 channel) {
        synchronized (others.get(name).received()) {
            return others.get(name).received().stream().filter(o -> o instanceof Packet.Payload p && p.channel().equals(channel))
                    .map(o -> new class_2540(((Packet.Payload) o).data())).toList();
        }
    }

    public String state() {
        StringBuilder b = new StringBuilder();
        b.append(String.format("player pos %.3f %.3f %.3f vel %s yaw %.1f pitch %.1f onGround %s pose %s sprinting %s sneaking %s fall %.2f%n",
                player.method_23317(), player.method_23318(), player.method_23321(), player.method_18798(), player.method_36454(), player.method_36455(),
                player.method_24828(), player.method_18376(), player.method_5624(), player.method_5715(), player.field_6017));
        b.append(String.format("server player pos %.3f %.3f %.3f health %.1f fall %.2f floating %d mode %s holding %s%n", serverPlayer.method_23317(),
                serverPlayer.method_23318(), serverPlayer.method_23321(), serverPlayer.method_6032(), serverPlayer.field_6017,
                serverPlayer.field_13987.floatingTicks(), serverPlayer.gameMode().method_8381(), serverPlayer.method_6047()));
        for (String line : tooltip()) b.append("  tooltip ").append(line).append('\n');
        for (class_1297 e : serverWorld.entities()) if (e != serverPlayer) b.append("  server ").append(describe(e)).append('\n');
        b.append(String.format("frame fov %.2f, camera %s%n", frame.fov, frame.camera.toString(new java.text.DecimalFormat("0.###")).replace('\n', ' ')));
        b.append("hud ").append(frame.texts()).append(", fills ").append(frame.hud == null ? 0 : frame.hud.fills.size()).append('\n');
        b.append("world vertices ").append(frame.vertices(frame.world, null)).append(", hand vertices ").append(frame.vertices(frame.hand, null))
                .append(", hand models ").append(frame.handModels);
        for (var drawn : frame.angles.entrySet()) {
            if (!(clientWorld.method_8469(drawn.getKey()) instanceof class_1657 p)) continue;
            b.append("\ndrawn ").append(p.name()).append(" (pitch, yaw, roll):");
            float[] a = drawn.getValue();
            for (int i = 0; i < Frame.PARTS.length; i++) b.append(String.format(" %s (%.2f, %.2f, %.2f)", Frame.PARTS[i], a[i * 3], a[i * 3 + 1], a[i * 3 + 2]));
            org.joml.Vector3f r = frame.bodies.get(drawn.getKey()).getNormalizedRotation(new org.joml.Quaternionf()).getEulerAnglesYXZ(new org.joml.Vector3f()).mul((float) (180 / Math.PI));
            b.append(String.format(", body rotation yaw %.1f pitch %.1f roll %.1f deg", r.y, r.x, r.z));
        }
        return b.toString();
    }
    /** The held item's tooltip lines, as the game shows them on hover. */
    public List<String> tooltip() {
        class_1799 held = player.method_6047();
        List<class_2561> lines = new ArrayList<>();
        // Only the lines that the item's own tooltip method adds are collected, so the item's
        // name, which heads the game's hover tooltip, is not among them.
        if (!held.method_7960()) held.method_7909().method_7851(held, clientWorld, lines, class_1836.field_8934);
        return lines.stream().map(class_2561::getString).toList();
    }
    private static String describe(class_1297 e) {
        String s = e.toString() + " vel " + e.method_18798();
        try {
            s += " state " + e.getClass().getMethod("getState").invoke(e);
        } catch (ReflectiveOperationException ignored) {
            // not every entity has a state to show
        }
        if (e instanceof net.minecraft.class_1309 l) s += String.format(" health %.1f", l.method_6032());
        return s;
    }
}
