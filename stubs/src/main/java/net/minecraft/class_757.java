// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. GameRenderer: a frame's FOV, camera matrix, entities, first-person hands and HUD, recorded in a Frame.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import standin.Frame;

public class class_757 {
    private final class_310 client;
    private final class_759 heldItemRenderer;

    public class_757(class_310 client) { this.client = client; this.heldItemRenderer = new class_759(client); }

    /** The view bob of walking, read from the limb animator. */
    public void method_3198(class_4587 matrices, float tickDelta) {
        // The game's view bob reads the player's horizontal speed and stride distance; this stub
        // reads the limb animator instead.
        if (!client.field_1690.method_42448().method_41753() || client.field_1724 == null) return;
        class_1657 player = client.field_1724;
        float pos = player.field_42108.method_48572(tickDelta) * 0.5f, speed = Math.min(1f, player.field_42108.method_48570(tickDelta)) * 0.1f;
        matrices.method_46416(class_3532.method_15374(pos * 3.1415927f) * speed * 0.5f, -Math.abs(class_3532.method_15362(pos * 3.1415927f) * speed), 0.0f);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15374(pos * 3.1415927f) * speed * 3.0f));
    }

    public Frame method_3192(float tickDelta) {
        class_746 player = client.field_1724;
        Frame frame = new Frame();
        if (player == null || client.field_1687 == null) return frame;
        // The game eases its FOV multiplier a step each tick and interpolates between ticks; here
        // the multiplier is taken at once, with no easing.
        frame.fov = client.field_1690.method_41808().method_41753() * class_3532.method_15363(player.method_3118(), 0.1f, 1.5f);
        class_4587 view = new class_4587();
        method_3198(view, tickDelta);
        frame.camera.set(view.method_23760().method_23761());
        class_243 eye = player.method_30950(tickDelta).method_1031(0, player.method_5751(), 0);
        float yaw = player.method_36454(), pitch = player.method_36455();
        class_898 dispatcher = client.method_1561();
        dispatcher.field_4686.update(eye, yaw, pitch, (float) frame.fov);
        class_4604 frustum = new class_4604(eye, player.method_5631(pitch, yaw), frame.fov);
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        for (class_1297 e : client.field_1687.entities()) {
            if (e == player && firstPerson) continue;
            if (!dispatcher.method_3950(e, frustum, eye.field_1352, eye.field_1351, eye.field_1350)) continue;
            class_243 p = e.method_30950(tickDelta);
            frame.rendered.add(e.method_5628());
            dispatcher.method_3954(e, p.field_1352 - eye.field_1352, p.field_1351 - eye.field_1351, p.field_1350 - eye.field_1350,
                    e.method_36454(), tickDelta, new class_4587(), frame, dispatcher.method_23839(e, tickDelta));
        }
        if (firstPerson) {
            frame.hands = true;
            heldItemRenderer.method_22976(tickDelta, new class_4587(), frame.hand(), player, dispatcher.method_23839(player, tickDelta));
        }
        if (!client.field_1690.field_1842) {
            // A fixed 427 by 240 size, where the game uses the window's scaled size.
            class_332 context = new class_332(427, 240);
            HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
            frame.hud = context;
        }
        return frame;
    }
}
