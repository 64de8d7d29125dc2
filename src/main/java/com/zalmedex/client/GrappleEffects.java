package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_746;
import net.minecraft.class_7833;

/**
 * Speed effects while being pulled by the grapple or moving fast: speed
 * lines, a FOV boost while pulled, wind particles and a wind sound.
 *
 * They scale with the player's current speed, and besides the grapple pull
 * they also kick in while sliding, wall running, gliding or falling far.
 */
public final class GrappleEffects {
    /**
     * A boost of 30% at full pullStrength and an option value of 1.
     */
    private static final float MAX_FOV_BOOST = 0.30f;
    private static final int SPEED_LINES = 32;

    private static float strength;
    /**
     * prevStrength lets the HUD interpolate between ticks. While paused it equals strength, so the
     * lines hold still.
     */
    private static float prevStrength;
    /** Eased strength of the pull toward the hook; drives the FOV boost. */
    private static float pullStrength;
    private static WindSound wind;

    private static final class_5819 random = class_5819.method_43047();

    private GrappleEffects() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(GrappleEffects::tick);
        HudRenderCallback.EVENT.register(GrappleEffects::renderSpeedLines);
    }

    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        prevStrength = strength;

        if (player != null && !client.method_1493()) {
            GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
            double speed = player.method_18798().method_1033();

            boolean pulled = hook != null && hook.getState() == GrappleHookEntity.State.PULLING;
            // Any pull gives at least 0.35. A speed of 0.6 gives 0.5, and 1.2 or more gives 1.
            float pullTarget = pulled
                    ? (float) class_3532.method_15350(speed / 1.2, 0.35, 1.0)
                    : 0.0f;
            // Eases 35% of the way each tick. Unlike strength, it is never snapped to zero.
            pullStrength += (pullTarget - pullStrength) * 0.35f;

            // Without the pull, effects only show while sliding, wall running,
            // gliding or after a long fall
            boolean reallyFast = Slide.isSliding(player)
                    || Parkour.wallRun(player) != null
                    || player.method_6128()
                    || (!player.method_24828() && player.field_6017 > 4f);
            float speedTarget = reallyFast
                    ? (float) class_3532.method_15350((speed - 0.5) / 0.6, 0.0, 0.85)
                    : 0.0f;

            float target = Math.max(pullTarget, speedTarget);
            // Build quickly, fade slower so the lines trail off
            float rate = target > strength ? 0.45f : 0.20f;
            strength += (target - strength) * rate;
            // The snap to exactly 0 is what lets WindSound's strength <= 0 check end the loop.
            if (strength < 0.005f) {
                strength = 0.0f;
            }

            // Start the wind loop when needed; it stops itself once strength reaches zero
            if (strength > 0.05f && (wind == null || wind.method_4793())) {
                wind = new WindSound(player);
                client.method_1483().method_4873(wind);
            }

            // Spawns only on even field_6012 ticks, at most every other tick.
            if (strength > 0.3f && speed > 0.3 && player.field_6012 % 2 == 0) {
                spawnWind(client, player, speed);
            }
        } else if (player == null) {
            // While paused with a player present, strength is kept as it is rather than reset.
            strength = 0.0f;
        }
    }

    /**
     * Wind particles streaming past in a ring around the view, ahead of the
     * player along the direction of travel.
     */
    private static void spawnWind(class_310 client, class_746 player, double speed) {
        if (client.field_1687 == null || client.field_1690.method_31044().method_31035()) {
            return;
        }

        // The caller guarantees speed > 0.3, so the division is always defined.
        class_243 dir = player.method_18798().method_1021(1.0 / speed);
        // A unit vector perpendicular to travel, for the ring offset
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        // Crossing with world up gives nearly zero when travel is almost vertical, so the X axis
        // is used instead.
        if (side.method_1027() < 0.0001) {
            side = new class_243(1, 0, 0);
        }
        side = side.method_1029();
        // With dir and side, this completes a frame perpendicular to travel.
        class_243 up = side.method_1036(dir).method_1029();

        class_243 eye = player.method_33571();
        // Three particles per spawn at high strength, otherwise two
        int count = strength > 0.7f ? 3 : 2;
        for (int i = 0; i < count; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            // Ring radius is 1.2 to 2.6 blocks, placed 3 to 5 blocks ahead of the eye.
            double radius = 1.2 + random.method_43058() * 1.4;
            double forward = 3.0 + random.method_43058() * 2.0;
            class_243 p = eye.method_1019(dir.method_1021(forward))
                    .method_1019(side.method_1021(Math.cos(angle) * radius))
                    .method_1019(up.method_1021(Math.sin(angle) * radius));
            // One particle in three uses the first type.
            client.field_1687.method_8406(random.method_43048(3) == 0
                            ? class_2398.field_11204 : class_2398.field_23956,
                    p.field_1352, p.field_1351, p.field_1350, 0, 0, 0);
        }
    }

    public static float fovMultiplier() {
        if (pullStrength <= 0.005f) {
            return 1.0f;
        }
        double setting = class_310.method_1551().field_1690.method_42454().method_41753();
        // A pullStrength of 0.5 with an option value of 1 gives 1.15.
        return 1.0f + (float) (MAX_FOV_BOOST * pullStrength * setting);
    }

    private static void renderSpeedLines(class_332 context, float tickDelta) {
        float s = class_3532.method_16439(tickDelta, prevStrength, strength);
        if (s < 0.05f) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        int w = context.method_51421();
        int h = context.method_51443();
        // Half the screen diagonal plus 4, so lines reach past the corners at any angle.
        float outer = (float) Math.sqrt(w * w + h * h) / 2.0f + 4.0f;
        // Seeded per tick so the lines hold still between game ticks instead
        // of flickering every frame
        class_5819 lines = class_5819.method_43049(client.field_1724.field_6012 * 31L);

        context.method_51448().method_22903();
        context.method_51448().method_46416(w / 2f, h / 2f, 0);
        for (int i = 0; i < SPEED_LINES; i++) {
            float angle = lines.method_43057() * 6.2831855f;
            // Lines start at 55–85% of outer, plus up to 15% more as s falls, so a weak effect
            // draws short lines near the edges.
            float inner = outer * (0.55f + lines.method_43057() * 0.30f + (1.0f - s) * 0.15f);
            // Alpha is 60 to 129, scaled by s.
            int alpha = (int) (s * (60 + lines.method_43048(70)));
            int thick = lines.method_43048(3) == 0 ? 2 : 1;

            context.method_51448().method_22903();
            context.method_51448().method_22907(class_7833.field_40718
                    .rotation(angle));
            // A horizontal bar from inner to outer, turned by the rotation above, in white with
            // the computed alpha.
            context.method_25294((int) inner, 0, (int) outer, thick, (alpha << 24) | 0xFFFFFF);
            context.method_51448().method_22909();
        }
        context.method_51448().method_22909();
    }

    /** A looping wind sound that follows the player, with volume and pitch
     *  rising with speed. It stops itself once the effect fades out. */
    private static class WindSound extends class_1101 {
        private final class_746 player;

        WindSound(class_746 player) {
            super(class_3417.field_14572, class_3419.field_15248, class_1113.method_43221());
            this.player = player;
            this.field_5446 = true;
            this.field_5451 = 0;
            // Starts at 0.01. method_16896 recomputes it every tick from strength and speed.
            this.field_5442 = 0.01f;
            this.field_5439 = player.method_23317();
            this.field_5450 = player.method_23318();
            this.field_5449 = player.method_23321();
        }

        @Override
        public boolean method_4785() {
            return true;
        }

        @Override
        public void method_16896() {
            // Stops once the player is removed or strength has been snapped to 0.
            if (player.method_31481() || strength <= 0.0f) {
                method_24876();
                return;
            }
            this.field_5439 = player.method_23317();
            this.field_5450 = player.method_23318();
            this.field_5449 = player.method_23321();
            float speed = (float) player.method_18798().method_1033();
            // Strength 1 at speed 1 gives volume 0.75. Pitch ranges from 0.8 to 1.4.
            field_5442 = class_3532.method_15363(strength * (0.35f + speed * 0.4f), 0.0f, 1.0f);
            field_5441 = 0.8f + class_3532.method_15363(speed * 0.35f, 0.0f, 0.6f);
        }
    }
}
