package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The viewer screen on a presentation: slides shown, navigated, zoomed, notes, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts the viewer on the file and waits until its first slide is shown. */
	static ActivityController<PowerPointActivity> open(File file) throws Exception {
		// Robolectric's native graphics resolve their Java classes on the first call; from the
		// viewer's thumbnail thread that lookup fails, so the first calls are made here.
		Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		warm.copyPixelsToBuffer(java.nio.IntBuffer.allocate(4));
		new Canvas(warm).drawText("x", 0, 1, new android.graphics.Paint());
		warm.compress(Bitmap.CompressFormat.PNG, 100, new java.io.ByteArrayOutputStream());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		ActivityController<PowerPointActivity> controller = Robolectric.buildActivity(PowerPointActivity.class, intent).setup();
		PowerPointActivity activity = controller.get();
		long end = System.currentTimeMillis() + 60000;
		while (page(activity).getText().length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}

	static TextView page(PowerPointActivity activity) {
		return (TextView) activity.findViewById(new ResourceIds(activity).getViewId("slide_page"));
	}

	static Bitmap screenshot(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 800, 600);
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void pptSlideIsShownWithItsShapes() throws Exception {
		ActivityController<PowerPointActivity> controller = open(PptLoadTest.makePpt(tmp.newFile("deck.ppt")));
		PowerPointActivity activity = controller.get();
		assertEquals("1/2", page(activity).getText().toString());
		Bitmap shot = screenshot(activity.getWindow().getDecorView());
		int red = 0, dark = 0;
		for (int y = 0; y < shot.getHeight(); y += 2)
			for (int x = 0; x < shot.getWidth(); x += 2) {
				int c = shot.getPixel(x, y);
				if (c == 0xffff0000)
					red++;
				if ((c & 0xffffff) == 0)
					dark++;
			}
		assertTrue("red rectangle " + red, red > 1000);
		assertTrue("picture and text " + dark, dark > 1000);
	}
}
