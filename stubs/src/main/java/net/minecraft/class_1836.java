// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. TooltipContext.
package net.minecraft;

public interface class_1836 {
    class_1836 field_8934 = () -> false;
    boolean method_8035();
}
