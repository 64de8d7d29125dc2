/*
 * Drives the grappling hook through a Game: it fires with use, steps ticks, then checks the server
 * and client copies of the hook, the player's motion, the drawn frames and the recorded sounds.
 * aimedAtWall builds the usual scene, and serverHook and clientHook fetch each side's hook by its
 * owner. rope, sag and twang read the drawn rope's vertices. The last test calls the hook's static
 * physics helpers directly with small vectors, so their numbers can be checked by hand.
 */
package com.zalmedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmedex.GrappleHookEntity.State;

import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1934;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3468;
import net.minecraft.class_5498;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** The grappling hook from a use, as a player fires it. */
class GrappleTest {
    static final class_2680 STONE = class_2246.field_10340.method_9564(), LEAVES = class_2246.field_10503.method_9564();

    /**
     * Builds a stone wall across x -3 to 3 and y 0 to 5 at z = wallZ, puts the launcher in hand
     * and levels the view toward the wall; the closing tick lets the held item reach the client
     * before a test fires.
     */
    static Game aimedAtWall(int wallZ) {
        Game g = new Game();
        g.fill(-3, 0, wallZ, 3, 5, wallZ, STONE);
        g.give(GrapplingHookMod.GRAPPLING_HOOK);
        g.look(0, 0);
        g.tick(1);
        return g;
    }
    /**
     * Each side's hook is found through its owner, and the result is null once no hook is out, as
     * itemDetails checks.
     */
    static GrappleHookEntity serverHook(Game g) { return GrappleHookEntity.hookOf(g.serverPlayer); }
    static GrappleHookEntity clientHook(Game g) { return GrappleHookEntity.hookOf(g.player); }

    @Test
    void fireAnchorsOnTheWallAndReelingCarriesThePlayerThere() {
        Game g = aimedAtWall(10);
        g.use();
        g.tick(1);
        GrappleHookEntity hook = serverHook(g);
        assertNotNull(hook);
        // The first shot costs one durability and adds one use of the item to the player's stats.
        assertEquals(1, g.serverPlayer.method_6047().method_7919(), "one durability a shot");
        assertEquals(1, g.serverPlayer.statValue(class_3468.field_15372.method_14956(GrapplingHookMod.GRAPPLING_HOOK)));
        assertTrue(Recorder.of("sound", "client").stream().anyMatch(e -> e.what().equals(class_3417.field_15187.toString())));
        // Five ticks in all carry the hook to the wall, where it rests at z 10.0, the wall's near
        // face rather than the block's centre.
        g.tick(4);
        assertEquals(State.ATTACHED, hook.getState());
        assertEquals(10.0, hook.method_23321(), 1e-6, "anchored on the wall's face");
        // The client's copy must share the server hook's entity id and must have received the
        // ATTACHED state.
        GrappleHookEntity copy = clientHook(g);
        assertNotNull(copy, "the client copy, made by the type's factory, knows its owner");
        assertEquals(hook.method_5628(), copy.method_5628());
        assertEquals(State.ATTACHED, copy.getState());

        // A use while attached starts reeling in rather than letting go.
        g.use();
        g.tick(1);
        assertEquals(State.PULLING, hook.getState());
        double maxSpeed = 0;
        // The loop is bounded at 40 ticks, so a hook that never arrives fails the asserts below
        // instead of looping forever; speed is read from the client player.
        for (int i = 0; i < 40 && !hook.method_31481(); i++) {
            g.tick(1);
            maxSpeed = Math.max(maxSpeed, g.player.method_18798().method_1033());
        }
        assertTrue(hook.method_31481(), "the server drops the hook on arrival");
        // Both bounds matter: the reel is capped at PULL_SPEED, yet still fast, above 1.0 a tick.
        assertTrue(maxSpeed <= GrappleHookEntity.PULL_SPEED + 1e-6 && maxSpeed > 1.0, "reeled at up to 1.6 a tick: " + maxSpeed);
        assertTrue(g.player.method_23321() > 8.0, "the player arrived at the wall: " + g.player.method_19538());
        assertTrue(g.frame.texts().contains("REEL IN"), "client feel: " + g.frame.texts());
    }

    @Test
    void useWhileFlyingSneakUseAndLosingHoldReleaseTheHook() {
        Game g = aimedAtWall(20);
        g.use();
        g.tick(1);
        GrappleHookEntity flying = serverHook(g);
        assertEquals(State.FLYING, flying.getState());
        g.use();
        g.tick(1);
        assertTrue(flying.method_31481(), "use while flying lets go");

        // Each later scenario waits a few ticks, fires a fresh hook and gives it 16 ticks to
        // anchor on the wall at z 20.
        g.tick(5);
        g.use();
        g.tick(16);
        GrappleHookEntity attached = serverHook(g);
        assertEquals(State.ATTACHED, attached.getState());
        // Sneak is held for a tick before the use, so the player is already sneaking when the use
        // arrives.
        g.key("sneak", true);
        g.tick(1);
        g.use();
        g.tick(1);
        assertTrue(attached.method_31481(), "sneak and use lets go");
        g.key("sneak", false);

        g.tick(5);
        g.use();
        g.tick(16);
        GrappleHookEntity held = serverHook(g);
        assertEquals(State.ATTACHED, held.getState());
        // Putting another item in hand leaves the launcher in neither hand, and that alone drops
        // an attached hook.
        g.give(net.minecraft.class_1802.field_8091);
        g.tick(1);
        assertTrue(held.method_31481(), "no gun in either hand: the hook is dropped");

        g.give(GrapplingHookMod.GRAPPLING_HOOK);
        g.tick(5);
        g.use();
        g.tick(16);
        GrappleHookEntity anchored = serverHook(g);
        assertEquals(State.ATTACHED, anchored.getState());
        // The hook sits on the face at z 20.0, so adding 0.5 and flooring picks the wall block at
        // z 20 that it hangs on.
        class_2338 block = class_2338.method_49637(anchored.method_23317(), anchored.method_23318(), anchored.method_23321() + 0.5);
        g.setblock(block.method_10263(), block.method_10264(), block.method_10260(), net.minecraft.class_2246.field_10124.method_9564());
        g.tick(1);
        assertTrue(anchored.method_31481(), "its anchor block broke: " + block);

        // A second world with nothing to hit, aimed upward, to find the range at which a flying
        // hook is dropped.
        Game open = new Game();
        open.give(GrapplingHookMod.GRAPPLING_HOOK);
        open.look(0, -25);
        open.use();
        open.tick(1);
        GrappleHookEntity far = serverHook(open);
        double last = 0;
        // The distance is taken before each tick, so last is the final distance seen while the
        // hook still existed.
        for (int i = 0; i < 40 && !far.method_31481(); i++) { last = far.method_5739(open.serverPlayer); open.tick(1); }
        assertTrue(far.method_31481() && last > 45 && last <= GrappleHookEntity.MAX_RANGE, "a flying hook is dropped past 48 blocks: " + last);
    }

    @Test
    void leavesInTheWayAreSmashedOnlyWhereTheOwnerMayBuild() {
        Game g = aimedAtWall(12);
        g.fill(-1, 0, 6, 1, 3, 6, LEAVES);
        g.tick(1);
        g.use();
        g.tick(6);
        assertEquals(State.ATTACHED, serverHook(g).getState());
        assertEquals(12.0, serverHook(g).method_23321(), 1e-6, "flew through the leaves");
        // In survival the hook broke the leaf at (0, 1, 6) on its way through and anchored on the
        // stone behind it.
        assertTrue(g.serverWorld.method_8320(new class_2338(0, 1, 6)).method_26215());
        assertTrue(count(g, class_1542.class) > 0, "the leaves dropped");

        Game adventure = aimedAtWall(12);
        adventure.fill(-1, 0, 6, 1, 3, 6, LEAVES);
        // In adventure mode the same leaves stop the hook at their face, z 6.0, and are not
        // broken.
        adventure.gamemode(class_1934.field_9216);
        adventure.tick(1);
        adventure.use();
        adventure.tick(4);
        assertEquals(6.0, serverHook(adventure).method_23321(), 1e-6, "anchored on the leaves in adventure mode");
        assertFalse(adventure.serverWorld.method_8320(new class_2338(0, 1, 6)).method_26215());

        Game creative = aimedAtWall(12);
        creative.fill(-1, 0, 6, 1, 3, 6, LEAVES);
        // Creative still lets the hook through to z 12, and no item entities are left behind.
        creative.gamemode(class_1934.field_9220);
        creative.tick(1);
        creative.use();
        creative.tick(6);
        assertEquals(12.0, serverHook(creative).method_23321(), 1e-6);
        assertEquals(0, count(creative, class_1542.class), "no drops in creative");
    }

    static int count(Game g, Class<?> type) {
        int n = 0;
        for (var e : g.serverWorld.entities()) if (type.isInstance(e)) n++;
        return n;
    }

    @Test
    void aHookThatMeetsAMobFollowsItUntilItDies() {
        Game g = aimedAtWall(20);
        g.gamemode(class_1934.field_9220);
        class_1642 zombie = g.summon(class_1299.field_6051, 0.5, 0, 6.5);
        g.tick(1);
        g.use();
        g.tick(3);
        GrappleHookEntity hook = serverHook(g);
        assertEquals(State.ATTACHED, hook.getState());
        assertSame(zombie, hook.getHookedEntity());
        // A hooked mob holds the hook at 60% of the mob's height above its feet.
        assertEquals(zombie.method_23318() + zombie.method_17682() * 0.6, hook.method_23318(), 1e-6);
        // After the mob is moved and one tick passes, the hook's x matches the mob's new x.
        zombie.method_5814(2.5, 0, 8.5);
        g.tick(1);
        assertEquals(2.5, hook.method_23317(), 1e-6, "follows the mob");
        // 100 damage kills the zombie, and the next tick drops the hook.
        zombie.method_5643(g.serverWorld.method_48963().method_48827(), 100);
        g.tick(1);
        assertTrue(hook.method_31481(), "dropped when the mob dies");
    }

    @Test
    void hangingHoldsTheRopeAndJumpLetsGo() {
        Game g = new Game();
        // A stone pillar at x 0, z 0 rises to y 4, with the player on top at y 5; a single block
        // at (0, 9, 3), above and ahead, is what the -50 pitch aims at.
        g.fill(0, 0, 0, 0, 4, 0, STONE);
        g.setblock(0, 9, 3, STONE);
        g.give(GrapplingHookMod.GRAPPLING_HOOK);
        g.place(0.5, 5, 0.5);
        g.look(0, -50);
        g.tick(1);
        g.use();
        g.tick(4);
        GrappleHookEntity hook = serverHook(g);
        assertEquals(State.ATTACHED, hook.getState());
        g.look(0, 0);
        g.key("forward", true);
        g.tick(8);
        g.key("forward", false);
        class_243 anchor = hook.method_19538();
        // Rope length is measured from 0.9 above the player's feet to the anchor, and on every
        // later tick it must stay within 0.3 of this start.
        double start = g.player.method_19538().method_1031(0, 0.9, 0).method_1022(anchor);
        boolean hung = false;
        for (int i = 0; i < 25; i++) {
            g.tick(1);
            hung |= hook.isHanging(g.serverPlayer);
            double d = g.player.method_19538().method_1031(0, 0.9, 0).method_1022(anchor);
            assertTrue(d < start + 0.3, "the rope length is held: " + d + " vs " + start);
            // While the player hangs, fall distance stays 0 and the server's floating counter does
            // not run.
            assertEquals(0f, g.serverPlayer.field_6017, "no fall distance while hanging");
            assertEquals(0, g.serverPlayer.field_13987.floatingTicks(), "no floating kick while hanging");
        }
        assertTrue(hung);
        g.key("jump", true);
        g.tick(2);
        assertTrue(hook.method_31481(), "jump sent GRAPPLE_RELEASE and the server let go");
        // Afterwards the player is rising, or is already above 5.5, half a block over the pillar
        // top.
        assertTrue(g.player.method_18798().field_1351 > 0 || g.player.method_23318() > 5.5);
    }

    @Test
    void inThirdPersonThePlayerHoldingTheHookOutIsDrawnWithTheGunPose() {
        Game g = aimedAtWall(10);
        g.client.field_1690.setPerspective(class_5498.field_26665);
        g.tick(1);
        float[] held = g.frame.angles.get(g.player.method_5628());
        assertNotNull(held, "the player is drawn in third person");
        g.use();
        g.tick(6);
        float[] out = g.frame.angles.get(g.player.method_5628());
        // Component 6 of the recorded angles, which the message calls the gun arm, goes from above
        // -1 before the shot to below -1.4 with the hook out.
        assertTrue(held[6] > -1f && out[6] < -1.4f, "the gun arm raised along the look: " + held[6] + " -> " + out[6]);
    }

    @Test
    void itemDetails() {
        Game g = aimedAtWall(10);
        class_1799 stack = g.player.method_6047();
        List<String> tooltip = g.tooltip();
        assertEquals(3, tooltip.size());
        for (String line : tooltip) assertFalse(line.startsWith("item."), "translated: " + line);
        assertEquals(72000, GrapplingHookMod.GRAPPLING_HOOK.method_7881(stack));
        assertEquals(class_1839.field_8952, GrapplingHookMod.GRAPPLING_HOOK.method_7853(stack));
        assertEquals(1, GrapplingHookMod.GRAPPLING_HOOK.method_7882());
        class_2960 plain = GrapplingHookMod.id("item/grappling_hook"), fired = GrapplingHookMod.id("item/grappling_hook_fired");
        // Before any shot the hand shows only the plain model; while a hook is out it shows the
        // fired one.
        assertEquals(List.of(plain), g.frame.handModels);
        g.use();
        g.tick(2);
        assertEquals(List.of(fired), g.frame.handModels, "the fired model while a hook is out");
        // This second use reels in, and 40 ticks cover the pull, after which no server hook
        // remains.
        g.use();
        g.tick(40);
        assertNull(serverHook(g));
        assertEquals(List.of(plain), g.frame.handModels);
    }

    @Test
    void theHookAndItsRopeAreDrawnSaggingByState() {
        Game g = aimedAtWall(12);
        g.use();
        g.tick(6);
        assertEquals(State.ATTACHED, clientHook(g).getState());
        // Both vertex counts are exact, 288 for the hook mesh and 192 for the rope, so any change
        // to either mesh breaks them.
        assertEquals(288, g.frame.vertices(g.frame.world, "entity_cutout"), "shaft, crown, point, eye and four tines with barbs");
        List<Vector3f> slack = rope(g);
        assertEquals(192, slack.size());
        g.use();
        g.tick(1);
        List<Vector3f> taut = rope(g);
        assertTrue(sag(slack) > 0.3, "slack rope sags: " + sag(slack));
        assertTrue(sag(taut) < 0.05 + twang(taut), "taut while pulling");
        g.look(180, 0);
        g.tick(1);
        assertFalse(rope(g).isEmpty(), "still drawn with the hook behind the camera");
    }

    static List<Vector3f> rope(Game g) {
        for (var e : g.frame.world.entrySet()) if (e.getKey().texture().method_12832().contains("grapple_rope")) return e.getValue();
        return List.of();
    }
    /** How far the rope's middle hangs below the line between its ends. */
    static double sag(List<Vector3f> rope) {
        // The ends are the first vertex and the second to last, and the middle is at half the
        // list, index 96 of 192; a positive result means the middle hangs lower.
        Vector3f a = rope.get(0), b = rope.get(rope.size() - 2), mid = rope.get(rope.size() / 2);
        return (a.y + b.y) / 2 - mid.y;
    }
    static double twang(List<Vector3f> rope) {
        Vector3f a = rope.get(0), b = rope.get(rope.size() - 2), mid = rope.get(rope.size() / 2);
        // The middle's sideways drift along x from the ends' mean, plus a fixed 0.2, is allowed on
        // top of the taut-rope sag bound.
        return Math.abs((a.x + b.x) / 2 - mid.x) + 0.2;
    }

    @Test
    void swingPullSlideOutAndHopRules() {
        class_243 anchor = new class_243(0, 10, 0);
        class_243 slack = new class_243(0.1, 0, 0);
        // With the anchor at y 10 and a rope of 5, a player at (0, 6, 0) is 4 away, inside the
        // rope, so the same velocity object comes back.
        assertSame(slack, GrappleHookEntity.swingVelocity(new class_243(0, 6, 0), slack, anchor, 5));
        // (3, 6, 0) lies exactly 5 from the anchor, since 3² + 4² = 25, and the outward velocity
        // is cut so that position plus velocity stays on that sphere.
        class_243 cut = GrappleHookEntity.swingVelocity(new class_243(3, 6, 0), new class_243(1, -1, 0), anchor, 5);
        assertEquals(5, new class_243(3, 6, 0).method_1019(cut).method_1022(anchor), 1e-9, "lands on the rope's sphere");

        class_243 v = new class_243(0.2, 0, 0);
        assertSame(v, GrappleHookEntity.pullVelocity(v, new class_243(0, 0, 1), 0));
        // Far out, at distance 20, the pull is capped at PULL_SPEED; at distance 0 the velocity
        // above came back unchanged.
        assertEquals(GrappleHookEntity.PULL_SPEED, GrappleHookEntity.pullVelocity(new class_243(0, 0, 3), new class_243(0, 0, 20), 20).method_1033(), 1e-9);
        // Close in and from rest, the speed is 0.35 plus 0.22 per block: at 3 blocks, 0.35 + 0.66
        // = 1.01.
        assertEquals(0.35 + 3 * 0.22, GrappleHookEntity.pullVelocity(class_243.field_1353, new class_243(0, 0, 3), 3).method_1033(), 1e-9);

        // With the flag true and the anchor 2 ahead along z, a slow player gets 0.6 toward the
        // anchor and a 0.42 upward hop.
        class_243 out = GrappleHookEntity.slideOut(new class_243(0.1, 0, 0), new class_243(0, 0, 2), true);
        assertEquals(0.6, out.field_1350, 1e-9, "slow on a block anchor: toward it");
        assertEquals(0.42, out.field_1351, 1e-9);
        // An anchor one block lower gives a vertical of 0.1, so no hop; with the flag false, the
        // 0.8 along x is kept.
        assertEquals(0.1, GrappleHookEntity.slideOut(new class_243(0.8, 0.5, 0), new class_243(0, -1, 2), true).field_1351, 1e-9,
                "an anchor well below: no hop");
        assertEquals(0.8, GrappleHookEntity.slideOut(new class_243(0.8, 0.5, 0), new class_243(0, 0, 2), false).field_1352, 1e-9);

        // Without the flag the result is the velocity scaled by 0.3; with the flag it is 0.55 up
        // and 0.25 along the direction; a still player heading straight up gets a length of 0.
        assertEquals(new class_243(0.3, 0.3, 0.3).toString(), GrappleHookEntity.arrivalHop(new class_243(1, 1, 1), new class_243(0, 0, 1), 1, false).toString());
        class_243 hop = GrappleHookEntity.arrivalHop(new class_243(1, 1, 1), new class_243(0, 0, 1), 1, true);
        assertEquals(0.55, hop.field_1351, 1e-9);
        assertEquals(0.25, hop.field_1350, 1e-9);
        assertEquals(0, GrappleHookEntity.arrivalHop(class_243.field_1353, new class_243(0, 1, 0), 1, true).method_37267(), 1e-9);
    }
}
