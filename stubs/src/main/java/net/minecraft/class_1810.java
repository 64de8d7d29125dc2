// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PickaxeItem.
package net.minecraft;

public class class_1810 extends class_1766 {
    public class_1810(class_1792.class_1793 settings) { super(settings); }
}
