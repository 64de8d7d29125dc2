// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PlayerEntityRenderer: the player model with its poses, the swimming lean, and the first-person arm.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(context.method_32167(class_5602.field_27577), slim), 0.5f);
    }

    @Override public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        class_591<class_742> model = method_4038();
        // Any held stack gives the item pose here; the game picks finer poses, such as bow or
        // crossbow.
        model.field_3395 = player.method_6047().method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
        model.field_3399 = player.method_6079().method_7960() ? class_572.class_573.field_3409 : class_572.class_573.field_3410;
        super.method_3936(player, yaw, tickDelta, matrices, consumers, light);
    }

    @Override protected void method_4212(class_742 player, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta) {
        float lean = player.method_6024(tickDelta);
        super.method_4212(player, matrices, animationProgress, bodyYaw, tickDelta);
        if (lean > 0.0f) {
            // The lean is a fixed -90 degrees here; the game also subtracts the pitch while in
            // water.
            matrices.method_22907(class_7833.field_40714.rotationDegrees(class_3532.method_16439(lean, 0.0f, -90.0f)));
            if (player.method_20232()) matrices.method_46416(0.0f, -1.0f, 0.3f);
        }
    }

    @Override public class_2960 method_3931(class_742 player) { return player.method_3117(); }

    /** The right arm and sleeve, as the first-person hand draws them. */
    public void method_4220(class_4587 matrices, class_4597 consumers, int light, class_742 player) {
        class_591<class_742> model = method_4038();
        model.field_3401.field_3654 = 0.0f;
        model.field_3486.field_3654 = 0.0f;
        model.field_3401.method_22698(matrices, consumers.getBuffer(class_1921.method_23572(player.method_3117())), light, class_4608.field_21444);
        model.field_3486.method_22698(matrices, consumers.getBuffer(class_1921.method_23580(player.method_3117())), light, class_4608.field_21444);
    }
}
