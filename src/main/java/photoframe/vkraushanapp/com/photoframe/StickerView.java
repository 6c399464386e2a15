/*
 * Builds a square sticker in code with four children in a fixed order: border, the subclass's
 * content, delete control, handle. Dragging the body moves it by raw-screen deltas, and dragging
 * the handle sets scale and rotation from the values saved at finger-down. Delete removes the view
 * from its parent, then lets the subclass free its FrameView slot.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker on the editor's canvas: its view inside a border, a delete control at the top left and
 * a handle at the bottom right. Dragging the sticker moves it; dragging the handle scales and turns
 * it about its centre. index is the sticker's slot in FrameView, freed when it is deleted.
 */
public abstract class StickerView extends FrameLayout {

    protected final int index;
    protected final View mainView;
    private final View border, deleteControl, handle;
    private float mLastRawX, mLastRawY;
    /**
     * These are saved at the handle's ACTION_DOWN. Each move computes scale and rotation from
     * them, so small steps never add up.
     */
    private float mStartDistance, mStartAngle, mStartScale, mStartRotation;

    protected StickerView(Context context, int index, View mainView) {
        super(context);
        this.index = index;
        this.mainView = mainView;
        int controlSize = dp(32);
        // With 32dp controls, the content sits 32dp in from each edge and the border 16dp in,
        // running through the middle of the corner controls.
        setLayoutParams(new LayoutParams(dp(150), dp(150), Gravity.CENTER));

        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(dp(2), Color.WHITE);
        border = new View(context);
        border.setBackground(outline);
        // The controls are added last, so they draw on top and are children 2 and 3.
        addView(border, inset(controlSize / 2));
        addView(mainView, inset(controlSize));

        deleteControl = control("Del", Color.RED, Gravity.TOP | Gravity.LEFT);
        deleteControl.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
                onDelete();
            }
        });

        handle = control("Turn", Color.BLUE, Gravity.BOTTOM | Gravity.RIGHT);
        handle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The finger's place relative to the sticker's centre, which stays put.
                int[] parentOnScreen = new int[2];
                ((View) getParent()).getLocationOnScreen(parentOnScreen);
                // The parent's screen origin plus getX and getY gives the sticker's corner, and
                // half its width and height reach its centre, which the default centre pivot keeps
                // fixed under scale and rotation. Example: a finger 50px right of centre at down
                // and 100px below it on a move gives a distance of 50 then 100 and an angle of 0
                // then 90, so the scale doubles and the rotation grows by 90.
                float dx = event.getRawX() - parentOnScreen[0] - getX() - getWidth() / 2f;
                float dy = event.getRawY() - parentOnScreen[1] - getY() - getHeight() / 2f;
                float distance = (float) Math.hypot(dx, dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDistance = distance;
                    mStartAngle = angle;
                    mStartScale = getScaleX();
                    mStartRotation = getRotation();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setScaleX(mStartScale * distance / mStartDistance);
                    setScaleY(mStartScale * distance / mStartDistance);
                    setRotation(mStartRotation + angle - mStartAngle);
                }
                return true;
            }
        });
    }

    /**
     * Frees the sticker's slot in FrameView.
     */
    protected abstract void onDelete();

    public void setControlsVisibility(boolean visible) {
        int visibility = visible ? VISIBLE : INVISIBLE;
        border.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
        handle.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the body shows the controls again; nothing in this class hides them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsVisibility(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates, as the sticker itself moves under the finger.
            setX(getX() + event.getRawX() - mLastRawX);
            setY(getY() + event.getRawY() - mLastRawY);
        }
        // Updated on every event, down included, so the first move measures from the finger-down
        // point.
        mLastRawX = event.getRawX();
        mLastRawY = event.getRawY();
        return true;
    }

    private TextView control(String word, int color, int gravity) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextSize(10);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        addView(control, new LayoutParams(dp(32), dp(32), gravity));
        return control;
    }

    private LayoutParams inset(int margin) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private int dp(int value) {
        // Example: 32dp at density 3 rounds to 96px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
