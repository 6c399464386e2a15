/*
 * A text sticker wrapping a centred TextView at 24sp. Its setters write straight through to that
 * view, and deleting it clears its slot in FrameView.tv_sticker.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text sticker, in slot index of FrameView.tv_sticker.
 */
public class StickerTextView extends StickerView {

    public StickerTextView(Context context, int index) {
        // The base constructor places this TextView inside the border, so the styling below
        // applies to a view that is already placed.
        super(context, index, new TextView(context));
        ((TextView) mainView).setGravity(Gravity.CENTER);
        ((TextView) mainView).setTextSize(24);
    }

    public void setText(String text) {
        ((TextView) mainView).setText(text);
    }

    public void setTextColor(int color) {
        ((TextView) mainView).setTextColor(color);
    }

    /**
     * A null face keeps the default one.
     */
    public void Typeface(android.graphics.Typeface typeface) {
        ((TextView) mainView).setTypeface(typeface);
    }

    @Override
    protected void onDelete() {
        FrameView.frameview.tv_sticker[index] = null;
    }
}
