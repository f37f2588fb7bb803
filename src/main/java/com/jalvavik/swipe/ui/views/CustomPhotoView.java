package com.jalvavik.swipe.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.listeners.PhotoTapCallback;
import app.model.BitmapHolder;

import com.jalvavik.swipe.SwipeApplication;
import com.squareup.otto.Subscribe;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An image view for pages: reports taps, plays an animated drawable and lets go of a bitmap that
 * the image cache evicts, so a recycled bitmap is never drawn.
 */
public class CustomPhotoView extends ImageView implements View.OnClickListener {
    private PhotoTapCallback tapCallback;

    public CustomPhotoView(Context context) {
        super(context);
    }

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTapCallback(PhotoTapCallback callback) {
        tapCallback = callback;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (tapCallback != null) {
            tapCallback.onTap();
        }
    }

    public void play() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /**
     * Stops any animation and drops the drawable; a GIF's frames are freed with it.
     */
    public void release() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        setImageDrawable(null);
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SwipeApplication.bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SwipeApplication.bus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The cache recycles the bitmap right after this event. On the main thread the view lets go
     * at once; an eviction on a loader thread clears the view on its own thread, and onDraw skips
     * the bitmap until then.
     */
    @Subscribe
    public void onBitmapRemoved(BitmapHolder holder) {
        if (holder.bitmap != null && holder.bitmap == shownBitmap()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setImageDrawable(null);
            } else {
                post(() -> {
                    if (shownBitmap() == holder.bitmap) {
                        setImageDrawable(null);
                    }
                });
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = shownBitmap();
        if (bitmap == null || !bitmap.isRecycled()) {
            super.onDraw(canvas);
        }
    }

    private Bitmap shownBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
