/*
 * An image sticker that wraps a plain ImageView as StickerView's mainView. Deleting it clears its
 * slot in FrameView.iv_sticker so the slot can be reused.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.content.Context;
import android.widget.ImageView;

/**
 * An emoji sticker, in slot index of FrameView.iv_sticker.
 */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context, int index) {
        super(context, index, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) mainView).setImageResource(resId);
    }

    public void removeEmoji() {
        ((ImageView) mainView).setImageDrawable(null);
    }

    @Override
    protected void onDelete() {
        FrameView.frameview.iv_sticker[index] = null;
    }
}
