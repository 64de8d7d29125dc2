// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. One rendered frame, recorded: FOV, camera, vertices per render layer, the player poses drawn and the HUD.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_630;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Frame implements class_4597 {
    public double fov;
    public final Matrix4f camera = new Matrix4f();
    public final List<Integer> rendered = new ArrayList<>();
    /** Vertices drawn per render layer in the world, and in the first-person hand pass. */
    public final Map<class_1921, List<Vector3f>> world = new LinkedHashMap<>(), hand = new LinkedHashMap<>();
    public final Map<Integer, Matrix4f> bodies = new HashMap<>();
    public final Map<Integer, float[]> angles = new HashMap<>();
    public boolean hands;
    public class_332 hud;

    @Override public class_4588 getBuffer(class_1921 layer) { return new Sink(world.computeIfAbsent(layer, l -> new ArrayList<>())); }
    /** The provider the first-person hands draw into. */
    public class_4597.class_4598 hand() { return new HandPass(); }
    /** The item models drawn in the hand pass, in order. */
    public final List<class_2960> handModels = new ArrayList<>();

    public final class HandPass extends class_4597.class_4598 {
        HandPass() { super(layer -> new Sink(Frame.this.hand.computeIfAbsent(layer, l -> new ArrayList<>()))); }
        public void drew(class_2960 model) { handModels.add(model); }
    }

    public void bodyTransform(class_1309 entity, class_4587 matrices) { bodies.put(entity.method_5628(), new Matrix4f(matrices.method_23760().method_23761())); }
    /** The model parts whose angles are recorded, in the order of each entry in angles. */
    public static final String[] PARTS = {"head", "body", "right arm", "left arm", "right leg", "left leg"};
    public void modelAngles(class_1309 entity, class_572<?> model) {
        class_630[] parts = {model.field_3398, model.field_3391, model.field_3401, model.field_27433, model.field_3392, model.field_3397};
        float[] a = new float[parts.length * 3];
        for (int i = 0; i < parts.length; i++) { a[i * 3] = parts[i].field_3654; a[i * 3 + 1] = parts[i].field_3675; a[i * 3 + 2] = parts[i].field_3674; }
        angles.put(entity.method_5628(), a);
    }

    public int vertices(Map<class_1921, List<Vector3f>> pass, String layerName) {
        return pass.entrySet().stream().filter(e -> layerName == null || e.getKey().name().equals(layerName)).mapToInt(e -> e.getValue().size()).sum();
    }
    public List<String> texts() { return hud == null ? List.of() : hud.texts.stream().map(class_332.Text::text).toList(); }

    private static final class Sink implements class_4588 {
        private final List<Vector3f> out;
        private Vector3f pos;
        Sink(List<Vector3f> out) { this.out = out; }
        @Override public class_4588 method_22912(double x, double y, double z) { pos = new Vector3f((float) x, (float) y, (float) z); return this; }
        @Override public class_4588 method_1336(int r, int g, int b, int a) { return this; }
        @Override public class_4588 method_22913(float u, float v) { return this; }
        @Override public class_4588 method_22922(int overlay) { return this; }
        @Override public class_4588 method_22916(int light) { return this; }
        @Override public class_4588 method_22914(float x, float y, float z) { return this; }
        @Override public void method_1344() { out.add(pos); }
    }
}
