// Stand-in for the host (Fabric Loader / Fabric API): written from the mod's callers, not the library.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
