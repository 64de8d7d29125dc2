// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. VertexConsumerProvider.
package net.minecraft;

import java.util.function.Function;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Immediate: the provider a frame draws into at once; here each layer's buffer comes from the given sinks. */
    class class_4598 implements class_4597 {
        private final Function<class_1921, class_4588> buffers;

        public class_4598(Function<class_1921, class_4588> buffers) { this.buffers = buffers; }

        @Override public class_4588 getBuffer(class_1921 layer) { return buffers.apply(layer); }
    }
}
