package com.vo.sdk.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for every test class: BriviRel loads its JNI library once per JVM, so it is
 * kept out of the sandboxes' class loaders.
 */
public class SdkRunner extends RobolectricTestRunner {

	public SdkRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The JVM binds a JNI library to the one class loader that loaded it. BriviRel therefore
		// comes from the parent loader that all sandboxes share.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.brivirel.BriviRel")
				.build();
	}
}
