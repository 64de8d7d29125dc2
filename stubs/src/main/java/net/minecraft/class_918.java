// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ItemRenderer: item models read from their JSON (display transforms, following parents), items drawn as a quad.
package net.minecraft;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.joml.Vector3f;

public class class_918 {
    private final Map<class_1792, class_1087> models = new HashMap<>();

    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        return models.computeIfAbsent(stack.method_7909(), item -> {
            class_809 t = new class_809(display(class_7923.field_41178.method_10221(item), new EnumMap<>(class_811.class)));
            return () -> t;
        });
    }

    private static Map<class_811, class_804> display(class_2960 model, Map<class_811, class_804> into) {
        JsonObject json = model == null ? null : read("/assets/" + model.method_12836() + "/models/item/" + model.method_12832() + ".json");
        if (json == null) {
            // The game's own item/handheld first-person transforms.
            into.putIfAbsent(class_811.field_4322, new class_804(new Vector3f(0, -90, 25), new Vector3f(1.13f / 16, 3.2f / 16, 1.13f / 16), new Vector3f(0.68f, 0.68f, 0.68f)));
            into.putIfAbsent(class_811.field_4321, into.get(class_811.field_4322));
            return into;
        }
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            for (class_811 mode : class_811.values()) {
                if (!d.has(mode.key)) continue;
                JsonObject t = d.getAsJsonObject(mode.key);
                into.putIfAbsent(mode, new class_804(vec(t, "rotation", 0), vec(t, "translation", 0).div(16), vec(t, "scale", 1)));
            }
        }
        if (!json.has("parent")) return into;
        class_2960 p = new class_2960(json.get("parent").getAsString());
        return display(new class_2960(p.method_12836(), p.method_12832().replaceFirst("^item/", "")), into);
    }
    private static Vector3f vec(JsonObject o, String key, float fallback) {
        if (!o.has(key)) return new Vector3f(fallback);
        JsonArray a = o.getAsJsonArray(key);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }
    private static JsonObject read(String path) {
        var in = class_918.class.getResourceAsStream(path);
        if (in == null) return null;
        try (var r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
        catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    /** Draws the item under its display transform, as one textured quad. */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers,
                             class_1937 world, int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        method_4019(stack, world, entity, seed).method_4709().method_3503(mode).method_23075(leftHanded, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        class_4588 out = consumers.getBuffer(class_1921.method_23578(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
        var e = matrices.method_23760();
        float[][] quad = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (float[] c : quad)
            out.method_22918(e.method_23761(), c[0], c[1], 0.5f).method_1336(255, 255, 255, 255).method_22913(c[0], c[1]).method_22922(overlay)
                    .method_22916(light).method_23763(e.method_23762(), 0, 0, 1).method_1344();
        matrices.method_22909();
    }
}
