/*
 * Loads the raw poses.json resource and checks that, for every Parkour.Move naming an animation,
 * sampling PoseLibrary's animation at each key's time gives back that key's values; it then ties
 * four animation lengths to tick counts.
 */
package com.zalmedex.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PoseLibraryTest {

    @Test
    void everyMoveAnimationLoadsAndSamplingLandsOnItsKeys() throws Exception {
        JsonObject root;
        // The JSON is read directly, so the expected values come from the file rather than from
        // PoseLibrary's parsing.
        try (var in = new InputStreamReader(PoseLibrary.class.getResourceAsStream("/assets/grapplinghook/parkour/poses.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (Parkour.Move move : Parkour.Move.values()) {
            // Moves with no animation are skipped, and each of the rest must load with a positive
            // tick count.
            if (move.animation == null) continue;
            PoseLibrary.Animation animation = PoseLibrary.get(move.animation);
            assertTrue(animation.ticks() > 0, move.animation);
            for (var k : root.getAsJsonObject(move.animation).getAsJsonArray("keys")) {
                JsonObject key = k.getAsJsonObject();
                PoseLibrary.Frame frame = animation.sample(key.get("t").getAsFloat());
                // A key with no body expects a lean and a lift of 0, so the library must default
                // missing body values to zero.
                JsonObject body = key.has("body") ? key.getAsJsonObject("body") : new JsonObject();
                assertEquals(body.has("lean") ? body.get("lean").getAsFloat() : 0f, frame.lean, 1e-4f, move.animation + " lean at " + key.get("t"));
                assertEquals(body.has("lift") ? body.get("lift").getAsFloat() : 0f, frame.lift, 1e-4f, move.animation + " lift at " + key.get("t"));
                // Limbs are compared only when the key lists them, and only the names in LIMBS,
                // with all three axes each within 1e-4.
                if (!key.has("limbs")) continue;
                JsonObject limbs = key.getAsJsonObject("limbs");
                for (int l = 0; l < PoseLibrary.LIMBS.length; l++) {
                    if (!limbs.has(PoseLibrary.LIMBS[l])) continue;
                    for (int axis = 0; axis < 3; axis++)
                        assertEquals(limbs.getAsJsonArray(PoseLibrary.LIMBS[l]).get(axis).getAsFloat(), frame.limbs[l][axis], 1e-4f,
                                move.animation + " " + PoseLibrary.LIMBS[l] + " at " + key.get("t"));
                }
            }
        }
        // The moves' own lengths, in ticks.
        assertEquals(Parkour.MANTLE_TICKS, PoseLibrary.get("mantle").ticks());
        assertEquals(Parkour.VAULT_TICKS, PoseLibrary.get("vault").ticks());
        assertEquals(Parkour.ROLL_TICKS, PoseLibrary.get("roll").ticks());
        // The wall jump length is pinned as a literal 9.
        assertEquals(9, PoseLibrary.get("walljump").ticks());
    }
}
