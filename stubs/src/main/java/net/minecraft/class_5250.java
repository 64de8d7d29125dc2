// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MutableText.
package net.minecraft;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;
    private final String content;
    private final boolean translatable;
    private class_124 formatting;

    class_5250(String content, boolean translatable) { this.content = content; this.translatable = translatable; }

    /**
     * Only one formatting is kept, and each call replaces the last; the game merges each
     * formatting into the style, so a colour and bold can stack.
     */
    public class_5250 method_27692(class_124 formatting) { this.formatting = formatting; return this; }
    public class_124 formatting() { return formatting; }

    @Override public String getString() { return translatable ? translate(content) : content; }
    @Override public String toString() { return getString(); }

    /** en_us lookups from every assets/NAMESPACE/lang/en_us.json of the loaded mods. */
    static synchronized String translate(String key) {
        if (lang == null) {
            lang = new HashMap<>();
            for (String ns : standin.Loader.namespaces()) {
                var in = class_5250.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json");
                if (in == null) continue;
                try (var r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    com.google.gson.JsonParser.parseReader(r).getAsJsonObject().entrySet()
                            .forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
            }
        }
        return lang.getOrDefault(key, key);
    }
}
