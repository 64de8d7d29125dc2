// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ModelPartBuilder.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5606 {
    private int u, v;
    final List<float[]> cuboids = new ArrayList<>();

    public static class_5606 method_32108() { return new class_5606(); }
    public class_5606 method_32101(int u, int v) { this.u = u; this.v = v; return this; }
    public class_5606 method_32097(float x, float y, float z, float sx, float sy, float sz) { return method_32098(x, y, z, sx, sy, sz, class_5605.field_27715); }
    public class_5606 method_32098(float x, float y, float z, float sx, float sy, float sz, class_5605 dilation) {
        cuboids.add(new float[] {u, v, x, y, z, sx, sy, sz, dilation.radius()});
        return this;
    }
}
