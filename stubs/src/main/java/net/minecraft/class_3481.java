// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BlockTags.
package net.minecraft;

public final class class_3481 {
    private class_3481() {}
    public static final class_6862<class_2248> field_15503 = class_6862.of("leaves");
}
