// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. The integrated server: one world, a task queue, a real-time loop of 50 ms ticks and a stepped tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    private final class_3218 world = new class_3218(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<class_3222> players = new ArrayList<>();
    private volatile boolean running;
    private volatile int ticks;

    public class_3218 method_30002() { return world; }
    public List<class_3222> players() { return players; }
    public int ticks() { return ticks; }
    public void execute(Runnable task) { tasks.add(task); }
    private void runTasks() { Runnable r; while ((r = tasks.poll()) != null) r.run(); }

    /** One server tick: packets and tasks, the world's entities, then the end-of-tick event and the sync to clients. */
    public synchronized void method_3748() {
        ticks++;
        for (class_3222 p : new ArrayList<>(players)) p.field_13987.drain();
        runTasks();
        world.tickEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        world.sync();
    }

    /** The server loop: a tick each time 50 ms have passed, until stopped. */
    protected void method_29741() {
        long next = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            if (now >= next) {
                method_3748();
                next += 50L;
            } else {
                try { Thread.sleep(Math.min(next - now, 2)); } catch (InterruptedException e) { return; }
            }
        }
    }

    /** Runs the loop on its own thread until {@link #stop} is called. */
    public Thread startLoop() {
        running = true;
        Thread t = new Thread(this::method_29741, "Server thread");
        t.setDaemon(true);
        t.start();
        return t;
    }
    public void stop() { running = false; }
}
