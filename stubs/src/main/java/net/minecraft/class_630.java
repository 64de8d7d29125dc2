// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ModelPart: boxes and children, posed by pivot and angles, drawn as quads into a vertex consumer.
package net.minecraft;

import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3657, field_3656, field_3655, field_3654, field_3675, field_3674;
    public boolean field_3665 = true;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) { this.cuboids = cuboids; this.children = children; }

    public class_630 method_32086(String name) {
        class_630 c = children.get(name);
        if (c == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return c;
    }
    public void method_33425(class_5603 t) {
        field_3657 = t.comp_3001(); field_3656 = t.comp_3002(); field_3655 = t.comp_3003();
        field_3654 = t.comp_3004(); field_3675 = t.comp_3005(); field_3674 = t.comp_3006();
    }
    public void method_17138(class_630 other) {
        field_3654 = other.field_3654; field_3675 = other.field_3675; field_3674 = other.field_3674;
        field_3657 = other.field_3657; field_3656 = other.field_3656; field_3655 = other.field_3655;
    }
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0f, field_3656 / 16.0f, field_3655 / 16.0f);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
    }
    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) { method_22699(matrices, vertices, light, overlay, 1, 1, 1, 1); }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!field_3665 || (cuboids.isEmpty() && children.isEmpty())) return;
        matrices.method_22903();
        method_22703(matrices);
        for (float[] c : cuboids) cuboid(matrices, vertices, c, light, overlay, red, green, blue, alpha);
        for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        matrices.method_22909();
    }

    private static final int[][] FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
    private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    private static void cuboid(class_4587 matrices, class_4588 out, float[] c, int light, int overlay, float r, float g, float b, float a) {
        float d = c[8];
        float x1 = (c[2] - d) / 16f, y1 = (c[3] - d) / 16f, z1 = (c[4] - d) / 16f;
        float x2 = (c[2] + c[5] + d) / 16f, y2 = (c[3] + c[6] + d) / 16f, z2 = (c[4] + c[7] + d) / 16f;
        var e = matrices.method_23760();
        for (int f = 0; f < 6; f++) {
            for (int corner : FACES[f]) {
                float x = (corner & 4) != 0 ? x2 : x1, y = (corner & 2) != 0 ? y2 : y1, z = (corner & 1) != 0 ? z2 : z1;
                // Every vertex gets the box's texture origin in pixels as its UV; the game gives
                // each face corner its own UV, scaled by the texture size into the 0 to 1 range.
                out.method_22918(e.method_23761(), x, y, z).method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255))
                        .method_22913(c[0], c[1]).method_22922(overlay).method_22916(light)
                        .method_23763(e.method_23762(), NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]).method_1344();
            }
        }
    }
}
