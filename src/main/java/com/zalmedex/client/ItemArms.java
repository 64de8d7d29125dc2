package com.zalmedex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1766;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_804;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * First-person arms for held items, posed from data in {@code parkour/items.json}. Swords, axes
 * and other mining tools are held in one pose and swung along keyframed tracks; the bow is
 * gripped by the left hand while the right hand follows the string through the draw and the
 * release.
 *
 * <p>Each hand pose names a point on the item (model pixels) and a palm direction. The point is
 * routed through the item's first-person display transform, so the hand lands on the same spot
 * of the model whatever its scale, and the arm is drawn from the shoulder to it.
 */
public final class ItemArms {

  /**
   * Holds JSON with holdTool, swings.{sword,axe,pickaxe} keyframe arrays and a bow block;
   * ensureLoaded reads it and wraps any failure in IllegalStateException.
   */
  private static final String PATH = "/assets/grapplinghook/parkour/items.json";

  /** A pose: where the hand takes hold (model pixels) and the palm direction. */
  private record Hold(Vector3f grip, Vector3f palm) {

    /**
     * The palm is renormalized because blending two unit vectors gives a shorter vector: (1,0,0)
     * and (0,1,0) at u=0.5 give length about 0.707. The grip stays in model pixels.
     */
    Hold lerp(Hold to, float u) {
      return new Hold(
          new Vector3f(grip).lerp(to.grip, u), new Vector3f(palm).lerp(to.palm, u).normalize());
    }
  }

  /** One swing keyframe (times are in swing progress). */
  private record SwingKey(float t, Vector3f offset, Vector3f rot) {
  }

  /**
   * Shoulders mirror each other in x and are in the snapshot space armOnItem maps hand points
   * into.
   */
  private static final Vector3f RIGHT_SHOULDER = new Vector3f(0.36f, -0.34f, 0.1f);
  private static final Vector3f LEFT_SHOULDER = new Vector3f(-0.36f, -0.34f, 0.1f);

  /**
   * ensureLoaded uses a non-null holdTool as its loaded flag.
   */
  private static Hold holdTool, bowGrip, stringRest, stringDrawn, stringRelease;
  private static List<SwingKey> sword, axe, pickaxe;
  private static float releaseKick;
  private static int releaseTicks;

  private ItemArms() {
  }

  public static void register() {
    ClientTickEvents.END_CLIENT_TICK.register(ItemArms::tick);
  }

  private static void tick(class_310 client) {
    class_746 player = client.field_1724;
    if (player == null) {
      return;
    }
    // This ignores which hand is using the bow; render checks the hand itself.
    boolean drawing =
        player.method_6115() && player.method_6030().method_7909() instanceof class_1753;
    if (drawing) {
      lastPull = pull(player, 0f);
    }
    // Record the release on the tick the local bow stops drawing with enough pull.
    if (wasDrawing && !drawing && lastPull > 0.1f) {
      releaseAge = player.field_6012;
      releasePull = lastPull;
    }
    wasDrawing = drawing;
  }

  private enum Kind {
    SWORD,
    AXE,
    PICKAXE,
    BOW
  }

  private static boolean wasDrawing;
  private static float lastPull;

  /** Age at which the local bow let fly. */
  private static int releaseAge = Integer.MIN_VALUE / 2;

  /** The local bow's pull at the moment it let fly. */
  private static float releasePull;

  @Nullable
  private static Kind kind(class_1799 stack) {
    if (stack.method_7909() instanceof class_1829) {
      return Kind.SWORD;
    }
    if (stack.method_7909() instanceof class_1743) {
      return Kind.AXE;
    }
    if (stack.method_7909() instanceof class_1766) {
      return Kind.PICKAXE;
    }
    if (stack.method_7909() instanceof class_1753) {
      return Kind.BOW;
    }
    return null;
  }

  /**
   * drawTicks/20 is eased by x -> (x*x + 2x)/3, then clamped to 0..1. 20 ticks of draw give 1
   * and 10 give about 0.42.
   */
  private static float pull(class_742 player, float tickDelta) {
    float drawTicks =
        player.method_6030().method_7935()
            - (player.method_6014() - tickDelta + 1.0F);
    float progress = drawTicks / 20.0F;
    progress = (progress * progress + progress * 2.0F) / 3.0F;
    return class_3532.method_15363(progress, 0.0F, 1.0F);
  }

  /**
   * @return true when the item and its arms were rendered here
   */
  public static boolean render(
      class_759 renderer,
      class_742 player,
      float tickDelta,
      class_1268 hand,
      float swingProgress,
      class_1799 item,
      float equipProgress,
      class_4587 matrices,
      class_4597 consumers,
      int light) {
    // Any other hand, arm setting, or a player failing the third check returns false, leaving
    // rendering to the caller.
    if (hand != class_1268.field_5808
        || player.method_6068() != class_1306.field_6183
        || player.method_5767()) {
      return false;
    }
    Kind kind = kind(item);
    if (kind == null) {
      return false;
    }
    // Poses load on the first handled item. A missing or malformed file throws here.
    ensureLoaded();
    boolean drawing = kind == Kind.BOW && player.method_6115() && player.method_6058() == hand;
    // Progress through the release animation, 0..1 while it plays.
    float settle = (player.field_6012 - releaseAge + tickDelta) / releaseTicks;
    // A new draw ends the release animation at once.
    boolean releasing = kind == Kind.BOW && !drawing && settle >= 0 && settle < 1;
    // Matched by the pop before return, so the caller's stack is left as it was.
    matrices.method_22903();
    // Snapshot vanilla's transform for the arm half: the hand motion and swing below must NOT
    // leak into it.
    Matrix4f basePos = new Matrix4f(matrices.method_23760().method_23761());
    Matrix3f baseNormal = new Matrix3f(matrices.method_23760().method_23762());

    // Sway and bob the hand so item and arms move with it.
    FirstPersonArms.applyHandMotion(matrices, player, hand, item, tickDelta);
    if (!drawing && !releasing) {
      matrices.method_46416(0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
      List<SwingKey> keys =
          switch (kind) {
            case SWORD -> sword;
            case AXE -> axe;
            // An idle bow (not drawing, not releasing) also lands here, so it uses the pickaxe
            // track and holdTool.
            default -> pickaxe;
          };
      if (swingProgress > 0.0F) {
        applySwing(matrices, keys, swingProgress);
      }
      armOnItem(
          matrices, basePos, baseNormal, display(player, item), holdTool, true, consumers, light,
          player);
    } else {
      // While releasing, the pull unwinds from releasePull to 0 over the first half of settle,
      // because ease(settle*2) reaches 1 at 0.5.
      float draw = drawing ? pull(player, tickDelta) : releasePull * (1f - ease(settle * 2f));
      // sin(settle*pi) is 0 at both ends and peaks at settle 0.5, so the kick comes and goes
      // within the release.
      float kick = releasing ? -releaseKick * class_3532.method_15374(settle * (float) Math.PI) : 0;
      // A negative tickDelta turns off the draw shake while releasing.
      bowTransform(matrices, player, equipProgress, draw, kick, drawing ? tickDelta : -1f);
      class_804 display = display(player, item);
      // While releasing, the string hand eases back from stringRelease to stringRest over the
      // whole settle.
      Hold string =
          drawing
              ? stringRest.lerp(stringDrawn, draw)
              : stringRelease.lerp(stringRest, ease(settle));
      // Left hand on the bow grip, right hand on the string.
      armOnItem(matrices, basePos, baseNormal, display, bowGrip, false, consumers, light, player);
      armOnItem(matrices, basePos, baseNormal, display, string, true, consumers, light, player);
    }

    // The item is drawn last, under the hand motion and swing or bow transform still on the stack.
    renderer.method_3233(
        player,
        item,
        class_811.field_4322,
        false,
        matrices,
        consumers,
        light);
    matrices.method_22909();
    return true;
  }

  /**
   * Places the bow in the right hand, pushing it back and stretching it with the pull, plus any
   * release kick.
   */
  private static void bowTransform(
      class_4587 matrices,
      class_742 player,
      float equipProgress,
      float draw,
      float kick,
      float tickDelta) {
    matrices.method_46416(0.56f, -0.52f + equipProgress * -0.6f, -0.72f);
    matrices.method_46416(-0.2785682F, 0.18344387F, 0.15731531F);
    matrices.method_22907(class_7833.field_40714.rotationDegrees(-13.935F));
    matrices.method_22907(class_7833.field_40716.rotationDegrees(35.3F));
    matrices.method_22907(class_7833.field_40718.rotationDegrees(-9.785F));
    // Slight shake while the bow is held drawn.
    if (tickDelta >= 0 && draw > 0.1f) {
      float drawTicks = player.method_6030().method_7935() - (player.method_6014() - tickDelta + 1.0F);
      // Shake grows from zero at pull 0.1.
      float shake = class_3532.method_15374((drawTicks - 0.1F) * 1.3F) * (draw - 0.1F);
      matrices.method_46416(0.0F, shake * 0.004F, 0.0F);
    }
    matrices.method_46416(0, 0, draw * 0.04f + kick);
    // At full pull the bow moves 0.04 along z and is stretched 20% along z.
    matrices.method_22905(1f, 1f, 1f + draw * 0.2f);
    // The 45° turn comes after the stretch, so the stretch acts along the pre-rotation z axis.
    matrices.method_22907(class_7833.field_40715.rotationDegrees(45f));
  }

  /** The first-person display transform the item model renders with. */
  private static class_804 display(class_742 player, class_1799 item) {
    class_1087 model =
        class_310.method_1551()
            .method_1480()
            .method_4019(item, player.method_37908(), player, player.method_5628());
    return model.method_4709().method_3503(class_811.field_4322);
  }

  /** Interpolates the swing keyframes at progress t and applies their offset and rotation. */
  private static void applySwing(class_4587 matrices, List<SwingKey> keys, float t) {
    // Keys must be sorted by strictly increasing t, with at least two. Equal adjacent t divides by
    // zero below.
    int i = 0;
    while (i < keys.size() - 2 && t > keys.get(i + 1).t) {
      i++;
    }
    SwingKey a = keys.get(i), b = keys.get(i + 1);
    // ease clamps u, so progress before the first key holds the first key and progress past the
    // last key holds the last key.
    float u = ease((t - a.t) / (b.t - a.t));
    Vector3f offset = new Vector3f(a.offset).lerp(b.offset, u);
    Vector3f rot = new Vector3f(a.rot).lerp(b.rot, u);
    matrices.method_46416(offset.x, offset.y, offset.z);
    matrices.method_22907(class_7833.field_40714.rotationDegrees(rot.x));
    matrices.method_22907(class_7833.field_40716.rotationDegrees(rot.y));
    matrices.method_22907(class_7833.field_40718.rotationDegrees(rot.z));
  }

  /**
   * Routes the hold's grip point through the item's display transform, then draws the arm from
   * the shoulder to that point. The arm part is re-set from the snapshot so no earlier wrapper
   * (swing, bob) can leak into it.
   */
  private static void armOnItem(
      class_4587 matrices,
      Matrix4f basePos,
      Matrix3f baseNormal,
      class_804 display,
      Hold hold,
      boolean right,
      class_4597 consumers,
      int light,
      class_742 player) {
    matrices.method_22903();
    // Maps the grip into the snapshot's space. Pixels /16 become model units, and -0.5 centers the
    // model, so grip (8,8,8) lands on the display origin.
    display.method_23075(false, matrices);
    matrices.method_46416(-0.5F, -0.5F, -0.5F);
    Vector4f point = new Vector4f(hold.grip.x / 16f, hold.grip.y / 16f, hold.grip.z / 16f, 1);
    matrices.method_23760().method_23761().transform(point);
    // The inverse of basePos takes the point out of the swung, bobbed frame, putting it in the
    // same space as the shoulder constants.
    new Matrix4f(basePos).invert().transform(point);
    matrices.method_22909();

    Vector3f hand = new Vector3f(point.x, point.y, point.z);
    Vector3f dir = new Vector3f(hand).sub(right ? RIGHT_SHOULDER : LEFT_SHOULDER);
    matrices.method_22903();
    // Both matrices are reset, or swing and bob would also move and light the arm.
    matrices.method_23760().method_23761().set(basePos);
    matrices.method_23760().method_23762().set(baseNormal);
    matrices.method_46416(hand.x, hand.y, hand.z);
    matrices.method_22907(FirstPersonArms.basis(dir, hold.palm, right));
    FirstPersonArms.drawArm(matrices, consumers, light, player, right);
    matrices.method_22909();
  }

  /**
   * Smoothstep after clamping to 0..1: ease(0.25)=0.15625, ease(0.5)=0.5.
   */
  private static float ease(float u) {
    u = class_3532.method_15363(u, 0.0F, 1.0F);
    return u * u * (3f - 2f * u);
  }

  private static void ensureLoaded() {
    if (holdTool != null) {
      return;
    }
    try (InputStream in = ItemArms.class.getResourceAsStream(PATH)) {
      if (in == null) {
        throw new IllegalStateException(PATH + " missing");
      }
      JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
      holdTool = hold(root.getAsJsonObject("holdTool"));
      JsonObject swings = root.getAsJsonObject("swings");
      sword = swing(swings.getAsJsonArray("sword"));
      axe = swing(swings.getAsJsonArray("axe"));
      pickaxe = swing(swings.getAsJsonArray("pickaxe"));
      JsonObject bow = root.getAsJsonObject("bow");
      bowGrip = hold(bow.getAsJsonObject("grip"));
      stringRest = hold(bow.getAsJsonObject("stringRest"));
      stringDrawn = hold(bow.getAsJsonObject("stringDrawn"));
      stringRelease = hold(bow.getAsJsonObject("stringRelease"));
      releaseKick = bow.get("releaseKick").getAsFloat();
      releaseTicks = bow.get("releaseTicks").getAsInt();
    } catch (Exception e) {
      throw new IllegalStateException("Couldn't load item arm poses from " + PATH, e);
    }
  }

  private static Hold hold(JsonObject o) {
    return new Hold(vec(o.getAsJsonArray("grip")), vec(o.getAsJsonArray("palm")).normalize());
  }

  private static List<SwingKey> swing(JsonArray keys) {
    List<SwingKey> list = new ArrayList<>();
    for (JsonElement e : keys) {
      JsonObject k = e.getAsJsonObject();
      list.add(
          new SwingKey(
              k.get("t").getAsFloat(),
              vec(k.getAsJsonArray("offset")),
              vec(k.getAsJsonArray("rot"))));
    }
    return list;
  }

  private static Vector3f vec(JsonArray a) {
    // Each array needs at least three numbers; extras are ignored.
    return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
  }
}
