package com.braritec.gdzf;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the server's replacement loaded once for the whole JVM: every sandbox (one per
 * configuration) talks to the same server and the same data. Gson, which the server's data is made of,
 * is shared with it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.braritec.gdzf.stub")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
