// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ModelPartData.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<float[]> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<float[]> cuboids, class_5603 transform) { this.cuboids = cuboids; this.transform = transform; }

    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder.cuboids, transform);
        children.put(name, child);
        return child;
    }
    /**
     * The texture size is only passed down and never used here; the game builds each box's UVs
     * from it.
     */
    public class_630 method_32112(int textureWidth, int textureHeight) {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((n, c) -> parts.put(n, c.method_32112(textureWidth, textureHeight)));
        class_630 part = new class_630(cuboids, parts);
        part.method_33425(transform);
        return part;
    }
}
