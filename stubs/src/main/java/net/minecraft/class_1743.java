// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. AxeItem.
package net.minecraft;

public class class_1743 extends class_1766 {
    public class_1743(class_1792.class_1793 settings) { super(settings); }
}
