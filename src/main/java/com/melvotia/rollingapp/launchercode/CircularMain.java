/*
 * Starts a full-screen libGDX launcher. It reads the chosen icon effect from a local SQLite table,
 * collects launcher activities that AppSettings marks visible, and caches one masked PNG per app
 * in an effect-specific folder on external storage. It then places CircularScreen on a transparent
 * GL surface below a SearchView whose text goes into QUERY. Static fields carry state between
 * these steps and the screen: loadApps fills listofapps, CreateApplist sizes filename and
 * packagename from it and fills them by the same index, and getTexture and getBitmapArray later
 * read those arrays by that index, so the order in onCreate matters. An interstitial ad is
 * requested at start and shown once it loads.
 */
package com.melvotia.rollingapp.launchercode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melvotia.rollingapp.launcher.free.R;
import com.vs.api.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CircularMain extends AndroidApplication implements InterstitialAdListener {
	private InterstitialAd interstitialAd;
	private static ResolveInfo app;
	Context thisContext;
	private static List<ResolveInfo> mApps;
	private FileOutputStream output;
	/**
	 * filename[i] and packagename[i] belong to listofapps.get(i); labels are stored trimmed.
	 */
	private static String[] filename;
	private static String[] packagename;
	public static ArrayList<ResolveInfo> listofapps;
	/**
	 * Search text typed by the user; empty means no filter. onCreate resets it, so a fresh start
	 * shows all icons.
	 */
	public static String QUERY = "";
	static String dirname = "/.box2dlauncher/simple/";
	/**
	 * Icon effect id read from effectstable; 0 to 5 pick a mask, anything else falls back to the
	 * plain look. Being static, it keeps its earlier value (0 on first load) when the table is
	 * empty.
	 */
	static int effects;
	int menuval = 2;
	String tablename = "LISTOFAPPS";

	/**
	 * Valid only after onCreate has set listofapps; before that the field is null.
	 */
	public static int getappssize() {
		return listofapps.size();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		QUERY = "";
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.circularmain);

		showFbFullAd();

		listofapps = new ArrayList<ResolveInfo>();
		thisContext = this;

		// menuval is set to 2 just before the switch, so tablename ends as LISTOFAPPS.
		menuval = 2;
		switch (menuval) {
		case 0:
			tablename = "TOOLSAPPS";
			break;
		case 1:
			tablename = "FAVOURITEAPPS";
			break;
		case 2:
			tablename = "LISTOFAPPS";
			break;
		case 3:
			tablename = "GAMEAPPS";
			break;
		default:
			tablename = "LISTOFAPPS";
		}

		SQLiteDatabase effectsDatabase = openOrCreateDatabase("LISTDATABASE", Context.MODE_PRIVATE, null);
		String createTable = "CREATE TABLE IF NOT EXISTS effectstable ( "
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + "EFFECTS INTEGER );";
		effectsDatabase.execSQL(createTable);
		// moveToLast takes the final row of the query and reads column 1, which is EFFECTS (column
		// 0 is ID); an empty table leaves effects unchanged.
		Cursor cursor = effectsDatabase.query("effectstable", null, null, null, null, null, null);

		if (cursor.moveToLast()) {
			effects = cursor.getInt(1);
		}
		cursor.close();
		effectsDatabase.close();

		// Each effect gets its own folder, so cached icons made with one mask are not reused for
		// another.
		if (effects == 0)
			dirname = "/.box2dlauncher/simple/";
		else if (effects == 1)
			dirname = "/.box2dlauncher/box/";
		else if (effects == 2)
			dirname = "/.box2dlauncher/pentagon/";
		else if (effects == 3)
			dirname = "/.box2dlauncher/hexagon/";
		else if (effects == 4)
			dirname = "/.box2dlauncher/octagon/";
		else if (effects == 5)
			dirname = "/.box2dlauncher/circle/";
		else
			dirname = "/.box2dlauncher/simple/";

		// loadApps must run first, since CreateApplist sizes its arrays from listofapps.
		loadApps();

		CreateApplist();

		ActionResolverAndroid actionResolverAndroid = new ActionResolverAndroid(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// 8 bits for each of red, green, blue and alpha, together with the translucent format and
		// top z-order below, let the GL view draw with see-through areas over what lies behind it.
		config.a = 8;
		config.b = 8;
		config.g = 8;
		config.r = 8;

		View gameView = initializeForView(new CircularScreen(actionResolverAndroid, CircularMain.this), config);

		if (graphics.getView() instanceof SurfaceView) {
			SurfaceView glView = (SurfaceView) graphics.getView();
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			glView.setZOrderOnTop(true);
		}
		// This inflates the layout again; the search box and gameView are added to the mainLayout
		// of this new layout, with the search box added first.
		setContentView(R.layout.circularmain);

		SearchView search = new SearchView(this);
		search.setBackgroundColor(Color.LTGRAY);

		LinearLayout layout = findViewById(R.id.mainLayout);

		layout.addView(search);

		layout.addView(gameView);

		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String newText) {
				// The text is only stored; getTexture reads it on its next call. Returning false
				// leaves the SearchView's own handling in place.
				QUERY = newText;
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

		});

	}

	public void CreateApplist() {

		filename = new String[listofapps.size()];
		packagename = new String[listofapps.size()];

		// Folder is the external storage root plus dirname; for example, effect 1 gives
		// <root>/.box2dlauncher/box/.
		File sdCardRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dirname);
		sdCardRoot.mkdirs();

		for (int i = 0; i < listofapps.size(); i++) {
			app = listofapps.get(i);

			String packageName = app.activityInfo.packageName;
			String name = app.activityInfo.loadLabel(getPackageManager()).toString().trim();
			filename[i] = name;
			packagename[i] = packageName;

			// The label names the file, with slashes replaced so they are not read as folders
			// ("A/B" gives "A_B.png"). An existing file is reused as is, so an icon is only built
			// the first time a label and effect are seen.
			File file = new File(sdCardRoot, filename[i].replace('/', '_') + ".png");
			if (!file.exists()) {
				try {
					Bitmap b = null, b2 = null;
					Drawable drawable = app.activityInfo.loadIcon(getPackageManager());
					output = new FileOutputStream(file);

					// The cast throws for a drawable that is not a BitmapDrawable; the catch then
					// removes the file, and getTexture later builds that icon in memory through
					// getBitmapArray.
					b = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 200, 200, true);

					// Effect 0 keeps the unscaled original; the other effects use the 200x200 copy
					// so its pixels line up with the 200x200 mask.
					if (effects == 0) {
						b = ((BitmapDrawable) drawable).getBitmap();
					} else {
						if (effects == 1)
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.box);
						else if (effects == 2)
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.pentagon);
						else if (effects == 3)
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.hexagon);
						else if (effects == 4)
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.octagon);
						else if (effects == 5)
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
						else
							b2 = BitmapFactory.decodeResource(getResources(), R.drawable.simpleimage);

						b2 = Bitmap.createScaledBitmap(b2, 200, 200, true);

						// w and h come from b, 200 each, and the mask was scaled to the same size,
						// so each array holds 40,000 pixels at matching indexes.
						int w = b.getWidth(), h = b.getHeight();
						int[] pix = new int[w * h];
						int[] pix2 = new int[w * h];
						int[] res = new int[w * h];
						b.getPixels(pix, 0, w, 0, 0, w, h);
						b2.getPixels(pix2, 0, w, 0, 0, w, h);
						int wi2 = b2.getWidth();
						int he2 = b2.getHeight();
						int wi = b.getWidth();
						int he = b.getHeight();

						System.out.println("width:" + wi + " \theight: " + he);

						System.out.println("width2:" + wi2 + " \theight2: " + he2);

						// Black mask pixels show the icon, blue ones keep the mask colour, the rest become transparent
						for (int i3 = 0; i3 < pix2.length; i3++) {
							if (pix2[i3] == Color.BLACK) {
								res[i3] = pix[i3];
							} else if (pix2[i3] == Color.BLUE) {
								res[i3] = pix2[i3];
							} else {
								res[i3] = Color.TRANSPARENT;
							}
						}

						b = Bitmap.createBitmap(res, 0, w, w, h, Bitmap.Config.ARGB_8888);

					}

					// PNG is lossless, so the quality value 100 does not change the output.
					b.compress(Bitmap.CompressFormat.PNG, 100, output);
					output.flush();
					output.close();

				} catch (Exception e) {
					// An empty or partial file would be kept as the icon on later starts, so it is
					// closed and removed.
					Log.e("graity launcher", "icon " + file, e);
					try {
						output.close();
					} catch (Exception e2) {
					}
					file.delete();
				}

			}

		}

	}

	private void loadApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mApps = getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);
		ResolveInfo resolveInfo;
		for (int i = 0; i < mApps.size(); i++) {
			resolveInfo = mApps.get(i);
			// Apps are filtered by their trimmed label, the key AppSettings is asked about.
			String label = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().trim();

			if (isAppVisible(label)) {
				listofapps.add(resolveInfo);
			}
		}
	}

	public boolean isAppVisible(String text) {
		AppSettings aps = new AppSettings(this);
		return aps.getAppVisibility(text);
	}

	/**
	 * Returns null when search text is set and the label does not contain it, ignoring case; "map"
	 * matches "Maps". If loading the file throws, the icon is rebuilt in memory, and null is
	 * returned when that fails too.
	 */
	public Texture getTexture(int i) {
		Texture t = null;
		try {
			// The path is built from the same dirname and slash-replaced label as the file
			// CreateApplist writes.
			if (QUERY.length() == 0) {
				t = new Texture(Gdx.files.absolute("sdcard" + dirname + filename[i].replace('/', '_') + ".png"));
			} else if (QUERY.length() > 0 && filename[i].toLowerCase().contains(QUERY.toLowerCase())) {
				t = new Texture(Gdx.files.absolute("sdcard" + dirname + filename[i].replace('/', '_') + ".png"));
			} else {
				return null;
			}

		} catch (Exception ex) {
			// The fallback repeats the search test, so an app filtered out still gives null; an
			// empty array from getBitmapArray means the icon could not be built.
			if (QUERY.length() == 0) {
				byte[] imageInByte = getBitmapArray(i);
				if (imageInByte.length == 0)
					return null;
				Pixmap p = new Pixmap(imageInByte, 0, imageInByte.length);
				t = new Texture(p);
			} else if (QUERY.length() > 0 && filename[i].toLowerCase().contains(QUERY.toLowerCase())) {
				byte[] imageInByte = getBitmapArray(i);
				if (imageInByte.length == 0)
					return null;
				Pixmap p = new Pixmap(imageInByte, 0, imageInByte.length);
				t = new Texture(p);
			} else {
				return null;
			}

		}
		return t;

	}

	/**
	 * Rebuilds an icon the way CreateApplist does, but in memory, and returns it as PNG bytes. It
	 * also refreshes filename[i] and packagename[i]. Any exception is logged and an empty array is
	 * returned, which getTexture turns into null.
	 */
	public byte[] getBitmapArray(int i) {
		Bitmap b = null, b2 = null;
		app = listofapps.get(i);

		String packageName = app.activityInfo.packageName;
		filename[i] = app.activityInfo.loadLabel(getPackageManager()).toString().trim();
		packagename[i] = packageName;
		Drawable drawable = null;

		try {
			drawable = app.activityInfo.loadIcon(getPackageManager());
			// getBitmapFromDrawable draws any drawable type, so this path also works where the
			// BitmapDrawable cast in CreateApplist throws.
			b = Bitmap.createScaledBitmap(getBitmapFromDrawable(drawable), 200, 200, true);
			if (effects == 0) {
				b = getBitmapFromDrawable(drawable);
			} else {
				if (effects == 1)
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.box);
				else if (effects == 2)
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.pentagon);
				else if (effects == 3)
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.hexagon);
				else if (effects == 4)
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.octagon);
				else if (effects == 5)
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
				else
					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.simpleimage);

				b2 = Bitmap.createScaledBitmap(b2, 200, 200, true);

				int w = b.getWidth(), h = b.getHeight();
				int[] pix = new int[w * h];
				int[] pix2 = new int[w * h];
				int[] res = new int[w * h];
				b.getPixels(pix, 0, w, 0, 0, w, h);
				b2.getPixels(pix2, 0, w, 0, 0, w, h);
				for (int i3 = 0; i3 < pix2.length; i3++) {
					if (pix2[i3] == Color.BLACK) {
						res[i3] = pix[i3];
					} else if (pix2[i3] == Color.BLUE) {
						res[i3] = pix2[i3];
					} else {
						res[i3] = Color.TRANSPARENT;
					}
				}

				b = Bitmap.createBitmap(res, 0, w, w, h, Bitmap.Config.ARGB_8888);

			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, stream);
			return stream.toByteArray();

		} catch (Exception ex) {

			Log.e("graity launcher", "icon " + filename[i], ex);
		}

		return new byte[0];
	}

	@NonNull
	private Bitmap getBitmapFromDrawable(@NonNull Drawable drawable) {
		// The bitmap takes the drawable's intrinsic size; a drawable that reports no size (-1)
		// makes createBitmap throw, which getBitmapArray catches and turns into an empty array.
		final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmp);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bmp;
	}

	/**
	 * The ad is requested at the start of onCreate, before the app list is built; onAdLoaded shows
	 * it as soon as it arrives.
	 */
	private void showFbFullAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.main_fb_int));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The ad is shown only once it has loaded; the other callbacks do nothing, so a failed
		// load leaves the launcher running without an ad.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
