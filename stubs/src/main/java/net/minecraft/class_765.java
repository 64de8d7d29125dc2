// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. LightmapTextureManager.
package net.minecraft;

public final class class_765 {
    private class_765() {}
    public static int method_23687(int block, int sky) { return block << 4 | sky << 20; }
    public static int method_24186(int light) { return light >> 4 & 0xFFFF; }
    public static int method_24187(int light) { return light >> 20 & 0xFFFF; }
}
