/*
 * Feeds a RecyclerView one ImageView per drawable in horizontalList. Each bound item forwards its
 * tap, as a position, to the editor held in FrameView.frameview, which turns it into a sticker.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The emoji panel's items. A tap puts that emoji on the editor's canvas.
 */
public class HorizontalEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Integer[] horizontalList = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView emojiImage = new ImageView(parent.getContext());
        emojiImage.setAdjustViewBounds(true);
        emojiImage.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract. The holder needs
        // no fields because itemView is the ImageView itself.
        return new RecyclerView.ViewHolder(emojiImage) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(horizontalList[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at tap time rather than captured from the bind argument, so
                // it stays right if items shift after binding.
                FrameView.frameview.ClickOnEmoji(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return horizontalList.length;
    }
}
