/*
 * Runs the client half of the parkour moves from two tick hooks. beforeTick reads the jump and
 * sneak edges and tracks ground and air state. It then either advances the move in progress or
 * tries a roll, then mantle, wall climb, wall run, vault and wall jump on a jump press, and
 * finally a ledge jump and b-hop. A move starts through begin, which records its start, sends its
 * ordinal to the server and plays local feedback. tickActive steers the player until it clears
 * active or sets finishing, and afterTick then applies the exit velocity and blends the camera.
 * All state is static and shared by these methods, and reset clears part of it on join and
 * disconnect.
 */
package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.mixin.LivingEntityAccessor;
import com.zalmedex.mixin.PlayerEntityAccessor;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.parkour.PoseLibrary;
import com.zalmedex.slide.Slide;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7833;

/**
 * Drives parkour on the client: detection every tick, feel, and the client-side placement of the
 * moves.
 */
public final class ParkourClient {
    /**
     * Static-only holder; the private constructor keeps other classes from creating instances.
     */
    private ParkourClient() {}

    /**
     * The game's per-tick horizontal drag in the air. Scaling the velocity by a drag over it each
     * tick leaves that drag in its place.
     */
    static final double GAME_AIR_DRAG = 0.91;

    /** Move currently playing and its tick count. */
    private static Parkour.Move active;
    /**
     * Set to 0 by begin; tickActive increments it before use, so the first steered tick sees 1.
     */
    private static int activeTicks;
    /**
     * Position when the move began; the mantle and vault paths are computed from it plus
     * activeTicks.
     */
    private static class_243 moveStart = class_243.field_1353;
    /**
     * Ledge found by findMantle or findVault. It is read by tickActive, and by afterTick to pick a
     * downward exit for a vault whose over() is true.
     */
    private static Parkour.Ledge ledge;
    /**
     * Horizontal velocity given once a mantle or vault finishes. A mantle uses 0.12 along the
     * facing; a vault's value is scaled from the run-up speed.
     */
    private static class_243 exitVelocity = class_243.field_1353;
    /**
     * Target of the previous tick; a player found more than 0.6 away from it abandons the move.
     */
    private static class_243 lastTarget = class_243.field_1353;
    /** The move ended: the exit velocity is applied at the end of the tick. */
    private static boolean finishing;

    // Roll
    private static class_243 rollDirection = class_243.field_1353;
    /**
     * Starting horizontal roll speed, decayed by a factor of 0.93 per tick in tickActive.
     */
    private static double rollSpeed;

    // State
    private static boolean jumpWasDown;
    /**
     * Together with jumpWasDown, these hold the key states of the previous tick, so a press counts
     * only on its first tick.
     */
    private static boolean sneakWasDown;
    /**
     * Starts true so that a player already standing is not treated as landing on the first tick.
     */
    private static boolean wasOnGround = true;
    /**
     * Feet height on the last grounded tick; the mantle search starts from the lower of this and
     * the current height.
     */
    private static double lastGroundY;
    /**
     * Ticks since leaving the ground: 0 on the ground and 1 on the first air tick.
     */
    private static int airTicks;
    /**
     * Is 0 on the landing tick and counts up while grounded; a b-hop needs it at 1 or less.
     */
    private static int landedTicks;
    /**
     * Horizontal speed per tick on the last air tick. It is not updated on the ground, so the roll
     * and b-hop on landing still see the speed of the fall.
     */
    private static double airSpeed;
    /**
     * Wall jumps left in this air phase; it is refilled on every grounded tick.
     */
    private static int wallJumpsLeft = Parkour.WALL_JUMPS_PER_AIRTIME;
    /**
     * Set to 4 by a wall jump and counted down each tick; a wall jump needs it at 0.
     */
    private static int wallJumpCooldown;
    /**
     * Set once by holding sneak in the air; cleared on the ground, or when the landing roll
     * starts.
     */
    private static boolean rollArmed;
    /**
     * Fall distance from the previous tick, or 0 on the ground; it is read by the landing roll
     * check.
     */
    private static float lastFallDistance;
    /** Set by a b-hop or wall jump: air strafing stays on until the next landing. */
    private static boolean bhopCarry;
    /**
     * Number of b-hops in a row; it resets after more than one grounded tick, and from 2 on the
     * hops add sound and particles.
     */
    private static int bhopChain;

    /**
     * Normal of the wall last run on or jumped off. A new wall must have a dot product below 0.9
     * with it; the zero vector set on the ground lets any wall through.
     */
    private static class_243 lastWallNormal = class_243.field_1353;

    // Wall-run state
    private static int wallRunsLeft = Parkour.WALL_RUNS_PER_AIRTIME;
    /**
     * Wall found when the run began; its normal steers the run and tells whether the wall under
     * the player is still the same one.
     */
    private static Parkour.WallRun wallRun;
    /**
     * Horizontal run speed. It starts clamped to the wall-run limits and decays each tick, never
     * below WALL_RUN_MIN_SPEED.
     */
    private static double wallRunSpeed;

    /**
     * Clears the move, the b-hop carry, the ledge-jump flash and the camera blend, plus Parkour's
     * and Locomotion's client state. Ground, air and wall budgets are left alone; they refill on
     * the next grounded tick.
     */
    private static void reset() {
        active = null;
        bhopCarry = false;
        bhopChain = 0;
        ledgeJumpFlashTicks = 0;
        prevCamera = 0.0f;
        camera = 0.0f;
        Parkour.clearClient();
        Locomotion.clear();
    }

    /** A move is playing; wall jumps don't count. */
    public static boolean isBusy() {
        return active != null && active != Parkour.Move.WALL_JUMP;
    }

    /** Wall runs, wall jumps, rolls and the first ticks of a ledge jump. */
    public static boolean isDodging() {
        // ledgeJumpFlashTicks counts down from 6, so a ledge jump counts as dodging for 6 ticks
        // even though its active state is cleared at once.
        return active == Parkour.Move.WALL_RUN_LEFT || active == Parkour.Move.WALL_RUN_RIGHT
                || active == Parkour.Move.WALL_JUMP || active == Parkour.Move.ROLL || ledgeJumpFlashTicks > 0;
    }

    /**
     * The move goes out as one byte holding its ordinal, so both sides rely on the enum order. The
     * S2C receiver in register reads an ordinal in the same way after the entity id.
     */
    private static void send(Parkour.Move move) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(move.ordinal());
        ClientPlayNetworking.send(Parkour.C2S_ACTION, buf);
    }

    /**
     * Starts a move: it resets the tick count, records the start, clears finishing, holds off the
     * vanilla jump, notifies the server, and plays the animation, effects and feedback. Callers
     * run the first tick themselves with tickActive; the ledge jump instead clears active right
     * after.
     */
    private static void begin(class_310 client, class_746 player, Parkour.Move move) {
        active = move;
        activeTicks = 0;
        moveStart = player.method_19538();
        lastTarget = moveStart;
        finishing = false;
        // No vanilla jump during the move
        ((LivingEntityAccessor) player).grapplinghook$setJumpingCooldown(10);
        send(move);
        Parkour.playClient(player.method_5628(), move);
        moveEffects(client.field_1687, player, move);
        // Each move gets its own label and shake strength, and the quicker ones add an FOV punch;
        // moves without a case get no feedback.
        switch (move) {
            case MANTLE -> {
                Juice.flow("MANTLE");
                Juice.shake(0.12f);
            }
            case VAULT -> {
                Juice.flow("VAULT");
                Juice.shake(0.08f);
                Juice.punchFov(0.03f);
            }
            case WALL_JUMP -> {
                Juice.flow("WALL JUMP");
                Juice.shake(0.14f);
                Juice.punchFov(0.05f);
            }
            case ROLL -> {
                Juice.flow("ROLL");
                Juice.shake(0.25f);
            }
            case WALL_RUN_LEFT, WALL_RUN_RIGHT -> {
                Juice.flow("WALL RUN");
                Juice.shake(0.08f);
                Juice.punchFov(0.04f);
            }
            case WALL_CLIMB -> {
                Juice.flow("WALL CLIMB");
                Juice.shake(0.1f);
            }
            case LEDGE_JUMP -> {
                Juice.flow("LEDGE JUMP");
                Juice.shake(0.08f);
                Juice.punchFov(0.07f);
            }
            default -> {
            }
        }
        ((PlayerEntityAccessor) player).grapplinghook$setAbilityResyncCountdown(0);
    }

    /**
     * Hooks the two tick handlers, the receiver for other players' moves and the connection events
     * that reset the state.
     */
    public static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(ParkourClient::beforeTick);
        ClientTickEvents.END_CLIENT_TICK.register(ParkourClient::afterTick);

        ClientPlayNetworking.registerGlobalReceiver(Parkour.S2C_ACTION, (client, handler, buf, sender) -> {
            // The entity id and ordinal are read here; the rest goes through execute, because it
            // touches the world on the client thread.
            int id = buf.method_10816();
            int moveOrdinal = buf.readByte();
            client.execute(() -> {
                // readByte is signed, so a byte above 127 arrives negative and fails the lower
                // bound. Ordinals past the enum end are dropped too, as are packets arriving with
                // no world loaded.
                if (moveOrdinal < 0 || moveOrdinal >= Parkour.Move.values().length
                        || client.field_1687 == null) {
                    return;
                }
                Parkour.Move move = Parkour.Move.values()[moveOrdinal];
                Parkour.playClient(id, move);
                // The animation is played by id in any case, but effects need the id to resolve to
                // a player in the loaded world.
                class_1297 entity = client.field_1687.method_8469(id);
                if (entity instanceof class_1657 player) {
                    moveEffects(client.field_1687, player, move);
                }
            });
        });

        // Both events reset on the client thread, so no move, carry or camera tilt carries over
        // into the next session.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(ParkourClient::reset));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(ParkourClient::reset));
    }

    // ---- Tick ---------------------------------------------------------

    private static void beforeTick(class_310 client) {
        // Nothing runs without a player and world, or while method_1493 is true; the previous key
        // states then stay as they were.
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || client.method_1493()) {
            return;
        }
        boolean jumpDown = client.field_1690.field_1903.method_1434();
        // A press is the first tick with the key down: if jump is held for three ticks,
        // jumpPressed is true only on the first of them.
        boolean jumpPressed = jumpDown && !jumpWasDown;
        jumpWasDown = jumpDown;
        // Sneak edge: held in the air it arms the roll.
        boolean sneakDown = client.field_1690.field_1832.method_1434();
        boolean sneakPressed = sneakDown && !sneakWasDown;
        sneakWasDown = sneakDown;
        boolean onGround = player.method_24828();

        // Horizontal movement over the last tick, from the current minus the previous position
        // with y set to 0. Its length is the per-tick speed that the thresholds below compare
        // against.
        class_243 motion = new class_243(player.method_23317() - player.field_6014, 0,
                player.method_23321() - player.field_5969);

        // Every grounded tick refills the wall-jump, wall-run and climb budgets and clears
        // lastWallNormal, so the next air phase may use any wall again.
        if (onGround) {
            if (!wasOnGround) {
                landedTicks = 0;
            } else {
                landedTicks++;
            }
            lastGroundY = player.method_23318();
            airTicks = 0;
            wallJumpsLeft = Parkour.WALL_JUMPS_PER_AIRTIME;
            wallRunsLeft = Parkour.WALL_RUNS_PER_AIRTIME;
            wallClimbUsed = false;
            lastWallNormal = class_243.field_1353;
        } else {
            airTicks++;
            airSpeed = motion.method_37267();
            // Decided once, on the first air tick: an upward velocity above 0.2 means the player
            // jumped rather than walked off, which rules out the late ledge jump.
            if (airTicks == 1) {
                jumpedOffGround = player.method_18798().field_1351 > 0.2;
            }
        }
        if (wallJumpCooldown > 0) {
            wallJumpCooldown--;
        }
        if (ledgeJumpFlashTicks > 0) {
            ledgeJumpFlashTicks--;
        }

        // Any of these states, or being pulled by the player's own grapple hook, drops the move
        // without exit velocity and ends the b-hop carry.
        boolean unable = player.method_31549().field_7479 || player.method_5765() || player.method_5799()
                || player.method_5771() || player.method_6128() || player.method_6101() || player.method_7325()
                || player.method_6113() || isBeingPulled(player);
        if (unable) {
            // A wall run or climb still ends on the server, on other clients and here.
            if (active != null && active.isOnWall()) {
                endWallRun(player);
            }
            active = null;
            bhopCarry = false;
            // wasOnGround is still kept up to date, so a landing that happens in such a state is
            // not taken for a landing on a later tick.
            wasOnGround = onGround;
            return;
        }

        // While a move plays, only a jump off a wall or climb interrupts it. Otherwise tickActive
        // advances it, unless it is finishing and waiting for afterTick.
        if (active != null) {
            if (active.isOnWall() && jumpPressed) {
                // Jump out of wall-run/climb: detach, then the regular wall jump.
                class_243 normal = active == Parkour.Move.WALL_CLIMB ? climbNormal : wallRun.normal();
                endWallRun(player);
                // Grants at least one wall jump even when the budget is spent, so a jump always
                // leaves a run or climb with a push off the wall.
                wallJumpsLeft = Math.max(wallJumpsLeft, 1);
                wallJump(client, player, normal);
            } else if (!finishing) {
                tickActive(client, player);
            }
            wasOnGround = onGround;
            return;
        }

        class_243 dir = Parkour.facing(player);
        boolean forward = player.field_3913.field_3905 > 0.1f;
        boolean sliding = Slide.isSliding(player);

        // Roll: holding sneak in the air arms it, landing from a fall of 4 blocks or more rolls.
        if (!onGround && sneakDown && !rollArmed) {
            rollArmed = true;
            send(Parkour.Move.ROLL_ARMED);
        }
        // On the landing tick lastFallDistance still holds the air value, because it is
        // overwritten only after this check. Example: with airSpeed 0.5 the roll starts at 0.45,
        // and any landing rolls at no less than 0.32, along the motion or along the facing if
        // nearly still.
        if (onGround && !wasOnGround && rollArmed && lastFallDistance >= Parkour.ROLL_MIN_FALL) {
            rollArmed = false;
            rollDirection = motion.method_37267() > 0.05 ? motion.method_1029() : dir;
            rollSpeed = Math.max(0.32, airSpeed * 0.9);
            begin(client, player, Parkour.Move.ROLL);
            tickActive(client, player);
            wasOnGround = onGround;
            return;
        }
        if (onGround) {
            rollArmed = false;
        }
        lastFallDistance = onGround ? 0 : player.field_6017;

        // Skipped while sliding, or when SlideClient would turn this jump into a slide jump. The
        // checks inside run in priority order, and the first one that fits returns.
        if (jumpPressed && !sliding && !SlideClient.wouldSlideJump()) {
            if (!onGround && forward) {
                // Mantle: the ledge is searched from the lower of the last ground and the current height
                double groundY = Math.min(lastGroundY, player.method_23318());
                Parkour.Ledge found = Parkour.findMantle(client.field_1687, player, dir, groundY);
                if (found != null) {
                    ledge = found;
                    exitVelocity = dir.method_1021(0.12);
                    begin(client, player, Parkour.Move.MANTLE);
                    tickActive(client, player);
                    wasOnGround = onGround;
                    return;
                }
                // Wall climb: a jump into a wall, once per stay in the air
                class_243 aheadNormal = wallClimbUsed ? null
                        : Parkour.facingWallNormal(client.field_1687, player, dir);
                // wallClimbUsed is cleared only on a grounded tick, so a second climb needs a
                // landing first.
                if (aheadNormal != null) {
                    wallClimbUsed = true;
                    climbNormal = aheadNormal;
                    begin(client, player, Parkour.Move.WALL_CLIMB);
                    tickActive(client, player);
                    wasOnGround = onGround;
                    return;
                }
            }
            // Needs a wall run left and more than 0.12 per tick of horizontal movement.
            if (!onGround && forward && wallRunsLeft > 0 && motion.method_37267() > 0.12) {
                // Wall run: sprint parallel to a wall in the air
                Parkour.WallRun run = Parkour.findWallRun(client.field_1687, player, dir);
                // One wall can be run once per stay in the air
                if (run != null && lastWallNormal.method_1026(run.normal()) < 0.9) {
                    wallRun = run;
                    // Entry speed is clamped between WALL_RUN_MIN_SPEED and WALL_RUN_SPEED_CAP,
                    // and run.side() above 0 picks the right-hand run.
                    wallRunSpeed = class_3532.method_15350(motion.method_37267(), Parkour.WALL_RUN_MIN_SPEED,
                            Parkour.WALL_RUN_SPEED_CAP);
                    wallRunsLeft--;
                    lastWallNormal = run.normal();
                    begin(client, player, run.side() > 0
                            ? Parkour.Move.WALL_RUN_RIGHT : Parkour.Move.WALL_RUN_LEFT);
                    tickActive(client, player);
                    wasOnGround = onGround;
                    return;
                }
            }
            // Needs ground and forward input, plus method_5624 or more than 0.2 per tick of
            // movement.
            if (onGround && forward && (player.method_5624() || motion.method_37267() > 0.2)) {
                Parkour.Ledge found = Parkour.findVault(client.field_1687, player, dir);
                if (found != null) {
                    ledge = found;
                    // Example: at 0.4 per tick the exit is 0.4 when over() is true and 0.28
                    // otherwise; slower run-ups count as 0.28, giving 0.28 or 0.196.
                    double speed = Math.max(0.28, motion.method_37267());
                    // The short obstacle carries less momentum over it
                    exitVelocity = dir.method_1021(found.over() ? speed : speed * 0.7);
                    begin(client, player, Parkour.Move.VAULT);
                    tickActive(client, player);
                    wasOnGround = onGround;
                    return;
                }
            }
            // airTicks above 2 keeps the jump that just left the ground from counting as a wall
            // jump; the cooldown keeps at least 4 ticks between wall jumps.
            if (!onGround && airTicks > 2 && wallJumpsLeft > 0 && wallJumpCooldown == 0) {
                // Wall jump; not while steering into the wall, and not off the same wall again.
                class_243 normal = Parkour.wallNormal(client.field_1687, player);
                // A facing whose dot product with the normal is below -0.55 points fairly straight
                // into the wall.
                boolean pushingIn = normal != null && forward && dir.method_1026(normal) < -0.55;
                if (normal != null && !pushingIn && lastWallNormal.method_1026(normal) < 0.9) {
                    wallJump(client, player, normal);
                    wasOnGround = onGround;
                    return;
                }
            }
        }

        // Ledge jump: jumping at an edge while moving
        boolean moving = forward || motion.method_37267() > 0.1;
        // Heading follows the actual movement above 0.05 per tick, otherwise the facing.
        class_243 heading = motion.method_37267() > 0.05 ? motion.method_1029() : dir;
        // This case checks jumpDown rather than a press, so holding jump while running to an edge
        // also triggers it once vanilla's jump cooldown reaches 0.
        boolean edgeTakeoff = onGround && jumpDown
                && ((LivingEntityAccessor) player).grapplinghook$getJumpingCooldown() == 0
                && Parkour.atLedge(client.field_1687, player, heading);
        // A jump pressed shortly after walking off an edge still counts.
        boolean lateTakeoff = !onGround && jumpPressed && airTicks <= Parkour.LEDGE_JUMP_GRACE_TICKS
                && !jumpedOffGround && player.method_18798().field_1351 <= 0.05;
        // The late case needs an air phase that began without a jump, a vertical velocity of at
        // most 0.05, and no more than LEDGE_JUMP_GRACE_TICKS in the air.
        if (moving && (edgeTakeoff || lateTakeoff) && !sliding && !SlideClient.wouldSlideJump()) {
            ledgeJump(client, player, heading, dir);
            wasOnGround = onGround;
            return;
        } else if (ledgeCarry > 0) {
            ledgeCarry--;
            // ledgeCarry drops by one on each tick without a new ledge jump; landing with fewer
            // than 10 ticks left ends it.
            if (onGround && ledgeCarry < 10) {
                // Landed again with less than half a second left: no repeat.
                ledgeCarry = 0;
            } else {
                // Keep the horizontal speed
                double keep = Parkour.LEDGE_JUMP_AIR_DRAG / GAME_AIR_DRAG;
                // Dividing by GAME_AIR_DRAG cancels the game's own drag, leaving
                // LEDGE_JUMP_AIR_DRAG per tick. For a drag of 0.98, keep is about 1.077, and 0.91
                // of that is 0.98.
                class_243 v = player.method_18798();
                player.method_18800(v.field_1352 * keep, v.field_1351, v.field_1350 * keep);
            }
        }
        // B-hop window: the landing tick or the one after, with jump held, last air speed over 0.2
        // and jump cooldown 0. Staying grounded longer ends the carry and the chain.
        if (onGround && jumpDown && landedTicks <= 1 && airSpeed > 0.2 && !sliding
                && !SlideClient.wouldSlideJump()
                && ((LivingEntityAccessor) player).grapplinghook$getJumpingCooldown() == 0) {
            bhop(client, player, motion, dir);
        } else if (onGround && landedTicks > 1) {
            bhopCarry = false;
            bhopChain = 0;
        }

        // Air strafing while carrying b-hop speed
        if (bhopCarry && !onGround) {
            airStrafe(player, dir);
        }
        wasOnGround = onGround;
    }

    /** Is the local player being pulled by their own grapple hook? */
    private static boolean isBeingPulled(class_746 player) {
        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        return hook != null && hook.getState() == GrappleHookEntity.State.PULLING;
    }

    // ---- Moves --------------------------------------------------------

    /** The air phase started with a jump off the ground. */
    private static boolean jumpedOffGround;
    /** The wall climb was used in this stay in the air. */
    private static boolean wallClimbUsed;
    /** Normal of the wall being climbed. */
    private static class_243 climbNormal = class_243.field_1353;

    /**
     * Advances the active move by one tick through the player's motion, so collisions can still
     * stop it; fall distance is zeroed on every tick of a move.
     */
    private static void tickActive(class_310 client, class_746 player) {
        activeTicks++;
        player.field_6017 = 0;
        switch (active) {
            case MANTLE, VAULT -> {
                // The motion set below is target minus current position, so an unblocked player
                // arrives on the path point for this tick.
                int total = active == Parkour.Move.MANTLE ? Parkour.MANTLE_TICKS : Parkour.VAULT_TICKS;
                class_243 target = active == Parkour.Move.MANTLE
                        ? Parkour.mantlePosition(moveStart, ledge, activeTicks)
                        : Parkour.vaultPosition(moveStart, ledge, activeTicks);
                if (player.method_19538().method_1022(lastTarget) > 0.6) {
                    // Position pulled back = something was in the way
                    active = null;
                    return;
                }
                player.method_18799(target.method_1020(player.method_19538()));
                lastTarget = target;
                // On the last tick finishing is set and active left set, so beforeTick stops
                // ticking the move and afterTick applies the exit velocity.
                if (activeTicks >= total) {
                    finishing = true;
                }
            }
            case WALL_JUMP -> {
                // Its velocity was set once in wallJump; the move only lasts as long as the
                // walljump pose, or less if the player lands.
                if (activeTicks >= PoseLibrary.get("walljump").ticks() || player.method_24828()) {
                    active = null;
                }
            }
            case ROLL -> {
                // Example: from 0.4, tick 1 gives 0.372 and tick 10 about 0.194; vertical motion
                // is left to the game.
                double speed = rollSpeed * Math.pow(0.93, activeTicks);
                player.method_18800(rollDirection.field_1352 * speed,
                        player.method_18798().field_1351, rollDirection.field_1350 * speed);
                if (activeTicks >= Parkour.ROLL_TICKS) {
                    active = null;
                }
            }
            case WALL_RUN_LEFT, WALL_RUN_RIGHT -> {
                // The wall is probed again each tick; the one found must keep a dot product above
                // 0.7 with the run's normal.
                class_243 normal = Parkour.wallNormal(client.field_1687, player);
                class_243 dir = Parkour.facing(player);
                // Look direction projected onto the wall
                class_243 along = dir.method_1020(wallRun.normal().method_1021(dir.method_1026(wallRun.normal())));
                // along is the facing with its part into the wall removed; a length above 0.4
                // means the look is not near straight at or away from the wall.
                boolean keepGoing = activeTicks <= Parkour.WALL_RUN_MAX_TICKS && !player.method_24828()
                        && normal != null && normal.method_1026(wallRun.normal()) > 0.7
                        && player.field_3913.field_3905 > 0.1f && along.method_1033() > 0.4;
                if (!keepGoing) {
                    endWallRun(player);
                    return;
                }
                // Decays 0.5% per tick: from 0.5, after 20 ticks it is about 0.452.
                wallRunSpeed = Math.max(Parkour.WALL_RUN_MIN_SPEED, wallRunSpeed * 0.995);
                // A small 0.06 pull into the wall keeps the player against it, while the height
                // comes from wallRunVerticalSpeed for this tick.
                class_243 v = along.method_1029().method_1021(wallRunSpeed)
                        .method_1020(wallRun.normal().method_1021(0.06));
                player.method_18800(v.field_1352, Parkour.wallRunVerticalSpeed(activeTicks), v.field_1350);
                // Step effects every 4th tick on a run and every 3rd tick on a climb.
                if (activeTicks % 4 == 0) {
                    wallSteps(client.field_1687, player, wallRun.normal());
                }
            }
            case WALL_CLIMB -> {
                class_243 dir = Parkour.facing(player);
                // Topping out: ledge ahead, hand over to the mantle
                Parkour.Ledge top = Parkour.findMantle(client.field_1687, player, dir, player.method_23318());
                // Within 1.4 of a ledge top the climb becomes a mantle, whose first tick runs
                // right away.
                if (top != null && top.top() - player.method_23318() <= 1.4) {
                    ledge = top;
                    exitVelocity = dir.method_1021(0.12);
                    begin(client, player, Parkour.Move.MANTLE);
                    tickActive(client, player);
                    return;
                }
                // The climb ends after a while, without forward input or wall, or back on the ground
                boolean keepGoing = activeTicks <= Parkour.WALL_CLIMB_TICKS
                        && player.field_3913.field_3905 > 0.1f
                        && Parkour.wallAhead(client.field_1687, player, dir)
                        && (!player.method_24828() || activeTicks <= 2);
                // The ground check only ends the climb after its first two ticks, so a climb begun
                // while still touching the ground is not cut at once.
                if (!keepGoing) {
                    endWallRun(player);
                    return;
                }
                // Held against the wall, steps rising
                class_243 into = climbNormal.method_1021(-0.06);
                // The normal points out of the wall, so scaling by -0.06 presses the player into
                // it.
                player.method_18800(into.field_1352, Parkour.wallClimbVerticalSpeed(activeTicks),
                        into.field_1350);
                if (activeTicks % 3 == 0) {
                    wallSteps(client.field_1687, player, climbNormal);
                }
            }
            // Moves without steering here end on their first tick.
            default -> active = null;
        }
    }

    /**
     * Ends runs and climbs alike: it clears active and sends WALL_RUN_END to the server and the
     * local animation.
     */
    private static void endWallRun(class_746 player) {
        active = null;
        send(Parkour.Move.WALL_RUN_END);
        Parkour.playClient(player.method_5628(), Parkour.Move.WALL_RUN_END);
    }

    /**
     * Probes the block 0.6 behind the player along the normal and 0.3 up. Air gives nothing;
     * otherwise it plays a sound from that block's sound group and shows three of its particles
     * pushed off the wall.
     */
    private static void wallSteps(class_638 world, class_746 player, class_243 n) {
        class_2338 wall = class_2338.method_49637(player.method_23317() - n.field_1352 * 0.6,
                player.method_23318() + 0.3, player.method_23321() - n.field_1350 * 0.6);
        class_2680 state = world.method_8320(wall);
        if (state.method_26215()) {
            return;
        }
        world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                state.method_26231().method_10594(), class_3419.field_15248, 0.5f, 1.1f, false);
        for (int i = 0; i < 3; i++) {
            world.method_8406(new class_2388(class_2398.field_11217, state),
                    player.method_23317() - n.field_1352 * 0.3, player.method_23318() + 0.1,
                    player.method_23321() - n.field_1350 * 0.3,
                    n.field_1352 * 0.1, 0.05, n.field_1350 * 0.1);
        }
    }

    /**
     * Example: flat velocity (0.3, 0, 0) against a wall with normal (0, 0, 1) gives an along part
     * of (0.3, 0, 0), so the new velocity is WALL_JUMP_PUSH outward plus 0.255 along x, with
     * WALL_JUMP_UP upward.
     */
    private static void wallJump(class_310 client, class_746 player, class_243 normal) {
        class_243 v = player.method_18798();
        class_243 flat = new class_243(v.field_1352, 0, v.field_1350);
        class_243 along = flat.method_1020(normal.method_1021(flat.method_1026(normal)));
        // Push off the wall and keep most of the speed along it
        class_243 out = normal.method_1021(Parkour.WALL_JUMP_PUSH).method_1019(along.method_1021(0.85));
        // Fixed upward speed, independent of the approach speed
        player.method_18800(out.field_1352, Parkour.WALL_JUMP_UP, out.field_1350);
        wallJumpsLeft--;
        wallJumpCooldown = 4;
        lastWallNormal = normal;
        bhopCarry = true;
        begin(client, player, Parkour.Move.WALL_JUMP);
        tickActive(client, player);
    }

    /** Ticks of kept horizontal speed after a ledge jump. */
    private static int ledgeCarry;
    /** Ticks a ledge jump still counts as dodging. */
    private static int ledgeJumpFlashTicks;

    /**
     * Speed is the larger of LEDGE_JUMP_SPEED and the current horizontal speed, pointed along
     * heading.
     */
    private static void ledgeJump(class_310 client, class_746 player, class_243 heading, class_243 dir) {
        double speed = Math.max(Parkour.LEDGE_JUMP_SPEED, new class_243(player.method_18798().field_1352, 0,
                player.method_18798().field_1350).method_1033());
        class_243 want = heading.method_1021(speed);
        // Take back vanilla's sprint-jump boost
        if (player.method_24828() && player.method_5624()) {
            // Not applied to the late takeoff, which starts from the air.
            want = want.method_1020(dir.method_1021(0.20));
        }
        player.method_18800(want.field_1352, Parkour.LEDGE_JUMP_UP, want.field_1350);
        // beforeTick keeps this speed for LEDGE_JUMP_CARRY_TICKS, and jumpedOffGround blocks a
        // second late takeoff in the same air phase.
        ledgeCarry = Parkour.LEDGE_JUMP_CARRY_TICKS;
        ledgeJumpFlashTicks = 6;
        jumpedOffGround = true;
        bhopCarry = false;
        begin(client, player, Parkour.Move.LEDGE_JUMP);
        // The ledge jump doesn't stay active
        active = null;
        ((LivingEntityAccessor) player).grapplinghook$setJumpingCooldown(0);
        FirstPersonArms.onHop(player);
        client.field_1687.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.6f, 1.3f, false);
    }

    private static void bhop(class_310 client, class_746 player, class_243 motion, class_243 look) {
        // Chain from the faster of the air speed and the current speed
        double speed = Parkour.bhopSpeed(Math.max(airSpeed, motion.method_37267()));
        // The travel direction wins, the look steers a little
        class_243 travel = motion.method_37267() > 0.05 ? motion.method_1029() : look;
        // Travel plus 0.35 of the look, normalized: moving along x while looking along z gives
        // about (0.944, 0, 0.330).
        class_243 dir = travel.method_1019(look.method_1021(0.35)).method_1029();
        class_243 want = dir.method_1021(speed);
        // Take back vanilla's sprint-jump boost
        if (player.method_5624()) {
            want = want.method_1020(look.method_1021(0.20));
        }
        // Vertical velocity is kept as the game set it.
        player.method_18800(want.field_1352, player.method_18798().field_1351, want.field_1350);
        bhopCarry = true;
        bhopChain++;
        FirstPersonArms.onHop(player);
        // From the second hop of a chain on, a particle puff and a sound mark the streak.
        if (bhopChain >= 2) {
            client.field_1687.method_8406(class_2398.field_11204, player.method_23317(),
                    player.method_23318() + 0.1, player.method_23321(), 0, 0.02, 0);
            client.field_1687.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14706, class_3419.field_15248, 0.25f, 1.9f, false);
        }
        Juice.flow("B-HOP");
        Juice.punchFov(0.02f);
    }

    /** Air strafing: turns the flight toward the look direction. */
    private static void airStrafe(class_746 player, class_243 look) {
        // Turns the horizontal velocity at most 5 degrees per tick toward the look and scales it
        // by BHOP_AIR_DRAG / GAME_AIR_DRAG in place of the game's drag; below 0.05 per tick
        // nothing changes.
        class_243 v = player.method_18798();
        class_243 flat = new class_243(v.field_1352, 0, v.field_1350);
        double speed = flat.method_1033();
        if (speed < 0.05) {
            return;
        }
        double keep = Parkour.BHOP_AIR_DRAG / GAME_AIR_DRAG;
        class_243 dir = flat.method_1021(1.0 / speed);
        // No turning when the look points back more than 100 degrees
        double angle = Math.acos(class_3532.method_15350(dir.method_1026(look), -1, 1));
        if (angle < Math.toRadians(100)) {
            double turn = Math.min(angle, Math.toRadians(5));
            // The sign of the 2D cross product of velocity and look picks the side; a 3 degree gap
            // closes in one tick, and a 30 degree one takes six.
            double side = Math.signum(dir.field_1352 * look.field_1350 - dir.field_1350 * look.field_1352);
            dir = dir.method_1024((float) (-side * turn));
        }
        class_243 out = dir.method_1021(speed * keep);
        player.method_18800(out.field_1352, v.field_1351, out.field_1350);
    }

    // ---- End of tick ----------------------------------------------------

    private static void afterTick(class_310 client) {
        // Runs after the game's tick, so a finishing mantle or vault gets its exit velocity after
        // its last path point was reached.
        if (client.field_1687 == null || client.method_1493()) {
            return;
        }
        class_746 player = client.field_1724;
        if (finishing && player != null) {
            // Exit velocity after the last in-move position
            player.method_18800(exitVelocity.field_1352,
                    active == Parkour.Move.VAULT && ledge.over() ? -0.1 : 0, exitVelocity.field_1350);
            active = null;
            finishing = false;
        }
        Parkour.tickClient();
        Locomotion.tick(client.field_1687);
        // Camera blend in and out of the moves
        prevCamera = camera;
        // The blend rises 0.5 per tick while a move is active and falls 0.25 per tick: two ticks
        // to full, four back to 0.
        camera = active != null ? Math.min(1, camera + 0.5f) : Math.max(0, camera - 0.25f);
    }

    private static float prevCamera;
    private static float camera;

    /**
     * Called for the local player from begin and for any player reported by the server; only
     * mantle, vault, wall jump and roll have effects.
     */
    private static void moveEffects(class_638 world, class_1657 player, Parkour.Move move) {
        double x = player.method_23317();
        double y = player.method_23318();
        double z = player.method_23321();
        switch (move) {
            case MANTLE -> {
                world.method_8486(x, y, z, class_3417.field_14658, class_3419.field_15248,
                        0.7f, 0.8f, false);
                world.method_8486(x, y, z, class_3417.field_14625, class_3419.field_15248,
                        0.5f, 0.7f, false);
            }
            case VAULT -> world.method_8486(x, y, z, class_3417.field_14706,
                    class_3419.field_15248, 0.5f, 1.5f, false);
            case WALL_JUMP -> {
                world.method_8486(x, y, z, class_3417.field_14999,
                        class_3419.field_15248, 0.6f, 1.3f, false);
                // Wall-jump dust needs the wall to be found again at the player's position: eight
                // particles from the block 0.6 behind, spread over 0.6 in height.
                class_243 normal = Parkour.wallNormal(world, player);
                if (normal != null) {
                    class_2338 wall = class_2338.method_49637(x - normal.field_1352 * 0.6, y + 0.5,
                            z - normal.field_1350 * 0.6);
                    class_2680 state = world.method_8320(wall);
                    if (!state.method_26215()) {
                        for (int i = 0; i < 8; i++) {
                            world.method_8406(new class_2388(class_2398.field_11217, state),
                                    x - normal.field_1352 * 0.3, y + 0.3 + world.field_9229.method_43058() * 0.6,
                                    z - normal.field_1350 * 0.3, normal.field_1352 * 0.2, 0.1,
                                    normal.field_1350 * 0.2);
                        }
                    }
                }
            }
            case ROLL -> {
                // The roll's sound comes from the block under the player, and 12 of its particles
                // spread within half a block.
                class_2680 ground = world.method_8320(player.method_43260());
                world.method_8486(x, y, z, ground.method_26231().method_10593(),
                        class_3419.field_15248, 0.8f, 0.7f, false);
                world.method_8486(x, y, z, class_3417.field_14706,
                        class_3419.field_15248, 0.4f, 0.8f, false);
                if (!ground.method_26215()) {
                    for (int i = 0; i < 12; i++) {
                        world.method_8406(new class_2388(class_2398.field_11217, ground),
                                x + (world.field_9229.method_43058() - 0.5), y + 0.1,
                                z + (world.field_9229.method_43058() - 0.5), 0, 0.15, 0);
                    }
                }
            }
            default -> {
            }
        }
    }

    // ---- Camera ---------------------------------------------------------

    /** Camera tilt for wall runs and the active move. */
    public static void applyCamera(class_4587 matrices, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        // This option value scales every angle below, and 0 or less turns all tilt off.
        double scale = client.field_1690.method_42454().method_41753();
        if (scale <= 0) {
            return;
        }
        // Wall run: the camera leans with the run
        float runBlend = Parkour.wallRunBlend(client.field_1724, tickDelta);
        Parkour.WallRunning running = Parkour.wallRun(client.field_1724);
        // Leans 13 degrees times side and blend, using Parkour's per-player wall-run state rather
        // than active.
        if (runBlend > 0 && running != null) {
            matrices.method_22907(class_7833.field_40718.rotationDegrees(
                    (float) (-13f * running.side * runBlend * scale)));
        }
        if (active == null) {
            return;
        }
        // The curves use activeTicks plus tickDelta, so the tilt moves smoothly between ticks.
        float ticks = activeTicks + tickDelta;
        switch (active) {
            case MANTLE -> {
                // Arc over the edge: pitch down and back
                float u = class_3532.method_15363(ticks / Parkour.MANTLE_TICKS, 0, 1);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(
                        (float) (class_3532.method_15374(u * (float) Math.PI) * 9f * scale)));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(
                        (float) (class_3532.method_15374(u * 6.2831855f) * 3f * scale)));
            }
            case VAULT -> {
                // Short sideways tilt
                float u = class_3532.method_15363(ticks / Parkour.VAULT_TICKS, 0, 1);
                matrices.method_22907(class_7833.field_40718.rotationDegrees(
                        (float) (class_3532.method_15374(u * (float) Math.PI) * -7f * scale)));
            }
            case WALL_JUMP -> {
                // Short tilt to the side and back
                float u = class_3532.method_15363(ticks / 9f, 0, 1);
                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) ((1 - u) * 6f * scale)));
            }
            case ROLL -> {
                // One complete forward roll
                float u = class_3532.method_15363(ticks / Parkour.ROLL_TICKS, 0, 1);
                // Smoothstep easing gives a slow start and end; at u = 0.5 the spin is 180
                // degrees.
                float spin = u * u * (3 - 2 * u) * 360f;
                matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (spin * scale)));
            }
            default -> {
            }
        }
    }
}
