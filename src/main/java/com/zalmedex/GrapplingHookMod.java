/*
 * Registers the launcher item and the hook's entity type under the mod's namespace, then starts
 * the server side of slides, parkour and dodging. Both registrations happen inside onInitialize,
 * so the constants exist from class load but can be found by id only after it runs. id is where
 * identifiers get the MOD_ID namespace.
 */
package com.zalmedex;

import com.zalmedex.dodge.Dodge;
import com.zalmedex.parkour.Parkour;
import com.zalmedex.slide.Slide;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main entrypoint: registers the launcher and the hook, and the server side of slides, parkour and dodging. */
public class GrapplingHookMod implements ModInitializer {
    /**
     * Namespace of every id made by id, and the logger's name; the tests look the item and entity
     * up under it.
     */
    public static final String MOD_ID = "grapplinghook";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** One durability is spent per shot. */
    public static final class_1792 GRAPPLING_HOOK = new GrapplingHookItem(new class_1792.class_1793().method_7895(256));

    public static final class_1299<GrappleHookEntity> GRAPPLE_HOOK = class_1299.class_1300
            .<GrappleHookEntity>method_5903(GrappleHookEntity::new, class_1311.field_6302)
            .method_17687(0.25f, 0.25f)
            .method_5905("grapple_hook");

    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        class_2378.method_10230(class_7923.field_41178, id("grappling_hook"), GRAPPLING_HOOK);
        class_2378.method_10230(class_7923.field_41177, id("grapple_hook"), GRAPPLE_HOOK);
        Slide.registerServer();
        Parkour.registerServer();
        Dodge.registerServer();
    }
}
