package com.zalmedex;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import net.minecraft.class_1657;

/**
 * Per-player tick stamps for grapple gun events (fired, reeled, hooked,
 * arrived), plus the recoil and reel animation curves derived from them.
 */
public final class GunSignals {
    /**
     * How long the recoil kick animates, in ticks. After this many ticks
     * recoil() returns 0.
     */
    public static final int RECOIL_TICKS = 7;

    /**
     * How long the reel animation runs after a reel, in ticks.
     */
    public static final int REEL_TICKS = 5;

    /**
     * Each map is keyed by the player's method_5628() and holds the field_6012 value when the
     * event was recorded. A later put for the same key overwrites, and entries stay until clear().
     */
    private static final Int2IntMap FIRED_AT = new Int2IntOpenHashMap();
    private static final Int2IntMap REELED_AT = new Int2IntOpenHashMap();
    private static final Int2IntMap HOOKED_AT = new Int2IntOpenHashMap();
    private static final Int2IntMap ARRIVED_AT = new Int2IntOpenHashMap();

    private GunSignals() {
    }

    public static void fired(class_1657 player) {
        // Debounce re-fires so repeated clicks don't restart the animation
        if (!recent(FIRED_AT, player, 4)) {
            FIRED_AT.put(player.method_5628(), player.field_6012);
        }
    }

    public static void reeled(class_1657 player) {
        if (!recent(REELED_AT, player, 4)) {
            REELED_AT.put(player.method_5628(), player.field_6012);
        }
    }

    /**
     * Hooked and arrived are not debounced, so every call replaces the stamp.
     */
    public static void hooked(class_1657 player) {
        HOOKED_AT.put(player.method_5628(), player.field_6012);
    }

    public static void arrived(class_1657 player) {
        ARRIVED_AT.put(player.method_5628(), player.field_6012);
    }

    public static int firedAt(class_1657 player) {
        // Integer.MIN_VALUE means nothing has been recorded since the last clear().
        return FIRED_AT.getOrDefault(player.method_5628(), Integer.MIN_VALUE);
    }

    public static int reeledAt(class_1657 player) {
        return REELED_AT.getOrDefault(player.method_5628(), Integer.MIN_VALUE);
    }

    public static int hookedAt(class_1657 player) {
        return HOOKED_AT.getOrDefault(player.method_5628(), Integer.MIN_VALUE);
    }

    public static int arrivedAt(class_1657 player) {
        return ARRIVED_AT.getOrDefault(player.method_5628(), Integer.MIN_VALUE);
    }

    /**
     * True only when a stamp exists and the current field_6012 is 0 to ticks-1 past it. A stamp
     * ahead of the current value does not count as recent, so it gets replaced.
     */
    private static boolean recent(Int2IntMap map, class_1657 player, int ticks) {
        return map.containsKey(player.method_5628())
                && player.field_6012 - map.get(player.method_5628()) < ticks
                && player.field_6012 >= map.get(player.method_5628());
    }

    /** Rises to 1 over the first tick after firing, then decays to 0 by RECOIL_TICKS. */
    public static float recoil(class_1657 player, float tickDelta) {
        return kick(FIRED_AT, player, tickDelta, RECOIL_TICKS);
    }

    /** Same curve over REEL_TICKS, measured from the last reel. */
    public static float reel(class_1657 player, float tickDelta) {
        return kick(REELED_AT, player, tickDelta, REEL_TICKS);
    }

    private static float kick(Int2IntMap map, class_1657 player, float tickDelta, int length) {
        if (!map.containsKey(player.method_5628())) {
            return 0.0f;
        }
        // Fired at 100, now at 102, with tickDelta 0.5, gives t = 2.5.
        float t = player.field_6012 - map.get(player.method_5628()) + tickDelta;
        // A stamp ahead of the current tick, or one a full length or more behind, gives no kick.
        if (t < 0.0f || t >= length) {
            return 0.0f;
        }
        if (t < 1.0f) {
            return t;
        }
        // Quadratic ease-out for the rest of the animation
        float u = (t - 1.0f) / (length - 1);
        return (1.0f - u) * (1.0f - u);
    }

    public static void clear() {
        FIRED_AT.clear();
        REELED_AT.clear();
        HOOKED_AT.clear();
        ARRIVED_AT.clear();
    }
}
