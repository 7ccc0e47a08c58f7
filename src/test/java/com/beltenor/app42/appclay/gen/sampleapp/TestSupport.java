package com.beltenor.app42.appclay.gen.sampleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the tests share: running the main looper while the app's worker threads finish, the
 * sample index data, and shadows that let the real TabHost start its tab activities.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting on the app");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper for the given time, for work that may or may not arrive.
	 */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * The sample app's index data ("clayApp") with {base} replaced, stored in GlobalVar as
	 * SampleAppActivity does, with its theme applied.
	 */
	public static JSONObject loadSampleIndex(String base) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(
				"stubs/server/data/apps/SampleApp/index.json")), StandardCharsets.UTF_8);
		JSONObject clayApp = new JSONObject(text.replace("{base}", base)).getJSONObject("clayApp");
		GlobalVar app = (GlobalVar) RuntimeEnvironment.getApplication();
		app.setIndexJsonDataOfApp(clayApp);
		AppContext.setThemeProprties(clayApp.getString("color"));
		AppContext.appName = app.getString(com.google.android.gms.R.string.app_name);
		return clayApp;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	// With these, TabHost, TabActivity and ActivityGroup run their real code (BUILD.md).
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			return false;
		}
	}
}
