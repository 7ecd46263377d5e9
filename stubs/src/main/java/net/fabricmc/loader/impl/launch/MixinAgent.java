// Stand-in for Fabric Loader's class loading: a Java agent that applies the mods' mixins with the real Mixin.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : Mods.all())
            for (String config : Mods.strings(mod, "mixins", null)) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformer();
        // Mixins are applied by this agent as each class is first defined by a non-bootstrap
        // loader, where Fabric Loader applies them inside its own Knot class loader; redefined
        // classes and classes loaded before this point stay unmixed.
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader == null || redefined != null || name == null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                String className = name.replace('/', '.');
                byte[] out = transformer.transformClassBytes(className, className, bytes);
                return out == bytes ? null : out;
            }
        });
    }
}
