/*
 * Runs the start's JUnit tests under Robolectric with two changes. A JVM-wide content-handler
 * factory is installed once, in the static initializer, because URLConnection accepts a factory
 * only once per JVM. The class-loader configuration also leaves the stubserver package to the
 * JVM's own loader.
 */
package com.elraro.xueshengzhuan.start;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the start and the tests: the backend replacement (package {@code stubserver})
 * stays outside the sandbox class loader, so it is one instance per JVM and runs on real time.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        // As on Android, URLConnection.getContent() gives the response stream for every type; the desktop
        // JDK would turn images into AWT objects.
        URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                // The content type is ignored, so images and text alike come back as the unread
                // response stream.
                return connection.getInputStream();
            }
        });
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The default configuration for the method is kept, and only the stubserver exclusion is
        // added to it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
