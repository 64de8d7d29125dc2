// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ProjectileUtil.
package net.minecraft;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public final class class_1675 {
    private class_1675() {}

    /** The first block or entity in this tick's path; an entity in front of a block wins. */
    public static class_239 method_49997(class_1297 entity, Predicate<class_1297> predicate) {
        class_243 velocity = entity.method_18798(), pos = entity.method_19538(), end = pos.method_1019(velocity);
        class_1937 world = entity.method_37908();
        class_239 hit = world.method_17742(new class_3959(pos, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
        if (hit.method_17783() != class_239.class_240.field_1333) end = hit.method_17784();
        class_239 entityHit = method_18077(world, entity, pos, end, entity.method_5829().method_18804(velocity).method_1014(1.0), predicate);
        return entityHit != null ? entityHit : hit;
    }

    @Nullable
    public static class_3966 method_18077(class_1937 world, class_1297 entity, class_243 from, class_243 to, class_238 box, Predicate<class_1297> predicate) {
        double best = Double.MAX_VALUE;
        class_3966 result = null;
        for (class_1297 other : world.method_8335(entity, box)) {
            if (!predicate.test(other)) continue;
            var at = other.method_5829().method_1014(0.3).method_992(from, to);
            if (at.isPresent() && from.method_1025(at.get()) < best) {
                best = from.method_1025(at.get());
                result = new class_3966(other, at.get());
            }
        }
        return result;
    }
}
