// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Blocks.
package net.minecraft;

import java.util.Set;

public final class class_2246 {
    private class_2246() {}
    public static final class_2248 field_10124 = new class_2248("air", false, class_2498.field_11544, Set.of(), () -> null);
    public static final class_2248 field_10340 = new class_2248("stone", true, class_2498.field_11544, Set.of(), () -> class_1802.field_20391);
    public static final class_2248 field_10503 = new class_2248("oak_leaves", true, class_2498.field_11535, Set.of(class_3481.field_15503), () -> class_1802.field_8270);
}
