// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MinecraftClient: the one client; its tick reads input, ticks its world and sends the player's movement.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import standin.Packet;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773;
    private final class_1144 soundManager = new class_1144();
    private final class_898 dispatcher = new class_898(field_1690);
    private final class_918 itemRenderer = new class_918();
    private class_634 networkHandler;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Consumer<Object> toServer = p -> {};
    public volatile boolean paused;

    public class_310() { instance = this; field_1773 = new class_757(this); }

    public static class_310 method_1551() { return instance; }
    public void execute(Runnable task) { tasks.add(task); }
    public boolean method_1493() { return paused; }
    public boolean method_18854() { return true; }
    public boolean method_1496() { return true; }
    public class_1144 method_1483() { return soundManager; }
    public class_898 method_1561() { return dispatcher; }
    public class_918 method_1480() { return itemRenderer; }
    public class_634 method_1562() { return networkHandler; }

    /** Joins the world the server made: this client's world, player and connection. */
    public void join(class_638 world, class_746 player, class_634 handler, Consumer<Object> toServer) {
        this.field_1687 = world; this.field_1724 = player; this.networkHandler = handler; this.toServer = toServer;
        dispatcher.reload();
    }
    public void send(Object packet) { toServer.accept(packet); }

    /** One client tick: what the server sent, queued tasks, input, the world, then the player's movement to the server. */
    public synchronized void method_1574() {
        if (networkHandler != null) networkHandler.drain();
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
        if (field_1687 == null || field_1724 == null) return;
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (!paused) {
            handleInputEvents();
            field_1687.tickEntities();
            soundManager.tick();
            field_1765 = field_1724.method_5745(4.5, 1.0f, false);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (!paused) sendMovement();
    }

    private void sendMovement() {
        class_746 p = field_1724;
        send(new Packet.PlayerMove(p.method_19538(), p.method_18798(), p.method_36454(), p.method_36455(), p.method_24828(), p.method_5624(),
                p.method_5715(), p.method_18376()));
    }

    private void handleInputEvents() {
        while (field_1690.field_1886.method_1436()) {
            field_1724.method_6104(class_1268.field_5808);
            send(new Packet.Swing(class_1268.field_5808));
        }
        while (field_1690.field_1904.method_1436()) doItemUse();
        if (!field_1690.field_1904.method_1434() && field_1724.method_6115()) stopUsingItem();
    }

    /** A right click: each hand's item in turn, on the server and here, until one acts. */
    public void doItemUse() {
        sendMovement();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = field_1724.method_5998(hand);
            if (stack.method_7960() || field_1724.method_7325()) continue;
            send(new Packet.UseItem(hand));
            if (stack.method_7909().method_7836(field_1687, field_1724, hand).succeeded()) return;
        }
    }
    public void stopUsingItem() {
        field_1724.method_6075();
        send(new Packet.ReleaseUse());
    }
}
