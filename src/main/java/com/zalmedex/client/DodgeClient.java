package com.zalmedex.client;

import com.zalmedex.dodge.Dodge;
import com.zalmedex.slide.Slide;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;

/**
 * Client half of the dodge event: on the server's signal it slows the world,
 * shows a "DODGE!" prompt, and reports back whether the player slid or made a
 * parkour dodge within two seconds.
 */
public final class DodgeClient {
    /** World speed while an arrow is incoming. */
    private static final float DECIDE_SPEED = 0.20f;

    /** Brief slow-down after a successful dodge, then back to 1. */
    private static final float DODGE_SPEED = 0.30f;
    /**
     * 0.7 seconds, in nanoseconds.
     */
    private static final long DODGE_SLOWMO_NANOS = 700_000_000L;

    /**
     * -1 means no arrow is pending. Every check in this class uses this sentinel, and type-2
     * packets reuse it as their id.
     */
    private static int arrowId = -1;
    private static class_243 arrowDir = class_243.field_1353;
    private static long startNanos;
    private static long dodgeSlowUntil;

    private static long lastFrame = System.nanoTime();


    private DodgeClient() {
    }

    public static void register() {
        // The buffer is parsed here, in the order the sender wrote it. Only the captured values go
        // into the client-thread task below.
        ClientPlayNetworking.registerGlobalReceiver(Dodge.S2C_EVENT, (client, handler, buf, sender) -> {
            // type: 0 = arrow incoming (id, direction), 1 = arrow gone (id), 2 = dodge feedback (no id)
            byte type = buf.readByte();
            // Type 2 carries nothing after the type byte, so nothing more is read for it.
            int id = type == Dodge.ZOMBIE_DODGED ? -1 : buf.method_10816();
            class_243 dir = type == Dodge.START
                    ? new class_243(buf.readFloat(), buf.readFloat(), buf.readFloat())
                    : class_243.field_1353;
            client.execute(() -> {
                switch (type) {
                    case Dodge.START -> start(client, id, dir);
                    case Dodge.CANCEL -> {
                        // An "arrow gone" message for any other id is ignored.
                        if (arrowId == id) {
                            arrowId = -1;
                        }
                    }
                    case Dodge.ZOMBIE_DODGED -> {
                        Juice.flow("DODGE");
                        Juice.shake(0.06f);
                    }
                }
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(DodgeClient::tick);
        HudRenderCallback.EVENT.register(DodgeClient::renderHud);

        // Both join and disconnect reset, so a slowed factor or a pending prompt never carries
        // into the next world.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> reset());
        ClientPlayConnectionEvents.JOIN
                .register((handler, sender, client) -> reset());
    }

    private static void reset() {
        arrowId = -1;
        dodgeSlowUntil = 0;
        Dodge.SlowMotion.factor = 1.0f;
    }

    private static void start(class_310 client, int id, class_243 dir) {
        // Only one prompt runs at a time. An arrow that arrives while another is pending is
        // dropped and gets no result.
        if (arrowId != -1 || client.field_1724 == null) {
            return;
        }
        arrowId = id;
        arrowDir = dir;
        startNanos = System.nanoTime();
        class_746 player = client.field_1724;
        player.method_37908().method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_19344,
                class_3419.field_15248, 1.0f, 0.5f, false);
        Juice.punchFov(-0.08f);
    }

    // Wall-clock time spent paused must not drain the dodge timer.
    private static long lastTickNanos = System.nanoTime();

    private static void tick(class_310 client) {
        long now = System.nanoTime();
        if (client.method_1493() && arrowId != -1) {
            // Credit paused time back to the dodge timer
            startNanos += now - lastTickNanos;
        }
        // This is updated every tick, even with no arrow, so only the time since the previous tick
        // is ever credited.
        lastTickNanos = now;

        class_746 player = client.field_1724;
        if (arrowId == -1 || player == null) {
            return;
        }

        // Measured with nanoTime, so the two-second window does not depend on the slow-motion
        // factor.
        double elapsedSeconds = (System.nanoTime() - startNanos) / 1e9;
        // Sliding or any parkour dodge counts; otherwise the attempt fails after two seconds
        boolean committed = Slide.isSliding(player) || ParkourClient.isDodging();
        // arrowId is cleared right after sending, so each arrow reports exactly one result.
        if (committed) {
            send(arrowId, true);
            arrowId = -1;
            // This starts the 0.7 s window in which frame() targets DODGE_SPEED.
            dodgeSlowUntil = System.nanoTime() + DODGE_SLOWMO_NANOS;
            Juice.flow("DODGE");
            Juice.shake(0.15f);
            player.method_37908().method_8486(player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14706,
                    class_3419.field_15248, 0.8f, 0.5f, false);
        } else if (elapsedSeconds > Dodge.REACT_SECONDS) {
            send(arrowId, false);
            arrowId = -1;
        }
    }

    /**
     * Result packet layout: arrow id, then whether the dodge succeeded.
     */
    private static void send(int id, boolean slid) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(id);
        buf.writeBoolean(slid);
        ClientPlayNetworking.send(Dodge.C2S_RESULT, buf);
    }

    /**
     * Eases the world's time scale toward its target once per rendered frame,
     * giving a smooth ramp instead of a hard step.
     */
    public static void frame() {
        long now = System.nanoTime();
        // Cap the delta so one long stall can't jump the ramp to its end
        float dt = Math.min(0.1f, (now - lastFrame) / 1e9f);
        lastFrame = now;

        var client = class_310.method_1551();
        float target = 1.0f;
        // Slow motion only applies with an integrated server and a player present
        if (client.method_1496() && client.field_1724 != null) {
            if (arrowId != -1) {
                target = DECIDE_SPEED;
            } else if (now < dodgeSlowUntil) {
                target = DODGE_SPEED;
            }
        }

        float f = Dodge.SlowMotion.factor;
        // Snap down into slow-mo, glide back up out of it
        f += (target - f) * Math.min(1f, dt * (target < f ? 10f : 3f));
        // Snaps the last small gap, which the easing would otherwise approach forever without
        // reaching.
        if (Math.abs(f - target) < 0.002f) {
            f = target;
        }
        Dodge.SlowMotion.factor = f;
    }

    private static void renderHud(class_332 context, float tickDelta) {
        class_310 client = class_310.method_1551();
        int w = context.method_51421();
        int h = context.method_51443();

        // Darkened screen edges that deepen as the world slows down
        float dark = class_3532.method_15363((1.0f - Dodge.SlowMotion.factor) / 0.8f, 0f, 1f);
        if (dark > 0.01f) {
            for (int i = 0; i < 12; i++) {
                // Band alpha starts at 60 and drops 5 per band. The loop stops at the first band
                // whose alpha rounds to 0, so weaker darkness draws fewer bands.
                int a = (int) (dark * (60 - i * 5));
                if (a <= 0) {
                    break;
                }
                // Black, with only the alpha set.
                int color = a << 24;
                int band = 2 + i * 3;
                context.method_25294(0, 0, w, band, color);
                context.method_25294(0, h - band, w, h, color);
                // Side bands are twice as wide as the top and bottom ones.
                context.method_25294(0, 0, band * 2, h, color);
                context.method_25294(w - band * 2, 0, w, h, color);
            }
        }

        if (arrowId == -1) {
            return;
        }

        // The fraction of the two seconds left. After 1.3 s it is 0.35, the red threshold below.
        // The prompt hides at 0 even before tick() sends the failure.
        double left = 1.0 - (System.nanoTime() - startNanos) / 1e9 / Dodge.REACT_SECONDS;
        if (left <= 0) {
            return;
        }

        // Big pulsing callout that turns red when time is nearly up
        float pulse = 1.0f + 0.08f * class_3532.method_15374(System.nanoTime() / 1e9f * 12.0f);
        String text = "DODGE!";
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translating first makes the scale act around the callout's anchor. The -width/2 x offset
        // then centres the text.
        matrices.method_46416(w / 2f, h / 2f + 34f, 0);
        matrices.method_22905(2.2f * pulse, 2.2f * pulse, 1f);
        int color = left < 0.35 ? 0xFFFF5040 : 0xFFFFFFFF;
        context.method_51439(client.field_1772, class_2561.method_43470(text),
                -client.field_1772.method_1727(text) / 2, -4, color, true);
        matrices.method_22909();

        // List the moves that count as a dodge
        String hint = "SLIDE, WALL RUN/JUMP, ROLL OR LEDGE JUMP";
        context.method_51439(client.field_1772, class_2561.method_43470(hint),
                w / 2 - client.field_1772.method_1727(hint) / 2, h / 2 + 12, 0xCCFFFFFF, true);

        int barW = 90;
        int barX = w / 2 - barW / 2;
        int barY = h / 2 + 50;
        context.method_25294(barX - 1, barY - 1, barX + barW + 1, barY + 4, 0xAA000000);
        // The filled part shrinks with the time left, over a 90-pixel track.
        context.method_25294(barX, barY, barX + (int) (barW * left), barY + 3, color);
    }
}
