/*
 * Launches the app's launcher activity under Robolectric and reports what it shows. The activity
 * is found through a package-manager query and driven through its startup lifecycle. The main
 * looper is then run for two seconds. The test prints the title, the action-bar tabs, any activity
 * opened during startup, and every visible non-empty text (via the recursive printTexts). Finally
 * it draws the decor view into a bitmap and writes it as a PNG. The first-start flag is set before
 * the activity is built, so it is already in place when the activity starts.
 */
package com.fenleren;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would (Robolectric is the phone here): resolves the launcher
 * activity, starts it, prints what the screen shows and saves target/screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws if the manifest declares no launcher activity; if there are several, the
		// first one returned is used.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		// Throws if the class is not on the test classpath or does not extend Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// Only the property's presence counts, so a bare -DtutorialSeen is enough.
		if (System.getProperty("tutorialSeen") != null) {
			com.fenleren.cache.DataCache.setFirstStart(RuntimeEnvironment.getApplication(), false);
		}
		// setup() runs create, start, postCreate and resume, then makes the activity visible.
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		// Advances the paused main looper's clock by two seconds, running tasks that come due in
		// that time; a task posted with a 1500 ms delay runs, one with 3000 ms does not.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		System.out.println("Started: " + launcher.getName());
		System.out.println("Title: " + activity.getTitle());
		if (activity.getActionBar() != null) {
			for (int i = 0; i < activity.getActionBar().getTabCount(); i++) {
				System.out.println("Tab: " + activity.getActionBar().getTabAt(i).getText());
			}
		}
		// Only the first started intent is taken and printed.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("Opened on start: " + next.getComponent().getClassName());
		}
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// A decor view that was never laid out has width 0, and createBitmap rejects a 0 size, so
		// a fixed 480x800 px layout is forced; only the width is checked.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/**
	 * Walks depth-first in child order and prunes at any view whose own visibility is not VISIBLE,
	 * so the whole subtree under an invisible or gone view is skipped.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
