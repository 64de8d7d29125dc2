/*
 * Each start of client tick, the client finds the local player's hook and forgets the stored rope
 * length whenever that hook changes identity. While the player is not hanging, ropeLength tracks
 * the current torso-to-anchor distance, so the distance at the moment hanging begins becomes the
 * rope length. The rope bends velocity only when the next step would overshoot that length. The
 * swinging flag is kept in static state for isSwinging.
 */
package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.parkour.Parkour;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_746;

/**
 * Client half of rope swinging.
 *
 * <p>While the player hangs from an attached hook, the client keeps them within the rope length
 * by correcting their velocity before the tick moves them.</p>
 *
 * <p>Holding forward pumps the swing toward the look direction; pressing <b>jump</b> mid-swing
 * lets go with a boost and reports the release to the server.</p>
 */
public final class SwingClient {

    /**
     * Speed added per tick along the part of the look direction that is perpendicular to the rope.
     */
    private static final double PUMP = 0.025;
    /** Horizontal multiplier applied on jump release. */
    private static final double RELEASE_BOOST = 1.18;
    /** Vertical lift added on jump release. */
    private static final double RELEASE_LIFT = 0.35;

    private static GrappleHookEntity ropeHook;
    /**
     * -1 means the length has not been measured for the current hook.
     */
    private static double ropeLength = -1;
    private static boolean swinging;
    private static boolean jumpWasDown;

    private SwingClient() {}

    public static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(SwingClient::beforeTick);
    }

    private static void beforeTick(class_310 client) {
        class_746 player = client.field_1724;
        // The jump edge is tracked before the null and method_1493 return, so a key held during
        // that time is not read as a fresh press.
        boolean jumpDown = client.field_1690.field_1903.method_1434();
        boolean jumpPressed = jumpDown && !jumpWasDown;
        jumpWasDown = jumpDown;
        if (player == null || client.method_1493()) return;

        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        if (hook != ropeHook) {
            ropeHook = hook;
            ropeLength = -1;
            swinging = false;
        }
        if (hook == null || hook.getState() != GrappleHookEntity.State.ATTACHED) {
            swinging = false;
            return;
        }
        class_243 anchor = hook.method_19538();
        class_243 torso = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);
        double distance = torso.method_1022(anchor);

        if (!hook.isHanging(player)) {
            ropeLength = distance;
            swinging = false;
            return;
        }

        // Fallback for a hook that is already hanging on its first tick.
        if (ropeLength < 0) ropeLength = distance;

        // Release needs the rope to have gone taut once. Example: velocity (0.5, -0.2, 0) becomes
        // (0.59, 0.35, 0).
        if (swinging && jumpPressed) {
            class_243 v = player.method_18798();
            player.method_18800(v.field_1352 * RELEASE_BOOST, Math.max(v.field_1351, 0) + RELEASE_LIFT,
                    v.field_1350 * RELEASE_BOOST);

            class_2540 buf = PacketByteBufs.create();
            // The enum ordinal is the wire value, so reordering Parkour.Move changes the packet.
            buf.writeByte(Parkour.Move.GRAPPLE_RELEASE.ordinal());
            ClientPlayNetworking.send(Parkour.C2S_ACTION, buf);
            swinging = false;
            Juice.flow("SWING JUMP");
            Juice.punchFov(0.06f);
            // Returning also skips the fall-distance reset at the end of the method on this tick.
            return;
        }

        class_243 v = player.method_18798();
        // The constraint applies only when the predicted torso position overshoots the rope. With
        // a slack rope the player moves freely.
        if (torso.method_1019(v).method_1022(anchor) > ropeLength) {
            if (!swinging) {
                swinging = true;
                Juice.flow("SWING");
                Juice.shake(0.08f);
                player.method_37908().method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_15062, class_3419.field_15248, 0.8f, 0.7f, false);
            }
            // Raise the horizontal speed slightly before the rope constraint is applied.
            double keep = GrappleHookEntity.SWING_AIR_DRAG / ParkourClient.GAME_AIR_DRAG;
            v = new class_243(v.field_1352 * keep, v.field_1351, v.field_1350 * keep);
            class_243 corrected = GrappleHookEntity.swingVelocity(torso, v, anchor, ropeLength);
            // Pumps only when the forward input component exceeds 0.1.
            if (player.field_3913.field_3905 > 0.1f) {
                class_243 out = torso.method_1020(anchor).method_1029();
                class_243 look = Parkour.facing(player);
                // Removes the look vector's projection onto the rope direction. A look straight
                // along the rope leaves almost nothing, and the 1e-4 test skips it.
                class_243 along = look.method_1020(out.method_1021(look.method_1026(out)));
                if (along.method_1027() > 1e-4) {
                    corrected = corrected.method_1019(along.method_1029().method_1021(PUMP));
                }
            }
            player.method_18799(corrected);
        }

        // Runs every hanging tick, slack or taut.
        player.field_6017 = 0;
    }

    public static boolean isSwinging() {
        return swinging;
    }
}
