package com.cylerel.wallet;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** Robolectric's runner; after each test, and before Robolectric's tear-down, TestEnd ends it as a process ends. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // TestEnd as the sandbox loads it, with the app's classes of this test
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(TestEnd.class.getName()).getMethod("run").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
