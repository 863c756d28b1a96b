/*
 * A Canvas subclass that records each drawText and drawPaint call and then passes it on to the
 * real drawing. It also builds a dynamic-proxy SurfaceHolder: lockCanvas returns a new recorder on
 * one shared bitmap, and unlockCanvasAndPost collects that recorder as a frame.
 */
package com.pellavan.ledminimalclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's surface in tests and in ClockStart: a 1080x1920 canvas that records the texts, the
 * x of the last one (the time) and the background colour of one frame, and the thread that drew it.
 */
class RecordingCanvas extends Canvas {

	final List<String> texts = new ArrayList<>();
	/**
	 * This is set at construction, so it holds the thread that called lockCanvas.
	 */
	final Thread drawer = Thread.currentThread();
	int background;
	float lastTextX;

	RecordingCanvas(Bitmap surface) {
		super(surface);
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		lastTextX = x;
		super.drawText(text, x, y, paint);
	}

	@Override
	public void drawPaint(Paint paint) {
		// Each drawPaint overwrites this field, so the frame's last fill is the one kept.
		background = paint.getColor();
		super.drawPaint(paint);
	}

	/** A holder whose lockCanvas gives a new RecordingCanvas; each one posted is added to frames. */
	static SurfaceHolder holder(final List<RecordingCanvas> frames) {
		final Bitmap surface = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas"))
						return new RecordingCanvas(surface);
					if (method.getName().equals("unlockCanvasAndPost"))
						frames.add((RecordingCanvas) args[0]);
					// Every other holder method returns null here. A method with a primitive
					// return type would therefore throw when its result is unboxed.
					return null;
				});
	}
}
