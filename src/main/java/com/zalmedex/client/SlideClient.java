/*
 * Runs a client-side slide move. A start-of-tick hook reads the sneak and jump keys, then starts,
 * sustains or ends the slide and applies the slide-jump boost. An end-of-tick hook measures the
 * movement the tick actually produced, decays it into slideVelocity for the next tick, and eases
 * the FOV and tilt strengths. Both hooks and the public render helpers share the static fields
 * below. Each local state change goes through Slide.setClientState and is sent to the server as
 * one byte. Incoming packets set other players' states, which the end hook turns into dust, sounds
 * and trails.
 */
package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.slide.Slide;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4050;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7833;

public final class SlideClient {

    /**
     * FOV gain at full strength. In fovMultiplier, strength 1 with option value 1 gives 1.12, and
     * the post-jump kick of 1.4 gives 1.168.
     */
    private static final float MAX_FOV_BOOST = 0.12f;
    /**
     * Degrees of roll at full tilt, before the option value and jitter in applyCameraTilt scale
     * it.
     */
    private static final float CAMERA_ROLL = 5f;
    /**
     * A jump can pop a slide this many ticks after releasing it.
     */
    private static final int JUMP_GRACE_TICKS = 5;
    /**
     * A slide must reach this slideTicks count to boost a jump, both during the slide and inside
     * the grace window after it.
     */
    private static final int MIN_TICKS_FOR_BOOST = 3;

    private static boolean sliding;
    /**
     * Horizontal motion forced onto the player each start tick while sliding and not pulled.
     * afterTick rebuilds it from the displacement the tick really produced.
     */
    private static class_243 slideVelocity = class_243.field_1353;
    private static int slideTicks;
    private static int airTicks;
    /**
     * Integer.MAX_VALUE means no slide has ended since reset. The increment saturates there, so
     * the count never wraps negative and reopens the grace window.
     */
    private static int ticksSinceSlide = Integer.MAX_VALUE;
    /**
     * Set by stop and zeroed after a slide jump, so one slide can boost only one jump.
     */
    private static int lastSlideLength;
    private static int carryTicks;
    /**
     * Previous sneak key state, used to detect a fresh press.
     */
    private static boolean sneakWasDown;

    /**
     * Both ease toward their targets once per end tick. prevTilt keeps the last value so
     * applyCameraTilt can interpolate between ticks.
     */
    private static float fovStrength;
    private static float prevTilt, tilt;

    private SlideClient() {}

    public static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(SlideClient::beforeTick);
        ClientTickEvents.END_CLIENT_TICK.register(SlideClient::afterTick);

        // The payload is the entity id followed by the state byte. The update is queued with
        // client.execute so it runs on the client thread rather than inside the network callback.
        ClientPlayNetworking.registerGlobalReceiver(Slide.S2C_SLIDING, (client, handler, buf, sender) -> {
            int id = buf.method_10816();
            byte state = buf.readByte();
            client.execute(() -> Slide.setClientState(id, state));
        });

        // Clearing on both disconnect and join keeps a slide, carry or FOV kick from leaking into
        // the next world.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(SlideClient::reset));
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(SlideClient::reset));
    }

    /**
     * slideTicks and lastSlideLength are left untouched. They are read only while sliding or
     * inside the grace window, and both are closed here.
     */
    private static void reset() {
        sliding = false;
        slideVelocity = class_243.field_1353;
        fovStrength = 0f;
        prevTilt = 0f;
        tilt = 0f;
        carryTicks = 0;
        ticksSinceSlide = Integer.MAX_VALUE;
        Slide.clearClient();
    }

    /**
     * Repeats only the length and window tests from beforeTick, not the speed, veto, pull or key
     * checks, so true does not promise a boost. Example: a 4-tick slide that ended 2 ticks ago
     * returns true.
     */
    public static boolean wouldSlideJump() {
        return sliding
                ? slideTicks >= MIN_TICKS_FOR_BOOST
                : ticksSinceSlide <= JUMP_GRACE_TICKS && lastSlideLength >= MIN_TICKS_FOR_BOOST;
    }

    /**
     * While pulled, slideVelocity is not forced, and neither a released sneak nor low speed ends
     * the slide.
     */
    private static boolean isBeingPulled(class_746 player) {
        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        return hook != null && hook.getState() == GrappleHookEntity.State.PULLING;
    }

    private static void beforeTick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.method_1493()) return;

        // Another parkour move is running: end any slide, but keep tracking the sneak key.
        if (ParkourClient.isBusy()) {
            if (sliding) stop(player, Slide.STOP);
            // Keeps the edge tracking current, so a key held through the busy move is not read as
            // a fresh press afterwards.
            sneakWasDown = client.field_1690.field_1832.method_1434();
            return;
        }

        boolean sneakDown = client.field_1690.field_1832.method_1434();
        boolean sneakPressed = sneakDown && !sneakWasDown;
        sneakWasDown = sneakDown;

        // Horizontal displacement since the previous tick, current position minus previous. It
        // serves as both the start direction and the measured speed.
        class_243 horiz = new class_243(player.method_23317() - player.field_6014, 0,
                player.method_23321() - player.field_5969);
        double horizSpeed = horiz.method_37267();
        boolean pulled = isBeingPulled(player);

        // Requires the same method_24828 check that resets airTicks, so the boost fires only from
        // that state.
        boolean jumpHeld = client.field_1690.field_1903.method_1434() && player.method_24828();
        // Each of these eight conditions blocks a start and a boost, and ends a running slide.
        boolean vetoed = player.method_31549().field_7479 || player.method_5765() || player.method_5799()
                || player.method_5771() || player.method_6128() || player.method_6101()
                || player.method_7325() || player.method_6113();

        if (jumpHeld && !vetoed && !pulled) {
            // Example: a slide that ended after 6 ticks, 3 ticks ago, gives length 6 (at least 3)
            // and an open window (3 is at most 5).
            int slideLength = sliding ? slideTicks : lastSlideLength;
            boolean windowOpen = sliding || ticksSinceSlide <= JUMP_GRACE_TICKS;
            if (slideLength >= MIN_TICKS_FOR_BOOST && windowOpen) {
                // Uses slideVelocity while sliding unless it is nearly zero, and falls back to the
                // last tick's displacement otherwise.
                class_243 dir = sliding && slideVelocity.method_37267() > 1e-3
                        ? slideVelocity : horiz;
                double speed = sliding ? slideVelocity.method_37267() : horizSpeed;
                // Needs a usable direction and speed above 0.12. The boost magnitude comes from
                // Slide.jumpSpeed of that speed.
                if (dir.method_37267() > 1e-3 && speed > 0.12) {
                    class_243 want = dir.method_1029().method_1021(Slide.jumpSpeed(speed));
                    if (sliding) {
                        // stop records lastSlideLength, which is then zeroed just below.
                        stop(player, Slide.JUMP);
                    } else {
                        // The slide already ended; still report the slide jump.
                        Slide.setClientState(player.method_5628(), Slide.JUMP);
                        send(Slide.JUMP);
                    }
                    lastSlideLength = 0;
                    // Replace the horizontal velocity with the boost, keep the vertical one.
                    player.method_18800(want.field_1352, player.method_18798().field_1351, want.field_1350);
                    carryTicks = Slide.JUMP_CARRY_TICKS;
                    // Kicks the FOV to at least 1.4, which afterTick then eases back down.
                    fovStrength = Math.max(fovStrength, 1.4f);
                    jumpEffects(client, player);
                    Juice.flow("SLIDE JUMP");
                    Juice.shake(0.10f);
                    // Returning skips the carry, the slide tracking and the grace-window count for
                    // this tick.
                    return;
                }
            }
        }

        // Sustain the boosted horizontal speed for a few ticks after a slide jump.
        if (carryTicks > 0) {
            // The count drops before the ground test. Landing cancels the carry only once fewer
            // than 6 ticks remain, so the earlier ticks keep it.
            carryTicks--;
            if (player.method_24828() && carryTicks < 6) {
                carryTicks = 0;
            } else {
                class_243 v = player.method_18798();
                // Scales horizontal velocity by the ratio of the two drag constants and leaves
                // vertical velocity as it is.
                double keep = Slide.JUMP_CARRY_DRAG / ParkourClient.GAME_AIR_DRAG;
                player.method_18800(v.field_1352 * keep, v.field_1351, v.field_1350 * keep);
            }
        }

        if (!sliding) {
            // Saturating increment (see ticksSinceSlide).
            if (ticksSinceSlide < Integer.MAX_VALUE) ticksSinceSlide++;

            // A fresh press starts a slide when sprinting or above 0.2. A held key alone needs
            // speed above 0.33, so landing fast while already sneaking also starts one.
            boolean startFromSprint = sneakPressed
                    && (player.method_5624() || horizSpeed > 0.2);
            boolean startFromGround = sneakDown
                    && horizSpeed > 0.33;

            if (!vetoed && player.method_24828() && (startFromSprint || startFromGround)) {
                start(player, horiz);
            }
        } else {
            // The start tick counts as 0, so slideTicks reaches 3 on the third tick after the
            // start.
            slideTicks++;
            airTicks = player.method_24828() ? 0 : airTicks + 1;

            // The slide ends after more than 8 airborne ticks in a row, on a veto, or when sneak
            // is released or speed falls below Slide.MIN_SLIDE_SPEED while not pulled.
            boolean lost = vetoed || airTicks > 8 || (!sneakDown && !pulled)
                    || (!pulled && slideVelocity.method_37267() < Slide.MIN_SLIDE_SPEED);
            if (lost) stop(player, Slide.STOP);
        }

        // Replaces the horizontal velocity and keeps the vertical one. This also runs on the start
        // tick, using Slide.startVelocity.
        if (sliding && !pulled) {
            player.method_18800(slideVelocity.field_1352, player.method_18798().field_1351, slideVelocity.field_1350);
        }
    }

    /**
     * Resets the counters and cancels any carry. The local state is set before the packet is sent.
     */
    private static void start(class_746 player, class_243 horiz) {
        sliding = true;
        airTicks = 0;
        slideTicks = 0;
        carryTicks = 0;
        slideVelocity = Slide.startVelocity(horiz, player.method_5720());

        Slide.setClientState(player.method_5628(), Slide.START);
        player.method_18380(class_4050.field_18079);
        player.method_5728(false);
        send(Slide.START);

        Juice.flow("SLIDE");
        Juice.shake(0.10f);
    }

    /**
     * Opens the grace window by setting ticksSinceSlide to 0. how is either Slide.STOP or
     * Slide.JUMP.
     */
    private static void stop(class_746 player, byte how) {
        sliding = false;
        lastSlideLength = slideTicks;
        ticksSinceSlide = 0;
        Slide.setClientState(player.method_5628(), how);
        send(how);
    }

    /** Sends the slide state: 0 = stopped, 1 = sliding, 2 = slide jump. */
    private static void send(byte how) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeByte(how);
        ClientPlayNetworking.send(Slide.C2S_SLIDING, buf);
    }

    private static void jumpEffects(class_310 client, class_746 player) {
        client.field_1687.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.7f, 1.6f, false);
        client.field_1687.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14869, class_3419.field_15248, 0.5f, 1.8f, false);
    }

    private static void afterTick(class_310 client) {
        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        if (player == null || world == null || client.method_1493()) return;

        double speed = 0;
        if (sliding) {
            class_243 horiz = new class_243(player.method_23317() - player.field_6014, 0,
                    player.method_23321() - player.field_5969);
            speed = horiz.method_37267();
            // On the method_24828 ground state Slide.glide sets the kept speed; otherwise 99.5% is
            // kept, so airborne 0.5 becomes 0.4975.
            double retained = player.method_24828() ? Slide.glide(speed) : speed * 0.995;
            // The speed guard avoids dividing by a near-zero length.
            slideVelocity = speed > 1e-4 ? horiz.method_1021(retained / speed) : class_243.field_1353;
        }

        // Clamps speed/0.8 to 0.3–1. Example: speed 0.4 gives 0.5, speed 0.1 gives 0.3, and speed
        // 0.8 or more gives 1.
        float target = sliding ? (float) class_3532.method_15350(speed / 0.8, 0.3, 1.0) : 0f;
        // Closes 30% of the gap per tick when rising and 18% when falling. Example: from 0 toward
        // 1 it goes 0.3, then 0.51.
        fovStrength += (target - fovStrength) * (fovStrength > target ? 0.18f : 0.30f);
        // Snapping to zero lets fovMultiplier take its early return.
        if (fovStrength < 0.005f) fovStrength = 0f;

        prevTilt = tilt;
        // Eases 35% per tick toward 1 while sliding and toward 0 otherwise.
        tilt += ((sliding ? 1 : 0) - tilt) * 0.35f;
        if (tilt < 0.002f) tilt = 0f;

        // Covers every player in the client world, including the local one. tickAnim's result
        // marks the tick a slide began.
        for (class_1657 other : world.method_18456()) {
            boolean started = Slide.tickAnim(other);
            if (Slide.isSliding(other) && other.method_24828()) {
                slideEffects(world, other, started);
            }
            if (Slide.jumpBlend(other, 1f) > 0.9f) {
                jumpTrail(world, other);
            }
        }
    }

    private static void slideEffects(class_638 world, class_1657 player, boolean started) {
        class_2338 beneath = player.method_43260();
        class_2680 ground = world.method_8320(beneath);
        // Skips blocks that fail either of the two checks on the block state beneath.
        if (ground.method_26215() || ground.method_26217() == class_2464.field_11455) return;

        class_243 horiz = new class_243(player.method_23317() - player.field_6014, 0,
                player.method_23321() - player.field_5969);
        double speed = horiz.method_37267();
        class_2498 sounds = ground.method_26231();
        class_2388 dust = new class_2388(class_2398.field_11217, ground);

        // On the start tick this plays two sounds and spawns 10 dust particles spread over a
        // 0.8-wide square, all rising at 0.15.
        if (started) {
            world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                    sounds.method_10596(), class_3419.field_15248, 1.0f, 0.6f, false);
            world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14778, class_3419.field_15248, 0.6f, 0.8f, false);

            for (int i = 0; i < 10; i++) {
                world.method_8406(dust,
                        player.method_23317() + (world.field_9229.method_43058() - 0.5) * 0.8,
                        player.method_23318() + 0.1,
                        player.method_23321() + (world.field_9229.method_43058() - 0.5) * 0.8,
                        0, 0.15, 0);
            }
        }

        // Below 0.08 the start burst still plays, but the continuous dust and sound do not.
        if (speed < 0.08) return;

        int rate = speed > 0.6 ? 3 : 2;
        for (int i = 0; i < rate; i++) {
            // (z, -x)/speed is a unit vector perpendicular to the motion, so dust spreads up to
            // 0.3 to either side. Each particle is flung backward at 0.8 times the motion.
            double side = (world.field_9229.method_43058() - 0.5) * 0.6;
            world.method_8406(dust,
                    player.method_23317() + horiz.field_1350 / speed * side, player.method_23318() + 0.05,
                    player.method_23321() - horiz.field_1352 / speed * side,
                    -horiz.field_1352 * 0.8, 0.12 + world.field_9229.method_43058() * 0.10,
                    -horiz.field_1350 * 0.8);
        }
        // Above 0.5 there is a one-in-three chance per tick of an extra backward puff.
        if (speed > 0.5 && world.field_9229.method_43048(3) == 0) {
            world.method_8406(class_2398.field_11204,
                    player.method_23317(), player.method_23318() + 0.1, player.method_23321(),
                    -horiz.field_1352 * 0.2, 0.02, -horiz.field_1350 * 0.2);
        }

        // Plays on every fourth tick of the player's age. Example: speed 0.5 gives volume 0.3 and
        // pitch 0.75.
        if (player.field_6012 % 4 == 0) {
            float volume = (float) class_3532.method_15350(speed * 0.6, 0.15, 0.6);
            world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                    sounds.method_10594(), class_3419.field_15248,
                    volume, 0.6f + (float) speed * 0.3f, false);
        }
    }

    private static void jumpTrail(class_638 world, class_1657 player) {
        world.method_8406(class_2398.field_11204,
                player.method_23317(), player.method_23318() + 0.2, player.method_23321(), 0, 0.01, 0);
    }

    public static float fovMultiplier() {
        if (fovStrength <= 0f) return 1f;
        // Example: strength 0.5 with option value 1 returns 1.06.
        double setting = class_310.method_1551().field_1690.method_42454().method_41753();
        return 1f + (float) (MAX_FOV_BOOST * fovStrength * setting);
    }

    public static void applyCameraTilt(class_4587 matrices, float tickDelta) {
        // Interpolates the tilt between the last two ticks and returns early once it reaches 0.
        float t = class_3532.method_16439(tickDelta, prevTilt, tilt);
        if (t <= 0f) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        double setting = client.field_1690.method_42454().method_41753();

        float time = client.field_1724.field_6012 + tickDelta;
        float speed = (float) class_3532.method_15350(slideVelocity.method_37267(), 0, 1);
        // The wobble grows with slideVelocity length clamped to 0–1. Example: with t 1, speed 0
        // and option value 1, the roll is exactly 5 degrees.
        float jitter = class_3532.method_15374(time * 2.7f) * 0.35f * speed;
        matrices.method_22907(class_7833.field_40718.rotationDegrees(
                (float) ((CAMERA_ROLL * t + jitter) * setting)));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(
                (float) (class_3532.method_15374(time * 3.1f) * 0.25f * speed * t * setting)));
    }
}
