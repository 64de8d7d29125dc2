// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PlayerEntity: abilities from the game mode, pose choice, ledge clipping, fall damage, stats.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    private class_1934 gameMode = class_1934.field_9215;
    private final String name;
    private int field_7489;
    private final java.util.Map<class_3445<?>, Integer> stats = new java.util.HashMap<>();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    public class_1656 method_31549() { return abilities; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    public String name() { return name; }

    public class_1934 gameMode() { return gameMode; }
    public void setGameMode(class_1934 mode) {
        gameMode = mode;
        abilities.field_7477 = mode == class_1934.field_9220;
        abilities.field_7478 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        abilities.field_7480 = abilities.field_7478;
        abilities.field_7476 = mode == class_1934.field_9215 || mode == class_1934.field_9220;
        // The game also turns field_7479 on for field_9219; here it is left as it was.
        if (!abilities.field_7480) abilities.field_7479 = false;
    }
    @Override public boolean method_7325() { return gameMode == class_1934.field_9219; }
    public boolean method_7337() { return gameMode == class_1934.field_9220; }
    public boolean method_7294() { return abilities.field_7476; }
    public boolean method_7340() { return false; }

    public void method_7259(class_3445<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int statValue(class_3445<?> stat) { return stats.getOrDefault(stat, 0); }

    @Override public class_4048 method_18377(class_4050 pose) {
        return switch (pose) {
            case field_18081 -> class_4048.method_18384(0.6f, 1.5f);
            case field_18079, field_18077, field_18080 -> class_4048.method_18384(0.6f, 0.6f);
            case field_18078 -> class_4048.method_18384(0.2f, 0.2f);
            default -> class_4048.method_18384(0.6f, 1.8f);
        };
    }
    @Override protected float method_18394(class_4050 pose, class_4048 dims) {
        return switch (pose) {
            case field_18081 -> 1.27f;
            case field_18079, field_18077, field_18080 -> 0.4f;
            case field_18078 -> 0.2f;
            default -> 1.62f;
        };
    }

    @Override public void method_5773() {
        super.method_5773();
        method_7318();
    }

    /** Picks the pose the player's state asks for, if it fits. */
    protected void method_7318() {
        if (!fits(class_4050.field_18079)) return;
        // The game also picks fall flying, swimming and spin attack ahead of sneaking, and keeps
        // the wanted pose while riding.
        class_4050 want = method_6113() ? class_4050.field_18078 : method_5715() && !abilities.field_7479 ? class_4050.field_18081 : class_4050.field_18076;
        class_4050 pose = method_7325() || fits(want) ? want : fits(class_4050.field_18081) ? class_4050.field_18081 : class_4050.field_18079;
        method_18380(pose);
    }
    protected boolean fits(class_4050 pose) {
        return method_37908().method_8587(this, method_18377(pose).method_30757(method_19538()).method_1014(-1.0E-7));
    }

    @Override protected boolean method_21825() { return method_5715() && !abilities.field_7479; }

    @Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // The game tests field_7478 here rather than field_7480, and counts the fall in a stat
        // first.
        if (abilities.field_7480) return false;
        return super.method_5747(fallDistance, damageMultiplier, source);
    }

    @Override public boolean method_5643(class_1282 source, float amount) {
        // The game tests field_7480 here rather than field_7478, and still lets through damage
        // that bypasses invulnerability.
        if (abilities.field_7478) return false;
        return super.method_5643(source, amount);
    }

    @Override protected float airStrafingSpeed() { return method_5624() ? 0.026f : 0.02f; }
}
