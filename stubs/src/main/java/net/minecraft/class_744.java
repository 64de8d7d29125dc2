// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Input: movement read from the keys.
package net.minecraft;

public class class_744 {
    public float field_3907, field_3905;
    public boolean field_3910, field_3909, field_3908, field_3906, field_3904, field_3903;

    /** Reads the movement keys; sneaking slows the movement. */
    public void method_3129(class_315 options, boolean slowDown) {
        field_3910 = options.field_1894.method_1434(); field_3909 = options.field_1881.method_1434();
        field_3908 = options.field_1913.method_1434(); field_3906 = options.field_1849.method_1434();
        field_3905 = field_3910 == field_3909 ? 0 : field_3910 ? 1 : -1;
        field_3907 = field_3908 == field_3906 ? 0 : field_3908 ? 1 : -1;
        field_3904 = options.field_1903.method_1434();
        field_3903 = options.field_1832.method_1434();
        if (slowDown) { field_3907 *= 0.3f; field_3905 *= 0.3f; }
    }
    public boolean method_20622() { return field_3905 > 1.0E-5f; }
}
