package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;
import com.zalmedex.GunSignals;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_630;

/**
 * Arm pose for the grappling gun: while a hook is out or recoil is playing,
 * the main arm is raised along the head's direction and kicked back by recoil
 * and reeling.
 */
public final class GunPose {
    private GunPose() {}

    public static void animate(class_591<?> model, class_1657 player, float tickDelta) {
        // Only a gun held in the main hand changes the pose.
        if (!player.method_6047().method_31574(GrapplingHookMod.GRAPPLING_HOOK)) return;

        float recoil = GunSignals.recoil(player, tickDelta);
        float reel = GunSignals.reel(player, tickDelta);
        boolean fired = GrappleHookEntity.hookOf(player) != null;
        // With no hook out and no recoil left, the vanilla pose is kept.
        if (!fired && recoil <= 0) return;

        boolean mainRight = player.method_6068() == class_1306.field_6183;
        class_630 arm = mainRight ? model.field_3401 : model.field_27433;
        // Arms in any pose other than these two are left as they are.
        if ((mainRight ? model.field_3395 : model.field_3399)
                != class_572.class_573.field_3410
            && (mainRight ? model.field_3395 : model.field_3399)
                != class_572.class_573.field_3409) return;

        // Full recoil with no reeling pulls the arm back by 0.55 radians.
        float kick = recoil * 0.55f + reel * 0.25f;
        // Raise the arm forward along the head's pitch and yaw, pulled back by the kick.
        arm.field_3654 = -1.5707964f + model.field_3398.field_3654 - kick;
        // The ±0.1 offset is mirrored per side and added to the head's yaw.
        arm.field_3675 = (mainRight ? -0.1f : 0.1f) + model.field_3398.field_3675;
        arm.field_3674 = 0;
    }
}
