// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. KeyBinding.
package net.minecraft;

public class class_304 {
    private final String name;
    private boolean pressed;
    private int timesPressed;
    public class_304(String name) { this.name = name; }
    public boolean method_1434() { return pressed; }
    public boolean method_1436() { if (timesPressed == 0) return false; timesPressed--; return true; }
    public void method_23481(boolean pressed) { if (pressed && !this.pressed) timesPressed++; this.pressed = pressed; }
    public String name() { return name; }
}
