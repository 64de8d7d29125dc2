// Stand-in for the host (Fabric Loader): written from the mod's callers and the Mixin API, not the loader. The Java agent that applies the mods' mixins, as the loader does, to every class loaded after it.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {
    private Agent() {}
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean started;

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : Loader.mixinConfigs()) Mixins.addConfiguration(config);
        MixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || skipped(name)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return MixinService.transformer().transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // Fabric Loader applies mixins in its own class loader and stops the game with
                    // a crash when one fails; here the failure is only recorded, the class loads
                    // untransformed, and check reports it later.
                    FAILURES.add(name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
        started = true;
    }

    private static boolean skipped(String name) {
        return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/") || name.startsWith("sun/") || name.startsWith("com/sun/")
                || name.startsWith("org/objectweb/asm/") || name.startsWith("org/spongepowered/") || name.startsWith("standin/Agent")
                || name.startsWith("standin/MixinService") || name.startsWith("standin/GlobalProperties") || name.startsWith("standin/Loader")
                || name.startsWith("com/google/gson/") || name.startsWith("org/junit/") || name.startsWith("org/apache/maven/");
    }

    public static boolean failed() { return !FAILURES.isEmpty(); }

    /** Stops with the first Mixin failure, which the JVM would otherwise swallow. */
    public static void check() {
        if (!started) throw new IllegalStateException("The stand-in agent is not running: start the JVM with -javaagent:<stand-in jar>");
        synchronized (FAILURES) {
            if (failed()) throw new IllegalStateException("Mixin failed: " + String.join("; ", FAILURES));
        }
    }
}
