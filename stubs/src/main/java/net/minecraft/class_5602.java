// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. EntityModelLayers: the game's own layers the stand-in draws with.
package net.minecraft;

public final class class_5602 {
    private class_5602() {}
    public static final class_5601 field_27577 = new class_5601(new class_2960("player"), "main");
}
