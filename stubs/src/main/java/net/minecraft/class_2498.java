// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BlockSoundGroup.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11544 = new class_2498("stone");
    public static final class_2498 field_11535 = new class_2498("grass");
    private final class_3414 breakSound, stepSound, placeSound, hitSound, fallSound;

    /**
     * Makes fresh sound events from the name, where the game's groups hold the registered events
     * plus a volume and pitch.
     */
    public class_2498(String name) {
        breakSound = new class_3414(new class_2960("block." + name + ".break"));
        stepSound = new class_3414(new class_2960("block." + name + ".step"));
        placeSound = new class_3414(new class_2960("block." + name + ".place"));
        hitSound = new class_3414(new class_2960("block." + name + ".hit"));
        fallSound = new class_3414(new class_2960("block." + name + ".fall"));
    }
    public class_3414 method_10595() { return breakSound; }
    public class_3414 method_10594() { return stepSound; }
    public class_3414 method_10598() { return placeSound; }
    public class_3414 method_10596() { return hitSound; }
    public class_3414 method_10593() { return fallSound; }
}
