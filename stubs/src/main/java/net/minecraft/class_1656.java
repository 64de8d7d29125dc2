// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PlayerAbilities.
package net.minecraft;

public class class_1656 {
    public boolean field_7478, field_7479, field_7477, field_7476 = true;
    public boolean field_7480;
}
