package com.zalmedex.mixin;

import com.zalmedex.dodge.Dodge;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1366;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives zombies a readable wind-up before they punch a player.
 */
@Mixin(class_1366.class)
public abstract class MeleeAttackGoalMixin {

    @Shadow @Final protected class_1314 field_6503;
    /**
     * -1 means idle; a positive value counts the ticks left in the wind-up.
     */
    @Unique private int grapplinghook$windup = -1;

    @Shadow protected abstract double method_6289(class_1309 target);
    @Shadow protected abstract boolean method_28347();
    @Shadow protected abstract void method_28346();

    /**
     * Replaces the zombie's attack on a player: once in reach and off cooldown it
     * winds up for {@link Dodge#ZOMBIE_WINDUP_TICKS} ticks, then lunges and swings.
     * Other melee mobs and other targets keep the vanilla attack.
     */
    @Inject(method = "method_6288", at = @At("HEAD"), cancellable = true)
    private void grapplinghook$windupPunch(class_1309 target, double squaredDistance,
                                           CallbackInfo ci) {
        // Returning before cancel keeps the vanilla attack for other melee mobs and for non-player
        // targets.
        if (!(this.field_6503 instanceof class_1642) || !(target instanceof class_1657 player)) {
            return;
        }
        // Every zombie-on-player call is cancelled, including those during the wind-up, so vanilla
        // never attacks in between.
        ci.cancel();
        // Compared directly with squaredDistance, so this is a squared reach.
        double reach = this.method_6289(target);

        if (this.grapplinghook$windup < 0) {
            if (squaredDistance <= reach && this.method_28347()) {
                this.grapplinghook$windup = Dodge.ZOMBIE_WINDUP_TICKS;
                Dodge.zombieWindup(this.field_6503);
            }
            return;
        }

        // Set to 6, then decremented through 5, 4, 3, 2, 1 on following calls. The swing comes on
        // the sixth call after the start.
        if (--this.grapplinghook$windup > 0) {
            return;
        }
        this.grapplinghook$windup = -1;

        // Reach is re-checked at the swing, not promised: dodge the windup and
        // you are simply no longer being hit.
        this.method_28346();
        this.field_6503.method_6104(class_1268.field_5808);
        class_243 toward = target.method_19538().method_1020(this.field_6503.method_19538());
        // Height is dropped so the lunge is horizontal.
        toward = new class_243(toward.field_1352, 0, toward.field_1350);
        // A target almost straight above or below (under 0.01 blocks apart horizontally) gets no
        // lunge, which avoids normalising a near-zero vector.
        if (toward.method_1027() > 1.0E-4) {
            this.field_6503.method_45319(toward.method_1029().method_1021(
                Dodge.ZOMBIE_LUNGE));
        }
        // squaredDistance is the value passed in on this call. A target who stepped back during
        // the wind-up misses once beyond about 1.48 times the linear reach.
        boolean hit = squaredDistance <= reach * Dodge.ZOMBIE_REACH_GRACE;
        if (hit) {
            this.field_6503.method_6121(target);
        }
        Dodge.zombieStrike(this.field_6503, player, hit);
    }

    /** Losing the target or the goal mid-windup must not leave a swing queued. */
    @Inject(method = "method_6270", at = @At("HEAD"))
    private void grapplinghook$cancelWindup(CallbackInfo ci) {
        // Stopping the goal clears any wind-up in progress.
        this.grapplinghook$windup = -1;
    }
}
