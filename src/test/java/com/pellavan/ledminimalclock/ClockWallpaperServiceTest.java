/*
 * Runs the real engine against a RecordingCanvas holder. It checks the frame rate, the pause and
 * resume on visibility changes, and that destroying the surface ends the draw thread. A second
 * test asks the package manager whether the manifest declares the service with the bind permission
 * and links the settings activity.
 */
package com.pellavan.ledminimalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClockWallpaperServiceTest {

	@Test
	public void engineDrawsAboutSixFramesASecondOnlyWhileVisible() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
		List<RecordingCanvas> frames = new CopyOnWriteArrayList<>();
		SurfaceHolder holder = RecordingCanvas.holder(frames);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		// The thread starts together with the surface, but it must draw nothing until the first
		// visibility change.
		Thread.sleep(300);
		assertTrue(frames.isEmpty());

		Date before = new Date();
		engine.onVisibilityChanged(true);
		Thread.sleep(1000);
		Date after = new Date();
		// The bound is loose, 3 to 8 frames in one second, around the rate of about six that the
		// test's name states.
		assertTrue("frames in a second: " + frames.size(), frames.size() >= 3 && frames.size() <= 8);
		List<String> texts = frames.get(0).texts;
		SimpleDateFormat time = new SimpleDateFormat("HH:mm"), seconds = new SimpleDateFormat("ss");
		// The first frame may fall on either side of a minute or second boundary, so the time
		// before or after is accepted.
		assertTrue(texts.toString(), texts.contains(time.format(before)) || texts.contains(time.format(after)));
		assertTrue(texts.toString(), texts.contains(seconds.format(before)) || texts.contains(seconds.format(after)));
		// The last text drawn, the time, must be placed at x 540, which is half of the 1080 width.
		assertEquals(540, frames.get(0).lastTextX, 0);

		engine.onVisibilityChanged(false);
		// The first sleep lets a frame that is already in progress finish. After that the count
		// must not change for 500 ms.
		Thread.sleep(300);
		int drawn = frames.size();
		Thread.sleep(500);
		assertEquals(drawn, frames.size());

		engine.onVisibilityChanged(true);
		// The thread is resumed just before destroying the surface, so stopThread must end a
		// running thread and not only a paused one.
		engine.onSurfaceDestroyed(holder);
		// drawer is the thread that locked the first canvas, which is the draw thread. The join in
		// onSurfaceDestroyed means it has ended by this point.
		assertFalse(frames.get(0).drawer.isAlive());
	}

	@Test
	public void pickerFindsTheWallpaperAndItsSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		assertEquals(ClockWallpaperService.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals(ClockSettingsActivity.class.getName(), info.getSettingsActivity());
	}
}
