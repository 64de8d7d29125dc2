// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. LivingEntity: health, attributes, items in hand, jumping, walking physics, swings, death.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public abstract class class_1309 extends class_1297 {
    static final class_2940<Float> HEALTH = class_2945.method_12791(class_1309.class, class_2943.field_13320);
    private static final UUID SPRINTING_SPEED_BOOST_ID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private static final class_1322 SPRINTING_SPEED_BOOST = new class_1322(SPRINTING_SPEED_BOOST_ID, "Sprinting speed boost", 0.3, class_1322.class_1323.field_6331);

    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    private class_1799 activeItem = class_1799.field_8037;
    private class_1268 activeHand = class_1268.field_5808;
    private int itemUseTimeLeft;
    private int field_6228;
    private float field_6243, field_6264;
    protected boolean field_6282;
    public float field_6212, field_6227, field_6250;
    public float field_6220, field_6283, field_6259, field_6241;
    public int field_6213, field_6235;
    public boolean field_6252;
    public int field_6279;
    public class_1268 field_6266 = class_1268.field_5808;
    public float field_6251, field_6229;
    public final class_8080 field_42108 = new class_8080();

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5135.method_26873(type).values().forEach((a, v) -> attributes.put(a, new class_1324(v)));
        method_6033(method_6063());
    }

    @Override protected void method_5693() { field_6011.method_12784(HEALTH, 1.0f); }

    @SuppressWarnings("unchecked")
    @Override public class_1299<? extends class_1309> method_5864() { return (class_1299<? extends class_1309>) super.method_5864(); }

    // ---- health and attributes ----
    @Nullable public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }
    public double method_26825(class_1320 attribute) {
        class_1324 i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.method_6194();
    }
    public float method_6032() { return field_6011.method_12789(HEALTH); }
    public void method_6033(float health) { field_6011.method_12778(HEALTH, class_3532.method_15363(health, 0, method_6063())); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    @Override public boolean method_5805() { return !method_31481() && method_6032() > 0; }
    public boolean method_29504() { return method_6032() <= 0; }
    @Override public boolean method_5863() { return !method_31481(); }

    /**
     * No armor, invulnerability ticks, knockback or hurt time apply here: the amount comes
     * straight off health, unlike in the game.
     */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_29504() || amount <= 0) return false;
        method_6033(method_6032() - amount);
        if (method_29504()) method_6078(source);
        return true;
    }
    public void method_6078(class_1282 source) {}

    @Override public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // Jump boost does not shorten the fall here as it does in the game.
        int damage = class_3532.method_15386((fallDistance - 3.0f) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    // ---- hands and items ----
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    public void method_6122(class_1268 hand, class_1799 stack) { if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack; }
    public class_1306 method_6068() { return class_1306.field_6183; }
    public boolean method_6115() { return !activeItem.method_7960(); }
    public class_1799 method_6030() { return activeItem; }
    public class_1268 method_6058() { return activeHand; }
    public int method_6014() { return itemUseTimeLeft; }
    public int method_6048() { return method_6115() ? activeItem.method_7935() - itemUseTimeLeft : 0; }
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeItem = stack; activeHand = hand; itemUseTimeLeft = stack.method_7935();
    }
    /** The use key let go: the item hears how long it was used. */
    public void method_6075() {
        if (!method_6115()) return;
        activeItem.method_7909().method_7840(activeItem, method_37908(), this, itemUseTimeLeft);
        method_6021();
    }
    /** The tool in that hand broke. */
    public void method_20236(class_1268 hand) {
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15075, class_3419.field_15254, 0.8f, 1.0f);
    }
    public void method_6021() { activeItem = class_1799.field_8037; itemUseTimeLeft = 0; }
    public void method_6104(class_1268 hand) {
        if (!field_6252 || field_6279 >= 3 || field_6279 < 0) { field_6279 = -1; field_6252 = true; field_6266 = hand; }
    }
    public float method_6055(float tickDelta) {
        float d = field_6229 - field_6251;
        if (d < 0) d += 1;
        return field_6251 + d * tickDelta;
    }
    public boolean method_6121(class_1297 target) {
        float damage = (float) method_26825(class_5134.field_23721);
        return target.method_5643(method_37908().method_48963().method_48812(this), damage);
    }

    // ---- state queries ----
    public boolean method_6113() { return method_18376() == class_4050.field_18078; }
    public boolean method_6128() { return false; }
    public boolean method_6101() { return false; }
    public boolean method_6123() { return false; }
    public void method_6100(boolean jumping) { field_6282 = jumping; }
    public float method_6024(float tickDelta) { return class_3532.method_16439(tickDelta, field_6264, field_6243); }

    @Override public void method_5728(boolean sprinting) {
        super.method_5728(sprinting);
        class_1324 speed = method_5996(class_5134.field_23719);
        if (speed == null) return;
        speed.method_6200(SPRINTING_SPEED_BOOST_ID);
        if (sprinting) speed.method_26835(SPRINTING_SPEED_BOOST);
    }

    // ---- ticking ----
    /** Whether this side moves the entity (the server its mobs, a client its own player). */
    protected boolean moves() { return !method_37908().field_9236; }

    @Override public void method_5773() {
        super.method_5773();
        if (method_6115() && --itemUseTimeLeft <= 0) method_6021();
        if (method_29504() && !method_37908().field_9236 && ++field_6213 >= 20 && !(this instanceof class_1657)) method_5650(class_5529.field_26998);
        method_6007();
        method_6072();
        field_6220 = field_6283; field_6259 = field_6241;
        field_6283 = method_36454();
        field_6241 = method_36454();
    }

    /** Moves the limbs after the position for this tick is set. */
    public void updateLimbs() {
        float moved = (float) Math.min(1.0, Math.hypot(method_23317() - field_6014, method_23321() - field_5969) * 4.0);
        field_42108.method_48568(moved, 0.4f);
    }

    public void method_6007() {
        if (field_6228 > 0) --field_6228;
        if (moves() && method_5805()) {
            method_6023();
            field_6212 *= 0.98f; field_6250 *= 0.98f;
            if (field_6282) {
                if (method_24828() && field_6228 == 0) { method_6043(); field_6228 = 10; }
            } else {
                field_6228 = 0;
            }
            method_6091(new class_243(field_6212, field_6227, field_6250));
        }
        method_6119();
    }

    /** Mob AI; living entities have none. */
    protected void method_6023() {}

    protected void method_6119() {
        field_6251 = field_6229;
        if (field_6252) {
            if (++field_6279 >= 6) { field_6279 = 0; field_6252 = false; }
        } else {
            field_6279 = 0;
        }
        field_6229 = field_6279 / 6.0f;
    }

    private void method_6072() {
        field_6264 = field_6243;
        field_6243 = method_20232() ? Math.min(1.0f, field_6243 + 0.09f) : Math.max(0.0f, field_6243 - 0.09f);
    }

    /**
     * The jump is a fixed 0.42; the game scales it by the block's jump multiplier and adds jump
     * boost.
     */
    protected void method_6043() {
        class_243 v = method_18798();
        method_18800(v.field_1352, 0.42, v.field_1350);
        if (method_5624()) {
            float f = method_36454() * 0.017453292f;
            method_5762(-class_3532.method_15374(f) * 0.2, 0, class_3532.method_15362(f) * 0.2);
        }
        field_6037 = true;
    }

    public float method_6029() { return (float) method_26825(class_5134.field_23719); }
    protected float airStrafingSpeed() { return 0.02f; }

    /** Vanilla walking: input acceleration, move, then gravity and drag. */
    public void method_6091(class_243 input) {
        // Slipperiness is fixed at 0.6 here; the game reads it from the block below and has
        // separate water, lava and elytra branches.
        float slip = 0.6f;
        float friction = method_24828() ? slip * 0.91f : 0.91f;
        float speed = method_24828() ? method_6029() * (0.21600002f / (slip * slip * slip)) : airStrafingSpeed();
        method_5724(speed, input);
        method_5784(class_1313.field_6308, method_18798());
        class_243 v = method_18798();
        double vy = v.field_1351;
        if (!method_5740()) vy -= 0.08;
        method_18800(v.field_1352 * friction, vy * 0.98, v.field_1350 * friction);
    }

    public void method_5724(float speed, class_243 input) {
        double len = input.method_1027();
        if (len < 1.0E-7) return;
        class_243 v = (len > 1 ? input.method_1029() : input).method_1021(speed);
        float s = class_3532.method_15374(method_36454() * 0.017453292f), c = class_3532.method_15362(method_36454() * 0.017453292f);
        method_18799(method_18798().method_1031(v.field_1352 * c - v.field_1350 * s, v.field_1351, v.field_1350 * c + v.field_1352 * s));
    }
}
