// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ParticleEffect.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
