// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BipedEntityModel: head, body, arms, legs; the walk cycle.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;
    public class_573 field_3399 = class_573.field_3409, field_3395 = class_573.field_3409;

    public class_572(class_630 root) {
        super(class_1921::method_23580);
        field_3398 = root.method_32086("head"); field_3394 = root.method_32086("hat"); field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm"); field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg"); field_3397 = root.method_32086("left_leg");
    }

    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32098(-4, -8, -4, 8, 8, 8, dilation), class_5603.method_32090(0, pivotOffsetY, 0));
        root.method_32117("hat", class_5606.method_32108().method_32101(32, 0).method_32098(-4, -8, -4, 8, 8, 8, dilation.add(0.5f)), class_5603.method_32090(0, pivotOffsetY, 0));
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32098(-4, 0, -2, 8, 12, 4, dilation), class_5603.method_32090(0, pivotOffsetY, 0));
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32098(-3, -2, -2, 4, 12, 4, dilation), class_5603.method_32090(-5, 2 + pivotOffsetY, 0));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32098(-1, -2, -2, 4, 12, 4, dilation), class_5603.method_32090(5, 2 + pivotOffsetY, 0));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32098(-2, 0, -2, 4, 12, 4, dilation), class_5603.method_32090(-1.9f, 12 + pivotOffsetY, 0));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48).method_32098(-2, 0, -2, 4, 12, 4, dilation), class_5603.method_32090(1.9f, 12 + pivotOffsetY, 0));
        return data;
    }

    /**
     * Only the head turn, the limb swing and one arm pose are set; the game also poses sneaking,
     * riding, swimming, attack swings and the idle arm sway, and here animationProgress and entity
     * go unused.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * 0.017453292f;
        field_3398.field_3654 = headPitch * 0.017453292f;
        field_3391.field_3675 = 0;
        field_3401.field_3654 = class_3532.method_15362(limbAngle * 0.6662f + 3.1415927f) * 2.0f * limbDistance * 0.5f;
        field_27433.field_3654 = class_3532.method_15362(limbAngle * 0.6662f) * 2.0f * limbDistance * 0.5f;
        field_3401.field_3674 = 0; field_27433.field_3674 = 0;
        field_3392.field_3654 = class_3532.method_15362(limbAngle * 0.6662f) * 1.4f * limbDistance;
        field_3397.field_3654 = class_3532.method_15362(limbAngle * 0.6662f + 3.1415927f) * 1.4f * limbDistance;
        field_3392.field_3675 = 0; field_3397.field_3675 = 0; field_3392.field_3674 = 0; field_3397.field_3674 = 0;
        if (field_3395 == class_573.field_3410) field_3401.field_3654 = field_3401.field_3654 * 0.5f - 0.31415927f;
        if (field_3399 == class_573.field_3410) field_27433.field_3654 = field_27433.field_3654 * 0.5f - 0.31415927f;
        field_3394.method_17138(field_3398);
    }

    @Override public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        for (class_630 part : new class_630[] {field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394})
            part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }

    /**
     * Only three poses exist here; the game's enum has more, such as bow and crossbow poses.
     */
    public enum class_573 { field_3409, field_3410, field_3403 }
}
