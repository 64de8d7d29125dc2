// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PersistentProjectileEntity: an arrow that flies with drag and gravity, hurts what it hits and sticks in blocks.
package net.minecraft;

public abstract class class_1665 extends class_1676 {
    private double damage = 2.0;
    private boolean inGround;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }
    protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
        method_7432(owner);
    }

    @Override protected void method_5693() {}
    public void method_7438(double damage) { this.damage = damage; }
    public double method_7448() { return damage; }

    @Override public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || inGround) return;
        class_239 hit = class_1675.method_49997(this, this::method_26958);
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
        if (inGround || method_31481()) return;
        class_243 v = method_18798();
        method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
        // In water the game slows by 0.6 instead; this stub uses 0.99 everywhere.
        method_18799(v.method_1021(0.99).method_1031(0, method_5740() ? 0 : -0.05, 0));
        method_26962();
    }

    @Override protected void method_7454(class_3966 entityHit) {
        int amount = class_3532.method_15386((float) Math.max(method_18798().method_1033() * damage, 0));
        // When the target refuses the damage, the game bounces the arrow back instead of removing
        // it; this stub always removes it.
        entityHit.method_17782().method_5643(method_37908().method_48963().method_48811(this, method_24921()), amount);
        method_31472();
    }

    @Override protected void method_24920(class_3965 blockHit) {
        method_33574(blockHit.method_17784());
        method_18799(class_243.field_1353);
        inGround = true;
    }
}
