// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. BowAttackGoal: draws for a second, looses, then waits the interval.
package net.minecraft;

public class class_1380<T extends class_1588> extends class_1352 {
    private final T field_6576;
    private final double speed;
    private final float squaredRange;
    private int attackInterval, cooldown = -1;

    public class_1380(T actor, double speed, int attackInterval, float range) {
        this.field_6576 = actor; this.speed = speed; this.attackInterval = attackInterval; this.squaredRange = range * range;
    }
    public void method_6305(int attackInterval) { this.attackInterval = attackInterval; }

    /**
     * This stub accepts a bow only in the main hand; the game accepts the bow in either hand.
     */
    @Override public boolean method_6264() { return field_6576.method_5968() != null && field_6576.method_6047().method_7909() instanceof class_1753; }
    @Override public void method_6270() { cooldown = -1; field_6576.method_6021(); }
    @Override public void method_6268() {
        class_1309 target = field_6576.method_5968();
        if (target == null) return;
        field_6576.lookAt(target);
        // The game also needs the target in sight, strafes and moves the actor at speed, which
        // this stub never reads.
        if (field_6576.method_5858(target) > squaredRange) return;
        if (field_6576.method_6115()) {
            if (field_6576.method_6048() >= 20) {
                field_6576.method_6021();
                if (field_6576 instanceof class_1547 skeleton) skeleton.method_7105(target, 1.0f);
                cooldown = attackInterval;
            }
        } else if (--cooldown <= 0) {
            field_6576.method_6019(class_1268.field_5808);
        }
    }
}
