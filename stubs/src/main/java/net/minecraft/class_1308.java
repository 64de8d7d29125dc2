// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MobEntity: a target (the nearest survival player in follow range) and goals.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class class_1308 extends class_1309 {
    @Nullable private class_1309 target;
    private final List<class_1352> goals = new ArrayList<>();
    private final List<class_1352> running = new ArrayList<>();

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    protected void addGoal(class_1352 goal) { goals.add(goal); }
    @Nullable public class_1309 method_5968() { return target; }
    public void method_5980(@Nullable class_1309 target) { this.target = target; }

    private boolean valid(class_1309 t) {
        return t.method_5805() && !(t instanceof class_1657 p && (p.method_7337() || p.method_7325()))
                && t.method_37908() == method_37908() && method_5739(t) <= method_26825(class_5134.field_23717);
    }

    /**
     * Picks the nearest valid player by itself; in the game, targets come only from target goals.
     */
    @Override protected void method_6023() {
        if (target != null && !valid(target)) target = null;
        if (target == null) {
            double best = Double.MAX_VALUE;
            for (class_1657 p : method_37908().method_18456())
                if (valid(p) && method_5858(p) < best) { best = method_5858(p); target = p; }
        }
        field_6250 = 0;
        for (class_1352 goal : goals) {
            if (running.contains(goal)) {
                if (goal.method_6266()) goal.method_6268();
                else { goal.method_6270(); running.remove(goal); }
            } else if (goal.method_6264()) {
                running.add(goal);
                goal.method_6269();
                goal.method_6268();
            }
        }
    }

    /** Turns head and body toward the entity. */
    public void lookAt(class_1297 other) {
        double dx = other.method_23317() - method_23317(), dz = other.method_23321() - method_23321();
        // Snaps the yaw at once; the game turns by limited steps and also sets the pitch.
        method_36456((float) (Math.atan2(dz, dx) * 57.2957763671875) - 90f);
    }
}
