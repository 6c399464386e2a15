/*
 * Draws COLORS as equal vertical stripes across the view's width. It maps the x of any touch
 * event, down or move, to the stripe under it and passes that colour to the listener.
 */
package photoframe.vkraushanapp.com.photoframe.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A band of colours. Touching it picks the colour under the finger.
 */
public class PaletteBar extends View {

    public interface PaletteBarListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private final Paint mPaint = new Paint();
    private PaletteBarListener mListener;

    public PaletteBar(Context context) {
        super(context);
    }

    public void setListener(PaletteBarListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A float width lets the stripes fill the view exactly even when its width does not divide
        // by ten.
        float width = (float) getWidth() / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            mPaint.setColor(COLORS[i]);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger slid past either end picks the colour at that end.
        int i = (int) (event.getX() * COLORS.length / getWidth());
        mListener.onColorSelected(COLORS[Math.max(0, Math.min(i, COLORS.length - 1))]);
        return true;
    }
}
