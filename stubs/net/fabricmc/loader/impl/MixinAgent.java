// Stand-in for Fabric Loader's mixin bootstrap: a Java agent that weaves the mods' mixins into the
// (stand-in) Minecraft classes as the JVM loads them, using the real Mixin library.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    private static volatile boolean woven;

    private MixinAgent() {
    }

    /** True once the agent has set up weaving in this JVM; the loader refuses to boot without it. */
    public static boolean isWoven() {
        return woven;
    }

    public static void premain(String args, Instrumentation instrumentation) {
        // Must be set before Mixin looks its service up, or it tries the LaunchWrapper service the
        // jar lists first, whose classes are not here.
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.strings(FabricLoaderImpl.readModJsons(), "mixins")) {
            Mixins.addConfiguration(config);
        }
        // Server and client share this process, like a single-player game, so the config's
        // "client" mixins apply as well as its common ones; without a side they would be skipped.
        for (MixinEnvironment.Phase phase : new MixinEnvironment.Phase[] {
                MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT, MixinEnvironment.Phase.DEFAULT}) {
            MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        // Configs are only selected in the DEFAULT phase; left in PREINIT they are silently unused.
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                // Only the game is a mixin target; leaving everything else alone also keeps Mixin
                // from being asked about its own classes while it works.
                if (loader == null || className == null || redefined != null || !className.startsWith("net/minecraft/")) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM swallows a transformer's exception and loads the class unwoven, so say it here.
                    System.err.println("[mixin] Weaving " + name + " failed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
        woven = true;
    }
}
