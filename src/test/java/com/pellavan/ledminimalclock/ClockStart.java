/*
 * Goes through the engine callbacks in the order the host calls them: the surface is created,
 * sized and made visible, then destroyed once the first frame has been posted.
 */
package com.pellavan.ledminimalclock;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the wallpaper as the picker does, with Robolectric as the host, and prints the texts of
 * its first frame. Not a test: run it with mvn -B test -Dtest=ClockStart
 */
@RunWith(RobolectricTestRunner.class)
public class ClockStart {

	@Test
	public void start() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
		// A copy-on-write list is used because the draw thread adds frames while this thread polls
		// the list.
		List<RecordingCanvas> frames = new CopyOnWriteArrayList<>();
		SurfaceHolder holder = RecordingCanvas.holder(frames);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// This waits with no timeout until the draw thread posts a frame.
		while (frames.isEmpty())
			Thread.sleep(10);
		System.out.println("Frame texts: " + frames.get(0).texts);
		// Destroying the surface stops the draw thread and joins it before the method returns.
		engine.onSurfaceDestroyed(holder);
	}
}
