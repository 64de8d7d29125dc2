// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. HeldItemRenderer: the first-person hands, each placed by equip and swing, then its item or bare arm.
package net.minecraft;

public class class_759 {
    private final class_310 client;

    public class_759(class_310 client) { this.client = client; }

    /** Both hands, once a frame. */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 consumers, class_746 player, int light) {
        float pitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());
        for (class_1268 hand : class_1268.values()) {
            float swing = player.field_6266 == hand ? player.method_6055(tickDelta) : 0.0f;
            // Equip progress is always 0 here; the game passes one minus the interpolated equip
            // progress, so items rise into view after a swap.
            method_3228(player, tickDelta, pitch, hand, swing, player.method_5998(hand), 0.0f, matrices, consumers, light);
        }
    }

    /** One hand: its item under the equip and swing offsets, or the bare main arm. */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                            float equipProgress, class_4587 matrices, class_4597 consumers, int light) {
        boolean main = hand == class_1268.field_5808;
        class_1306 arm = main ? player.method_6068() : player.method_6068() == class_1306.field_6183 ? class_1306.field_6182 : class_1306.field_6183;
        matrices.method_22903();
        if (item.method_7960()) {
            if (main && !player.method_5767()) method_3219(matrices, consumers, light, equipProgress, swingProgress, arm);
        } else {
            // Unlike the game, this stub has no poses for using an item (eating, drinking,
            // blocking, drawing a bow or crossbow) and no map rendering.
            boolean right = arm == class_1306.field_6183;
            int side = right ? 1 : -1;
            matrices.method_46416(side * 0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
            float s = class_3532.method_15355(swingProgress);
            matrices.method_46416(side * -0.4f * class_3532.method_15374(s * 3.1415927f), 0.2f * class_3532.method_15374(s * 6.2831855f),
                    -0.2f * class_3532.method_15374(swingProgress * 3.1415927f));
            method_3233(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, matrices, consumers, light);
        }
        matrices.method_22909();
    }

    private void method_3219(class_4587 matrices, class_4597 consumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
        boolean right = arm == class_1306.field_6183;
        float side = right ? 1.0f : -1.0f;
        matrices.method_46416(side * 0.64000005f, -0.6f + equipProgress * -0.6f, -0.71999997f);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * 45.0f));
        matrices.method_46416(side * -1.0f, 3.6f, 3.5f);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(side * 120.0f));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(200.0f));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * -135.0f));
        matrices.method_46416(side * 5.6f, 0.0f, 0.0f);
        if (right && client.method_1561().method_3953(client.field_1724) instanceof class_1007 renderer)
            renderer.method_4220(matrices, consumers, light, client.field_1724);
    }

    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers, int light) {
        if (stack.method_7960()) return;
        client.method_1480().method_23177(entity, stack, mode, leftHanded, matrices, consumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628());
    }
}
