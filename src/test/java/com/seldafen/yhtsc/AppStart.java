package com.seldafen.yhtsc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.bean.LoginInfo;
import com.common.mainpage.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.ShopServer;

/**
 * The start command (see README): the backend stand-in on a loopback port, then the app's launcher
 * in Robolectric, with the app's own saved server settings pointing at it. Prints the texts the
 * first screen shows and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// With no shop.port property 0 is passed; the settings always take the port from
		// server.port().
		ShopServer server = new ShopServer(Integer.getInteger("shop.port", 0)).start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// the settings as IPsetActivity saves them, then the application's start reads them
			app.getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE).edit()
					.putString("server_ip", "http://127.0.0.1").putInt("server_port", server.port()).commit();
			// Robolectric creates the application before the test runs, so onCreate is called
			// again here to make it read the server settings saved just above.
			RuntimeEnvironment.getApplication().onCreate();
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			View root = main.getWindow().getDecorView();
			// replies and pictures arrive on the main looper; pages are filled in at layout
			for (int pass = 0; pass < 2; pass++) {
				long end = System.currentTimeMillis() + 1500;
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(50);
				}
				layout(root);
			}
			System.out.println("backend stand-in on 127.0.0.1:" + server.port());
			System.out.println("first screen shows:");
			printTexts(root);
			// The bitmap size must match the 480x800 used in layout, or the drawing is cropped or
			// padded.
			Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			String file = System.getProperty("start.screen", "target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen written to " + file);
		} finally {
			server.stop();
		}
	}

	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void printTexts(View v) {
		// Whole subtrees that are INVISIBLE or GONE are skipped, and empty texts are not printed.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
