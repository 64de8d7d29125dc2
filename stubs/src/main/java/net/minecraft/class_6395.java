// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ClampedModelPredicateProvider.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_6395 {
    float unclampedCall(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed);

    default float call(class_1799 stack, @Nullable class_638 world, @Nullable class_1309 entity, int seed) {
        return class_3532.method_15363(unclampedCall(stack, world, entity, seed), 0.0f, 1.0f);
    }
}
