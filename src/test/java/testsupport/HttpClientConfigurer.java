package testsupport;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Host set-up of the test JVM (registered in META-INF/services): android-all carries 15 classes of
 * Android's old org.apache.http (SSLSocketFactory, HttpParams, ...), which the sandbox would prefer
 * to httpclient 4.5's own, so every https call through DefaultHttpClient failed with
 * IncompatibleClassChangeError. org.apache.http is loaded from the class path (httpclient) as a
 * device's app would bundle it.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

	@Inject
	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
