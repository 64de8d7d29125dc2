// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. GameOptions: key bindings, FOV, effect scales, perspective.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_315 {
    public final class_304 field_1894 = new class_304("forward"), field_1881 = new class_304("back"), field_1913 = new class_304("left"),
            field_1849 = new class_304("right"), field_1903 = new class_304("jump"), field_1832 = new class_304("sneak"),
            field_1867 = new class_304("sprint"), field_1886 = new class_304("attack"), field_1904 = new class_304("use");
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Double> fovEffectScale = new class_7172<>(1.0), distortionEffectScale = new class_7172<>(1.0);
    private final class_7172<Boolean> bobView = new class_7172<>(true);

    public class_5498 method_31044() { return perspective; }
    /** What F5 does: the view the next frames are drawn from. */
    public void setPerspective(class_5498 perspective) { this.perspective = perspective; }
    public class_7172<Integer> method_41808() { return fov; }
    public class_7172<Double> method_42454() { return fovEffectScale; }
    public class_7172<Double> method_42453() { return distortionEffectScale; }
    public class_7172<Boolean> method_42448() { return bobView; }

    public Map<String, class_304> keys() {
        Map<String, class_304> m = new LinkedHashMap<>();
        for (class_304 k : new class_304[] {field_1894, field_1881, field_1913, field_1849, field_1903, field_1832, field_1867, field_1886, field_1904}) m.put(k.name(), k);
        return m;
    }
}
