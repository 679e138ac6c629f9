/*
 * Runs the launcher under Robolectric with native graphics, prints the text of the first screen
 * the launcher starts, and tries to save that screen as a PNG image.
 */
package com.dorlerio.pelsato.yasilisteningapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorlerio.pelsato.yasilisteningapp.activity.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (README): the launcher activity under Robolectric with the server stand-in
 * running; prints what the first screen shows and saves it as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Robolectric.buildActivity(AppStartActivity.class).setup();
		Activity screen = TestSupport.next();
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + TestSupport.screenText(root));
		try {
			// The bitmap takes the root view's laid-out size. Drawing or saving can fail where
			// native graphics are missing, so any Throwable is caught and reported, and the run
			// still passes.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("saved target/first-screen.png");
		} catch (Throwable e) {
			System.out.println("no PNG: native graphics unavailable here (" + e + ")");
		}
	}
}
