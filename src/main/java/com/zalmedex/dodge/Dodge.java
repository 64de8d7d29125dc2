package com.zalmedex.dodge;

import com.zalmedex.GrapplingHookMod;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1547;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5135;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Arrow and zombie dodging.
 *
 * <p>When a skeleton's arrow is aimed at a player, the arrow hangs almost still
 * until the client reports whether the player slid under it. A slide lets the
 * arrow pass overhead; no slide, or no answer in time, sends it at the player's
 * chest. Skeletons are also made tougher, and zombies get a wind-up before they
 * punch a player.
 */
public final class Dodge {
    /**
     * Only holds static state and helpers, so it is never instantiated.
     */
    private Dodge() {}

    /**
     * S2C_EVENT packets start with one event byte; START and CANCEL add the arrow's entity id,
     * START also adds a unit direction.
     */
    public static final class_2960 S2C_EVENT = GrapplingHookMod.id("dodge_event");
    /**
     * C2S_RESULT carries the arrow's entity id, then whether the player slid. The receiver below
     * reads them in that order.
     */
    public static final class_2960 C2S_RESULT = GrapplingHookMod.id("dodge_result");

    /**
     * These are written as the first byte of every S2C_EVENT packet, so the client must decode the
     * same values.
     */
    public static final byte START = 0, CANCEL = 1, ZOMBIE_DODGED = 2;

    public static final double REACT_SECONDS = 2.0;

    /** What the arrow keeps of its speed while it hangs. */
    public static final double ARROW_HANG = 0.12;

    /** If no answer arrives within this many ticks, the arrow is aimed at the
     *  player rather than hanging forever. */
    private static final int SERVER_TIMEOUT_TICKS = 60;

    /**
     * Distance is measured from the targeted player to the arrow. Arrows closer than 4 or farther
     * than 48 blocks fly normally and are never held.
     */
    private static final double MIN_DISTANCE = 4.0;
    private static final double MAX_DISTANCE = 48.0;

    /** How far the arrow is lifted when the player slid under it. */
    public static final double SLIDE_CLEARANCE = 0.3;

    /** Fraction of its original speed an arrow keeps when it is redirected at the player. */
    public static final double LATE_SPEED = 0.7;

    /**
     * The wind-up lasts 6 ticks, which is 0.3 s at the normal 50 ms tick.
     */
    public static final int ZOMBIE_WINDUP_TICKS = 6;
    /**
     * This multiplies a squared reach, so the linear miss range grows about 1.48 times.
     */
    public static final double ZOMBIE_REACH_GRACE = 2.2;
    public static final double ZOMBIE_LUNGE = 0.3;

    /**
     * Server slow-motion factor, read by
     * {@link com.zalmedex.mixin.MinecraftServerMixin} which stretches the tick
     * length to match.
     */
    public static final class SlowMotion {
        /**
         * The server tick loop reads this field, and volatile makes a write from another thread
         * visible there without locking.
         */
        public static volatile float factor = 1.0F;

        private SlowMotion() {}

        /** Milliseconds per server tick; never shorter than the normal 50 ms. */
        public static long serverTickMillis() {
            // A factor of 0.5 gives 100 ms and 0.25 gives 200 ms. Factors under 0.05 are clamped,
            // capping a tick at 1000 ms. Factors above 1 would go under 50 ms and are raised back,
            // so this can only slow the server.
            return Math.max(50L, Math.round(50.0 / Math.max(0.05F, factor)));
        }
    }

    /**
     * Holds one held arrow per player. Velocity is taken before the hang slows the arrow; it is
     * restored on a slide and scaled on a miss.
     */
    public static final class Pending {
        public final class_1665 arrow;
        public final class_243 velocity;
        final long startTick;

        Pending(class_1665 arrow, class_243 velocity, long startTick) {
            this.arrow = arrow;
            this.velocity = velocity;
            this.startTick = startTick;
        }
    }

    /**
     * Keys are weak, so a player who is gone does not keep an entry alive. At most one entry
     * exists per player.
     */
    private static final Map<class_1657, Pending> PENDING = new WeakHashMap<>();
    /**
     * Marks arrows whose damage was already doubled, so loading the same arrow again cannot double
     * it twice.
     */
    private static final Map<class_1297, Boolean> BOOSTED = new WeakHashMap<>();

    /** Multipliers for a skeleton's max health and attack damage. */
    public static final double SKELETON_HEALTH = 2.0;
    public static final double SKELETON_DAMAGE = 2.0;

    public static final int SKELETON_FIRE_DELAY = 2;

    /**
     * Null when the player has no held arrow.
     */
    @Nullable
    public static Pending pending(class_1657 player) {
        return PENDING.get(player);
    }

    public static void registerServer() {
        ServerEntityEvents.ENTITY_LOAD.register(Dodge::onEntityLoad);
        ServerTickEvents.END_SERVER_TICK.register(Dodge::tick);
        // Only decoding happens on the network thread. resolve is handed to the server thread,
        // where PENDING is otherwise used.
        ServerPlayNetworking.registerGlobalReceiver(C2S_RESULT,
                (server, player, handler, buf, sender) -> {
                    int arrowId = buf.method_10816();
                    boolean slid = buf.readBoolean();
                    server.execute(() -> resolve(player, arrowId, slid));
                });
    }

    /**
     * Doubles a skeleton's max health and attack damage, once: only while its
     * max health is still the default for its type.
     */
    private static void toughen(class_1547 skeleton) {
        // After the first call the base becomes twice the default and no longer equals it, so
        // later loads leave the skeleton alone. For example, 20 becomes 40, and 40 != 20.
        class_1324 health = skeleton.method_5996(class_5134.field_23716);
        class_1299<? extends class_1309> type = skeleton.method_5864();
        double normal = class_5135.method_26873(type)
                .method_26864(class_5134.field_23716);
        if (health != null && health.method_6201() == normal) {
            // Only refill health if the skeleton was at full health.
            boolean fresh = skeleton.method_6032() >= normal;
            health.method_6192(normal * SKELETON_HEALTH);
            // A fresh skeleton is topped up to the new doubled maximum; a wounded one keeps its
            // current health.
            if (fresh) skeleton.method_6033(skeleton.method_6063());
            class_1324 damage = skeleton.method_5996(class_5134.field_23721);
            if (damage != null) damage.method_6192(damage.method_6201() * SKELETON_DAMAGE);
        }
    }

    private static void onEntityLoad(class_1297 entity, class_3218 world) {
        // The buffs apply the moment a skeleton is loaded into a world.
        if (entity instanceof class_1547 skeleton) {
            toughen(skeleton);
            return;
        }
        if (!(entity instanceof class_1665 arrow)) return;
        // double the skeleton's arrow damage, exactly once
        if (!(arrow.method_24921() instanceof class_1547 shooter)) {
            return;
        }
        // Age 0 restricts this to the tick the arrow was created, so an arrow loaded from a saved
        // chunk is not doubled again.
        if (arrow.field_6012 == 0 && !BOOSTED.containsKey(arrow)) {
            arrow.method_7438(arrow.method_7448() * 2.0D);
            BOOSTED.put(arrow, Boolean.TRUE);
        }
        // Only a server player who is the shooter's current target can be made to dodge.
        if (!(shooter.method_5968() instanceof class_3222 player)) return;
        // A client without the channel could never answer, so its arrows are never held.
        if (!ServerPlayNetworking.canSend(player, S2C_EVENT)) return;

        double distance = player.method_5739(arrow);
        if (distance < MIN_DISTANCE || distance > MAX_DISTANCE) return;
        if (player.method_7337() || player.method_7325()) return;
        // One held arrow per player; any further arrow flies normally.
        if (PENDING.containsKey(player)) return;
        start(player, arrow);
    }

    /**
     * Velocity must be read before hang, because hang overwrites it with 0.12 of itself and that
     * slowed speed would be stored instead.
     */
    public static void start(class_3222 player, class_1665 arrow) {
        class_243 velocity = arrow.method_18798();
        PENDING.put(player, new Pending(arrow, velocity, player.method_37908().method_8510()));
        hang(arrow, velocity);
        arrow.method_37908().method_43128(null, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(),
                class_3417.field_14606, class_3419.field_15251, 0.6f, 0.5f);

        // start is public, so the check is repeated here. If it fails, the arrow still hangs and
        // is aimed once the timeout passes.
        if (!ServerPlayNetworking.canSend(player, S2C_EVENT)) return;
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(START);
        buf.method_10804(arrow.method_5628());
        // Normalised so the client receives a direction only, as three floats after the id.
        class_243 dir = velocity.method_1029();
        buf.writeFloat((float) dir.field_1352);
        buf.writeFloat((float) dir.field_1351);
        buf.writeFloat((float) dir.field_1350);
        ServerPlayNetworking.send(player, S2C_EVENT, buf);
    }

    /** Keeps the arrow creeping along its path, without gravity. */
    private static void hang(class_1665 arrow, class_243 velocity) {
        arrow.method_5875(true);
        arrow.method_18799(velocity.method_1021(ARROW_HANG));
        arrow.field_6037 = true;
    }

    /**
     * Removed arrows and dead players are checked before the timeout, so such entries are
     * released, never aimed. Entries are dropped through the iterator while walking the map.
     */
    private static void tick(MinecraftServer server) {
        Iterator<Map.Entry<class_1657, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_1657, Pending> e = it.next();
            class_1657 player = e.getKey();
            Pending p = e.getValue();
            boolean gone = p.arrow.method_31481()
                    || player.method_31481() || !player.method_5805()
                    || p.arrow.method_18798().method_1027() < 1.0e-6;
            if (gone) {
                it.remove();
                if (!p.arrow.method_31481()) release(p.arrow);
                if (player instanceof class_3222 sp) sendCancel(sp, p.arrow.method_5628());
                continue;
            }
            // 60 ticks is 3 s at normal speed. Under slow motion each tick lasts longer, so the
            // real wait stretches too.
            if (player.method_37908().method_8510() - p.startTick > SERVER_TIMEOUT_TICKS) {
                it.remove();
                aimAt(p, player);
                if (player instanceof class_3222 sp) sendCancel(sp, p.arrow.method_5628());
                continue;
            }
            // Re-applied every tick so the arrow keeps hanging.
            hang(p.arrow, p.velocity);
        }
    }

    private static void sendCancel(class_3222 player, int arrowId) {
        if (!ServerPlayNetworking.canSend(player, S2C_EVENT)) return;
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(CANCEL);
        buf.method_10804(arrowId);
        ServerPlayNetworking.send(player, S2C_EVENT, buf);
    }

    /**
     * An answer for any other arrow id, or one arriving after a timeout or cancel, is ignored. The
     * entry is removed before acting, so a repeated answer does nothing.
     */
    public static void resolve(class_3222 player, int arrowId, boolean slid) {
        Pending p = PENDING.get(player);
        if (p == null || p.arrow.method_5628() != arrowId) return;
        PENDING.remove(player);

        if (!slid) {
            aimAt(p, player);
            return;
        }
        // Lift the arrow so it flies over the sliding player at its original speed.
        p.arrow.method_33574(p.arrow.method_19538().method_1031(0, SLIDE_CLEARANCE, 0));
        // On a slide the arrow gets back its full original velocity, not the reduced LATE_SPEED.
        p.arrow.method_18799(p.velocity);
        release(p.arrow);
        GrapplingHookMod.LOGGER.info("[Grappling Hook] {} dodged an arrow",
                player.method_5477().getString());
    }

    /**
     * Gravity returns and the arrow flies on from wherever it hung.
     */
    private static void release(class_1665 arrow) {
        arrow.method_5875(false);
        arrow.field_6037 = true;
    }

    /** Redirects the arrow at the player's chest at reduced speed. */
    private static void aimAt(Pending p, class_1657 player) {
        // The aim point is 60% of the player's height above the feet; a 1.8-tall player is aimed
        // at 1.08.
        class_243 chest = player.method_19538().method_1031(0, player.method_17682() * 0.6, 0);
        class_243 dir = chest.method_1020(p.arrow.method_19538()).method_1029();
        // Speed is the original speed times 0.7, so 3.0 becomes 2.1 blocks per tick.
        p.arrow.method_18799(dir.method_1021(p.velocity.method_1033() * LATE_SPEED));
        release(p.arrow);
    }

    /**
     * Zombie punches: {@link com.zalmedex.mixin.MeleeAttackGoalMixin} gives them a
     * short wind-up, and the swing that follows can miss.
     */
    /** Whether each zombie's last swing hit. */
    public static final Map<class_1297, Boolean> LAST_ZOMBIE_HIT = new WeakHashMap<>();

    public static void zombieWindup(class_1308 zombie) {
        zombie.method_37908().method_43128(null, zombie.method_23317(), zombie.method_23318(), zombie.method_23321(),
                class_3417.field_15174, class_3419.field_15251, 0.9f, 1.35f);
    }

    /**
     * The result is recorded before the early return, so hits are stored too. A miss plays a sound
     * and spawns one particle 0.8 blocks in front of the zombie at 60% height. It also sends a
     * target player a ZOMBIE_DODGED byte with no payload.
     */
    public static void zombieStrike(class_1308 zombie, class_1657 target, boolean hit) {
        LAST_ZOMBIE_HIT.put(zombie, hit);
        if (hit) return;
        zombie.method_37908().method_43128(null, zombie.method_23317(), zombie.method_23318(), zombie.method_23321(),
                class_3417.field_14706, class_3419.field_15251, 0.7f, 0.7f);
        // Particles are spawned only when the world is a server world.
        if (zombie.method_37908() instanceof class_3218 world) {
            class_243 front = zombie.method_19538()
                    .method_1019(zombie.method_5720().method_1021(0.8))
                    .method_1031(0, zombie.method_17682() * 0.6, 0);
            world.method_14199(class_2398.field_11227, front.field_1352, front.field_1351, front.field_1350,
                    1, 0, 0, 0, 0);
        }
        if (target instanceof class_3222 player && ServerPlayNetworking.canSend(player, S2C_EVENT)) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeByte(ZOMBIE_DODGED);
            ServerPlayNetworking.send(player, S2C_EVENT, buf);
        }
    }

}
