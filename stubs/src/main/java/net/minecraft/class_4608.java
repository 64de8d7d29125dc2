// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. OverlayTexture.
package net.minecraft;

public final class class_4608 {
    private class_4608() {}
    public static final int field_21444 = 10 << 16;
}
