// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. RenderLayer: a named layer over a texture.
package net.minecraft;

public record class_1921(String name, class_2960 texture) {
    public static class_1921 method_23572(class_2960 t) { return new class_1921("entity_solid", t); }
    public static class_1921 method_23576(class_2960 t) { return new class_1921("entity_cutout", t); }
    public static class_1921 method_23578(class_2960 t) { return new class_1921("entity_cutout_no_cull", t); }
    public static class_1921 method_23580(class_2960 t) { return new class_1921("entity_translucent", t); }
    @Override public String toString() { return name + "(" + texture + ")"; }
}
