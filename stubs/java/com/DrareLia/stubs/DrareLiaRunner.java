package com.DrareLia.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with PhysicsInterface left to the JVM's own class loader: its native library can
 * load into one class loader only, and every sandbox then shares it. The game's other classes are
 * instrumented, so that its Timer reads the device's clock.
 */
public class DrareLiaRunner extends RobolectricTestRunner {

	public DrareLiaRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.DrareLia.PhysicsInterface").addInstrumentedPackage("com.DrareLia")
				.build();
	}
}
