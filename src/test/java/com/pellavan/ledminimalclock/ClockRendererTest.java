/*
 * Drives ClockRenderer directly under Robolectric. Each check edits the default SharedPreferences,
 * renders one frame onto a RecordingCanvas, and inspects the recorded texts and background. The
 * renderer is built once, so these checks rely on it reading the preferences again on every frame.
 * frame() also records when it drew, so expected strings are formatted from that same moment.
 */
package com.pellavan.ledminimalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockRendererTest {

	private Context context = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private ClockRenderer renderer = new ClockRenderer(context);
	private Date drawn;

	/** One frame as the draw thread makes it. */
	private RecordingCanvas frame() {
		RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
		// The size is set before drawing so the layout matches the 1080x1920 bitmap, as
		// onSurfaceChanged would set it.
		renderer.updateSize(1080, 1920);
		// drawn is taken just before updateHands, so now() formats the moment the renderer read.
		drawn = new Date();
		renderer.updateHands();
		renderer.draw(canvas);
		return canvas;
	}

	private String now(String pattern) {
		return new SimpleDateFormat(pattern).format(drawn);
	}

	@Test
	public void switchesChangeTheNextFrame() {
		prefs.edit().putBoolean("xx3", false).commit();
		List<String> texts = frame().texts;
		assertTrue(texts.toString(), texts.contains(now("hh:mm")));
		// Calendar.AM_PM is 0 in the morning and 1 in the afternoon.
		String amPm = Calendar.getInstance().get(Calendar.AM_PM) == 0 ? "AM" : "PM";
		assertTrue(texts.toString(), texts.contains(amPm));

		prefs.edit().putBoolean("xx2", false).commit();
		assertFalse(frame().texts.contains(amPm));

		prefs.edit().putBoolean("xx4", false).commit();
		texts = frame().texts;
		assertFalse(texts.contains(renderer.formatDate(1)));
		// The changes add up within the test: xx3, xx2 and xx4 are all off by now, which leaves
		// exactly four texts.
		assertEquals(4, texts.size());

		prefs.edit().putBoolean("xx1", false).commit();
		texts = frame().texts;
		assertEquals(texts.toString(), 2, texts.size());
		// The set has the same size as the list, which shows that the two remaining texts are
		// different strings.
		assertEquals(2, new HashSet<>(texts).size());
	}

	@Test
	public void dateLayoutAndColoursChangeTheNextFrame() {
		// Layout 10 must give yyyy-MM-dd, and zz5 must become the colour that drawPaint fills
		// with.
		prefs.edit().putInt("xx101", 10).putInt("zz5", Color.BLUE).commit();
		RecordingCanvas canvas = frame();
		assertTrue(canvas.texts.toString(), canvas.texts.contains(now("yyyy-MM-dd")));
		assertEquals(Color.BLUE, canvas.background);
	}

	@Test
	public void formatDateLongMonthAndFallback() {
		// No frame is drawn in this test, so drawn is set here for now() to read.
		drawn = new Date();
		assertEquals(now("dd MMMM yyyy"), renderer.formatDate(1));
		// Layout 1 spells out the month, and 14 falls back to dd/MM/yyyy.
		assertEquals(now("dd/MM/yyyy"), renderer.formatDate(14));
	}
}
