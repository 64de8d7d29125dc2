// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ParticleTypes: the ones the mod spawns, named by their intermediary field.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}
    public static final class_2400 field_11251 = new class_2400("particle_11251"), field_11205 = new class_2400("particle_11205"),
            field_11204 = new class_2400("particle_11204"), field_11227 = new class_2400("particle_11227"),
            field_23956 = new class_2400("particle_23956");
    public static final class_2396<class_2388> field_11217 = new class_2396<>("block");
}
