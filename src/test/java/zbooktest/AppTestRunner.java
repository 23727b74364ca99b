package zbooktest;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads classes whose names start with "com.sun." into its sandbox (it takes
 * them for the JDK's), which would keep the app's own package com.sun.zbook outside it. This
 * runner acquires com.sun.zbook classes as it does any app's; everything else is Robolectric's.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration c = super.createClassLoaderConfig(method);
        return new AppConfiguration(get(c, "classNameTranslations"), get(c, "interceptedMethods"),
                get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
                get(c, "packagesToNotAcquire"), get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
                get(c, "classesToNotInstrumentRegex"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(InstrumentationConfiguration c, String name) {
        try {
            Field f = InstrumentationConfiguration.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static final class AppConfiguration extends InstrumentationConfiguration {
        AppConfiguration(Map translations, Collection intercepted, Collection packages, Collection classes,
                Collection notAcquire, Collection packagesNotAcquire, Collection notInstrument,
                Collection packagesNotInstrument, String notInstrumentRegex) {
            super(translations, intercepted, packages, classes, notAcquire, packagesNotAcquire, notInstrument,
                    packagesNotInstrument, notInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("com.sun.zbook.") || super.shouldAcquire(name);
        }
    }
}
