// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BakedModel.
package net.minecraft;

public interface class_1087 {
    class_809 method_4709();
}
