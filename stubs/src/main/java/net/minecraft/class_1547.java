// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. AbstractSkeletonEntity: shoots arrows through its bow goal.
package net.minecraft;

public abstract class class_1547 extends class_1588 {
    private final class_1380<class_1547> bowAttackGoal = new class_1380<>(this, 1.0, 20, 15.0f);

    protected class_1547(class_1299<? extends class_1547> type, class_1937 world) {
        super(type, world);
        method_6122(class_1268.field_5808, new class_1799(class_1802.field_8102));
        addGoal(bowAttackGoal);
        bowAttackGoal.method_6305(20);
    }

    /** Looses an arrow at the target's body. */
    public void method_7105(class_1309 target, float pullProgress) {
        class_1665 arrow = new class_1667(method_37908(), this);
        double dx = target.method_23317() - method_23317(), dz = target.method_23321() - method_23321();
        double dy = target.method_23323(0.3333333333333333) - arrow.method_23318();
        double h = Math.sqrt(dx * dx + dz * dz);
        arrow.method_7485(dx, dy + h * 0.2, dz, 1.6f, 0f);
        method_5783(class_3417.field_15242, 1.0f, 1.0f);
        method_37908().method_8649(arrow);
    }
}
