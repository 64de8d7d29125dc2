// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PlayerEntityModel: the biped plus its outer layers, which follow the limbs.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484, field_3486, field_3482, field_3479, field_3483;

    /**
     * thinArms is not kept here, unlike the game, which uses it when placing an arm.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root);
        field_3484 = root.method_32086("left_sleeve"); field_3486 = root.method_32086("right_sleeve");
        field_3482 = root.method_32086("left_pants"); field_3479 = root.method_32086("right_pants"); field_3483 = root.method_32086("jacket");
    }

    /**
     * slim is ignored, so arms and sleeves are always four wide; the game makes them three wide
     * when it is set and also adds ear and cloak parts.
     */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        class_5609 data = class_572.method_32011(dilation, 0);
        class_5610 root = data.method_32111();
        class_5605 outer = dilation.add(0.25f);
        root.method_32117("left_sleeve", class_5606.method_32108().method_32101(48, 48).method_32098(-1, -2, -2, 4, 12, 4, outer), class_5603.method_32090(5, 2, 0));
        root.method_32117("right_sleeve", class_5606.method_32108().method_32101(40, 32).method_32098(-3, -2, -2, 4, 12, 4, outer), class_5603.method_32090(-5, 2, 0));
        root.method_32117("left_pants", class_5606.method_32108().method_32101(0, 48).method_32098(-2, 0, -2, 4, 12, 4, outer), class_5603.method_32090(1.9f, 12, 0));
        root.method_32117("right_pants", class_5606.method_32108().method_32101(0, 32).method_32098(-2, 0, -2, 4, 12, 4, outer), class_5603.method_32090(-1.9f, 12, 0));
        root.method_32117("jacket", class_5606.method_32108().method_32101(16, 32).method_32098(-4, 0, -2, 8, 12, 4, outer), class_5603.field_27701);
        return data;
    }

    @Override public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
        field_3483.method_17138(field_3391);
    }

    @Override public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        super.method_2828(matrices, vertices, light, overlay, red, green, blue, alpha);
        for (class_630 part : new class_630[] {field_3484, field_3486, field_3482, field_3479, field_3483})
            part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
