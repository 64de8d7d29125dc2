// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private EntityModelLayerRegistry() {}
    private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

    public static void registerModelLayer(class_5601 layer, TexturedModelDataProvider provider) { PROVIDERS.put(layer, provider); }
    /**
     * Absent from Fabric's public class; reruns each provider per call, in registration order.
     */
    public static Map<class_5601, class_5607> layers() {
        Map<class_5601, class_5607> out = new LinkedHashMap<>();
        PROVIDERS.forEach((layer, p) -> out.put(layer, p.createModelData()));
        return out;
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider { class_5607 createModelData(); }
}
