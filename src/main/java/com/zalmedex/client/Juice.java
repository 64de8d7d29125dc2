package com.zalmedex.client;

import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;
import com.zalmedex.GunSignals;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;

/**
 * Client-side game feel:
 * <ul>
 *   <li><b>FOV kick</b> — an FOV punch that fires the tick a signal arrives and decays each tick:
 *       narrower on fire, wider on reel-in.
 *   <li><b>Layered camera shake</b> — trauma^2 with layered sine octaves, scaled by the effect
 *       scale option; fired by hard landings, fire, hook hits, reel-in and arrival.
 *   <li><b>Landing dip</b> — the view dips on touchdown, scaled by fall speed.
 *   <li><b>Crosshair feedback</b> — brackets that tighten while attached or when a block is in
 *       range, and a star burst that expands and fades on hit.
 *   <li><b>Flow counter</b> — consecutive grapple hook movements within a 60-tick reset window.
 * </ul>
 * The FOV kick is exposed through {@link #fovMultiplier}. Shake and dip compose into the camera
 * through {@link #applyCamera}. Movement signals come from {@link GunSignals}.
 */
public final class Juice {

  /** Ticks within which another grapple movement keeps the flow going. */
  private static final int FLOW_TIMEOUT = 60;

  private static final int HIT_MARKER_TICKS = 8;

  /**
   * Stays in 0..1: shake caps it at 1 and each tick takes 0.06, so full trauma is gone in 17
   * ticks.
   */
  private static float trauma;
  private static float fovPunch;
  private static float prevFovPunch;

  private static boolean wasOnGround = true;
  private static double lastVerticalSpeed;
  /**
   * Negative starting ages put the dip, flow and hit-marker windows already in the past when play
   * begins.
   */
  private static int dipAge = -100;
  private static float dipStrength;

  private static int flowCount;
  private static int lastMoveAge = -1000;
  private static int popAge = -1000;
  private static String flowLabel = "";

  private static int hitMarkerAge = -1000;

  // Last seen age stamp of each grapple signal, so every new signal is reacted to once.
  private static int seenFired = Integer.MIN_VALUE;
  private static int seenHooked = Integer.MIN_VALUE;
  private static int seenReeled = Integer.MIN_VALUE;
  private static int seenArrived = Integer.MIN_VALUE;

  private Juice() {
  }

  public static void register() {
    ClientTickEvents.END_CLIENT_TICK.register(Juice::tick);
    HudRenderCallback.EVENT.register(Juice::renderHud);
  }

  public static void shake(float amount) {
    // Capped at 1 so stacked shakes can't exceed full trauma.
    trauma = Math.min(1f, trauma + amount);
  }

  public static void punchFov(float amount) {
    // Not capped: punches in the same tick add up.
    fovPunch += amount;
  }

  public static void flow(String label) {
    class_746 player = class_310.method_1551().field_1724;
    if (player == null) {
      return;
    }
    // A move within 60 ticks of the last continues the count; otherwise it restarts at 1.
    flowCount = player.field_6012 - lastMoveAge <= FLOW_TIMEOUT ? flowCount + 1 : 1;
    lastMoveAge = player.field_6012;
    popAge = player.field_6012;
    flowLabel = label;
    if (flowCount >= 2) {
      // 0.7 + 0.08 per move: 0.86 at two moves, reaching the cap of 2 at seventeen. No sound plays
      // for the first move.
      float pitch = Math.min(2f, 0.7f + flowCount * 0.08f);
      player.method_37908().method_8486(
          player.method_23317(),
          player.method_23318(),
          player.method_23321(),
          class_3417.field_14622.comp_349(),
          class_3419.field_15248,
          0.35f, pitch,
          false);
    }
  }

  private static void tick(class_310 client) {
    class_746 player = client.field_1724;
    // Nothing decays while this returns early, so shake and FOV punch freeze.
    if (player == null || client.method_1493()) {
      return;
    }
    trauma = Math.max(0f, trauma - 0.06f);
    prevFovPunch = fovPunch;
    // A -0.035 punch drops below 0.001 after 11 ticks, a 0.09 punch after 14. Snapping to 0 lets
    // fovMultiplier return 1 early.
    fovPunch *= 0.72f;
    if (Math.abs(fovPunch) < 0.001f) {
      fovPunch = 0f;
    }
    // A new player entity (respawn, another world) starts its age below the last move's.
    if (player.field_6012 - lastMoveAge > FLOW_TIMEOUT || player.field_6012 < lastMoveAge) {
      flowCount = 0;
    }

    boolean onGround = player.method_24828();
    // lastVerticalSpeed is still last tick's value here, the speed just before touchdown.
    if (onGround && !wasOnGround && lastVerticalSpeed < -0.3) {
      // Touchdown: dip the view, scaled by fall speed.
      dipStrength = (float) class_3532.method_15350(-lastVerticalSpeed - 0.3, 0.15, 1.0);
      dipAge = player.field_6012;
      if (lastVerticalSpeed < -0.9) {
        // Fall speed 1.2 shakes by 0.24; the 0.5 cap is reached at 1.85.
        shake((float) Math.min(0.5, (-lastVerticalSpeed - 0.9) * 0.4 + 0.12));
      }
    }
    wasOnGround = onGround;
    // Updated after the landing check so the next tick compares against this tick's motion.
    lastVerticalSpeed = player.method_23318() - player.field_6036;

    int fired = GunSignals.firedAt(player);
    int hooked = GunSignals.hookedAt(player);
    int reeled = GunSignals.reeledAt(player);
    int arrived = GunSignals.arrivedAt(player);

    // A changed stamp is always recorded, but only acted on if it falls within the last two ticks.
    // Older stamps, such as those present when the player first appears, pass silently.
    if (fired != seenFired) {
      seenFired = fired;
      if (fired > player.field_6012 - 3) {
        punchFov(-0.035f);
        shake(0.08f);
      }
    }
    if (hooked != seenHooked) {
      seenHooked = hooked;
      if (hooked > player.field_6012 - 3) {
        hitMarkerAge = player.field_6012;
        shake(0.12f);
        player.method_37908().method_8486(
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            class_3417.field_15224,
            class_3419.field_15248,
            0.45f, 1.5f,
            false);
        flow("HOOKED");
      }
    }
    if (reeled != seenReeled) {
      seenReeled = reeled;
      if (reeled > player.field_6012 - 3) {
        punchFov(0.09f);
        shake(0.1f);
        flow("REEL IN");
      }
    }
    if (arrived != seenArrived) {
      seenArrived = arrived;
      if (arrived > player.field_6012 - 3) {
        shake(0.2f);
      }
    }
  }

  /** Applies the camera shake and landing dip to the given matrices. */
  public static void applyCamera(class_4587 matrices, float tickDelta) {
    class_310 client = class_310.method_1551();
    if (client.field_1724 == null) {
      return;
    }
    double scale = client.field_1690.method_42453().method_41753();
    if (scale <= 0) {
      return;
    }
    float time = client.field_1724.field_6012 + tickDelta;
    // Squaring makes small trauma subtle: trauma 0.5 gives shake 0.25.
    float shake = trauma * trauma * (float) scale;
    if (shake > 0f) {
      // Roll swings up to 3°, pitch and yaw up to 2°; different seeds keep the axes out of step.
      matrices.method_22907(class_7833.field_40718.rotationDegrees(noise(time, 1.3f) * 3f * shake));
      matrices.method_22907(class_7833.field_40714.rotationDegrees(noise(time, 2.1f) * 2f * shake));
      matrices.method_22907(class_7833.field_40716.rotationDegrees(noise(time, 3.7f) * 2f * shake));
    }
    float dipT = (client.field_1724.field_6012 - dipAge) + tickDelta;
    if (dipT >= 0 && dipT < 9f) {
      // Quick dip over two ticks, then spring back over seven.
      float curve = dipT < 2f ? dipT / 2f : 1f - (dipT - 2f) / 7f;
      curve = curve * curve * (3f - 2f * curve);
      float amount = dipStrength * curve * (float) scale;
      // At dip strength 1 and scale 1 the view drops 0.09 and pitches 2.5°.
      matrices.method_46416(0, 0.09f * amount, 0);
      matrices.method_22907(class_7833.field_40714.rotationDegrees(2.5f * amount));
    }
  }

  /**
   * Amplitudes 1 + 0.6 + 0.3 sum to 1.9, so dividing by 1.9 keeps the result in -1..1.
   */
  private static float noise(float t, float seed) {
    return (class_3532.method_15374(t * 1.9f * seed)
               + class_3532.method_15374(t * 3.1f * seed + 1.7f) * 0.6f
               + class_3532.method_15374(t * 5.3f * seed + 4.1f) * 0.3f)
        / 1.9f;
  }

  /**
   * The FOV kick as an FOV multiplier, scaled by the FOV effect option.
   */
  public static float fovMultiplier() {
    class_310 client = class_310.method_1551();
    if (fovPunch == 0f || client.field_1724 == null) {
      return 1f;
    }
    // Punch -0.035 with the option at 1 gives 0.965.
    return 1f + fovPunch * client.field_1690.method_42454().method_41753().floatValue();
  }

  private static void renderHud(class_332 context, float tickDelta) {
    class_310 client = class_310.method_1551();
    class_746 player = client.field_1724;
    if (player == null || client.field_1690.field_1842) {
      return;
    }
    int cx = context.method_51421() / 2;
    int cy = context.method_51443() / 2;
    if (client.field_1690.method_31044().method_31034()
        && player.method_6047().method_31574(GrapplingHookMod.GRAPPLING_HOOK)) {
      grappleCrosshair(context, player, cx, cy, tickDelta);
    }
    flowCounter(context, client, player, tickDelta);
  }

  /**
   * Crosshair feedback for the grapple hook: tight brackets while the hook is out of flight,
   * closer brackets when a block is within reach, faint open ones when it isn't, and a 4-point
   * star burst that expands and fades on hit.
   */
  private static void grappleCrosshair(class_332 context, class_746 player, int cx, int cy,
      float tickDelta) {
    GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
    // Any state but FLYING counts as attached.
    boolean attached = hook != null && hook.getState() != GrappleHookEntity.State.FLYING;

    int gap;
    int color;
    if (attached) {
      gap = 5;
      color = 0xE055FF77;
    } else {
      class_239 hit = player.method_5745(GrappleHookEntity.MAX_RANGE, tickDelta, false);
      boolean ready = hit.method_17783() == class_239.class_240.field_1332;
      gap = ready ? 7 : 9;
      color = ready ? 0xDDFFFFFF : 0x55FFFFFF;
    }
    int len = 3;
    for (int sx = -1; sx <= 1; sx += 2) {
      for (int sy = -1; sy <= 1; sy += 2) {
        int x = cx + sx * gap;
        int y = cy + sy * gap;
        // Each corner draws two bars pointing toward the center. min/max keeps the rectangle
        // ordered for either sign, and +1 makes each bar 4 px long and 1 px thick.
        context.method_25294(Math.min(x, x - sx * len), y, Math.max(x, x - sx * len) + 1, y + 1, color);
        context.method_25294(x, Math.min(y, y - sy * len), x + 1, Math.max(y, y - sy * len) + 1, color);
      }
    }

    // Over 8 ticks the burst fades from alpha 255 to 0 and moves out from 4 to 8 px.
    float t = (player.field_6012 - hitMarkerAge + tickDelta) / HIT_MARKER_TICKS;
    if (t >= 0 && t < 1) {
      int alpha = (int) ((1 - t) * 255);
      float reach = 4 + t * 4;
      // X-shaped starburst expanding and fading.
      class_4587 matrices = context.method_51448();
      for (int i = 0; i < 4; i++) {
        matrices.method_22903();
        matrices.method_46416(cx + 0.5f, cy + 0.5f, 0);
        // Bars at 45, 135, 225 and 315° form an X.
        matrices.method_22907(class_7833.field_40718.rotationDegrees(45 + 90 * i));
        context.method_25294((int) reach, 0, (int) reach + 4, 1, (alpha << 24) | 0xFFFFFF);
        matrices.method_22909();
      }
    }
  }

  private static void flowCounter(class_332 context, class_310 client, class_746 player,
      float tickDelta) {
    if (flowCount < 2) {
      return;
    }
    float since = (player.field_6012 - lastMoveAge) + tickDelta;
    // Full opacity until 45 ticks after the last move, then a linear fade to 0 at the 60-tick
    // timeout.
    float fade = class_3532.method_15363((FLOW_TIMEOUT - since) / 15f, 0f, 1f);
    if (fade <= 0) {
      return;
    }
    float pop = class_3532.method_15363((player.field_6012 - popAge + tickDelta) / 6f, 0f, 1f);
    // The scale starts at 1.5 and eases out to 1.0 over 6 ticks after each move.
    float scale = 1.5f - 0.5f * (1 - (1 - pop) * (1 - pop));
    // Heat runs from 0 at two moves to 1 at fourteen, moving the text from white to (255,70,40).
    float heat = class_3532.method_15363((flowCount - 2) / 12f, 0f, 1f);
    int r = 255;
    int g = class_3532.method_48781(heat, 255, 70);
    int b = class_3532.method_48781(heat, 255, 40);
    int alpha = (int) (fade * 255);
    int color = (Math.max(alpha, 4) << 24) | (r << 16) | (g << 8) | b;
    String text = "FLOW x" + flowCount;
    int x = context.method_51421() / 2;
    int y = context.method_51443() - 68;
    class_4587 matrices = context.method_51448();
    matrices.method_22903();
    matrices.method_46416(x, y, 0);
    matrices.method_22905(scale, scale, 1f);
    context.method_51439(
        client.field_1772, class_2561.method_43470(text), -client.field_1772.method_1727(text) / 2, -4,
        color, true);
    matrices.method_22909();
    int labelColor = (Math.max((int) (fade * 170), 4) << 24) | 0xDDDDDD;
    context.method_51439(
        client.field_1772, class_2561.method_43470(flowLabel), x - client.field_1772.method_1727(flowLabel) / 2,
        y + 8, labelColor, true);
  }
}
