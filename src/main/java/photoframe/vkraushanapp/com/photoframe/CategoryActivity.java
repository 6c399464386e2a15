/*
 * Shows the frame list as a column of images. Tapping one hands the whole list and the tapped
 * position to the editor held in FrameView.frameview, then closes this screen so the editor is on
 * top again. It relies on that static field being set whenever a frame is tapped.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CategoryActivity extends Activity {

    /**
     * The frame list. The launcher opens the editor on its first frame.
     */
    public static final Integer[] frames = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category);

        LinearLayout frameList = (LinearLayout) findViewById(R.id.frame_list);
        for (int i = 0; i < frames.length; i++) {
            // A final copy of i is needed because the anonymous listener can only capture
            // effectively final locals, so each listener keeps its own position.
            final int position = i;
            ImageView frameImage = new ImageView(this);
            frameImage.setImageResource(frames[i]);
            frameImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FrameView.frameview.frameData = frames;
                    FrameView.frameview.ClickOnFrame(position);
                    finish();
                }
            });
            // The frames share the screen's height equally.
            frameList.addView(frameImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
