// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BlockView.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}
