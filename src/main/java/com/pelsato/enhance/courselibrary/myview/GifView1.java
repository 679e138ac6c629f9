/*
 * Loops a GIF from a raw resource. setMovieResource decodes it into a Movie and resets the start
 * time, onMeasure sizes the view to the GIF's frame, and onDraw picks the frame from elapsed time
 * and asks for the next draw while the view is shown.
 */
package com.pelsato.enhance.courselibrary.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw in a loop (the loading animation).
 */
public class GifView1 extends View {
	private Movie mMovie;
	private long mMovieStart;

	public GifView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int rawId) {
		InputStream in = getResources().openRawResource(rawId);
		try {
			mMovie = Movie.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		// Zero marks playback as not started, so the next onDraw takes its own time as the start
		// and a newly set GIF plays from its first frame.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(mMovie.width(), mMovie.height());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int duration = mMovie.duration();
		// Elapsed time modulo duration loops the clip: 2500 ms into a 1000 ms GIF sets time 500. A
		// zero duration pins the time at 0 and avoids dividing by zero.
		mMovie.setTime(duration == 0 ? 0 : (int) ((now - mMovieStart) % duration));
		mMovie.draw(canvas, 0, 0);
		if (isShown()) {
			invalidate();
		}
	}
}
