// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. VertexConsumerProvider.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);
}
