/*
 * Tests the launcher activity CircularMain and its CircularScreen under Robolectric, driving
 * libGDX's AndroidGraphics by hand with GLStandIn in place of OpenGL ES. setUp installs three
 * launchable apps and hides Notes. start() builds the activity, then feeds the surface and one
 * frame. The tests check the icon PNGs written to external storage, the textures kept for a
 * search, that a tap starts the tapped app, and that an ad error is ignored.
 */
package com.melvotia.rollingapp.launchercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gles_jni.GLStandIn;
import com.vs.api.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class CircularMainTest {
	GL10 gl = (GL10) GLStandIn.create();
	AndroidGraphics graphics;

	@Before
	public void setUp() {
		Apps.install("org.example.maps", "Maps", true, Color.RED);
		Apps.install("org.example.mail", "Mail", true, Color.GREEN);
		Apps.install("org.example.notes", "Notes", true, Color.BLUE);
		new AppSettings(RuntimeEnvironment.getApplication()).setAppVisibility("Notes", false);
	}

	@After
	public void tearDown() {
		// The Gdx fields are static, and clearing them keeps one test's application objects from
		// reaching the next.
		Gdx.app = null;
		Gdx.graphics = null;
		Gdx.input = null;
		Gdx.files = null;
		Gdx.gl = Gdx.gl20 = null;
	}

	private void storeEffect(int effect) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("LISTDATABASE", Context.MODE_PRIVATE, null);
		// The table is created if it is missing, so the effect can be stored before the activity
		// has opened the database.
		db.execSQL("CREATE TABLE IF NOT EXISTS effectstable ( ID INTEGER PRIMARY KEY AUTOINCREMENT, EFFECTS INTEGER );");
		ContentValues row = new ContentValues();
		row.put("EFFECTS", effect);
		db.insert("effectstable", null, row);
		db.close();
	}

	// Starts the launcher, then lets libGDX's own lifecycle create the screen on a stand-in GL.
	private CircularScreen start() {
		Robolectric.buildActivity(CircularMain.class).setup();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(GLStandIn.create());
		graphics.onSurfaceCreated(gl, null);
		// On a 480 by 800 surface the radius is 0.35 * 480 = 168, and with two icons the size is
		// min(84, 1.6 * 168 * sin(pi/2)) = 84. The tap test flips y with this height of 800.
		graphics.onSurfaceChanged(gl, 480, 800);
		graphics.onDrawFrame(gl);
		return (CircularScreen) Gdx.app.getApplicationListener();
	}

	// The test apps that have a texture on the circle.
	private Set<String> shown(CircularScreen screen) {
		Set<String> shown = new TreeSet<String>();
		for (int i = 0; i < screen.textures.length; i++) {
			String pkg = CircularMain.listofapps.get(i).activityInfo.packageName;
			if (screen.textures[i] != null && pkg.startsWith("org.example"))
				shown.add(pkg.substring(12));
		}
		return shown;
	}

	@Test
	public void startWritesMaskedIconsOfVisibleApps() {
		storeEffect(5);
		start();
		File dir = new File(Environment.getExternalStorageDirectory(), ".box2dlauncher/circle");
		Bitmap maps = BitmapFactory.decodeFile(new File(dir, "Maps.png").getPath());
		// The test expects a 200-pixel-wide masked icon whose centre keeps the app's colour and
		// whose corner pixel is transparent.
		assertEquals(200, maps.getWidth());
		assertEquals(Color.RED, maps.getPixel(100, 100));
		assertEquals(Color.TRANSPARENT, maps.getPixel(2, 2));
		assertTrue(new File(dir, "Mail.png").exists());
		assertFalse(new File(dir, "Notes.png").exists());
	}

	@Test
	public void anIconThatCannotBeDrawnLeavesNoFileAndNoTexture() {
		storeEffect(5);
		Apps.install("org.example.plain", "Plain", true, Color.YELLOW);
		// A ColorDrawable replaces the bitmap icon, and the test expects such an icon to give
		// neither a file nor a texture.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon("org.example.plain", new ColorDrawable(Color.YELLOW));
		CircularScreen screen = start();
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".box2dlauncher/circle/Plain.png").exists());
		assertEquals("[mail, maps]", shown(screen).toString());
	}

	@Test
	public void searchKeepsMatchingTextures() {
		CircularScreen screen = start();
		assertEquals("[mail, maps]", shown(screen).toString());
		// Mixed case still matches Maps, so the match is expected to ignore case. Mail does not
		// contain "map".
		CircularMain.QUERY = "mAP";
		graphics.onDrawFrame(gl);
		assertEquals("[maps]", shown(screen).toString());
		CircularMain.QUERY = "";
		graphics.onDrawFrame(gl);
		assertEquals("[mail, maps]", shown(screen).toString());
	}

	@Test
	public void tappingAnIconStartsItsApp() {
		CircularScreen screen = start();
		int i = 0;
		while (!CircularMain.listofapps.get(i).activityInfo.packageName.equals("org.example.mail"))
			i++;
		// The centre of the Mail icon. libGDX counts y up from the bottom while Android touches
		// count it down from the top, so y is 800 minus the centre. With size 84 and y[i] = 300,
		// the touch y is 800 - 342 = 458.
		float x = screen.x[i] + screen.size / 2, y = 800 - (screen.y[i] + screen.size / 2);
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		graphics.onDrawFrame(gl);
		// startApp posts its work to a Handler, so the activity is started only once the main
		// looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("org.example.mail.Main", started.getComponent().getClassName());
	}

	@Test
	public void adIsLoadedAtStartAndAnErrorIsIgnored() throws Exception {
		CircularScreen screen = start();
		Field field = CircularMain.class.getDeclaredField("interstitialAd");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(screen.main);
		assertTrue(ad.isAdLoaded());
		// onError is called directly, and after the next frame the activity is expected not to be
		// finishing.
		screen.main.onError(ad, new AdError());
		graphics.onDrawFrame(gl);
		assertFalse(screen.main.isFinishing());
	}
}
