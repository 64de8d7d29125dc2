// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Dilation.
package net.minecraft;

public record class_5605(float radius) {
    public static final class_5605 field_27715 = new class_5605(0);
    public class_5605 add(float more) { return new class_5605(radius + more); }
}
