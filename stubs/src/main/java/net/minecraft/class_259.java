// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. VoxelShapes.
package net.minecraft;

import java.util.List;

public final class class_259 {
    private class_259() {}
    private static final class_265 EMPTY = new class_265(List.of()), FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));
    public static class_265 method_1073() { return EMPTY; }
    public static class_265 method_1077() { return FULL; }
}
