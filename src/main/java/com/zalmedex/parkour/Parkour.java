package com.zalmedex.parkour;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;
import com.zalmedex.mixin.ServerPlayNetworkHandlerAccessor;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Parkour moves: ledge and wall detection, movement curves, the server-side relay
 * and the client-side pose state.
 */
public final class Parkour {
    /** Client to server: one byte carrying a {@link Move} ordinal. */
    public static final class_2960 C2S_ACTION =
            GrapplingHookMod.id("parkour_action");

    /** Server to client: a player entity id plus {@link Move}. */
    public static final class_2960 S2C_ACTION =
            GrapplingHookMod.id("player_parkour_action");

    /** Highest mantleable rise. */
    public static final double MANTLE_MAX_RISE = 2.05D;
    public static final int MANTLE_TICKS = 12;

    /** Height range of a vaultable obstacle. */
    public static final double VAULT_MIN_HEIGHT = 0.55D;
    public static final double VAULT_MAX_HEIGHT = 1.55D;
    public static final int VAULT_TICKS = 7;

    public static final int WALL_JUMPS_PER_AIRTIME = 3;
    /** Horizontal push and upward impulse of a wall jump. */
    public static final double WALL_JUMP_PUSH = 0.42D;
    public static final double WALL_JUMP_UP = 0.58D;

    public static final int ROLL_TICKS = 11;
    /** Fall range within which a roll cancels the fall damage. */
    public static final float ROLL_MAX_FALL = 25.0F;
    public static final float ROLL_MIN_FALL = 4.0F;

    /** Speed gained each time a jump is timed on landing. */
    public static final double BHOP_GAIN = 0.07D;
    public static final double BHOP_CAP = 0.65D;
    public static final double BHOP_AIR_DRAG = 0.99D;
    public static final int WALL_RUN_MAX_TICKS = 32;

    public static final int WALL_RUNS_PER_AIRTIME = 3;
    public static final double WALL_RUN_MIN_SPEED = 0.34D;
    public static final double WALL_RUN_SPEED_CAP = 0.85D;
    /** Largest heading component into the wall that still counts as running along it. */
    public static final double WALL_ALONG_THRESHOLD = 0.55D;
    public static final double LEDGE_JUMP_SPEED = 0.62D;
    public static final double LEDGE_JUMP_UP = 0.50D;
    public static final int LEDGE_JUMP_CARRY_TICKS = 12;
    public static final double LEDGE_JUMP_AIR_DRAG = 0.985D;
    public static final int LEDGE_JUMP_GRACE_TICKS = 3;
    public static final int WALL_CLIMB_TICKS = 14;

    public enum Move {
        MANTLE("mantle", true),
        VAULT("vault", true),
        WALL_JUMP("walljump", true),
        ROLL("roll", true),
        /**
         * Bookkeeping, not a pose: arms a roll so the next landing's fall damage can be
         * cancelled. The animation plays from {@link #ROLL}.
         */
        ROLL_ARMED(null, false),
        /** Wall-run state changes; these drive the client's wall-run tilt rather than a pose. */
        WALL_RUN_LEFT(null, true),
        WALL_RUN_RIGHT(null, true),
        WALL_RUN_END(null, true),
        WALL_CLIMB(null, true),
        /** Lets go of an attached grapple hook. */
        GRAPPLE_RELEASE(null, false),
        LEDGE_JUMP("ledgejump", true);

        /** Null means this move is bookkeeping and carries no pose of its own. */
        public final String animation;

        /** Whether the server forwards this move to players tracking the mover. */
        public final boolean relay;

        Move(String animation, boolean relay) {
            this.animation = animation;
            this.relay = relay;
        }

        public boolean isWallRun() {
            return this == WALL_RUN_LEFT || this == WALL_RUN_RIGHT;
        }

        public boolean isOnWall() {
            return isWallRun() || this == WALL_CLIMB;
        }
    }

    /** Horizontal direction the player is facing. */
    public static class_243 facing(class_1657 player) {
        float yaw = player.method_36454() * (float) (Math.PI / 180D);
        return new class_243(-class_3532.method_15374(yaw), 0.0, class_3532.method_15362(yaw));
    }

    private static boolean fits(class_1937 world, class_1657 player, class_243 feet) {
        return world.method_8587(player, player.method_18377(class_4050.field_18076).method_30757(feet));
    }

    /**
     * Height of the first collidable surface hit going down from {@code fromY} to {@code toY}
     * at the x/z of {@code probe}; NaN on a miss, infinity when the ray starts inside a block.
     */
    private static double surfaceBelow(class_1937 world, class_1657 player, class_243 probe,
                                       double fromY, double toY) {
        class_243 from = new class_243(probe.field_1352, fromY, probe.field_1350);
        class_3965 hit = world.method_17742(new class_3959(from,
                new class_243(probe.field_1352, toY, probe.field_1350), class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));

        if (hit.method_17783() == class_239.class_240.field_1333) {
            return Double.NaN;
        }
        if (hit.method_17781()) {
            return Double.POSITIVE_INFINITY;
        }

        return hit.method_17784().field_1351;
    }

    /** A landing spot found on top of an obstacle. */
    public record Ledge(class_243 end, double top, boolean over, double faceDistance) {
    }

    /**
     * Finds a mantleable ledge in front of the player, or null.
     */
    public static @Nullable Ledge findMantle(class_1937 world, class_1657 player, class_243 dir,
                                             double groundY) {
        class_238 box = player.method_5829();
        // Nothing to mantle without a wall directly ahead.
        if (world.method_8587(player, box.method_997(dir.method_1021(0.25D)))) {
            return null;
        }

        class_243 probe = player.method_19538().method_1019(dir.method_1021(0.6D));
        double top = surfaceBelow(world, player, probe,
                groundY + MANTLE_MAX_RISE + 0.01D, player.method_23318() - 0.5D);
        if (Double.isNaN(top) || Double.isInfinite(top)
                || top - groundY > MANTLE_MAX_RISE
                || top <= player.method_23318() + 0.1D
                || top - player.method_23318() > 2.15D) {
            return null;
        }

        // Stand up straight, then slide onto the surface.
        if (!fits(world, player, new class_243(player.method_23317(), top + 0.05D, player.method_23321()))) {
            return null;
        }

        class_243 end = new class_243(
                player.method_23317() + dir.field_1352 * 0.8D,
                top,
                player.method_23321() + dir.field_1350 * 0.8D);

        if (!fits(world, player, end.method_1031(0.0D, 0.01D, 0.0D))) {
            return null;
        }
        return new Ledge(end, top, false, 0.3D);
    }

    /**
     * Finds a vaultable obstacle in front of the player, or null.
     */
    public static @Nullable Ledge findVault(class_1937 world, class_1657 player, class_243 dir) {
        double feet = player.method_23318();

        // Cast at knee height toward the obstacle.
        class_243 knee = player.method_19538().method_1031(0.0D, 0.4D, 0.0D);
        class_3965 face = world.method_17742(new class_3959(knee,
                knee.method_1019(dir.method_1021(1.2D)), class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));

        if (face.method_17783() == class_239.class_240.field_1333) {
            return null;
        }
        class_243 facePoint = face.method_17784();
        double faceDistance = new class_243(facePoint.field_1352 - player.method_23317(), 0.0D,
                facePoint.field_1350 - player.method_23321()).method_1033();
        if (faceDistance > 1.0D) {
            return null;
        }

        double top = surfaceBelow(world, player, facePoint.method_1019(dir.method_1021(0.2D)),
                feet + VAULT_MAX_HEIGHT + 0.01D, feet);
        if (Double.isNaN(top) || Double.isInfinite(top)) {
            return null;
        }
        double height = top - feet;

        if (height < VAULT_MIN_HEIGHT || height > VAULT_MAX_HEIGHT) {
            return null;
        }

        class_243 above = new class_243(
                facePoint.field_1352 + dir.field_1352 * 0.5D,
                top + 0.05D,
                facePoint.field_1350 + dir.field_1350 * 0.5D);

        if (!fits(world, player, above)
                || !fits(world, player, new class_243(player.method_23317(), top + 0.05D, player.method_23321()))) {
            return null;
        }

        // Drop in beyond the obstacle, where the ground goes away.
        class_243 far = new class_243(
                facePoint.field_1352 + dir.field_1352 * 1.35D,
                feet,
                facePoint.field_1350 + dir.field_1350 * 1.35D);

        double farTop = surfaceBelow(world, player, far.method_1019(dir.method_1021(-0.3D)),
                top + 0.02D, feet - 0.01D);
        boolean thin = Double.isNaN(farTop) || farTop < top - 0.3D;
        if (thin && fits(world, player, far) && fits(world, player,
                new class_243(far.field_1352, top + 0.05D, far.field_1350))) {
            return new Ledge(far, top, true, faceDistance);
        }

        // Otherwise land on top of the obstacle.
        class_243 onto = new class_243(
                facePoint.field_1352 + dir.field_1352 * 0.4D,
                top,
                facePoint.field_1350 + dir.field_1350 * 0.4D);
        if (fits(world, player, onto.method_1031(0.0D, 0.01D, 0.0D))) {
            return new Ledge(onto, top, false, faceDistance);
        }
        return null;
    }

    /**
     * The wall touching the player, pointing out of it, or null on open ground.
     */
    public static @Nullable class_243 wallNormal(class_1937 world, class_1657 player) {
        class_238 box = player.method_5829();
        double x = 0.0D;
        double z = 0.0D;
        if (!world.method_8587(player, box.method_989(0.12D, 0.0D, 0.0D))) {
            x -= 1.0D;
        }
        if (!world.method_8587(player, box.method_989(-0.12D, 0.0D, 0.0D))) {
            x += 1.0D;
        }
        if (!world.method_8587(player, box.method_989(0.0D, 0.0D, 0.12D))) {
            z -= 1.0D;
        }
        if (!world.method_8587(player, box.method_989(0.0D, 0.0D, -0.12D))) {
            z += 1.0D;
        }

        if (x == 0.0D && z == 0.0D) {
            return null;
        }
        return new class_243(x, 0.0D, z).method_1029();
    }

    /**
     * A wall-running line: the surface, which side it is on, and the heading to hold.
     */
    public record WallRun(class_243 normal, int side, class_243 along) {
    }

    /**
     * The wall beside the player if the heading runs along it, or null.
     */
    public static @Nullable WallRun findWallRun(class_1937 world, class_1657 player, class_243 dir) {
        class_243 normal = wallNormal(world, player);
        // A heading mostly into the wall is not a run.
        if (normal == null || Math.abs(dir.method_1026(normal)) > WALL_ALONG_THRESHOLD) {
            return null;
        }

        class_243 along = dir.method_1020(normal.method_1021(dir.method_1026(normal)));
        if (along.method_1027() < 1.0E-4D) {
            return null;
        }

        class_243 right = new class_243(-dir.field_1350, 0.0D, dir.field_1352);
        return new WallRun(normal, normal.method_1026(right) < 0.0D ? 1 : -1, along.method_1029());
    }

    /**
     * Whether the ground drops away just ahead of the player's feet.
     */
    public static boolean atLedge(class_1937 world, class_1657 player, class_243 dir) {
        double x = player.method_23317() + dir.field_1352 * 0.55D;
        double z = player.method_23321() + dir.field_1350 * 0.55D;
        double y = player.method_23318();
        class_238 ahead = new class_238(x - 0.05D, y - 1.05D, z - 0.05D, x + 0.05D, y - 0.01D, z + 0.05D);
        return world.method_8587(player, ahead);
    }

    /** Upward velocity for a climb {@code ticks} into it: strong at first, then settling. */
    public static double wallClimbVerticalSpeed(int ticks) {
        return Math.max(0.08D, 0.46D - 0.03D * ticks);
    }

    /**
     * The side of a wall just ahead that faces {@code dir} head-on, or null.
     */
    private static @Nullable class_2350 wallFaceAhead(class_1937 world, class_1657 player, class_243 dir) {
        class_243 origin = player.method_19538().method_1031(0.0D, player.method_17682() * 0.5D, 0.0D);
        class_3965 hit = world.method_17742(new class_3959(origin,
                origin.method_1019(dir.method_1021(0.6D)), class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));
        if (hit.method_17783() == class_239.class_240.field_1333
                || hit.method_17780().method_10166() == class_2350.class_2351.field_11052) {
            return null;
        }

        class_243 faceNormal = class_243.method_24954(hit.method_17780().method_10163());
        return dir.method_1026(faceNormal) < -WALL_ALONG_THRESHOLD ? hit.method_17780() : null;
    }

    /**
     * Whether a wall faces the player directly ahead.
     */
    public static boolean wallAhead(class_1937 world, class_1657 player, class_243 dir) {
        return wallFaceAhead(world, player, dir) != null;
    }

    /**
     * The outward normal of the wall facing the player, or null.
     */
    public static @Nullable class_243 facingWallNormal(class_1937 world, class_1657 player, class_243 dir) {
        class_2350 side = wallFaceAhead(world, player, dir);
        return side == null ? null : class_243.method_24954(side.method_10163());
    }

    /** Vertical drift {@code ticks} into a wall run: carried up, then sinking slowly. */
    public static double wallRunVerticalSpeed(int ticks) {
        return Math.max(-0.16D, 0.24D - 0.024D * ticks);
    }

    /** Horizontal speed for a timed jump off a landing of {@code airSpeed}. */
    public static double bhopSpeed(double airSpeed) {
        return airSpeed >= BHOP_CAP ? airSpeed * BHOP_AIR_DRAG : Math.min(BHOP_CAP, airSpeed + BHOP_GAIN);
    }

    /** Smoothstep easing on [0, 1]. */
    private static double smooth(double u) {
        u = class_3532.method_15350(u, 0.0D, 1.0D);
        return u * u * (3.0D - 2.0D * u);
    }

    /**
     * Where along a mantle the player is {@code tick} into {@link #MANTLE_TICKS}.
     */
    public static class_243 mantlePosition(class_243 start, Ledge ledge, double tick) {
        final double riseStart = 2.0D;
        final double riseEnd = 8.0D;
        double top = ledge.top() + 0.05D;

        if (tick <= riseStart) {
            return start;
        }
        if (tick <= riseEnd) {
            return new class_243(start.field_1352,
                    class_3532.method_16436(smooth((tick - riseStart) / (riseEnd - riseStart)),
                            start.field_1351, top),
                    start.field_1350);
        }
        double u = (tick - riseEnd) / (MANTLE_TICKS - riseEnd);
        class_243 end = ledge.end();
        // Horizontal movement is eased, the small vertical settle is linear.
        return new class_243(
                class_3532.method_16436(smooth(u), start.field_1352, end.field_1352),
                class_3532.method_16436(u, top, end.field_1351),
                class_3532.method_16436(smooth(u), start.field_1350, end.field_1350));
    }

    /**
     * Where along a vault the player is {@code tick} into {@link #VAULT_TICKS}.
     */
    public static class_243 vaultPosition(class_243 start, Ledge ledge, double tick) {
        double top = ledge.top() + 0.08D;
        class_243 end = ledge.end();
        class_243 up = new class_243(start.field_1352, top, start.field_1350);

        if (!ledge.over()) {
            if (tick <= 3.0D) {
                return lerp(start, up, smooth(tick / 3.0D));
            }
            return lerp(up, end, smooth((tick - 3.0D) / 4.0D));
        }

        // Over: lift to the obstacle top first, then carry across before dropping in.
        class_243 across = new class_243(end.field_1352, top, end.field_1350);
        if (tick <= 2.0D) {
            return lerp(start, up, smooth(tick / 2.0D));
        }
        if (tick <= 5.0D) {
            return lerp(up, across, (tick - 2.0D) / 3.0D);
        }
        return lerp(across, end, smooth((tick - 5.0D) / 2.0D));
    }

    private static class_243 lerp(class_243 a, class_243 b, double u) {
        u = class_3532.method_15350(u, 0.0D, 1.0D);
        return a.method_1019(b.method_1020(a).method_1021(u));
    }

    /** Server players who armed a roll, mapped to the world time they armed it. */
    // Weak so a dropped connection cannot keep its player objects alive.
    private static final Map<class_1657, Long> ROLL_ARMED_AT =
            new WeakHashMap<>();

    /** Server players currently on a wall; fall immunity is held only while on. */
    private static final Map<class_1657, Boolean> SERVER_WALL_RUNNING =
            new WeakHashMap<>();

    private static void tickServer(MinecraftServer server) {
        SERVER_WALL_RUNNING.keySet().removeIf(p -> p.method_31481() || p.method_24828());

        // Keep wall runners from building fall distance or tripping the floating check, while a
        // wall is beside them.
        for (class_1657 player : SERVER_WALL_RUNNING.keySet()) {
            if (wallNormal(player.method_37908(), player) == null) {
                continue;
            }
            player.field_6017 = 0.0F;
            if (player instanceof class_3222 sp
                    && sp.field_13987 != null) {
                ((ServerPlayNetworkHandlerAccessor) sp.field_13987)
                        .grapplinghook$setFloatingTicks(0);
            }
        }
    }

    /** Call once during server init. */
    public static void registerServer() {
        ServerTickEvents.END_SERVER_TICK
                .register(Parkour::tickServer);

        ServerPlayNetworking.registerGlobalReceiver(C2S_ACTION, (server, player, handler,
                                                                 buf, responseSender) -> {
            int ordinal = buf.readByte();
            if (ordinal < 0 || ordinal >= Move.values().length) {
                return;
            }
            Move move = Move.values()[ordinal];
            server.execute(() -> onMove(player, move));
        });
    }

    /**
     * Cancels the fall damage of a landing that follows an armed roll, within the roll's
     * fall limits.
     */
    public static float adjustFallDistance(class_1657 player, float fallDistance) {
        // Armed rolls are only tracked on the server.
        if (player.method_37908().field_9236) {
            return fallDistance;
        }

        if (!ROLL_ARMED_AT.containsKey(player)) {
            return fallDistance;
        }

        ROLL_ARMED_AT.remove(player);
        if (fallDistance < ROLL_MIN_FALL) {
            return fallDistance;
        }
        if (fallDistance > ROLL_MAX_FALL) {
            GrapplingHookMod.LOGGER.info(
                    "[Grappling Hook] {} rolled, but a {}-block fall is past the {}-block limit",
                    player.method_5477().getString(), Math.round(fallDistance),
                    Math.round(ROLL_MAX_FALL));
            return fallDistance;
        }
        if (fallDistance > 3.0F) {
            GrapplingHookMod.LOGGER.info(
                    "[Grappling Hook] {} rolled out of a {}-block fall, no damage",
                    player.method_5477().getString(), Math.round(fallDistance));
        }
        return 0.0F;
    }

    /**
     * Records a parkour move on the server and relays it to the players tracking the mover.
     */
    public static void onMove(class_3222 player, Move move) {
        // Release is handled here and not relayed.
        if (move == Move.GRAPPLE_RELEASE) {
            GrappleHookEntity hook =
                    GrappleHookEntity.hookOf(player);
            if (hook != null && hook.getState()
                    == GrappleHookEntity.State.ATTACHED) {
                hook.release();
            }
            return;
        }

        if (move == Move.ROLL_ARMED || move == Move.ROLL) {
            ROLL_ARMED_AT.put(player, player.method_37908().method_8510());
        }

        if (move.isOnWall()) {
            SERVER_WALL_RUNNING.put(player, Boolean.TRUE);
        }

        if (move == Move.WALL_RUN_END || move == Move.WALL_JUMP || move == Move.MANTLE) {
            SERVER_WALL_RUNNING.remove(player);
        }

        if (!move.relay) {
            return;
        }
        // Moves that carry the player onto or along a surface clear the fall distance
        // built up so far.
        if (move == Move.MANTLE || move == Move.VAULT || move == Move.ROLL
                || move.isOnWall() || move == Move.WALL_RUN_END) {
            player.field_6017 = 0.0F;
        }
        for (class_3222 watcher : PlayerLookup.tracking(player)) {
            if (watcher == player) {
                continue;
            }
            class_2540 buf = PacketByteBufs.create();
            buf.method_10804(player.method_5628());
            buf.writeByte(move.ordinal());
            ServerPlayNetworking.send(watcher, S2C_ACTION, buf);
        }
    }

    /** A move playing on a client-side player, and how long it has played. */
    public static final class Playing {
        public final Move move;
        public int ticks;

        Playing(Move move) {
            this.move = move;
        }
    }

    /** Client: players currently in a parkour animation, keyed by entity id. */
    private static final Int2ObjectMap<Playing> CLIENT_PLAYING = new Int2ObjectOpenHashMap<>();

    /** Smootherstep easing on [0, 1]. */
    private static float smootherstep(float x) {
        return x * x * x * (x * (x * 6.0F - 15.0F) + 10.0F);
    }

    /**
     * A pose ready to apply: the frame, and how far to push the body toward it.
     */
    public record Posed(PoseLibrary.Animation animation, PoseLibrary.Frame frame, float weight) {
    }

    /**
     * The pose to apply to {@code player} this frame, or null.
     */
    public static @Nullable Posed pose(class_1657 player, float tickDelta) {
        Playing playing = CLIENT_PLAYING.get(player.method_5628());
        if (playing == null) {
            return null;
        }

        PoseLibrary.Animation animation = PoseLibrary.get(playing.move.animation);
        float ticks = playing.ticks + class_3532.method_15363(tickDelta, 0.0F, 1.0F);
        // Fade in over the first two ticks and out over the last three.
        float in = class_3532.method_15363(ticks / 2.0F, 0.0F, 1.0F);
        float out = class_3532.method_15363((animation.ticks() - ticks) / 3.0F, 0.0F, 1.0F);
        float weight = smootherstep(Math.min(in, out));
        if (weight <= 0.0F) {
            return null;
        }

        return new Posed(animation, animation.sample(ticks / animation.ticks()), weight);
    }

    /** Starts a parkour animation on a client-side player. */
    public static void playClient(int entityId, Move move) {
        if (move.animation != null) {
            CLIENT_PLAYING.put(entityId, new Playing(move));
        }
        if (move.isWallRun()) {
            setClientWallRun(entityId, move == Move.WALL_RUN_RIGHT ? 1 : -1);
        }
        if (move == Move.WALL_CLIMB) {
            setClientWallClimb(entityId);
        }
        if (move == Move.WALL_RUN_END || move == Move.WALL_JUMP || move == Move.MANTLE) {
            setClientWallRun(entityId, 0);
        }
    }

    /** Whatever is currently playing on {@code player}, or null. */
    public static @Nullable Playing playing(class_1657 player) {
        return CLIENT_PLAYING.get(player.method_5628());
    }

    /** Advances client parkour animations; call once per client tick. */
    public static void tickClient() {
        CLIENT_PLAYING.values().removeIf(p -> ++p.ticks > PoseLibrary.get(p.move.animation).ticks());
        tickWallRuns();
    }

    public static void clearClient() {
        CLIENT_PLAYING.clear();
        CLIENT_WALL_RUN.clear();
    }

    /**
     * A client-side player's wall-running state and how long it has run.
     */
    public static final class WallRunning {
        /** {@code -1} wall on the left, {@code +1} on the right. */
        public int side;

        /** A climb rather than a run. */
        public boolean climb;

        /** Whether the player is on the wall right now. */
        public boolean running;
        public int ticks;
        /** Eased 0..1 follow of {@link #running}, so the tilt rolls in and out. */
        float prevBlend;
        float blend;
    }

    /** Client: players on a wall right now, keyed by entity id. */
    private static final Int2ObjectMap<WallRunning> CLIENT_WALL_RUN = new Int2ObjectOpenHashMap<>();

    public static void setClientWallRun(int entityId, int side) {
        // Side 0 ends the run; the entry stays until its blend has faded out.
        WallRunning run = CLIENT_WALL_RUN.get(entityId);
        if (side == 0) {
            if (run != null) {
                run.running = false;
            }
            return;
        }
        if (run == null) {
            CLIENT_WALL_RUN.put(entityId, run = new WallRunning());
        }
        run.side = side;
        run.climb = false;
        run.running = true;
        run.ticks = 0;
    }

    public static void setClientWallClimb(int entityId) {
        setClientWallRun(entityId, 1);
        CLIENT_WALL_RUN.get(entityId).climb = true;
    }

    public static @Nullable WallRunning wallRun(class_1657 player) {
        return CLIENT_WALL_RUN.get(player.method_5628());
    }

    /**
     * The wall-running pose's influence this frame, 0 flat .. 1 full.
     */
    public static float wallRunBlend(class_1657 player, float tickDelta) {
        WallRunning run = CLIENT_WALL_RUN.get(player.method_5628());
        if (run == null) {
            return 0.0F;
        }
        float t = class_3532.method_16439(class_3532.method_15363(tickDelta, 0.0F, 1.0F), run.prevBlend,
                run.blend);
        return t * t * (3.0F - 2.0F * t);
    }

    private static void tickWallRuns() {
        for (WallRunning run : CLIENT_WALL_RUN.values()) {
            run.prevBlend = run.blend;
            run.blend = run.running
                    ? Math.min(1.0F, run.blend + 0.35F)
                    : Math.max(0.0F, run.blend - 0.2F);
            if (run.running) {
                run.ticks++;
            }
        }
        CLIENT_WALL_RUN.values().removeIf(r -> !r.running && r.blend == 0.0F && r.prevBlend == 0.0F);
    }
}
