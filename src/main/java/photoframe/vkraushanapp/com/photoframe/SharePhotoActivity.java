/*
 * Shows an image saved under the app folder on external storage and offers to send it to another
 * app through a chooser. The fileName extra names the file, and the redirectPage extra decides
 * what back does.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public class SharePhotoActivity extends Activity {

    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);

        // fileName is the bare name of an image that FrameView saved in the app folder.
        imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_folder), getIntent().getStringExtra("fileName"));
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));

        // The stream extra is a file URI built from the same imageFile that is shown, typed as PNG
        // and wrapped in a chooser so the user picks the receiving app.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }

    /**
     * Coming from a save, back starts the app anew in a task of its own.
     */
    @Override
    public void onBackPressed() {
        // Comparing from the literal side sends a missing extra, which reads as null, down the
        // ordinary back path. NEW_TASK with CLEAR_TASK drops every activity of the old task, so
        // MainActivity fetches the ads data again and reopens the editor.
        if ("home".equals(getIntent().getStringExtra("redirectPage"))) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
