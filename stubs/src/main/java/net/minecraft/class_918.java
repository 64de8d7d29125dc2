// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ItemRenderer: item models read from their JSON (display transforms, following parents; overrides through the registered predicates), items drawn as a quad.
package net.minecraft;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.fabric.api.object.builder.v1.client.model.FabricModelPredicateProviderRegistry;
import org.joml.Vector3f;

public class class_918 {
    private final Map<class_2960, Model> models = new HashMap<>();

    /** An item model: its id, display transforms and overrides (predicate thresholds, then the model they pick). */
    public record Model(class_2960 id, class_809 method_4709, List<Map.Entry<Map<class_2960, Float>, class_2960>> overrides) implements class_1087 {}

    /** The held item's model, after its overrides are evaluated in order through the registered predicates. */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        Model model = model(id == null ? new class_2960("minecraft", "item/handheld") : new class_2960(id.method_12836(), "item/" + id.method_12832()));
        class_2960 picked = model.id();
        for (var override : model.overrides()) {
            boolean match = override.getKey().entrySet().stream().allMatch(p -> {
                class_6395 provider = FabricModelPredicateProviderRegistry.get(stack.method_7909(), p.getKey());
                return provider != null && provider.call(stack, world instanceof class_638 w ? w : null, entity, seed) >= p.getValue();
            });
            if (match) picked = override.getValue();
        }
        return model(picked);
    }

    private Model model(class_2960 id) {
        return models.computeIfAbsent(id, m -> {
            JsonObject json = read(m);
            List<Map.Entry<Map<class_2960, Float>, class_2960>> overrides = new ArrayList<>();
            if (json != null && json.has("overrides")) {
                for (var o : json.getAsJsonArray("overrides")) {
                    Map<class_2960, Float> predicate = new LinkedHashMap<>();
                    o.getAsJsonObject().getAsJsonObject("predicate").entrySet().forEach(e -> predicate.put(new class_2960(e.getKey()), e.getValue().getAsFloat()));
                    overrides.add(Map.entry(predicate, new class_2960(o.getAsJsonObject().get("model").getAsString())));
                }
            }
            return new Model(m, new class_809(display(m, new EnumMap<>(class_811.class))), overrides);
        });
    }

    private static Map<class_811, class_804> display(class_2960 model, Map<class_811, class_804> into) {
        JsonObject json = read(model);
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
                // The game clamps a display transform's translation and scale when it reads them;
                // this stub keeps the values as written.
                into.putIfAbsent(mode, new class_804(vec(t, "rotation", 0), vec(t, "translation", 0).div(16), vec(t, "scale", 1)));
            }
        }
        return json.has("parent") ? display(new class_2960(json.get("parent").getAsString()), into) : into;
    }
    private static Vector3f vec(JsonObject o, String key, float fallback) {
        if (!o.has(key)) return new Vector3f(fallback);
        JsonArray a = o.getAsJsonArray(key);
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }
    private static JsonObject read(class_2960 model) {
        // Reads models from the classpath under /assets; the game loads them through its resource
        // manager, so resource packs are not applied here.
        var in = class_918.class.getResourceAsStream("/assets/" + model.method_12836() + "/models/" + model.method_12832() + ".json");
        if (in == null) return null;
        try (var r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
        catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    /** Draws the item under its display transform, as one textured quad. */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers,
                             class_1937 world, int light, int overlay, int seed) {
        if (stack.method_7960()) return;
        matrices.method_22903();
        class_1087 model = method_4019(stack, world, entity, seed);
        if (consumers instanceof standin.Frame.HandPass hand) hand.drew(((Model) model).id());
        model.method_4709().method_3503(mode).method_23075(leftHanded, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        // The texture path is built from the item id, where the game uses the textures that the
        // model names.
        class_4588 out = consumers.getBuffer(class_1921.method_23578(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png")));
        var e = matrices.method_23760();
        float[][] quad = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (float[] c : quad)
            out.method_22918(e.method_23761(), c[0], c[1], 0.5f).method_1336(255, 255, 255, 255).method_22913(c[0], c[1]).method_22922(overlay)
                    .method_22916(light).method_23763(e.method_23762(), 0, 0, 1).method_1344();
        matrices.method_22909();
    }
}
