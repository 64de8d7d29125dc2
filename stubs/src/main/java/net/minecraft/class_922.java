// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. LivingEntityRenderer: body transforms, model angles, then the model.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_572<T>> extends class_897<T> {
    protected M field_4737;

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) { super(context); this.field_4737 = model; }

    public M method_4038() { return field_4737; }

    @Override public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        float bodyYaw = class_3532.method_16439(tickDelta, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_16439(tickDelta, entity.field_6259, entity.field_6241);
        float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
        float animationProgress = entity.field_6012 + tickDelta;
        method_4212(entity, matrices, animationProgress, bodyYaw, tickDelta);
        if (consumers instanceof standin.Frame frame) frame.bodyTransform(entity, matrices);
        matrices.method_22905(-1.0f, -1.0f, 1.0f);
        matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
        matrices.method_46416(0.0f, -1.501f, 0.0f);
        field_4737.field_3447 = entity.method_6055(tickDelta);
        field_4737.method_17087(entity, entity.field_42108.method_48572(tickDelta), Math.min(1.0f, entity.field_42108.method_48570(tickDelta)),
                animationProgress, headYaw - bodyYaw, pitch);
        if (consumers instanceof standin.Frame frame) frame.modelAngles(entity, field_4737);
        // There are no feature layers such as armor or held items, and the overlay never turns red
        // for hurt or dying entities as it does in the game.
        if (!entity.method_5767())
            field_4737.method_2828(matrices, consumers.getBuffer(field_4737.method_23500(method_3931(entity))), light, class_4608.field_21444, 1, 1, 1, 1);
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, consumers, light);
    }

    /**
     * This stub lacks the game's sleeping, riptide and freezing poses.
     */
    protected void method_4212(T entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta) {
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f - bodyYaw));
        if (entity.field_6213 > 0) {
            float f = class_3532.method_15355((entity.field_6213 + tickDelta - 1.0f) / 20.0f * 1.6f);
            matrices.method_22907(class_7833.field_40718.rotationDegrees(Math.min(f, 1.0f) * 90.0f));
        }
    }
}
