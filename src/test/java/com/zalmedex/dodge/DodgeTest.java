/*
 * Exercises dodging through a Game. A skeleton's arrow is held before the player in slow motion,
 * then answered by a slide or left to hit. The tests also cover skeleton stats and fire rate, the
 * zombie's wind-up and the dodge it reports, the sprint speed modifier, and the clamp on the
 * slowed server tick. Several tests start from arrowHeld.
 */
package com.zalmedex.dodge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1547;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** Arrow dodging in slow motion, tougher skeletons, the zombie wind-up, the sprint speed. */
class DodgeTest {

    /** A skeleton 10 blocks off, stepped until its first arrow hangs before the player. */
    static Game arrowHeld() {
        // The skeleton stands 10 blocks ahead, and its arrow has up to 40 ticks to be caught and
        // held before the assert fails.
        Game g = new Game();
        g.summon(class_1299.field_6137, 0.5, 0, 10.5);
        for (int i = 0; i < 40 && Dodge.pending(g.serverPlayer) == null; i++) g.tick(1);
        assertNotNull(Dodge.pending(g.serverPlayer), "the skeleton's arrow is held");
        return g;
    }

    @Test
    void aHeldArrowSlowsTheWorldAndASlideSendsItOverThePlayer() {
        Game g = new Game();
        // run(1.0) gives the server and client tick counts over the same span, at index 0 and 1;
        // this run, before any skeleton, is the normal rate.
        int[] normal = g.run(1.0);
        g.summon(class_1299.field_6137, 0.5, 0, 10.5);
        for (int i = 0; i < 40 && Dodge.pending(g.serverPlayer) == null; i++) g.tick(1);
        Dodge.Pending p = Dodge.pending(g.serverPlayer);
        assertNotNull(p);
        // The held arrow flies at ARROW_HANG times the velocity kept in the pending record.
        assertEquals(Dodge.ARROW_HANG * p.velocity.method_1033(), p.arrow.method_18798().method_1033(), 1e-6, "hangs at 12% speed");
        assertTrue(p.arrow.method_5740(), "without gravity");
        g.tick(1);
        assertTrue(g.frame.texts().contains("DODGE!"), "the prompt: " + g.frame.texts());
        int[] slowed = g.run(1.0);
        assertTrue(Dodge.SlowMotion.factor < 0.5f, "slowed: " + Dodge.SlowMotion.factor);
        // Slowed, each side must fit in fewer than half the ticks of the normal run.
        assertTrue(normal[0] > 2.0 * slowed[0] && normal[1] > 2.0 * slowed[1],
                "server and client ticks in the same time: " + normal[0] + "/" + normal[1] + " vs " + slowed[0] + "/" + slowed[1]);

        class_243 at = p.arrow.method_19538();
        // Turned 90° and sprinting for six ticks, the player then sneaks to start the slide that
        // answers the dodge.
        g.look(90, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(6);
        g.key("sneak", true);
        g.tick(3);
        assertNull(Dodge.pending(g.serverPlayer), "the slide answered");
        // Once answered, the arrow gets its kept speed back, within 0.05, and rises at least 0.2
        // above where it hung.
        assertEquals(p.velocity.method_1033(), p.arrow.method_18798().method_1033(), 0.05, "flies on at full speed");
        assertTrue(p.arrow.method_23318() > at.field_1351 + 0.2, "lifted");
        g.tick(20);
        assertEquals(20f, g.serverPlayer.method_6032(), "missed");
    }

    @Test
    void noAnswerSendsTheArrowAtTheChestAndARemovedArrowCancels() {
        Game g = arrowHeld();
        class_1665 arrow = Dodge.pending(g.serverPlayer).arrow;
        // With no answer, 70 ticks end the hold and the arrow strikes.
        g.tick(70);
        assertNull(Dodge.pending(g.serverPlayer));
        assertTrue(g.serverPlayer.method_6032() < 20f, "the late arrow hit: " + g.serverPlayer.method_6032() + " arrow " + arrow);

        Game cancelled = arrowHeld();
        // Removing the held arrow clears the pending dodge within two ticks and hides the prompt.
        Dodge.pending(cancelled.serverPlayer).arrow.method_31472();
        cancelled.tick(2);
        assertNull(Dodge.pending(cancelled.serverPlayer), "cancelled");
        assertFalse(cancelled.frame.texts().contains("DODGE!"));
    }

    @Test
    void skeletonsAreToughenedOnceAndShootHalfAsOften() {
        Recorder.EVENTS.clear();
        Game g = new Game();
        class_1547 skeleton = g.summon(class_1299.field_6137, 0.5, 0, 10.5);
        // Summoning raises the skeleton to 40 health and a base of 4.0 on the asserted attribute;
        // adding it to the world again must not raise them twice.
        assertEquals(40f, skeleton.method_6063());
        assertEquals(40f, skeleton.method_6032());
        assertEquals(4.0, skeleton.method_5996(class_5134.field_23721).method_6201());
        g.serverWorld.method_8649(skeleton);
        assertEquals(40f, skeleton.method_6063(), "once");
        List<class_1665> arrows = new java.util.ArrayList<>();
        int first = -1, second = -1;
        // Records the tick at which each new arrow entity first appears, stopping at the second
        // arrow or after 120 ticks.
        for (int t = 0; t < 120 && second < 0; t++) {
            g.tick(1);
            for (var e : g.serverWorld.entities()) if (e instanceof class_1665 a && !arrows.contains(a)) {
                arrows.add(a);
                if (first < 0) first = t; else second = t;
            }
        }
        assertEquals(4.0, arrows.get(0).method_7448(), "the arrow's damage doubled once");
        assertTrue(second - first >= 60, "20 ticks of draw after a 40-tick interval: " + (second - first));
    }

    @Test
    void aZombieWindsUpThenHitsOnlyIfThePlayerStayed() {
        Recorder.EVENTS.clear();
        Game g = new Game();
        class_1642 zombie = g.summon(class_1299.field_6051, 0.5, 0, 1.5);
        g.tick(1);
        assertEquals(1, sounds(class_3417.field_15174), "the wind-up sound");
        g.tick(4);
        // Health stays 20 through five ticks and is 17 by eight, so the swing lands after the
        // wind-up, for 3.
        assertEquals(20f, g.serverPlayer.method_6032(), "no hit during the wind-up");
        g.tick(3);
        assertEquals(17f, g.serverPlayer.method_6032(), "the punch landed");
        assertSame(Boolean.TRUE, Dodge.LAST_ZOMBIE_HIT.get(zombie));

        Game withAlex = new Game();
        withAlex.gamemode(class_1934.field_9220);
        Game.Second alex = withAlex.join("Alex");
        alex.player().method_5808(0.5, 0, 0.5, 0, 0);
        class_1642 other = withAlex.summon(class_1299.field_6051, 0.5, 0, 1.5);
        withAlex.tick(2);
        // Alex starts one block from the zombie and, two ticks into the wind-up, steps back to z
        // -1.2, 2.7 blocks away.
        alex.player().method_5808(0.5, 0, -1.2, 0, 0);
        withAlex.tick(6);
        // The miss is stored as FALSE, and Alex is unhurt.
        assertSame(Boolean.FALSE, Dodge.LAST_ZOMBIE_HIT.get(other), "stepped back: missed");
        assertEquals(20f, alex.player().method_6032());
        var events = withAlex.payloads("Alex", Dodge.S2C_EVENT);
        assertTrue(events.stream().anyMatch(b -> b.readByte() == Dodge.ZOMBIE_DODGED), "ZOMBIE_DODGED sent");

        Recorder.EVENTS.clear();
        Game lost = new Game();
        lost.summon(class_1299.field_6051, 0.5, 0, 1.5);
        lost.tick(3);
        // Six ticks in creative mid wind-up lose the zombie's target; back in survival a second
        // wind-up sound plays and no earlier swing lands.
        lost.gamemode(class_1934.field_9220);
        lost.tick(6);
        lost.gamemode(class_1934.field_9215);
        lost.tick(2);
        assertEquals(2, sounds(class_3417.field_15174), "losing the target cancelled the wind-up; a new one starts");
        assertEquals(20f, lost.serverPlayer.method_6032(), "no queued swing");
    }

    /**
     * Counts the recorded server sounds whose text matches the given sound's toString.
     */
    static long sounds(Object sound) { return Recorder.of("sound", "server").stream().filter(e -> e.what().equals(sound.toString())).count(); }

    @Test
    void sprintingAddsOneSpeedModifier() {
        Game g = new Game();
        g.look(0, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(10);
        var speed = g.player.method_5996(class_5134.field_23719);
        // The modifier is found by this fixed id and must be 0.7 with the asserted operation.
        UUID id = UUID.fromString("8C36B1A0-6C0A-4B7E-9A1D-2B7B9E6F4F3C");
        assertEquals(0.7, speed.method_6199(id).method_6186());
        assertEquals(class_1322.class_1323.field_6331, speed.method_6199(id).method_6182());
        g.player.method_5728(true);
        // Exactly two modifiers, the game's and the mod's, so another sprint call does not stack
        // the mod's modifier.
        assertEquals(2, speed.method_6195().size(), "the game's and one of ours");
        assertTrue(g.player.method_23321() - g.player.field_5969 > 0.4, "really faster");
        assertNotNull(g.serverPlayer.method_5996(class_5134.field_23719).method_6199(id), "on the server too");
        g.key("forward", false);
        g.tick(2);
        assertNull(speed.method_6199(id), "removed when sprinting stops");
    }

    @Test
    void slowMotionClampsAndResolveIgnoresOtherArrows() {
        float was = Dodge.SlowMotion.factor;
        Dodge.SlowMotion.factor = 1f;
        // Tick length is 50 ms divided by the factor, kept between 50 and 1000: 0.5 gives 100,
        // 0.01 would give 5000 and is held at 1000, and 3 would give about 17 and is held at 50.
        assertEquals(50L, Dodge.SlowMotion.serverTickMillis());
        Dodge.SlowMotion.factor = 0.5f;
        assertEquals(100L, Dodge.SlowMotion.serverTickMillis());
        Dodge.SlowMotion.factor = 0.01f;
        assertEquals(1000L, Dodge.SlowMotion.serverTickMillis());
        Dodge.SlowMotion.factor = 3f;
        assertEquals(50L, Dodge.SlowMotion.serverTickMillis());
        // factor is static and shared, so it is put back for the tests that follow.
        Dodge.SlowMotion.factor = was;

        Game g = arrowHeld();
        Dodge.Pending p = Dodge.pending(g.serverPlayer);
        // An answer naming another arrow's id leaves the same pending record in place.
        Dodge.resolve(g.serverPlayer, p.arrow.method_5628() + 1, true);
        assertSame(p, Dodge.pending(g.serverPlayer), "another arrow's answer is ignored");
        Dodge.resolve(g.serverPlayer, p.arrow.method_5628(), true);
        class_243 after = p.arrow.method_19538();
        // A repeated answer, even with the other flag, moves nothing and leaves the velocity as
        // kept.
        Dodge.resolve(g.serverPlayer, p.arrow.method_5628(), false);
        assertEquals(after.toString(), p.arrow.method_19538().toString(), "a repeated answer does nothing");
        assertEquals(p.velocity.toString(), p.arrow.method_18798().toString());
    }
}
