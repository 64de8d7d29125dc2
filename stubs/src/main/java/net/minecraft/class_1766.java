// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MiningToolItem.
package net.minecraft;

public class class_1766 extends class_1792 {
    public class_1766(class_1792.class_1793 settings) { super(settings); }
}
