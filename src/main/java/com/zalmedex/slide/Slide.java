package com.zalmedex.slide;

import com.zalmedex.GrapplingHookMod;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4050;

/**
 * Sprint-slide mechanic.
 *
 * <p>Clients report their slide state to the server, which records it and relays it
 * to the players tracking them. This class owns the shared configuration (physics
 * constants, {@link #glide}, the slide-state {@code START}/{@code STOP}/{@code JUMP}
 * wire codes and channels, the entry-velocity model) and the per-side state:</p>
 * <ul>
 *   <li><b>Server:</b> which players are sliding, and the broadcast
 *       ({@link #setServerSliding}) to players tracking them.</li>
 *   <li><b>Client:</b> replicated slide states ({@link #setClientState}), the
 *       per-player slide animation ({@link #tickAnim}, {@link Anim}), and the
 *       renderer-facing blends.</li>
 * </ul>
 */
public final class Slide {

    private Slide() {}

    // =========================== shared: channels, state, physics ===========================

    /** Slide-state updates, client → server. */
    public static final class_2960 C2S_SLIDING = GrapplingHookMod.id("sliding");
    /** Slide-state broadcasts, server → tracking clients: {@code byte state} preceded by the subject's entity id. */
    public static final class_2960 S2C_SLIDING = GrapplingHookMod.id("player_sliding");
    /** {@link #C2S_SLIDING}/{@link #S2C_SLIDING} state byte: stop the slide. */
    public static final byte STOP = 0, START = 1,
            /** End the slide with a jump. */
            JUMP = 2;

    /** Entry speeds: the sprint floor and the landing entry speed. */
    public static final double SPRINT_SLIDE_SPEED = 0.46, LANDING_SLIDE_SPEED = 0.33;

    /** Upper clamp on the slide entry speed. */
    public static final double MAX_SLIDE_SPEED = 1.3;

    public static final double MIN_SLIDE_SPEED = 0.07;

    /** Per-tick glide factors above and at or below a speed of 0.5. */
    public static final double FAST_GLIDE = 0.98, SLOW_GLIDE = 0.96;

    /** Entry velocity: along the approach when moving, otherwise along {@code facing};
     *  the speed is clamped between the sprint floor and the cap. */
    public static class_243 startVelocity(class_243 horizontalMotion, class_243 facing) {
        // Below a speed of 0.05 the approach gives no usable direction, so facing is used, with
        // its vertical component zeroed.
        double speed = horizontalMotion.method_37267();
        class_243 dir = speed > 0.05
                ? horizontalMotion.method_1021(1.0 / speed)
                : new class_243(facing.field_1352, 0, facing.field_1350).method_1029();
        // The speed is held between 0.46 and 1.3: an approach at 0.2 starts at 0.46, and one at
        // 1.5 starts at 1.3.
        return dir.method_1021(class_3532.method_15350(speed, SPRINT_SLIDE_SPEED, MAX_SLIDE_SPEED));
    }

    /** Per-tick speed decay: gentler above a speed of 0.5. */
    public static double glide(double speed) {
        // A speed of 0.6 becomes 0.588; a speed of exactly 0.5 takes the slower factor and becomes
        // 0.48.
        return speed * (speed > 0.5 ? FAST_GLIDE : SLOW_GLIDE);
    }

    // ----- jumping out of a slide -----

    /** Speed added by a slide jump, and the cap that boost won't push past. */
    public static final double JUMP_BOOST = 0.3, JUMP_BOOST_CAP = 0.9;
    /** Ticks and per-tick drag of the carried momentum after a slide jump. */
    public static final int JUMP_CARRY_TICKS = 8;
    public static final double JUMP_CARRY_DRAG = 0.985;

    public static double jumpSpeed(double speed) {
        // The boost stops at the cap but never lowers a speed: 0.4 gives 0.7, 0.7 gives 0.9, and
        // 1.1 stays 1.1.
        return speed >= JUMP_BOOST_CAP ? speed : Math.min(JUMP_BOOST_CAP, speed + JUMP_BOOST);
    }

    /**
     * Presence in the map means sliding; the value is never read. Weak keys let player objects
     * that are no longer referenced drop out.
     */
    private static final Map<class_1657, Boolean> SERVER_SLIDING = new WeakHashMap<>();

    public static void registerServer() {
        // Receivers run on the network thread, so the change is handed to the server thread before
        // it touches the player or the map.
        ServerPlayNetworking.registerGlobalReceiver(C2S_SLIDING, (server, player, handler, buf, sender) -> {
            byte state = buf.readByte();
            server.execute(() -> setServerSliding(player, state));
        });
    }

    public static boolean isSliding(class_1657 player) {
        if (player.method_37908().field_9236)
            return CLIENT_SLIDING.contains(player.method_5628());
        return SERVER_SLIDING.containsKey(player);
    }

    public static void setServerSliding(class_3222 player, boolean sliding) {
        setServerSliding(player, sliding ? START : STOP);
    }

    /** State change, broadcast to tracking players. {@link #JUMP} ends the slide and is
     *  always broadcast, even when the player was no longer sliding. */
    public static void setServerSliding(class_3222 player, byte state) {
        // A START is refused when any of the three player checks holds. The refusal goes out as a
        // STOP only if the player was already sliding.
        if (state == START && (player.method_31549().field_7479
                || player.method_5765() || player.method_7325())) state = STOP;
        // Any byte other than START counts as not sliding.
        boolean sliding = state == START;
        boolean was = SERVER_SLIDING.containsKey(player);
        // Repeated reports of the same state send nothing; a JUMP always gets through.
        if (sliding == was && state != JUMP) return;
        if (sliding) {
            SERVER_SLIDING.put(player, Boolean.TRUE);
            player.method_18380(class_4050.field_18079);
        } else {
            SERVER_SLIDING.remove(player);
        }
        // The subject is skipped; only other tracking players get the packet, with the entity id
        // first and the state byte after it.
        for (class_3222 watcher : PlayerLookup.tracking(player)) {
            if (watcher == player) continue;
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.writeByte(state);
            ServerPlayNetworking.send(watcher, S2C_SLIDING, buf);
        }
    }

    // =========================== client: slide states, animation, blends ===========================

    /** Entity ids currently sliding, client side. */
    private static final IntSet CLIENT_SLIDING = new IntOpenHashSet();

    /** Per-player client animation state: slide blend, jump blend and smoothed speed. */
    public static final class Anim {
        /**
         * The prev* fields keep last tick's values so the blend getters can interpolate by
         * tickDelta.
         */
        float prevSlide, slide, prevJump, jump, prevSpeed, speed;
        /**
         * A jumpTicks of -1 means no jump animation is running.
         */
        int jumpTicks = -1, slideTicks;
    }

    private static final Int2ObjectMap<Anim> CLIENT_ANIM = new Int2ObjectOpenHashMap<>();

    /** Length of the jump animation in ticks. */
    public static final int JUMP_ANIM_TICKS = 10;

    /**
     * JUMP also clears sliding. It restarts the jump animation, creating an entry if there is
     * none.
     */
    public static void setClientState(int entityId, byte state) {
        if (state == START) CLIENT_SLIDING.add(entityId);
        else CLIENT_SLIDING.remove(entityId);
        if (state == JUMP)
            CLIENT_ANIM.computeIfAbsent(entityId, id -> new Anim()).jumpTicks = 0;
    }

    public static void clearClient() {
        CLIENT_SLIDING.clear();
        CLIENT_ANIM.clear();
    }

    /** Advances one player's animation by a tick. Returns {@code true} on the tick
     *  the slide starts. */
    public static boolean tickAnim(class_1657 player) {
        // Entries exist only from a slide start or a JUMP until every blend has settled to 0.
        Anim a = CLIENT_ANIM.get(player.method_5628());
        boolean sliding = isSliding(player);
        if (a == null) {
            if (!sliding) return false;
            a = new Anim();
            CLIENT_ANIM.put(player.method_5628(), a);
        }
        // A slide that resumes while still fading out does not count as a new start.
        boolean started = sliding && a.slide == 0;

        a.slideTicks = sliding ? a.slideTicks + 1 : 0;
        a.prevSlide = a.slide;
        // The blend fills in three ticks (0.45, 0.9, 1) and drains in five at 0.22 per tick.
        a.slide = sliding ? Math.min(1f, a.slide + 0.45f) : Math.max(0f, a.slide - 0.22f);

        a.prevJump = a.jump;
        if (a.jumpTicks >= 0) {
            a.jumpTicks++;
            float t = a.jumpTicks / (float) JUMP_ANIM_TICKS;
            // The jump rises over the first fifth of the animation, then falls. Counts 1, 2 and 6
            // give blends of 0.5, 1 and 0.5.
            a.jump = t >= 1f ? 0f : (t < 0.2f ? t / 0.2f : 1f - (t - 0.2f) / 0.8f);
            // The jump ends at full length, or earlier once that player check holds after the
            // third tick.
            if (t >= 1f || (player.method_24828() && a.jumpTicks > 3)) {
                a.jumpTicks = -1;
                a.jump = 0f;
            }
        }

        a.prevSpeed = a.speed;
        double moved = Math.hypot(player.method_23317() - player.field_6014,
                player.method_23321() - player.field_5969);
        // Movement of 0.2 or less maps to 0, 1.0 or more maps to 1, and 0.6 maps to 0.5.
        float target = (float) class_3532.method_15350((moved - 0.2) / 0.8, 0, 1);
        // Each tick closes 30% of the gap to the target.
        a.speed += (target - a.speed) * 0.3f;

        // The entry is dropped only once the previous values are also 0, so interpolation on the
        // last frame doesn't jump.
        if (!sliding && a.slide == 0 && a.prevSlide == 0 && a.jumpTicks < 0
                && a.jump == 0 && a.prevJump == 0)
            CLIENT_ANIM.remove(player.method_5628());
        return started;
    }

    /** Smoothstep on {@code t} clamped to {@code [0,1]}. */
    private static float ease(float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    public static float slideBlend(class_1657 player, float tickDelta) {
        Anim a = CLIENT_ANIM.get(player.method_5628());
        if (a == null) return 0f;
        return ease(class_3532.method_16439(class_3532.method_15363(tickDelta, 0f, 1f),
                a.prevSlide, a.slide));
    }

    public static float jumpBlend(class_1657 player, float tickDelta) {
        Anim a = CLIENT_ANIM.get(player.method_5628());
        if (a == null) return 0f;
        return ease(class_3532.method_16439(class_3532.method_15363(tickDelta, 0f, 1f),
                a.prevJump, a.jump));
    }

    public static float speedBlend(class_1657 player, float tickDelta) {
        Anim a = CLIENT_ANIM.get(player.method_5628());
        if (a == null) return 0f;
        return class_3532.method_16439(class_3532.method_15363(tickDelta, 0f, 1f),
                a.prevSpeed, a.speed);
    }

    /** Short decaying bump over the first ticks of a slide. */
    public static float impact(class_1657 player, float tickDelta) {
        Anim a = CLIENT_ANIM.get(player.method_5628());
        if (a == null || a.slideTicks == 0) return 0f;
        // The bump runs for six ticks as sin(πt)·(1−t), which is 0.5 at t=0.5. A slideTicks of 0
        // means not sliding, so there is no bump.
        float t = (a.slideTicks + tickDelta) / 6f;
        return t >= 1f ? 0f : class_3532.method_15374(t * (float) Math.PI) * (1f - t);
    }

    /** True while sliding or while a client slide or jump animation is still running. */
    public static boolean suppressCrawlLean(class_1657 player) {
        // This stays true while a client entry is still fading out after the slide has ended.
        return isSliding(player)
                || (player.method_37908().field_9236 && CLIENT_ANIM.containsKey(player.method_5628()));
    }
}
