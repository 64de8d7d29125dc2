package com.zalmedex.client;

import com.zalmedex.GrapplingHookMod;

import net.minecraft.class_1921;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

public class GrappleHookModel extends class_3879 {
    /**
     * The layer id is the "grapplinghook:grapple_hook" id with the name "main".
     */
    public static final class_5601 LAYER = new class_5601(
            GrapplingHookMod.id("grapple_hook"), "main");

    /** Distance from the model origin to the eye, in blocks (11 pixels). */
    public static final float EYE_DISTANCE = 0.6875f;

    private final class_630 root;

    public GrappleHookModel(class_630 root) {
        // Render layer factory passed as a method reference.
        super(class_1921::method_23576);
        this.root = root;
    }

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 root = modelData.method_32111();

        // Straight shaft along the -X axis
        root.method_32117("shaft", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-9f, -1f, -1f, 8f, 2f, 2f),
                class_5603.field_27701);

        // Thicker crown at the front of the shaft, with a short point ahead of it
        root.method_32117("crown", class_5606.method_32108()
                .method_32101(0, 4).method_32097(-2.5f, -1.5f, -1.5f, 2f, 3f, 3f),
                class_5603.field_27701);
        // The shaft covers -9 to -1 and the crown -2.5 to -0.5, so the point runs from -0.5 to 1,
        // past the front.
        root.method_32117("point", class_5606.method_32108()
                .method_32101(0, 10).method_32097(-0.5f, -0.5f, -0.5f, 1.5f, 1f, 1f),
                class_5603.field_27701);

        // Eye at the back end of the shaft
        root.method_32117("eye", class_5606.method_32108()
                .method_32101(12, 4).method_32098(-11f, -1.5f, -0.5f, 2f, 3f, 1f, new class_5605(0.01f)),
                class_5603.field_27701);

        // Four tines spaced a quarter turn apart around the shaft, each an
        // angled arm with a barb bent back at its end
        for (int i = 0; i < 4; i++) {
            // 45°, 135°, 225° and 315°, so the tines sit diagonally rather than on the axes.
            float tineAngle = (float) (Math.PI / 4.0 + i * Math.PI / 2.0);
            class_5610 tine = root.method_32117("tine" + i,
                    class_5606.method_32108(),
                    class_5603.method_32091(-1.5f, 0, 0, tineAngle, 0, 0));
            class_5610 arm = tine.method_32117("arm", class_5606.method_32108()
                    .method_32101(20, 0).method_32097(-0.5f, 0f, -0.5f, 1f, 5f, 1f),
                    class_5603.method_32091(0, 0, 0, 0, 0, 0.6f));
            arm.method_32117("barb", class_5606.method_32108()
                    .method_32101(24, 0).method_32097(-0.5f, 0f, -0.5f, 1f, 3f, 1f),
                    class_5603.method_32091(0, 4.6f, 0, 0, 0, 1.4f));
        }

        // A 32×32 texture. The UV offsets above, up to (24, 0), must fit within it.
        return class_5607.method_32110(modelData, 32, 32);
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha)
    {
        // Every part is a child of root, so rendering root draws the whole hook.
        root.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
