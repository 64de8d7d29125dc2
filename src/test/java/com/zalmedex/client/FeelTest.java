/*
 * Checks the client effects shown while moving: a wider view, speed lines, the wind sound and the
 * flow counter during a reel-in, a camera roll on a slide, every effect off at zero scale, the
 * shake cap, the flow window, and the log line for positions the server sets. The tests run in
 * their given order because the flow count lives in static state that outlives each Game, and the
 * first test needs it fresh.
 */
package com.zalmedex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmedex.GrapplingHookMod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.class_1101;
import net.minecraft.class_2246;
import net.minecraft.class_4587;
import org.joml.Matrix4f;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Game;

/** The game feel a frame shows, and the correction log. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FeelTest {

    /** First in its JVM: the flow count is kept across worlds. */
    @Test
    @Order(1)
    void aReelInWidensTheViewDrawsSpeedLinesAndCountsTheFlow() {
        Game g = new Game();
        g.fill(-3, 0, 16, 3, 6, 16, class_2246.field_10340.method_9564());
        g.give(GrapplingHookMod.GRAPPLING_HOOK);
        g.look(0, 0);
        g.tick(1);
        g.use();
        // Eight ticks let the hook anchor on the wall at z 16, and the second use starts the
        // reel-in.
        g.tick(8);
        g.use();
        double widest = 0;
        int lines = 0;
        boolean wind = false;
        // Over six pulling ticks the loop keeps the widest FOV, the most HUD fills (the speed
        // lines) and whether any class_1101 sound played.
        for (int i = 0; i < 6; i++) {
            g.tick(1);
            widest = Math.max(widest, g.frame.fov);
            lines = Math.max(lines, g.frame.hud.fills.size());
            wind |= g.client.method_1483().playing().stream().anyMatch(s -> s instanceof class_1101);
        }
        // 70 is the unscaled FOV, as the zero-scale test shows, so the pull must pass 77.
        assertTrue(widest > 70 * 1.1, "the pull widens the FOV: " + widest);
        assertTrue(lines >= 32, "speed lines: " + lines);
        assertTrue(wind, "the wind sound plays while fast");
        assertTrue(g.frame.texts().contains("FLOW x2"), "flow counter: " + g.frame.texts());
    }

    @Test
    void aSlideRollsTheCamera() {
        Game g = new Game();
        g.look(0, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(10);
        // A copy of the camera after ten sprinting ticks, taken before sneak starts the slide.
        Matrix4f still = new Matrix4f(g.frame.camera);
        g.key("sneak", true);
        g.tick(3);
        assertNotEquals(still, g.frame.camera, "rolled");
        assertTrue(g.frame.fov > 70, "the slide widens the view: " + g.frame.fov);
    }

    @Test
    void atZeroScaleNoFactorChangesTheView() {
        Game g = new Game();
        g.fill(-3, 0, 16, 3, 6, 16, class_2246.field_10340.method_9564());
        g.give(GrapplingHookMod.GRAPPLING_HOOK);
        g.client.field_1690.method_42454().method_41748(0.0);
        g.client.field_1690.method_42453().method_41748(0.0);
        g.look(0, 0);
        g.tick(1);
        g.use();
        g.tick(8);
        g.use();
        g.tick(4);
        assertEquals(1f, GrappleEffects.fovMultiplier());
        assertEquals(1f, Juice.fovMultiplier());
        assertEquals(70.0, g.frame.fov, 1e-6);
        class_4587 m = new class_4587();
        Juice.shake(1f);
        Juice.applyCamera(m, 0f);
        // With a tolerance of 0, even full trauma may not move the matrix by any amount.
        assertTrue(m.method_23760().method_23761().equals(new Matrix4f(), 0f), "no shake at zero scale");
    }

    @Test
    void shakeIsCappedAndTheFlowWindowIsSixtyTicks() {
        Game g = new Game();
        g.tick(1);
        Juice.shake(1f);
        class_4587 full = new class_4587();
        Juice.applyCamera(full, 0.5f);
        Juice.shake(5f);
        class_4587 more = new class_4587();
        Juice.applyCamera(more, 0.5f);
        // Trauma 5 gives the same matrix as trauma 1 at the same partial tick, so trauma is
        // clamped at 1.
        assertTrue(full.method_23760().method_23761().equals(more.method_23760().method_23761(), 1e-6f), "trauma is capped at 1");

        Juice.flow("A");
        // 61 ticks between A and B is past the 60-tick window, so B starts a new count.
        g.tick(61);
        Juice.flow("B");
        g.tick(1);
        assertFalse(g.frame.texts().contains("FLOW x2"), "past the window the count restarts");
        // Between B and C lie one tick plus 59, 60 in all, which is still inside the window.
        g.tick(59);
        Juice.flow("C");
        g.tick(1);
        assertTrue(g.frame.texts().contains("FLOW x2") && g.frame.texts().contains("C"), "within the window: " + g.frame.texts());

        Game rejoined = new Game();
        rejoined.tick(1);
        // The new player's age starts below the last move's recorded time, and the flow shown must
        // not carry over.
        assertFalse(rejoined.frame.texts().contains("FLOW x2"), "a new player's age starts below the last move's");
        Juice.flow("D");
        rejoined.tick(1);
        assertFalse(rejoined.frame.texts().contains("FLOW x3"), "and the count restarts");
    }

    @Test
    void aServerSetPositionAfterFortyTicksIsLogged() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // stderr is swapped for a buffer and restored in finally, so later tests get the real
            // stream even when an assert fails.
            System.setErr(new PrintStream(out, true));
            Game g = new Game();
            g.tp(3, 0, 3);
            g.tick(5);
            assertFalse(out.toString().contains("server set player position"), "not in the first 40 ticks");
            // After 45 ticks the second teleport is logged with the sliding, hook, ground and pose
            // state.
            g.tick(40);
            g.tp(5, 0, 5);
            g.tick(2);
        } finally {
            System.setErr(err);
        }
        String log = out.toString();
        assertTrue(log.contains("server set player position") && log.contains("sliding=false") && log.contains("hook=none")
                && log.contains("onGround=") && log.contains("pose="), log);
    }
}
