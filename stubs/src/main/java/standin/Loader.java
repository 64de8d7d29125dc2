// Stand-in for the host (Fabric Loader): written from the mod's callers, not the loader. Reads each fabric.mod.json on the class path and calls the main, then the client entrypoints, once per JVM.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Loader {
    private Loader() {}
    private static boolean loaded;

    private static List<JsonObject> mods() {
        List<JsonObject> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { out.add(JsonParser.parseReader(r).getAsJsonObject()); }
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return out;
    }
    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        // An object entry gives its "value" string, so a mixin entry written as an object with
        // "config", as Fabric reads it, fails here.
        if (o != null && o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        return out;
    }

    static List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods()) out.addAll(strings(mod, "mixins"));
        return out;
    }
    /** The mods' ids, which are also their asset namespaces, and the game's own. */
    public static List<String> namespaces() {
        List<String> out = new ArrayList<>(List.of("minecraft"));
        for (JsonObject mod : mods()) out.add(mod.get("id").getAsString());
        return out;
    }

    /** Every mod's main entrypoints, then every client entrypoint. */
    public static synchronized void load() {
        Agent.check();
        if (loaded) return;
        loaded = true;
        net.minecraft.class_1802.field_8091.getClass();
        List<JsonObject> mods = mods();
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                for (String cls : strings(mod.getAsJsonObject("entrypoints"), kind)) {
                    try {
                        // Only a class name with a no-argument constructor works here, where
                        // Fabric also takes Class::member references.
                        Object entry = Class.forName(cls).getDeclaredConstructor().newInstance();
                        if (entry instanceof net.fabricmc.api.ModInitializer m) m.onInitialize();
                        if (entry instanceof net.fabricmc.api.ClientModInitializer c) c.onInitializeClient();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not create entrypoint " + cls, e);
                    }
                }
            }
        }
        Agent.check();
    }
}
