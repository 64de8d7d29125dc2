/*
 * Drives a simulated client and server tick by tick, with held keys, look angles and filled
 * blocks, then checks the slide and parkour moves against positions, move state, payloads,
 * method_6032 values and drawn frames. Each test builds fresh Game instances, so nothing carries
 * between scenarios. Helpers set up a sprint, a wall approach or a fall and return the Game for
 * more ticks. Client state is read on g.player and server state on g.serverPlayer, which lets a
 * test see a move started on the client reach the server a tick later. The last test pins the pure
 * fall and slide rules with exact numbers.
 */
package com.zalmedex.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmedex.slide.Slide;

import java.util.Arrays;

import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_4050;
import net.minecraft.class_5498;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Slides and parkour moves from the keys a player holds. */
class MovesTest {
    /**
     * Filled into the test worlds to make the floors, walls and obstacles.
     */
    static final class_2680 STONE = class_2246.field_10340.method_9564();

    /** Sprints along +z for the given ticks. */
    static Game sprinting(int ticks) {
        // Faces yaw 0 with forward and sprint held. The keys stay down after return, so callers
        // release forward themselves when they want a slide with no walking input.
        Game g = new Game();
        g.look(0, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(ticks);
        return g;
    }
    /**
     * Length of the deltas between method_23317 and field_6014 and between method_23321 and
     * field_5969. The tests read it as the speed covered in the last tick.
     */
    static double speed(Game g) { return Math.hypot(g.player.method_23317() - g.player.field_6014, g.player.method_23321() - g.player.field_5969); }
    /**
     * A press spans two ticks, one with the key down and one with it up, so two calls in a row
     * count as separate presses rather than one long hold.
     */
    static void press(Game g, String key) { g.key(key, true); g.tick(1); g.key(key, false); g.tick(1); }

    @Test
    void sneakWhileSprintingSlidesLowAndDecaysUntilReleased() {
        // Forward is released in the same tick that sneak goes down, which shows a slide carries
        // on without walking input.
        Game g = sprinting(12);
        assertTrue(g.player.method_5624());
        g.key("sneak", true);
        g.key("forward", false);
        g.tick(1);
        assertTrue(Slide.isSliding(g.player));
        g.tick(1);
        // The server flag lags the client by one tick, so this check needs the second tick.
        assertTrue(Slide.isSliding(g.serverPlayer), "START reached the server");
        assertEquals(class_4050.field_18079, g.serverPlayer.method_18376(), "the server holds the low pose");
        double first = speed(g);
        assertTrue(first >= Slide.SPRINT_SLIDE_SPEED - 0.05, "speed locked at the entry: " + first);
        // Four more ticks must leave the speed below the entry value, with the crawl lean held at
        // zero throughout.
        g.tick(4);
        assertTrue(speed(g) < first, "decays");
        assertEquals(0f, g.player.method_6024(1f), "no crawl lean while sliding");
        g.key("sneak", false);
        // Two ticks let the release reach both sides before the flags are checked.
        g.tick(2);
        assertFalse(Slide.isSliding(g.player));
        assertFalse(Slide.isSliding(g.serverPlayer));

        // Same entry, but sneak stays held, so only the decay can end this slide, and 60 ticks
        // give it room to.
        Game slow = sprinting(12);
        slow.key("forward", false);
        slow.key("sneak", true);
        slow.tick(2);
        assertTrue(Slide.isSliding(slow.player));
        slow.tick(60);
        assertFalse(Slide.isSliding(slow.player), "ends under 0.07 with sneak still held");
    }

    @Test
    void aSlideRunsOffALedgeAndItsJumpIsBoosted() {
        Game g = new Game();
        // The floor runs from z -2 to 6 with its top at y 1. A slide that starts after 8 sprinting
        // ticks must, within 12 ticks, carry the player past z 7 or below y 1.
        g.fill(-2, 0, -2, 2, 0, 6, STONE);
        g.place(0.5, 1, 0.5);
        g.look(0, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(8);
        g.key("sneak", true);
        g.tick(12);
        assertTrue(g.player.method_23321() > 7 || g.player.method_23318() < 1, "slid off the ledge: " + g.player.method_19538());

        // Jumping mid-slide must end the slide, raise the speed above the value of the tick
        // before, and start the jump blend.
        Game slideJump = sprinting(12);
        slideJump.key("sneak", true);
        slideJump.tick(4);
        double before = speed(slideJump);
        slideJump.key("jump", true);
        slideJump.tick(1);
        assertFalse(Slide.isSliding(slideJump.player));
        double boosted = speed(slideJump);
        assertTrue(boosted > before, "slide jump boost: " + boosted + " > " + before);
        assertTrue(Slide.jumpBlend(slideJump.player, 1f) > 0, "the JUMP animation plays");

        // Here sneak is released two ticks before the jump. The blend is 0 until the jump, so the
        // boost window outlasts the slide itself.
        Game late = sprinting(12);
        late.key("sneak", true);
        late.tick(4);
        late.key("sneak", false);
        late.tick(2);
        assertEquals(0f, Slide.jumpBlend(late.player, 1f));
        late.key("jump", true);
        late.tick(1);
        assertTrue(Slide.jumpBlend(late.player, 1f) > 0, "a jump just after the slide is still a slide jump");
    }

    /** Walks into a wall whose top is at the given height, jumps, and jumps again in the air. */
    static Game jumpTwiceAt(int top, int farZ) {
        Game g = new Game();
        // The wall spans x -2 to 2 and z 2 to farZ, with its top face at y top. Eight walking
        // ticks bring the player to it. The first press jumps from the ground and the second, two
        // ticks later, fires in the air.
        g.fill(-2, 0, 2, 2, top - 1, farZ, STONE);
        g.look(0, 0);
        g.key("forward", true);
        g.tick(8);
        press(g, "jump");
        press(g, "jump");
        return g;
    }

    @Test
    void jumpingForwardAtALedgeInTheAirMantlesOntoIt() {
        // A 2-block top is mantled. The move is MANTLE right after the second press, and 14 ticks
        // later the player stands at y 2 beyond z 2.
        Game g = jumpTwiceAt(2, 4);
        assertEquals(Parkour.Move.MANTLE, Parkour.playing(g.player).move);
        g.tick(14);
        assertEquals(2.0, g.player.method_23318(), 0.06, "on top: " + g.player.method_19538());
        assertTrue(g.player.method_23321() > 2.0);

        // A 4-block top is too high, so the second press starts a climb. Polling each of 30 ticks
        // catches the brief MANTLE that ends it at y 4.
        Game climb = jumpTwiceAt(4, 9);
        assertTrue(Parkour.wallRun(climb.player).climb, "a wall too high to mantle is climbed");
        boolean mantled = false;
        for (int i = 0; i < 30; i++) { climb.tick(1); mantled |= Parkour.playing(climb.player) != null && Parkour.playing(climb.player).move == Parkour.Move.MANTLE; }
        assertTrue(mantled, "the climb hands over to a mantle at the top");
        assertEquals(4.0, climb.player.method_23318(), 0.06, "on top: " + climb.player.method_19538());
    }

    @Test
    void sprintJumpingAtAThinObstacleVaultsOverIt() {
        // The obstacle is filled after one sprint tick, so the player starts clear of it. It is
        // one block deep at z 4, with its top at y 1.
        Game g = sprinting(1);
        g.fill(-2, 0, 4, 2, 0, 4, STONE);
        g.tick(8);
        press(g, "jump");
        assertEquals(Parkour.Move.VAULT, Parkour.playing(g.player).move, "at " + g.player.method_19538());
        g.tick(8);
        assertTrue(g.player.method_23321() > 5.0 && g.player.method_23318() < 0.5, "dropped in beyond: " + g.player.method_19538());

        // Same approach against a block that runs from z 4 to 8. The vault lands on top at y 1
        // instead of dropping beyond it.
        Game deep = sprinting(1);
        deep.fill(-2, 0, 4, 2, 0, 8, STONE);
        deep.tick(8);
        press(deep, "jump");
        deep.tick(8);
        assertEquals(1.0, deep.player.method_23318(), 0.1, "onto a deep obstacle: " + deep.player.method_19538());
    }

    @Test
    void jumpingAlongAWallRunsOnItAndJumpsOff() {
        Game g = new Game();
        // The wall runs along x 1, five blocks high from z 0 to 30, and the player starts 0.32
        // from its face. Facing +z, this is the side reported as -1.
        g.fill(1, 0, 0, 1, 4, 30, STONE);
        g.place(0.68, 0, 0.5);
        g.look(0, 0);
        g.key("forward", true);
        g.key("sprint", true);
        g.tick(8);
        // A jump from the ground, two ticks in the air, then a second press starts the wall run.
        press(g, "jump");
        g.tick(2);
        press(g, "jump");
        Parkour.WallRunning run = Parkour.wallRun(g.player);
        assertNotNull(run, "on the wall at " + g.player.method_19538());
        assertEquals(-1, run.side, "the wall is on the left");
        double z = g.player.method_23321();
        g.tick(5);
        assertTrue(g.player.method_23321() > z + 1 && !g.player.method_24828(), "runs along it");
        // Jumping off gives WALL_JUMP with the x velocity below -0.2, away from the wall at x 1.
        press(g, "jump");
        assertEquals(Parkour.Move.WALL_JUMP, Parkour.playing(g.player).move);
        assertTrue(g.player.method_18798().field_1352 < -0.2, "pushed off the wall: " + g.player.method_18798());

        Game open = new Game();
        // A wall run is forced on the server at y 20 in open air. After 40 ticks of falling,
        // method_6032 must still drop below 20.
        open.place(0.5, 20, 0.5);
        open.tick(1);
        Parkour.onMove(open.serverPlayer, Parkour.Move.WALL_RUN_LEFT);
        open.tick(40);
        assertTrue(open.serverPlayer.method_6032() < 20f, "a wall run with no wall beside keeps no fall damage off");
    }

    @Test
    void armingARollCancelsTheDamageOfAFallUpTo25Blocks() {
        // A 12-block fall lies inside the cancel range and a 28-block fall lies past it; the exact
        // 25-block bound is pinned in fallRulesAndSlideRules.
        assertEquals(20f, rollFrom(12), "rolled out of a 12-block fall");
        assertTrue(rollFrom(28) < 20f, "a 28-block fall still hurts");
    }

    static float rollFrom(int height) {
        Game g = new Game();
        // A one-block pillar, height blocks tall, with the player on top. Six forward ticks walk
        // the player off it, then sneak is held through the fall.
        g.fill(0, 0, 0, 0, height - 1, 0, STONE);
        g.place(0.5, height, 0.5);
        g.look(0, 0);
        g.key("forward", true);
        g.tick(6);
        g.key("forward", false);
        g.key("sneak", true);
        // Ticks until the player is grounded below y 1, capped at 60, then three more so the
        // landing can reach the server.
        for (int i = 0; i < 60 && !(g.player.method_24828() && g.player.method_23318() < 1); i++) g.tick(1);
        g.tick(3);
        return g.serverPlayer.method_6032();
    }

    @Test
    void jumpingAtAnEdgeLedgeJumpsAndATimedLandingHops() {
        Game g = new Game();
        // A block from x -2 to 2 and z -2 to 3 with its top at y 3, where the player starts.
        // Walking stops on the tick atLedge first reports the edge, capped at 30 ticks.
        g.fill(-2, 0, -2, 2, 2, 3, STONE);
        g.place(0.5, 3, 0.5);
        g.look(0, 0);
        g.tick(1);
        g.key("forward", true);
        for (int i = 0; i < 30 && !Parkour.atLedge(g.clientWorld, g.player, Parkour.facing(g.player)); i++) g.tick(1);
        g.key("jump", true);
        g.tick(1);
        assertEquals(Parkour.Move.LEDGE_JUMP, Parkour.playing(g.player).move);
        assertTrue(speed(g) >= Parkour.LEDGE_JUMP_SPEED - 0.01, "thrown out: " + speed(g));

        // Jump is held straight out of a sprint, and B-HOP must show on some frame within 40
        // ticks.
        Game bhop = sprinting(10);
        bhop.key("jump", true);
        boolean hopped = false;
        for (int i = 0; i < 40; i++) { bhop.tick(1); hopped |= bhop.frame.texts().contains("B-HOP"); }
        assertTrue(hopped, "timed landings b-hop");
    }

    @Test
    void othersSeeTheMovesNeverTheMover() {
        Game g = sprinting(12);
        // Once a second player has joined, the mover's slide is relayed. Alex must get exactly one
        // S2C_SLIDING payload, holding the mover's method_5628 value and then START.
        Game.Second other = g.join("Alex");
        g.key("sneak", true);
        g.tick(2);
        var slides = g.payloads("Alex", Slide.S2C_SLIDING);
        assertEquals(1, slides.size());
        class_2540 buf = slides.get(0);
        assertEquals(g.player.method_5628(), buf.method_10816());
        assertEquals(Slide.START, buf.readByte());

        Game watched = new Game();
        // Here Alex is the mover. The local client looks at yaw -90 and records the angles and
        // body of Alex's copy, then Alex sends MANTLE by its ordinal.
        Game.Second alex = watched.join("Alex");
        watched.look(-90, 0);
        watched.tick(2);
        var copy = watched.clientWorld.method_8469(alex.player().method_5628());
        float[] still = watched.frame.angles.get(copy.method_5628());
        var body = watched.frame.bodies.get(copy.method_5628());
        assertNotNull(still, "the other player is drawn");
        watched.send("Alex", Parkour.C2S_ACTION, (byte) Parkour.Move.MANTLE.ordinal());
        watched.tick(3);
        assertNotNull(Parkour.pose((class_1657) copy, 1f));
        // Alex's own client must get no S2C_ACTION, while the viewer's copy gets a pose and
        // changed angles and body.
        assertTrue(watched.payloads("Alex", Parkour.S2C_ACTION).isEmpty(), "never relayed to the mover");
        assertFalse(Arrays.equals(still, watched.frame.angles.get(copy.method_5628())), "the model is posed");
        assertNotEquals(body, watched.frame.bodies.get(copy.method_5628()), "the body is moved");

        Game thirdPerson = new Game();
        // In this perspective, walking poses the local player too. Entries 6 and 9 of its angle
        // array must be nonzero and opposite to within 1e-4.
        thirdPerson.client.field_1690.setPerspective(class_5498.field_26665);
        thirdPerson.look(0, 0);
        thirdPerson.key("forward", true);
        thirdPerson.tick(7);
        float[] walk = thirdPerson.frame.angles.get(thirdPerson.player.method_5628());
        assertTrue(Math.abs(walk[6]) > 0.1f && Math.abs(walk[6] + walk[9]) < 1e-4f, "the arms swing evenly: " + walk[6] + " " + walk[9]);
    }

    @Test
    void findersRefuseWhatTheyCannotUse() {
        Game g = new Game();
        g.tick(1);
        // Each finder is given heading +z from the start position. A wall three high at z 1
        // defeats both mantle and vault. Heading straight into it, or heading sideways with no
        // wall beside, defeats the wall run.
        class_243 ahead = new class_243(0, 0, 1);
        assertNull(Parkour.findMantle(g.clientWorld, g.player, ahead, 0), "no wall ahead");
        g.fill(-2, 0, 1, 2, 2, 1, STONE);
        g.tick(1);
        assertNull(Parkour.findMantle(g.clientWorld, g.player, ahead, 0), "3 blocks is past the 2.05 rise");
        assertNull(Parkour.findVault(g.clientWorld, g.player, ahead), "too high to vault");
        assertNull(Parkour.findWallRun(g.clientWorld, g.player, ahead), "heading into the wall");
        assertNull(Parkour.findWallRun(g.clientWorld, g.player, new class_243(1, 0, 0)), "no wall beside");
        // The tall wall is overwritten and a one-high block is set at z 2, which leaves it too far
        // ahead to vault.
        g.fill(-2, 0, 1, 2, 2, 1, class_2246.field_10124.method_9564());
        g.fill(-2, 0, 2, 2, 0, 2, STONE);
        g.tick(1);
        assertNull(Parkour.findVault(g.clientWorld, g.player, ahead), "past a block away");
    }

    @Test
    void fallRulesAndSlideRules() {
        Game g = new Game();
        // Arming is one-shot. A 3 is below the 4-block floor and passes unchanged. A 25 is
        // cancelled to 0 and uses up the arm. A 25.5 passes when unarmed, and also when armed
        // because it is past 25. The client-side player is never cancelled.
        assertEquals(10f, Parkour.adjustFallDistance(g.serverPlayer, 10f), "not armed");
        Parkour.onMove(g.serverPlayer, Parkour.Move.ROLL_ARMED);
        assertEquals(3f, Parkour.adjustFallDistance(g.serverPlayer, 3f), "under 4 blocks");
        Parkour.onMove(g.serverPlayer, Parkour.Move.ROLL_ARMED);
        assertEquals(0f, Parkour.adjustFallDistance(g.serverPlayer, 25f));
        assertEquals(25.5f, Parkour.adjustFallDistance(g.serverPlayer, 25.5f), "used up by the last landing");
        Parkour.onMove(g.serverPlayer, Parkour.Move.ROLL_ARMED);
        assertEquals(25.5f, Parkour.adjustFallDistance(g.serverPlayer, 25.5f), "past 25 blocks");
        Parkour.onMove(g.serverPlayer, Parkour.Move.ROLL_ARMED);
        assertEquals(12f, Parkour.adjustFallDistance(g.player, 12f), "the client never cancels");

        // startVelocity raises a slow move along x to a length of SPRINT_SLIDE_SPEED. A 1.5 along
        // x keeps its x direction but is cut to MAX_SLIDE_SPEED. With no velocity, the facing (0,
        // -0.9, 0.3) loses its y and gives SPRINT_SLIDE_SPEED along z.
        assertEquals(Slide.SPRINT_SLIDE_SPEED, Slide.startVelocity(new class_243(0.2, 0, 0), new class_243(0, 0, 1)).method_1033(), 1e-9);
        assertEquals(Slide.MAX_SLIDE_SPEED, Slide.startVelocity(new class_243(1.5, 0, 0), new class_243(0, 0, 1)).field_1352, 1e-9);
        assertEquals(Slide.SPRINT_SLIDE_SPEED, Slide.startVelocity(class_243.field_1353, new class_243(0, -0.9, 0.3)).field_1350, 1e-9, "facing, flattened");
        // glide keeps 98% of 0.6 and 96% of 0.5. jumpSpeed raises 0.4 to 0.7 and 0.7 to 0.9, and
        // leaves 1.1 as it is.
        assertEquals(0.588, Slide.glide(0.6), 1e-9);
        assertEquals(0.48, Slide.glide(0.5), 1e-9);
        assertEquals(0.7, Slide.jumpSpeed(0.4), 1e-9);
        assertEquals(0.9, Slide.jumpSpeed(0.7), 1e-9);
        assertEquals(1.1, Slide.jumpSpeed(1.1), 1e-9);

        // setServerSliding is refused while field_7479 is set and in gamemode field_9219, and
        // accepted in field_9215.
        g.serverPlayer.method_31549().field_7479 = true;
        Slide.setServerSliding(g.serverPlayer, true);
        assertFalse(Slide.isSliding(g.serverPlayer), "not while flying");
        g.serverPlayer.method_31549().field_7479 = false;
        g.gamemode(class_1934.field_9219);
        Slide.setServerSliding(g.serverPlayer, true);
        assertFalse(Slide.isSliding(g.serverPlayer), "not as a spectator");
        g.gamemode(class_1934.field_9215);
        Slide.setServerSliding(g.serverPlayer, true);
        assertTrue(Slide.isSliding(g.serverPlayer));
    }
}
