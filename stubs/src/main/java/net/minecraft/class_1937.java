// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. World: blocks in a map over a flat stone floor (below y 0), entities by id, raycasts and space checks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    protected long time;
    private final class_8109 damageSources = new class_8109();

    protected class_1937(boolean client) { this.field_9236 = client; }

    public boolean method_8608() { return field_9236; }
    public long method_8510() { return time; }
    public class_8109 method_48963() { return damageSources; }

    // ---- blocks ----
    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 s = blocks.get(pos);
        // Reads only this map, giving stone below y 0 and air elsewhere, where the game reads the
        // loaded chunks.
        return s != null ? s : pos.method_10264() < 0 ? class_2246.field_10340.method_9564() : class_2246.field_10124.method_9564();
    }
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Ignores the flags and always returns true; the game returns false for an unchanged state
        // or an out-of-bounds position, and uses the flags to notify neighbours and clients.
        blocks.put(pos.method_10062(), state);
        onBlockChanged(pos, state);
        return true;
    }
    protected void onBlockChanged(class_2338 pos, class_2680 state) {}
    public boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breaker) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        // Drops one stack of the block's own item and plays no break effect, where the game rolls
        // the block's loot table and sends the break particles and sound.
        if (drop && !field_9236 && state.method_26204().method_8389() != null) {
            class_1542 item = new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.25, pos.method_10260() + 0.5,
                    new class_1799(state.method_26204().method_8389()));
            method_8649(item);
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
    public boolean method_8505(class_1657 player, class_2338 pos) { return true; }

    /** The collision boxes of the blocks that touch the given box. */
    List<class_238> blockBoxes(class_238 box) {
        List<class_238> out = new ArrayList<>();
        for (class_2338 p : class_2338.method_10094(class_3532.method_15357(box.field_1323 - 1.0E-7), class_3532.method_15357(box.field_1322 - 1.0E-7),
                class_3532.method_15357(box.field_1321 - 1.0E-7), class_3532.method_15357(box.field_1320 + 1.0E-7),
                class_3532.method_15357(box.field_1325 + 1.0E-7), class_3532.method_15357(box.field_1324 + 1.0E-7))) {
            for (class_238 b : method_8320(p).method_26220(this, p).method_1090())
                out.add(b.method_989(p.method_10263(), p.method_10264(), p.method_10260()));
        }
        return out;
    }
    public boolean method_8587(@Nullable class_1297 entity, class_238 box) {
        // Tests block shapes only; the game's check also counts colliding entities and the world
        // border.
        for (class_238 b : blockBoxes(box)) if (b.method_994(box)) return false;
        return true;
    }

    /** Walks the blocks the segment crosses, nearest first; the first shape met is the hit. */
    public class_3965 method_17742(class_3959 ctx) {
        // Reads only the segment's ends, so the context's shape and fluid choices have no effect
        // here, unlike in the game.
        class_243 from = ctx.start, to = ctx.end, d = to.method_1020(from);
        int x = class_3532.method_15357(from.field_1352), y = class_3532.method_15357(from.field_1351), z = class_3532.method_15357(from.field_1350);
        int ex = class_3532.method_15357(to.field_1352), ey = class_3532.method_15357(to.field_1351), ez = class_3532.method_15357(to.field_1350);
        int sx = (int) Math.signum(d.field_1352), sy = (int) Math.signum(d.field_1351), sz = (int) Math.signum(d.field_1350);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / d.field_1352, tdy = sy == 0 ? Double.MAX_VALUE : sy / d.field_1351, tdz = sz == 0 ? Double.MAX_VALUE : sz / d.field_1350;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - frac(from.field_1352) : frac(from.field_1352));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - frac(from.field_1351) : frac(from.field_1351));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - frac(from.field_1350) : frac(from.field_1350));
        for (int guard = 0; guard < 4096; guard++) {
            class_3965 hit = hitIn(new class_2338(x, y, z), from, to, d);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        return class_3965.method_17778(to, facing(d).opposite(), class_2338.method_49637(to.field_1352, to.field_1351, to.field_1350));
    }
    private static double frac(double v) { return v - Math.floor(v); }
    private static class_2350 facing(class_243 d) {
        double ax = Math.abs(d.field_1352), ay = Math.abs(d.field_1351), az = Math.abs(d.field_1350);
        if (ax >= ay && ax >= az) return d.field_1352 > 0 ? class_2350.field_11034 : class_2350.field_11039;
        if (ay >= az) return d.field_1351 > 0 ? class_2350.field_11036 : class_2350.field_11033;
        return d.field_1350 > 0 ? class_2350.field_11035 : class_2350.field_11043;
    }
    @Nullable private class_3965 hitIn(class_2338 pos, class_243 from, class_243 to, class_243 d) {
        class_3965 best = null;
        double bestT = Double.MAX_VALUE;
        for (class_238 local : method_8320(pos).method_26220(this, pos).method_1090()) {
            class_238 b = local.method_989(pos.method_10263(), pos.method_10264(), pos.method_10260());
            if (b.method_1006(from)) return new class_3965(from, oppositeOf(facing(d)), pos, true);
            double t = b.enter(from, to);
            if (t >= 0 && t < bestT && b.lastSide != null) { bestT = t; best = new class_3965(from.method_35590(to, t), b.lastSide, pos, false); }
        }
        return best;
    }
    private static class_2350 oppositeOf(class_2350 d) { return d.opposite(); }

    // ---- entities ----
    @Nullable public class_1297 method_8469(int id) { return entities.get(id); }
    public Iterable<class_1297> entities() { return new ArrayList<>(entities.values()); }
    public List<class_1297> method_8335(@Nullable class_1297 except, class_238 box) {
        List<class_1297> out = new ArrayList<>();
        // Keeps spectators too, which the game's two-argument form leaves out.
        for (class_1297 e : entities.values()) if (e != except && e.method_5829().method_994(box)) out.add(e);
        return out;
    }
    public abstract List<? extends class_1657> method_18456();
    public boolean method_8649(class_1297 entity) { entities.put(entity.method_5628(), entity); return true; }
    void onRemoved(class_1297 entity) {
        if (entities.remove(entity.method_5628()) != null) { entity.method_36209(); onEntityRemoved(entity); }
    }
    protected void onEntityRemoved(class_1297 entity) {}

    /** One tick of every entity, in the order they came. */
    public void tickEntities() {
        time++;
        for (class_1297 e : entities()) {
            if (e.method_31481()) continue;
            e.method_22862();
            e.field_6012++;
            e.method_5773();
        }
    }

    // ---- sounds and particles ----
    public abstract void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch);
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {}
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {}
}
