/*
 * Binds the engine's surface callbacks to one renderer and one draw thread. Creating the surface
 * starts the thread. Size changes go to the shared renderer. Visibility pauses or resumes drawing.
 * Destroying the surface stops the thread and waits for it to end.
 */
package com.pellavan.ledminimalclock;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper that the picker binds to. Each engine draws the clock on its surface with
 * one ClockRenderer, driven by a ClockDrawThread that runs only while the wallpaper is visible.
 */
public class ClockWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	class ClockEngine extends Engine {

		/**
		 * There is one renderer per engine, and it is kept when the surface is recreated; each new
		 * surface gets a new thread.
		 */
		private ClockRenderer renderer = new ClockRenderer(ClockWallpaperService.this);
		private ClockDrawThread drawThread;

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			drawThread = new ClockDrawThread(holder, renderer);
			drawThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.updateSize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// drawThread is assigned only in onSurfaceCreated, so this expects that callback to
			// have already run.
			if (visible) {
				drawThread.resumeThread();
			} else {
				drawThread.pauseThread();
			}
		}

		/**
		 * The surface must not be drawn on once this returns, so it waits for the thread to end.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			drawThread.stopThread();
			try {
				drawThread.join();
			} catch (InterruptedException e) {
			}
		}
	}
}
