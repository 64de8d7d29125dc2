// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityRendererFactory and its context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        private final class_898 dispatcher;
        private final java.util.Map<class_5601, class_5607> layers;
        public class_5618(class_898 dispatcher, java.util.Map<class_5601, class_5607> layers) { this.dispatcher = dispatcher; this.layers = layers; }
        public class_898 method_32166() { return dispatcher; }
        public class_630 method_32167(class_5601 layer) {
            class_5607 data = layers.get(layer);
            if (data == null) throw new IllegalArgumentException("No model for layer " + layer);
            return data.method_32109();
        }
    }
}
