/*
 * Plays a GIF decoded into an android.graphics.Movie, stretched to fill the view. setMovieResource
 * loads the frames and clears the start time, onMeasure sizes the view from the GIF's own size,
 * and onDraw picks the frame from elapsed uptime and invalidates itself to draw the next frame for
 * as long as the GIF is animated.
 */
package com.sdk.tysdk.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放raw目录下的GIF动画
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
        // Movie frames are drawn on a software layer because hardware-accelerated canvases do not
        // render Movie.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawId) {
        InputStream in = getResources().openRawResource(rawId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Zero marks "not started", so the next onDraw takes its own time as frame zero and the
        // GIF restarts from its first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps modulo the duration so the GIF loops: with a 1200 ms GIF, 2500 ms
        // after the start shows the frame at 100 ms. A zero duration, a single frame, stays at
        // time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            // Schedules the next frame. A still image is drawn once and not redrawn.
            invalidate();
        }
    }
}
