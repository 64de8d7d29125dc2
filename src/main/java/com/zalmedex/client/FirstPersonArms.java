package com.zalmedex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmedex.GrappleHookEntity;
import com.zalmedex.GrapplingHookMod;
import com.zalmedex.GunSignals;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_804;
import net.minecraft.class_811;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * First-person arms for parkour moves, grappling, boxing and locomotion.
 *
 * The player's own skin is drawn through the player renderer's model parts,
 * posed from {@code assets/grapplinghook/parkour/hands.json}; the vanilla
 * hand is hidden on the frames these arms replace it and otherwise gets
 * extra motion layered on.
 */
public final class FirstPersonArms {
    /** Pose data for every first-person arm pose and motion. */
    private static final String PATH = "/assets/grapplinghook/parkour/hands.json";

    /** One arm pose: where the hand sits, which way the arm runs and which way the palm faces. */
    private record Arm(Vector3f hand, Vector3f dir, Vector3f palm) {
        /**
         * Negating x on all three vectors mirrors a left pose across the yz plane into the
         * matching right pose.
         */
        Arm mirrored() { return new Arm(new Vector3f(-hand.x, hand.y, hand.z),
                new Vector3f(-dir.x, dir.y, dir.z), new Vector3f(-palm.x, palm.y, palm.z)); }

        /** Interpolate between two poses. Hand positions lerp; both axes lerp
         *  and renormalize. */
        Arm lerp(Arm to, float u) {
            return new Arm(new Vector3f(hand).lerp(to.hand, u),
                    new Vector3f(dir).lerp(to.dir, u).normalize(),
                    new Vector3f(palm).lerp(to.palm, u).normalize());
        }
    }

    /** A pose keyframe at parametric time t; either arm may be omitted
     *  (it is simply not drawn). */
    private record Key(float t, @Nullable Arm left, @Nullable Arm right) {}

    /** One playable move: the keyframe track plus its duration in ticks. */
    private record Anim(int ticks, List<Key> keys) {
        /** Pose for either arm at parametric time t; null when a surrounding
         *  key has no pose for it (nothing is drawn then). */
        @Nullable
        Arm sample(float t, boolean right) {
            t = class_3532.method_15363(t, 0f, 1f);
            int i = 0;
            while (i < keys.size() - 2 && t > keys.get(i + 1).t) i++;
            Key a = keys.get(i), b = keys.get(i + 1);
            // Clamping u holds the first or last pose when t falls outside the keys' range.
            float u = class_3532.method_15363((t - a.t) / (b.t - a.t), 0f, 1f);
            u = u * u * (3f - 2f * u); // smoothstep easing between keys
            Arm from = right ? a.right : a.left, to = right ? b.right : b.left;
            // An arm is drawn only across segments where both surrounding keys carry it. A missing
            // side on either key hides it for that whole segment.
            return from == null || to == null ? null : from.lerp(to, u);
        }
    }

    private static Arm holdGrapple, slide;
    private static Anim bhop, mantle, vault, roll, reelPull;
    private static Motion reelBrace;

    /** Tick the main hand was last hidden by a move; the vanilla hand raises
     *  back in over RAISE_TICKS after it. */
    private static int hiddenAge = Integer.MIN_VALUE;
    private static final float RAISE_TICKS = 5f;

    private static Arm runArm;   // free-hand run pose (mirrored for the right hand)
    private static Motion heldPump, sprintHold, recoil, reel;
    private static Arm wallRunHand, climbHigh, climbLow, boxGuard, boxJab, hangHand;
    private static final int PUNCH_TICKS = 6, GUARD_TICKS = 40;
    private record Motion(Vector3f offset, float pitch, float yaw, float roll, float bounce) {}
    /**
     * Halving the sentinel keeps tick minus sentinel from overflowing. The difference is then
     * about 2^30 plus the tick count, far past GUARD_TICKS, so no guard shows before the first
     * punch.
     */
    private static int punchAge = Integer.MIN_VALUE / 2, guardSince = Integer.MIN_VALUE / 2;
    private static boolean punchRight;

    /**
     * Same sentinel: the tick difference wraps negative, so hopProgress returns -1 until onHop
     * runs.
     */
    private static int hopAge = Integer.MIN_VALUE;

    private FirstPersonArms() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(FirstPersonArms::tick);
    }

    /** An attack swing at nothing with a bare hand or the grappling hook
     *  starts a punch; bare hands alternate left and right. */
    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.method_1493()) return;
        if (!player.field_6252 || player.field_6279 != 0
                || player.field_6266 != class_1268.field_5808 || !rightHanded(player)) return;
        boolean bare = player.method_6047().method_7960();
        boolean grapple = player.method_6047().method_31574(GrapplingHookMod.GRAPPLING_HOOK);
        boolean mining = client.field_1765 != null
                && client.field_1765.method_17783() == class_239.class_240.field_1332;
        if ((!bare && !grapple) || mining || !client.field_1690.field_1886.method_1434()) return;
        // The guard start is reset only when not already boxing. Punches chained within
        // GUARD_TICKS keep the raised guard instead of replaying its 2-tick raise-in.
        if (!boxing(player, 0f)) guardSince = player.field_6012;
        // The grappling hook always jabs with the left arm. Bare hands flip sides on each punch.
        punchRight = bare && !punchRight;
        punchAge = player.field_6012;
        Juice.shake(0.035f);
    }

    private static boolean boxing(class_742 player, float tickDelta) {
        // Boxing stays active for GUARD_TICKS (40) after the latest punch, counting the partial
        // tick.
        return (player.field_6012 - punchAge) + tickDelta < GUARD_TICKS;
    }

    /** Starts the bunny-hop arm animation. */
    public static void onHop(class_746 player) { hopAge = player.field_6012; }

    private static void ensureLoaded() {
        // holdGrapple is the loaded marker, so the file is parsed at most once per successful
        // load.
        if (holdGrapple != null) return;
        // A bad record fails loudly rather than leaving the poses half-loaded.
        try (InputStream in = FirstPersonArms.class.getResourceAsStream(PATH)) {
            if (in == null) throw new IllegalStateException(PATH + " missing");
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            holdGrapple = arm(root.getAsJsonObject("holdGrapple"));
            // Only the left pose is read for slide, runArm, wallRun and hang. Right-side poses
            // come from Arm.mirrored.
            slide = arm(root.getAsJsonObject("slide").getAsJsonObject("left"));
            bhop = anim(root.getAsJsonObject("bhop"));
            mantle = anim(root.getAsJsonObject("mantle"));
            vault = anim(root.getAsJsonObject("vault"));
            roll = anim(root.getAsJsonObject("roll"));
            reelPull = anim(root.getAsJsonObject("reel_pull"));
            reelBrace = motion(root.getAsJsonObject("reelBrace"));
            runArm = arm(root.getAsJsonObject("runArm").getAsJsonObject("left"));
            heldPump = motion(root.getAsJsonObject("heldPump"));
            sprintHold = motion(root.getAsJsonObject("sprintHold"));
            recoil = motion(root.getAsJsonObject("recoil"));
            reel = motion(root.getAsJsonObject("reel"));
            wallRunHand = arm(root.getAsJsonObject("wallRun").getAsJsonObject("left"));
            climbHigh = arm(root.getAsJsonObject("wallClimb").getAsJsonObject("high"));
            climbLow = arm(root.getAsJsonObject("wallClimb").getAsJsonObject("low"));
            boxGuard = arm(root.getAsJsonObject("box").getAsJsonObject("guard"));
            hangHand = arm(root.getAsJsonObject("hang").getAsJsonObject("left"));
            boxJab = arm(root.getAsJsonObject("box").getAsJsonObject("jab"));
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't load first-person arm poses from " + PATH, e);
        }
    }

    /** Parse one move section ("ticks" plus a "keys" array). */
    private static Anim anim(JsonObject o) {
        List<Key> keys = new ArrayList<>();
        for (JsonElement k : o.getAsJsonArray("keys")) {
            JsonObject key = k.getAsJsonObject();
            keys.add(new Key(key.get("t").getAsFloat(),
                    key.has("left") ? arm(key.getAsJsonObject("left")) : null,
                    key.has("right") ? arm(key.getAsJsonObject("right")) : null));
        }
        return new Anim(o.get("ticks").getAsInt(), keys);
    }

    private static Motion motion(JsonObject o) {
        return new Motion(vec(o.getAsJsonArray("offset")), floatOrZero(o, "pitch"), floatOrZero(o, "yaw"),
                floatOrZero(o, "roll"), floatOrZero(o, "bounce"));
    }

    private static float floatOrZero(JsonObject o, String name) {
        // A missing pitch, yaw, roll or bounce counts as 0; offset is required.
        return o.has(name) ? o.get(name).getAsFloat() : 0f;
    }

    private static Arm arm(JsonObject o) {
        // dir and palm are normalized at load; hand is a position and keeps its length.
        return new Arm(vec(o.getAsJsonArray("hand")),
                vec(o.getAsJsonArray("dir")).normalize(),
                vec(o.getAsJsonArray("palm")).normalize());
    }

    private static Vector3f vec(JsonArray a) {
        // Only the first three elements are read; a shorter array throws and fails the load.
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    // ── Geometry ─────────────────────────────────────────────────────────

    /** The pose's local frame: +y along dir, local x given by the palm normal
     *  (projected off dir, negated for the left arm), local z completing the triad. */
    static Quaternionf basis(Vector3f dir, Vector3f palm, boolean right) {
        // Gram-Schmidt step: palm loses its component along dir, so x is exactly perpendicular to
        // y. For example, dir (0,1,0) and palm (1,1,0) give p = (1,0,0). A palm parallel to dir
        // leaves nothing to normalize, so the two must differ in the pose data.
        Vector3f y = new Vector3f(dir).normalize();
        Vector3f p = new Vector3f(palm).sub(new Vector3f(y).mul(palm.dot(y))).normalize();
        // Negating x for the left arm and then taking z = x cross y keeps the triad right-handed,
        // so setFromNormalized gets a proper rotation. With the example above, the right arm gets
        // z = (0,0,1) and the left gets x = (-1,0,0), z = (0,0,-1).
        Vector3f x = right ? p : p.negate(), z = new Vector3f(x).cross(y);
        // Matrix3f takes its arguments column by column, so x, y and z become the columns, and the
        // rotation maps local axes onto the pose frame.
        return new Quaternionf().setFromNormalized(new Matrix3f(
                x.x, x.y, x.z,  y.x, y.y, y.z,  z.x, z.y, z.z));
    }

    /** Draw one arm and its sleeve from the player renderer's own model parts,
     *  with the current matrix placing it. The parts' pose and visibility are
     *  saved and restored around the draw. */
    static void drawArm(class_4587 matrices, class_4597 consumers, int light,
                        class_742 player, boolean right) {
        if (!(class_310.method_1551().method_1561().method_3953(player) instanceof class_1007 renderer)) return;
        class_591<class_742> model = renderer.method_4038();
        class_630 arm = right ? model.field_3401 : model.field_27433;
        class_630 sleeve = right ? model.field_3486 : model.field_3484;
        boolean slim = "slim".equals(player.method_3121());
        float sx = (right ? -1f : 1f) * (slim ? 0.5f : 1f);
        // The side offset flips sign per arm and halves for slim skins. A normal right arm shifts
        // +1/16, and a slim right arm shifts +0.5/16.
        matrices.method_46416(-sx / 16f, -0.59375f, 0f);
        class_2960 skin = player.method_3117();
        // This order must match the restore below, index for index. Only the arm's visibility is
        // saved and forced; the sleeve's visibility is left as the model has it.
        float[] saved = {
                arm.field_3657, arm.field_3656, arm.field_3655, arm.field_3654, arm.field_3675, arm.field_3674,
                sleeve.field_3657, sleeve.field_3656, sleeve.field_3655, sleeve.field_3654, sleeve.field_3675, sleeve.field_3674
        };
        boolean armVisible = arm.field_3665;
        // clear the model's live pose so only the matrix places the arm
        for (class_630 part : new class_630[] {arm, sleeve}) {
            part.field_3655 = 0f; part.field_3656 = 0f; part.field_3657 = 0f;
            part.field_3674 = 0f; part.field_3675 = 0f; part.field_3654 = 0f;
        }
        // the arm may be hidden on the model; force it visible for this draw
        arm.field_3665 = true;
        arm.method_22698(matrices, consumers.getBuffer(class_1921.method_23572(skin)), light, class_4608.field_21444);
        sleeve.method_22698(matrices, consumers.getBuffer(class_1921.method_23580(skin)), light, class_4608.field_21444);
        // Restoring the live pose keeps the regular player model rendering as before this draw.
        arm.field_3657 = saved[0]; arm.field_3656 = saved[1]; arm.field_3655 = saved[2];
        arm.field_3654 = saved[3]; arm.field_3675 = saved[4]; arm.field_3674 = saved[5];
        sleeve.field_3657 = saved[6]; sleeve.field_3656 = saved[7]; sleeve.field_3655 = saved[8];
        sleeve.field_3654 = saved[9]; sleeve.field_3675 = saved[10]; sleeve.field_3674 = saved[11];
        arm.field_3665 = armVisible;
    }

    private static void drawArmAt(class_4587 matrices, class_4597 consumers, int light,
                                  class_742 player, Arm pose, boolean right) {
        matrices.method_22903();
        matrices.method_46416(pose.hand.x, pose.hand.y, pose.hand.z);
        matrices.method_22907(basis(pose.dir, pose.palm, right));
        drawArm(matrices, consumers, light, player, right);
        matrices.method_22909();
    }

    /** Draws the right hand gripping the held grappling hook, placed in the
     *  item model's first-person display frame with that frame's scale undone. */
    public static void renderHandOnGrapple(class_4587 matrices, class_4597 consumers,
                                           int light, class_742 player, class_1799 stack) {
        if (player.method_5767()) return;
        ensureLoaded();
        class_310 client = class_310.method_1551();
        class_1087 model = client.method_1480().method_4019(stack, player.method_37908(), player, player.method_5628());
        class_804 display = model.method_4709().method_3503(class_811.field_4322);
        matrices.method_22903();
        // Order matters: the display transform comes first, then the -0.5 recentering, then the
        // hand offset in 1/16 units. After that, the display scale is divided back out so the arm
        // is drawn at full size inside the scaled item frame.
        display.method_23075(false, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
        matrices.method_46416(holdGrapple.hand.x / 16f, holdGrapple.hand.y / 16f, holdGrapple.hand.z / 16f);
        matrices.method_22905(1f / display.field_4285.x, 1f / display.field_4285.y, 1f / display.field_4285.z);
        matrices.method_22907(basis(holdGrapple.dir, holdGrapple.palm, true));
        drawArm(matrices, consumers, light, player, true);
        matrices.method_22909();
    }

    // ── Layer ────────────────────────────────────────────────────────────

    /** Progress through the current reel pull cycle, looping 0..1. */
    private static float reelPhase(GrappleHookEntity hook, float tickDelta) {
        // Falls back to an 8-tick cycle if the poses are not loaded. Subtracting the floor keeps
        // the fractional part: a pull age of 10 over 8 ticks gives 1.25, then 0.25.
        float cycle = hook.getPullAge(tickDelta) / (reelPull != null ? reelPull.ticks : 8f);
        return cycle - class_3532.method_15375(cycle);
    }

    /** Progress through the bunny-hop animation (0..1), or -1 when none is playing. */
    private static float hopProgress(class_742 player, float tickDelta) {
        if (bhop == null) return -1f;
        float t = ((player.field_6012 - hopAge) + tickDelta) / bhop.ticks;
        return t >= 0f && t < 1f ? t : -1f;
    }

    /** Boxing guard plus the jab of the punch in flight. */
    private static void drawBoxing(class_4587 matrices, class_4597 consumers,
                                    int light, class_742 player, float tickDelta) {
        float since = (player.field_6012 - punchAge) + tickDelta;
        // The guard rises over 2 ticks from guardSince. The next line lowers it over the last 8
        // ticks of GUARD_TICKS, so at 36 ticks since the punch, stance is 0.5.
        float up = class_3532.method_15363(((player.field_6012 - guardSince) + tickDelta) / 2f, 0f, 1f);
        float down = class_3532.method_15363((GUARD_TICKS - since) / 8f, 0f, 1f);
        float stance = Math.min(up, down);
        float t = since / PUNCH_TICKS;
        // the jab extends over the first 30% of the punch and eases back over the rest
        float extend = t < 0f || t >= 1f ? 0f
                : t < 0.3f ? ease(t / 0.3f) : 1f - ease((t - 0.3f) / 0.7f);
        // the right arm only shows while the main hand is empty
        boolean bare = player.method_6047().method_7960();
        for (boolean right : new boolean[] {false, true}) {
            if (right && !bare) continue;
            Arm guard = right ? boxGuard.mirrored() : boxGuard;
            Arm jab = right ? boxJab.mirrored() : boxJab;
            // Only the punching side moves toward the jab; the other arm holds the guard.
            Arm pose = right == punchRight ? guard.lerp(jab, extend) : guard;
            float bob = class_3532.method_15374((player.field_6012 + tickDelta) * 0.25f + (right ? 1.5f : 0f)) * 0.012f;
            // the guard sinks out of view as the stance fades
            Vector3f hand = new Vector3f(pose.hand).add(0f,
                    bob - (1f - stance) * 0.9f, 0f);
            drawArmAt(matrices, consumers, light, player, new Arm(hand, pose.dir, pose.palm), right);
        }
    }

    /** Clamped smoothstep. */
    private static float ease(float u) {
        u = class_3532.method_15363(u, 0f, 1f);
        return u * u * (3f - 2f * u);
    }

    /** The shared locomotion run weight (see Locomotion), only while on the ground. */
    private static float sprintBlend(class_742 player, float tickDelta) {
        return Locomotion.applies(player, tickDelta) && player.method_24828()
                ? Locomotion.runBlend(player, tickDelta) : 0f;
    }

    /** Free-hand pump weight for one arm; the two arms alternate with the stride. */
    private static float runPump(class_742 player, float tickDelta, boolean right) {
        float c = class_3532.method_15362(Locomotion.stridePhase(player, tickDelta));
        // The left arm takes the positive half of the cosine and the right arm the negative half,
        // so they pump in turn. Squaring softens the start of each swing.
        float swing = Math.max(0f, right ? -c : c);
        return swing * swing * sprintBlend(player, tickDelta)
                * Locomotion.strideAmount(player, tickDelta);
    }

    /** Rises to 1 at the peak of t and falls back to 0, smoothstepped. */
    private static float pumpCurve(float t) {
        float peak = 0.35f;
        // The curve rises over the first 35% and falls over the rest. For example, t = 0.7 gives u
        // ≈ 0.46 and about 0.44 after smoothstep.
        float u = t < peak ? t / peak : 1f - (t - peak) / (1f - peak);
        u = class_3532.method_15363(u, 0f, 1f);
        return u * u * (3f - 2f * u);
    }

    private static boolean rightHanded(class_742 player) {
        return player.method_6068() == class_1306.field_6183;
    }

    /** Whether the vanilla first-person hand is hidden this frame because
     *  these arms take its place. */
    public static boolean hideVanillaHand(class_742 player, class_1268 hand, class_1799 item, float tickDelta) {
        Parkour.Playing playing = Parkour.playing(player);
        Parkour.WallRunning climb = Parkour.wallRun(player);
        // Mantle, roll, or a climb past 0.3 blend hides both vanilla hands. Only the main hand
        // stamps hiddenAge, which starts the raise-in once the move ends.
        if ((playing != null && (playing.move == Parkour.Move.MANTLE || playing.move == Parkour.Move.ROLL))
                || (climb != null && climb.climb && Parkour.wallRunBlend(player, tickDelta) > 0.3f)) {
            if (hand == class_1268.field_5808) hiddenAge = player.field_6012;
            return true;
        }
        // a bare right hand on a right-side wall run is drawn by renderMoveArms
        Parkour.WallRunning wallRun = Parkour.wallRun(player);
        if (hand == class_1268.field_5808 && item.method_7960() && rightHanded(player) && wallRun != null
                && wallRun.side > 0 && Parkour.wallRunBlend(player, tickDelta) > 0.5f) return true;
        // These conditions match the renderMoveArms branches that draw a bare right arm, so the
        // vanilla hand and a drawn arm don't show together.
        return hand == class_1268.field_5808 && item.method_7960() && rightHanded(player)
                && (hopProgress(player, tickDelta) >= 0f || sprintBlend(player, tickDelta) > 0.05f
                || boxing(player, tickDelta));
    }

    /** Layers raise-in, hop, recoil, reel, sprint and walk motion onto the
     *  local player's vanilla main hand, pivoting about the hand position. */
    public static void applyHandMotion(class_4587 matrices, class_742 player, class_1268 hand, class_1799 item, float tickDelta) {
        if (hand != class_1268.field_5808 || !rightHanded(player)
                || player != class_310.method_1551().field_1724) return;
        ensureLoaded();
        // Pivot about the hand position. The closing translate at the end must undo exactly this
        // offset.
        matrices.method_46416(0.56f, -0.52f, -0.72f);
        // raise back in after a move hid the hand
        float raise = ((player.field_6012 - hiddenAge) + tickDelta) / RAISE_TICKS;
        if (raise >= 0f && raise < 1f) {
            // down runs from 1 to 0 with smoothstep. At raise 0.5 the hand sits 0.275 lower and
            // 0.05 back, pitched -17.5 degrees.
            float down = 1f - raise * raise * (3f - 2f * raise);
            matrices.method_46416(0f, -0.55f * down, 0.1f * down);
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-35f * down));
        }
        float hop = hopProgress(player, tickDelta);
        if (hop >= 0f && !item.method_7960()) {
            // A held item pumps through the hop. A bare hand is hidden then and drawn by
            // renderMoveArms instead.
            apply(matrices, heldPump, pumpCurve(hop), 0f);
        }
        if (item.method_31574(GrapplingHookMod.GRAPPLING_HOOK)) {
            float kick = GunSignals.recoil(player, tickDelta);
            if (kick > 0f) apply(matrices, recoil, kick, 0f);
            float jolt = GunSignals.reel(player, tickDelta);
            if (jolt > 0f) apply(matrices, reel, jolt, 0f);
            GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
            if (hook != null && hook.getState() == GrappleHookEntity.State.PULLING) {
                float time = player.field_6012 + tickDelta;
                // The brace reaches full weight 3 ticks into the pull.
                float in = class_3532.method_15363(hook.getPullAge(tickDelta) / 3f, 0f, 1f);
                apply(matrices, reelBrace, in, 0f);
                // small shake, plus a tug in the middle of each pull cycle
                float haul = reelPhase(hook, tickDelta);
                matrices.method_46416(class_3532.method_15374(time * 3.7f) * 0.004f,
                        class_3532.method_15374(time * 5.3f) * 0.004f, haul > 0.4f && haul < 0.6f ? 0.012f : 0f);
            }
        }
        // sprinting on the ground: stride-locked bounce and roll on the sprint hold
        float run = sprintBlend(player, tickDelta);
        float phase = Locomotion.stridePhase(player, tickDelta);
        float stride = Locomotion.strideAmount(player, tickDelta);
        if (run > 0.001f) {
            // The absolute sine bounces twice per stride cycle.
            float bounce = Math.abs(class_3532.method_15374(phase)) * sprintHold.bounce * stride;
            matrices.method_46416(0f, -bounce * run, 0f);
            apply(matrices, sprintHold, run,
                    class_3532.method_15374(phase) * 3f * stride * run);
            if (!item.method_7960())
                apply(matrices, heldPump, runPump(player, tickDelta, true) * 0.75f, 0f);
        }
        // walking: small bob and sway synced to the stride
        float walk = stride * (1f - run);
        // Walk motion fades out as the run weight rises.
        if (walk > 0.001f) {
            matrices.method_46416(class_3532.method_15374(phase) * 0.012f * walk,
                    Math.abs(class_3532.method_15362(phase)) * 0.008f * walk, 0f);
            matrices.method_22907(class_7833.field_40718.rotationDegrees(
                    class_3532.method_15374(phase) * 1.5f * walk));
        }
        matrices.method_46416(-0.56f, 0.52f, 0.72f);
    }

    private static void apply(class_4587 matrices, Motion motion, float w, float extraRoll) {
        // Order is offset, then pitch, yaw and roll, each scaled by w. extraRoll is added
        // unscaled.
        matrices.method_46416(motion.offset.x * w, motion.offset.y * w, motion.offset.z * w);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(motion.pitch * w));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(motion.yaw * w));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(motion.roll * w + extraRoll));
    }

    /**
     * Branch order sets priority: scripted move, hang, reel, climb, wall run, hop, boxing, sprint,
     * then slide. Each drawing branch returns, so at most one applies.
     */
    public static void renderMoveArms(class_4587 matrices, class_4597 consumers,
                                      int light, class_746 player, float tickDelta) {
        if (player.method_5767()) return;
        // drawing a bow keeps the vanilla arms
        if (player.method_6115() && player.method_6030().method_7909() instanceof class_1753) return;
        ensureLoaded();

        Parkour.Playing playing = Parkour.playing(player);
        if (playing != null && (playing.move == Parkour.Move.MANTLE || playing.move == Parkour.Move.VAULT
                || playing.move == Parkour.Move.ROLL)) {
            Anim rig = switch (playing.move) {
                case MANTLE -> mantle;
                case ROLL -> roll;
                // Only VAULT reaches the default branch, given the check above.
                default -> vault;
            };
            // Past the move's length, sample clamps to the last pose.
            float t = (playing.ticks + tickDelta) / rig.ticks;
            Arm left = rig.sample(t, false), right = rig.sample(t, true);
            if (left != null) drawArmAt(matrices, consumers, light, player, left, false);
            if (right != null) drawArmAt(matrices, consumers, light, player, right, true);
            return;
        }

        // hanging from the hook: left hand overhead, rising in with the hang blend
        GrappleHookEntity hook = GrappleHookEntity.hookOf(player);
        // Hanging takes priority over the pull while the hang blend is above zero.
        if (hook != null && hook.getHangBlend(tickDelta) > 0f) {
            float in = hook.getHangBlend(tickDelta);
            float sway = class_3532.method_15374((player.field_6012 + tickDelta) * 0.20f) * 0.02f;
            Arm pose = new Arm(new Vector3f(hangHand.hand).add(sway, -(1f - in) * 0.9f, 0f),
                    hangHand.dir, hangHand.palm);
            drawArmAt(matrices, consumers, light, player, pose, false);
            return;
        }

        // reeling in: the free hand loops the pull animation
        if (hook != null && hook.getState() == GrappleHookEntity.State.PULLING) {
            float in = class_3532.method_15363(hook.getPullAge(tickDelta) / 3f, 0f, 1f);
            Arm left = reelPull.sample(reelPhase(hook, tickDelta), false);
            if (left != null) {
                Arm pose = new Arm(new Vector3f(left.hand).add(0f, -(1f - in) * 0.9f, 0f), left.dir, left.palm);
                drawArmAt(matrices, consumers, light, player, pose, false);
            }
            return;
        }

        float wallBlend = Parkour.wallRunBlend(player, tickDelta);
        Parkour.WallRunning run = Parkour.wallRun(player);
        if (wallBlend > 0f && run != null && run.climb) {
            // wall climb: hands alternate between the low and high reach
            float phase = (run.ticks + tickDelta) * 0.9f;
            // high and low always sum to 1, so the two hands sit at opposite reaches.
            float high = (1f + class_3532.method_15374(phase)) / 2f, low = 1f - high;
            Vector3f drop = new Vector3f(0f, -(1f - wallBlend) * 0.9f, 0f);
            Arm left = climbLow.lerp(climbHigh, high * high * (3f - 2f * high));
            // The right hand is blended in left-pose space and then mirrored.
            Arm right = climbLow.lerp(climbHigh, low * low * (3f - 2f * low)).mirrored();
            drawArmAt(matrices, consumers, light, player,
                    new Arm(new Vector3f(left.hand).add(drop), left.dir, left.palm), false);
            drawArmAt(matrices, consumers, light, player,
                    new Arm(new Vector3f(right.hand).add(drop), right.dir, right.palm), true);
            return;
        }
        if (wallBlend > 0f && run != null) {
            float time = run.ticks + tickDelta;
            // jitter against the wall; the hand sinks out as the blend fades
            Vector3f jitter = new Vector3f(0f,
                    class_3532.method_15374(time * 1.7f) * 0.03f - (1f - wallBlend) * 0.9f,
                    class_3532.method_15374(time * 0.85f) * 0.04f);
            Arm leftWall = new Arm(new Vector3f(wallRunHand.hand).add(jitter),
                    wallRunHand.dir, wallRunHand.palm);
            // A bare main hand counts only for right-handed players, as in hideVanillaHand.
            boolean mainEmpty = player.method_6047().method_7960() && rightHanded(player);
            if (run.side < 0) {
                drawArmAt(matrices, consumers, light, player, leftWall, false);
            } else {
                // wall on the right: a bare right hand touches it, the left arm swings
                Arm rightWall = leftWall.mirrored();
                if (mainEmpty) drawArmAt(matrices, consumers, light, player, rightWall, true);
                float swing = Math.max(0f, class_3532.method_15362(time * 0.85f));
                // The first bhop key serves as the rest pose, and the swing toward runArm is
                // skipped below 0.02.
                Arm rest = bhop.sample(0f, false);
                if (rest != null && swing * wallBlend > 0.02f)
                    drawArmAt(matrices, consumers, light, player, rest.lerp(runArm, swing * swing * wallBlend), false);
            }
            return;
        }

        float hop = hopProgress(player, tickDelta);
        if (hop >= 0f) {
            Arm left = bhop.sample(hop, false), right = bhop.sample(hop, true);
            if (left != null) drawArmAt(matrices, consumers, light, player, left, false);
            // The right arm is drawn only when bare and right-handed, where hideVanillaHand hides
            // the vanilla hand.
            if (right != null && player.method_6047().method_7960() && rightHanded(player)) {
                drawArmAt(matrices, consumers, light, player, right, true);
            }
            return;
        }

        if (boxing(player, tickDelta)) {
            drawBoxing(matrices, consumers, light, player, tickDelta);
            return;
        }

        // sprinting: each free arm pumps from the bhop rest pose toward the run pose
        if (sprintBlend(player, tickDelta) > 0.05f) {
            float left = runPump(player, tickDelta, false);
            float right = runPump(player, tickDelta, true);
            Arm restLeft = bhop.sample(0f, false), restRight = bhop.sample(0f, true);
            if (left > 0.02f && restLeft != null)
                drawArmAt(matrices, consumers, light, player, restLeft.lerp(runArm, left), false);
            if (right > 0.02f && restRight != null && player.method_6047().method_7960() && rightHanded(player))
                drawArmAt(matrices, consumers, light, player, restRight.lerp(runArm.mirrored(), right), true);
            return;
        }

        float blend = Slide.slideBlend(player, tickDelta);
        if (blend > 0f) {
            float speed = Slide.speedBlend(player, tickDelta);
            float time = player.field_6012 + tickDelta;
            // shake grows with slide speed; the hand sinks out as the slide ends
            Vector3f hand = new Vector3f(slide.hand)
                    .add(class_3532.method_15374(time * 2.9f) * 0.012f * (0.3f + speed),
                            class_3532.method_15374(time * 4.3f) * 0.018f * (0.3f + speed) - (1f - blend) * 0.8f,
                            0f);
            drawArmAt(matrices, consumers, light, player, new Arm(hand, slide.dir, slide.palm), false);
        }
    }
}
