// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ArrowEntity.
package net.minecraft;

public class class_1667 extends class_1665 {
    public class_1667(class_1299<? extends class_1667> type, class_1937 world) { super(type, world); }
    public class_1667(class_1937 world, class_1309 owner) { super(class_1299.field_6122, owner, world); }
}
