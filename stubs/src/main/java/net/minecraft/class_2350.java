// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Direction.
package net.minecraft;

/**
 * Keeps only vector, axis and opposite; the game's Direction also has ids and lookups by name.
 */
public enum class_2350 {
    field_11033(0, -1, 0, class_2350.class_2351.field_11052), field_11036(0, 1, 0, class_2350.class_2351.field_11052),
    field_11043(0, 0, -1, class_2350.class_2351.field_11051), field_11035(0, 0, 1, class_2350.class_2351.field_11051),
    field_11039(-1, 0, 0, class_2350.class_2351.field_11048), field_11034(1, 0, 0, class_2350.class_2351.field_11048);

    private final class_2382 vector;
    private final class_2351 axis;
    class_2350(int x, int y, int z, class_2351 axis) { this.vector = new class_2382(x, y, z); this.axis = axis; }
    public class_2382 method_10163() { return vector; }
    public class_2351 method_10166() { return axis; }
    public class_2350 opposite() { return values()[ordinal() ^ 1]; }

    public enum class_2351 { field_11048, field_11052, field_11051 }
}
