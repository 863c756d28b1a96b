/*
 * Runs a render loop on its own thread. While the loop is not paused, it locks the surface's
 * canvas, has the renderer recompute the hand and draw, then posts the canvas. It then sleeps to
 * keep about six frames per second. The thread starts paused, so resumeThread must be called
 * before anything is drawn. pauseThread, resumeThread and stopThread share pauseLock with the
 * loop's wait, and an IllegalArgumentException from locking, drawing or posting ends the loop
 * through stopThread.
 */
package com.pellavan.ledminimalclock;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ClockDrawThread extends Thread {

	private Object pauseLock = new Object();
	private SurfaceHolder surfaceHolder;
	private ClockRenderer renderer;
	private boolean running = true;
	private boolean paused = true;
	private int fps = 6;
	/**
	 * Integer division gives a 166 ms frame budget at 6 fps.
	 */
	private int frameDelayMs = 1000 / fps;

	ClockDrawThread(SurfaceHolder surfaceHolder, ClockRenderer clockRenderer) {
		this.surfaceHolder = surfaceHolder;
		this.renderer = clockRenderer;
	}

	public void run() {
		while (running) {
			waitOnPause();
			if (!running)
				break; // the thread may have been stopped while it was paused
			long startTime = System.currentTimeMillis();
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				// lockCanvas gives null when the surface is not ready; continue still runs the
				// finally block but skips the sleep below, so the loop retries at once.
				if (canvas == null)
					continue;
				renderer.updateHands();
				renderer.draw(canvas);
			}catch (IllegalArgumentException e) {
				stopThread();
			 } finally {
				if (canvas != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (IllegalArgumentException e) {
						stopThread();
					}
				}
			}
			long timeTaken = System.currentTimeMillis() - startTime;
			try {
				// A 40 ms frame sleeps 126 ms; a frame that took 166 ms or more does not sleep at
				// all.
				if (frameDelayMs > timeTaken)
					Thread.sleep(frameDelayMs - timeTaken);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Clearing paused as well wakes a thread blocked in waitOnPause, and the running check after
	 * that call then ends the loop.
	 */
	public void stopThread() {
		synchronized (pauseLock) {
			paused = false;
			running = false;
			pauseLock.notifyAll();
		}
	}

	/**
	 * Takes effect at the next waitOnPause, so a frame already in progress finishes; no notify is
	 * needed because nothing waits for paused to become true.
	 */
	public void pauseThread() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resumeThread() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();

		}
	}

	/**
	 * The while loop re-checks paused after every wakeup, and an interrupt is ignored, so the wait
	 * resumes while still paused.
	 */
	private void waitOnPause() {
		synchronized (pauseLock) {
			while (paused) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

}
