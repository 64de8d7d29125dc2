/*
 * Counts the arm and item meshes in the first-person hand pass to see which arms stand in for the
 * vanilla hand: with a held launcher, a sword swing, a bow draw, an empty-handed attack and a
 * mantle. arms counts solid vertices in groups of 24, and items counts cutout vertices in groups
 * of 4.
 */
package com.zalmedex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmedex.GrapplingHookMod;
import com.zalmedex.parkour.Parkour;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.Game;

/** The first-person arms drawn through the player model instead of the vanilla hand. */
class FirstPersonTest {
    static int arms(Frame f) { return f.vertices(f.hand, "entity_solid") / 24; }
    static int items(Frame f) { return f.vertices(f.hand, "entity_cutout_no_cull") / 4; }

    @Test
    void toolsAreHeldByTheirArmsBareHandsBoxAndMovesHideTheHand() {
        Game offHand = new Game();
        // At first the launcher is only in the off hand; the give below adds one to the main hand
        // too.
        offHand.player.method_6122(class_1268.field_5810, new class_1799(GrapplingHookMod.GRAPPLING_HOOK));
        offHand.tick(1);
        assertEquals(1, arms(offHand.frame), "the gun in the off hand: the bare main arm, no right arm gripping it");
        offHand.give(GrapplingHookMod.GRAPPLING_HOOK);
        offHand.tick(1);
        assertEquals(1, arms(offHand.frame), "the gun in both hands: one gripping arm, on the right");

        Game g = new Game();
        g.tick(1);
        assertEquals(1, arms(g.frame), "the vanilla bare hand");
        g.give(class_1802.field_8091);
        g.key("attack", true);
        g.tick(2);
        assertEquals(1, arms(g.frame), "the sword's arm from items.json");
        assertEquals(1, items(g.frame));
        g.give(class_1802.field_8102);
        g.key("use", true);
        g.tick(10);
        assertEquals(2, arms(g.frame), "drawing a bow: a hand on the grip, a hand on the string");
        g.key("use", false);

        Game box = new Game();
        box.tick(1);
        box.key("attack", true);
        box.tick(2);
        assertEquals(2, arms(box.frame), "an attack at nothing boxes with both arms");

        Game mantle = new Game();
        // A ledge ahead spans z 2 to 4 and y 0 to 1. Eight ticks of walking bring the player to
        // it, and two jump presses, each released after a tick, start the mantle.
        mantle.fill(-2, 0, 2, 2, 1, 4, class_2246.field_10340.method_9564());
        mantle.key("forward", true);
        mantle.tick(8);
        for (int i = 0; i < 2; i++) { mantle.key("jump", true); mantle.tick(1); mantle.key("jump", false); mantle.tick(1); }
        assertEquals(Parkour.Move.MANTLE, Parkour.playing(mantle.player).move);
        assertEquals(2, arms(mantle.frame), "the mantle's arms, no vanilla hand");
    }
}
