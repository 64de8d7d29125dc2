/*
 * Reads a JSON resource of named keyframe tracks once, on the first call to get or all, and keeps
 * them in a static map. Each Animation holds its keys in file order. sample finds the span around
 * a normalized time, turns it into a local fraction, and evaluates every scalar term and limb axis
 * on that span with the same curve function. Limbs that neither key of a span defines are left at
 * zero, and limbWeight tells callers how strongly each limb is driven, so limb overrides can fade
 * in and out.
 */
package com.zalmedex.parkour;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_3532;

/**
 * Loads the parkour animations from {@code assets/grapplinghook/parkour/poses.json}.
 *
 * <p>Each animation is a keyframe track of whole-body terms ({@code lift}/{@code lean}/
 * {@code twist}/{@code roll}) plus optional per-limb three-axis values ({@code limbs}).</p>
 *
 * <p>Curves are Hermite splines through the keys (linear segments where a key sets
 * {@code "linear": true}).</p>
 */
public final class PoseLibrary {

    private PoseLibrary() {}

    /** JSON key for each limb slot. */
    public static final String[] LIMBS = {"head", "body", "rightArm", "leftArm", "rightLeg", "leftLeg"};

    private static final String PATH = "/assets/grapplinghook/parkour/poses.json";

    /** Mutable sampled pose: the scalar terms plus three axis values per limb. */
    public static final class Frame {
        public float lift;
        public float lean;
        public float twist;
        public float roll;
        /** Per-limb three-axis values. */
        public final float[][] limbs = new float[LIMBS.length][3];
        /** How strongly each limb is driven this frame, blended across the span's two keys. */
        public final float[] limbWeight = new float[LIMBS.length];
    }

    /**
     * t is the key's normalized time, and linear chooses the interpolation of the span that ends
     * at this key. A null entry in limbs means this key does not drive that limb.
     */
    private record Key(float t, boolean linear, float lift, float lean, float twist, float roll, float[][] limbs) {}

    /** One animation: a tick length, a pivot, and the keyframe track. */
    public static final class Animation {
        private final int ticks;
        private final float pivot;
        private final List<Key> keys;

        Animation(int ticks, float pivot, List<Key> keys) {
            this.ticks = ticks;
            this.pivot = pivot;
            this.keys = keys;
        }

        public int ticks() {
            return ticks;
        }

        public float pivot() {
            return pivot;
        }

        /** Evaluates the pose at {@code t}, clamped to {@code [0,1]}. */
        public Frame sample(float t) {
            t = class_3532.method_15363(t, 0f, 1f);
            // The span search stops at size minus two, so a and b always exist, since load
            // requires two keys. It assumes ascending t, and load keeps file order without
            // sorting. For example, keys at 0, 0.5 and 1 with t = 0.7 give i = 1, a span from 0.5
            // to 1, and u = 0.4.
            int i = 0;
            while (i < keys.size() - 2 && t > keys.get(i + 1).t) i++;
            Key a = keys.get(i), b = keys.get(i + 1);
            Key before = i > 0 ? keys.get(i - 1) : null;
            Key after = i + 2 < keys.size() ? keys.get(i + 2) : null;
            // Two keys that share one time give u = 1, which is b's value, instead of a division
            // by zero.
            float u = b.t > a.t ? class_3532.method_15363((t - a.t) / (b.t - a.t), 0f, 1f) : 1f;

            Frame f = new Frame();
            f.lift = curve(u, b.linear, before, a, b, after, k -> k.lift);
            f.lean = curve(u, b.linear, before, a, b, after, k -> k.lean);
            f.twist = curve(u, b.linear, before, a, b, after, k -> k.twist);
            f.roll = curve(u, b.linear, before, a, b, after, k -> k.roll);
            for (int l = 0; l < LIMBS.length; l++) {
                float[] va = a.limbs[l], vb = b.limbs[l];
                if (va == null && vb == null) continue; // nobody drives this limb in this span
                // The weight is 1 where both keys drive the limb. Where only one does, it moves
                // between that key's 1 and the other's 0 through a smoothstep of u.
                f.limbWeight[l] = class_3532.method_48781(u * u * (3f - 2f * u), va != null ? 1 : 0, vb != null ? 1 : 0);
                final int limb = l;
                for (int axis = 0; axis < 3; axis++) {
                    final int ax = axis;
                    // A key without this limb holds the span's defined value; the
                    // ramp in or out comes from limbWeight.
                    f.limbs[l][axis] = curve(u, b.linear, before, a, b, after, k -> {
                        float[] v = k.limbs[limb] != null ? k.limbs[limb] : (va != null ? va : vb);
                        return v[ax];
                    });
                }
            }
            return f;
        }

        private static float curve(float u, boolean linear, Key before, Key a, Key b, Key after,
                                   Function<Key, Float> v) {
            float va = v.apply(a), vb = v.apply(b);
            // The flag comes from b, so the key at the end of a span decides how that span is
            // interpolated.
            if (linear) return class_3532.method_16439(u, va, vb);
            float span = b.t - a.t;
            // Each tangent is the slope across the neighbouring keys, scaled to this span's
            // length. A missing neighbour gives a zero tangent, which flattens the curve at the
            // ends of the track. The 1e-4 floor stops keys that share a time from dividing by
            // zero.
            float ma = before == null ? 0f : (vb - v.apply(before)) * span / Math.max(1e-4f, b.t - before.t);
            float mb = after == null ? 0f : (v.apply(after) - va) * span / Math.max(1e-4f, after.t - a.t);
            // This is the cubic Hermite basis. It yields va at u = 0 and vb at u = 1, so the curve
            // passes through every key.
            float u2 = u * u, u3 = u2 * u;
            return (2f * u3 - 3f * u2 + 1f) * va + (u3 - 2f * u2 + u) * ma
                 + (-2f * u3 + 3f * u2) * vb + (u3 - u2) * mb;
        }
    }

    /**
     * Filled lazily by get or all, and null until the first of those calls.
     */
    private static Map<String, Animation> animations;

    /** The animation called {@code name}. */
    public static Animation get(String name) {
        if (animations == null) animations = load();
        Animation a = animations.get(name);
        // An unknown name throws instead of returning null.
        if (a == null) throw new IllegalArgumentException("No parkour animation '" + name + "' in " + PATH);
        return a;
    }

    public static Map<String, Animation> all() {
        if (animations == null) animations = load();
        // The live map is returned, so a caller that edits it changes what get finds.
        return animations;
    }

    private static Map<String, Animation> load() {
        try (InputStream in = PoseLibrary.class.getResourceAsStream(PATH)) {
            if (in == null) throw new IllegalStateException(PATH + " is missing from the mod jar");
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, Animation> result = new HashMap<>();
            for (var e : root.entrySet()) {
                // Top-level entries whose names start with an underscore are skipped, so the file
                // can hold entries that are not animations.
                if (e.getKey().startsWith("_")) continue;
                JsonObject anim = e.getValue().getAsJsonObject();
                List<Key> keys = new ArrayList<>();
                for (JsonElement k : anim.getAsJsonArray("keys")) keys.add(key(k.getAsJsonObject()));
                // sample needs at least one span, which takes two keys.
                if (keys.size() < 2) throw new IllegalStateException(e.getKey() + " needs at least 2 keyframes");
                result.put(e.getKey(), new Animation(
                        anim.get("ticks").getAsInt(), anim.get("pivot").getAsFloat(), keys));
            }
            return result;
        } catch (Exception e) {
            // Every failure is rethrown as one IllegalStateException with the cause attached. This
            // covers a missing resource, malformed JSON, an absent ticks or pivot, and too few
            // keys.
            throw new IllegalStateException("Couldn't load parkour animations from " + PATH, e);
        }
    }

    private static Key key(JsonObject k) {
        // body and limbs are optional. Missing body terms read as 0, and missing limbs stay null.
        JsonObject body = k.has("body") ? k.getAsJsonObject("body") : new JsonObject();
        JsonObject limbsJson = k.has("limbs") ? k.getAsJsonObject("limbs") : new JsonObject();
        float[][] limbs = new float[LIMBS.length][];
        for (int l = 0; l < LIMBS.length; l++) {
            if (limbsJson.has(LIMBS[l])) {
                JsonArray v = limbsJson.getAsJsonArray(LIMBS[l]);
                // Only the first three entries are read, and an array with fewer than three fails
                // the load.
                limbs[l] = new float[]{v.get(0).getAsFloat(), v.get(1).getAsFloat(), v.get(2).getAsFloat()};
            }
        }
        // t is required, while linear defaults to false when absent.
        return new Key(k.get("t").getAsFloat(), k.has("linear") && k.get("linear").getAsBoolean(),
                floatOrZero(body, "lift"), floatOrZero(body, "lean"), floatOrZero(body, "twist"),
                floatOrZero(body, "roll"), limbs);
    }

    private static float floatOrZero(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsFloat() : 0f;
    }
}
