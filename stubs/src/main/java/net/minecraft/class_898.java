// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityRenderDispatcher: builds the renderers (the mod's through their registered factories) and draws entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public class class_898 {
    public class_315 field_4692;
    public final class_4184 field_4686 = new class_4184();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private class_1007 playerRenderer;
    private class_897<class_1297> plain;

    public class_898(class_315 options) { this.field_4692 = options; }

    /** Builds every renderer, reading the model layers registered so far. */
    public void reload() {
        Map<class_5601, class_5607> layers = new HashMap<>(EntityModelLayerRegistry.layers());
        layers.put(class_5602.field_27577, class_5607.method_32110(class_591.method_32028(class_5605.field_27715, false), 64, 64));
        class_5617.class_5618 ctx = new class_5617.class_5618(this, layers);
        renderers.clear();
        EntityRendererRegistry.factories().forEach((type, factory) -> renderers.put(type, factory.create(ctx)));
        playerRenderer = new class_1007(ctx, false);
        plain = new class_897<>(ctx) {
            @Override public class_2960 method_3931(class_1297 entity) { return new class_2960("textures/misc/unknown.png"); }
        };
    }

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        // Every player gets the one wide-arm renderer; the game keeps separate default and slim
        // renderers and picks one by skin model.
        if (entity instanceof class_742) return (class_897<? super T>) (class_897<?>) playerRenderer;
        class_897<?> r = renderers.get(entity.method_5864());
        return r != null ? (class_897<? super T>) r : (class_897<? super T>) (class_897<?>) plain;
    }
    public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
        return method_3953(entity).method_3933(entity, frustum, x, y, z);
    }
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        method_3953(entity).method_3936(entity, yaw, tickDelta, matrices, consumers, light);
        matrices.method_22909();
    }
    /**
     * Always full block and sky light (15, 15); the game reads the light at the entity's position.
     */
    public int method_23839(class_1297 entity, float tickDelta) { return class_765.method_23687(15, 15); }
}
