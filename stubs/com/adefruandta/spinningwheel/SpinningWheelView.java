// Replacement for the SpinningWheelView library, which no reachable registry serves: a wheel of
// plain solid segments, one for each item, with a pointer at the top.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class SpinningWheelView extends View {

    public interface OnRotationListener<T> {

        void onRotation();

        void onStopRotation(T item);
    }

    private static final int[] COLORS = {0xFFFFC107, 0xFF81D4FA};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] items = {};
    private float angle;
    private OnRotationListener<String> listener;

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(int arrayResId) {
        items = getResources().getStringArray(arrayResId);
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener<String> listener) {
        this.listener = listener;
    }

    // turns for duration ms, maxAngle degrees at the first step of interval ms, slowing down to a stop
    public void rotate(final float maxAngle, final long duration, long interval) {
        new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                angle = (angle + maxAngle * millisUntilFinished / duration) % 360;
                invalidate();
                listener.onRotation();
            }

            @Override
            public void onFinish() {
                listener.onStopRotation(itemUnderPointer());
            }
        }.start();
    }

    // segment i runs clockwise from angle + i * sweep, with angle 0 at the pointer
    private String itemUnderPointer() {
        float sweep = 360f / items.length;
        return items[(int) (((360 - angle) % 360) / sweep) % items.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        float sweep = 360f / items.length;
        paint.setTextSize(size / 14);
        for (int i = 0; i < items.length; i++) {
            float start = angle + i * sweep - 90;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(0, 0, size, size, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText(items[i], radius + (float) Math.cos(middle) * radius * 0.7f,
                    radius + (float) Math.sin(middle) * radius * 0.7f, paint);
        }
        canvas.drawRect(radius - size / 60, 0, radius + size / 60, size / 10, paint);
    }
}
