// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. MeleeAttackGoal.
package net.minecraft;

public class class_1366 extends class_1352 {
    protected final class_1314 field_6503;
    private final double speed;
    private int cooldown;

    /**
     * pauseWhenMobIdle is ignored; in the game it decides whether the goal keeps running once
     * navigation goes idle.
     */
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) { this.field_6503 = mob; this.speed = speed; }

    @Override public boolean method_6264() { class_1309 t = field_6503.method_5968(); return t != null && t.method_5805(); }
    @Override public void method_6269() { cooldown = 0; }
    @Override public void method_6270() {
        class_1309 t = field_6503.method_5968();
        if (t instanceof class_1657 p && (p.method_7337() || p.method_7325())) field_6503.method_5980(null);
    }
    @Override public void method_6268() {
        class_1309 target = field_6503.method_5968();
        if (target == null) return;
        field_6503.lookAt(target);
        double d = field_6503.method_5707(target.method_19538());
        // The game walks the mob along a navigation path; this stub only sets forward speed
        // straight on, with no path.
        if (d > method_6289(target)) field_6503.field_6250 = (float) (speed * field_6503.method_6029());
        cooldown = Math.max(cooldown - 1, 0);
        method_6288(target, d);
    }
    protected void method_6288(class_1309 target, double squaredDistance) {
        if (squaredDistance <= method_6289(target) && method_28347()) {
            method_28346();
            field_6503.method_6104(class_1268.field_5808);
            field_6503.method_6121(target);
        }
    }
    protected void method_28346() { cooldown = 20; }
    protected boolean method_28347() { return cooldown <= 0; }
    protected double method_6289(class_1309 target) {
        return field_6503.method_17681() * 2.0f * field_6503.method_17681() * 2.0f + target.method_17681();
    }
}
