/*
 * Handles use of the launcher, keyed on the player's live hook from GrappleHookEntity.hookOf. On
 * the server, having no hook fires a new one, an attached hook starts reeling unless the player is
 * letting go, and any other hook is released. The client changes nothing and only plays the
 * matching gun feedback, so it mirrors the server's choice using the synced hook state. Every use,
 * on either side, records the item-use stat and makes the hand active.
 */
package com.zalmedex;

import com.zalmedex.slide.Slide;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

/** The launcher: fires a {@link GrappleHookEntity} on use; using it again reels in while the hook is anchored, otherwise lets go. */
public class GrapplingHookItem extends class_1792 {
  public GrapplingHookItem(class_1792.class_1793 settings) {
    super(settings);
  }

  @Override
  public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    class_1799 stack = user.method_5998(hand);
    // The client side only predicts the firing and reel signals; letting go or releasing a flying
    // or pulling hook plays nothing here.
    if (world.field_9236) {
      // Client: predict the gun feedback from the synced hook.
      GrappleHookEntity out = GrappleHookEntity.hookOf(user);
      if (out == null) GunSignals.fired(user);
      else if (out.getState() == GrappleHookEntity.State.ATTACHED && !lettingGo(user)) GunSignals.reeled(user);
    } else {
      GrappleHookEntity hook = GrappleHookEntity.hookOf(user);
      if (hook == null) {
        // The constructor places the hook at the owner's eyes, sets its launch velocity and
        // registers it as the owner's hook, so spawning it is the only remaining step.
        GrappleHookEntity fired = new GrappleHookEntity(world, user);
        world.method_8649(fired);
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_15187,
                           class_3419.field_15248, 1.0f, 1.3f);
        if (world instanceof class_3218 server) {
          // Muzzle flash just ahead of and below the eyes.
          class_243 spawn = user.method_33571().method_1019(user.method_5720().method_1021(0.9)).method_1031(0.0, -0.25, 0.0);
          server.method_14199(class_2398.field_11251, spawn.field_1352, spawn.field_1351, spawn.field_1350, 6, 0.05, 0.05, 0.05,
                              0.02);
        }
        stack.method_7956(1, user, p -> p.method_20236(hand)); // each shot costs one durability
      } else if (hook.getState() == GrappleHookEntity.State.ATTACHED && !lettingGo(user)) {
        // Only an ATTACHED hook reels in; startPulling checks the state again itself.
        hook.startPulling();
      } else {
        // Reached for a hook that is still flying or already pulling, or when the player sneaks
        // without sliding while attached.
        hook.release();
      }
    }
    // Runs on both sides and for every branch, including a release.
    user.method_7259(class_3468.field_15372.method_14956(this));
    user.method_6019(hand);
    return class_1271.method_29237(stack, world.method_8608());
  }

  /** Sneaking lets go of the hook, except while sliding. */
  private static boolean lettingGo(class_1657 user) {
    return user.method_5715() && !Slide.isSliding(user);
  }

  @Override
  public int method_7881(class_1799 stack) {
    return 72000;
  }

  @Override
  public class_1839 method_7853(class_1799 stack) {
    return class_1839.field_8952;
  }

  @Override
  public int method_7837() {
    return 1;
  }

  @Override
  public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
    // The first two tooltip lines share one formatting and the third uses another.
    tooltip.add(class_2561.method_43471("item.grapplinghook.grappling_hook.tip1").method_27692(class_124.field_1080));
    tooltip.add(class_2561.method_43471("item.grapplinghook.grappling_hook.tip2").method_27692(class_124.field_1080));
    tooltip.add(class_2561.method_43471("item.grapplinghook.grappling_hook.tip3").method_27692(class_124.field_1063));
  }
}
