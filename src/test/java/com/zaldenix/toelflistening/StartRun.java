/*
 * Prints the stub server's address, sets Wi-Fi as the active network and goes from the splash
 * screen to Main through AppTest. It then prints every row of the test library list with its name,
 * its condition and whether the download marker is visible. Finally it measures, lays out and
 * draws the whole window at 480x800 and writes it as a PNG.
 */
package com.zaldenix.toelflistening;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.stub.StubServer;
import com.zaldenix.toelflistening.activity.Main;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server replacement, the host's part, the splash into Main; prints what the
 * test library lists and writes target/start.png. Run alone: mvn -B -ntp test -Dtest=StartRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends HostTest {
	@Test
	public void start() throws Exception {
		System.out.println("server replacement: " + StubServer.startOnce().url);
		network(ConnectivityManager.TYPE_WIFI, 0);
		Main main = AppTest.splashToMain(this);
		ListView packs = AppTest.tab(main).findViewById(R.id.testlib_list);
		System.out.println("Main shows " + AppTest.tab(main).getClass().getSimpleName() + ":");
		for (int i = 0; i < packs.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row, so each printed row reflects
			// the adapter's current data.
			View row = packs.getAdapter().getView(i, null, packs);
			System.out.println("  " + ((TextView) row.findViewById(R.id.testlib_in_test_name)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.testlib_in_test_cond)).getText()
					+ (row.findViewById(R.id.testlib_in_linearlayout_isuse).getVisibility() == View.VISIBLE
							? " [to download]" : ""));
		}
		View screen = main.getWindow().getDecorView();
		// Exact 480x800 specs followed by layout give the view tree the same size as the bitmap it
		// is drawn into.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must exist there;
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}
}
