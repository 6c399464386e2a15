/*
 * Lets the user place a photo under a full-width frame overlay, move, zoom and rotate the photo
 * with touch gestures, drop up to five text and five image stickers onto a canvas, and save the
 * canvas as a PNG before opening the share screen. onCreate loads the photo from intent extras,
 * sizes the frame container, and wires three gesture detectors whose listeners update shared
 * scale, rotation and focus fields that onTouch turns into an image matrix. The static frameview
 * reference lets other classes reach this instance through ClickOnFrame and ClickOnEmoji. Tool
 * panels are toggled with boolean flags, and buttonActive highlights the active tool.
 * SaveAsyncTask captures the canvas on the UI thread, writes it in the background, then restores
 * the UI, while ADSAsyncTask fills a custom banner from JSON held by MainActivity.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import photoframe.vkraushanapp.com.photoframe.util.MoveGestureDetector;
import photoframe.vkraushanapp.com.photoframe.util.PaletteBar;
import photoframe.vkraushanapp.com.photoframe.util.RotateGestureDetector;

public class FrameView extends Activity implements View.OnTouchListener {

    /**
     * Assigned in onCreate and read by the sticker-adding code, ClickOnFrame, ClickOnEmoji and
     * getScreenSize, so those paths need onCreate to have run first.
     */
    public static FrameView frameview;
    /**
     * image and img_scale both resolve to the mainImage view that shows the photo, while imageView
     * shows the scaled frame bitmap drawn over it.
     */
    private ImageView image, imageView;
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    private static int LOAD_IMAGE_RESULTS = 1;
    /**
     * Display width minus one pixel, used as the target width whenever a frame bitmap is scaled.
     */
    private int screenWidth;
    public FrameLayout canvas;
    RelativeLayout finalImageRL;
    public RelativeLayout rl_emoji,rl_text,rl_frame;
    /**
     * Drawable id of the first frame, read from the catDataRes extra; it stays 0 when the intent
     * has no extras.
     */
    private int catDataRes;
    private ProgressDialog dg;
    private Button button;
    /**
     * Written by SaveAsyncTask in the background and read in onPostExecute to tell the share
     * screen which file was written.
     */
    private String fileName;
    /**
     * addFrame indexes this by position, so it must hold a drawable id at that index before
     * ClickOnFrame is called.
     */
    public Integer[] frameData;
    private AdView mAdView,mAdView2;
    private EditText textTitleEd;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;

    /**
     * Starts the photo at half size; ScaleListener keeps it within 0.1 to 2.0, and both onCreate
     * and onTouch apply it.
     */
    private float mScaleFactor = .5f;
    private float mRotationDegree = 0.f;
    /**
     * Point in view pixels where onTouch places the centre of the scaled photo, built up by
     * MoveListener from 0,0, so the first touch puts the photo's centre at the view's top-left
     * corner until the user drags it.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    /**
     * Measured once from the placeholder drawable in onCreate; onTouch uses them to find the
     * scaled centre, and they are not updated when another bitmap is shown.
     */
    private int mImageWidth, mImageHeight;
    private int mScreenWidth, mScreenHeight;
    private Matrix matrix = new Matrix();

    private ImageView img_scale;

    RecyclerView horizontal_recycler_view_emoji,horizontal_recycler_view_frame;
    private HorizontalEmojiAdapter horizontalAdapter;

    /**
     * After onClickText or onClickEmoji runs, at most one panel flag is true; viewFrame is only
     * ever cleared here, never set.
     */
    private boolean viewFrame = false;
    private boolean viewEmoji = false;
    private boolean viewText = false;
    /**
     * Five fixed slots per sticker kind; null marks a free slot, and a new sticker takes the
     * lowest free index and receives that index in its constructor.
     */
    public StickerImageView iv_sticker[];
    public StickerTextView tv_sticker[];


    /**
     * Colour given to the next text sticker; gray until the palette reports a pick.
     */
    private int mPickedColor = Color.GRAY;
    private TextView previewTv;
    /**
     * Typeface given to the next text sticker; it stays null until a font button is pressed.
     */
    private Typeface mPickedFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_select);

        // Allocating these before anything else means the add loops can test slots for null
        // without further checks.
        iv_sticker = new StickerImageView[5];
        tv_sticker = new StickerTextView[5];

        // image and img_scale point at the same view, so the photo set from the intent below
        // replaces the placeholder while keeping the touch listener and matrix.
        image = (ImageView) findViewById(R.id.mainImage);
        imageView = (ImageView) findViewById(R.id.image);
        finalImageRL = (RelativeLayout) findViewById(R.id.finalImage);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Frame bitmaps are scaled to this width, and the frame container is sized to match it.
        screenWidth = outMetrics.widthPixels - 1;

        img_scale = (ImageView) findViewById(R.id.mainImage);
        img_scale.setOnTouchListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        // The placeholder is decoded first so the matrix and image size exist before a photo
        // arrives; a photo from the intent then replaces it in the same view.
        Bitmap bmap = BitmapFactory.decodeResource(getResources(), R.drawable.portrait);
        mImageHeight = bmap.getHeight();
        mImageWidth = bmap.getWidth();

        img_scale.setImageBitmap(bmap);
        // The initial matrix only scales by mScaleFactor with no translation, so the photo starts
        // at half size anchored at the top-left.
        matrix.postScale(mScaleFactor, mScaleFactor);
        img_scale.setImageMatrix(matrix);

        Bundle intentBundle = getIntent().getExtras();
        if(intentBundle != null){
            // A file path extra takes priority over a parcelable picture; decodeFile returns null
            // for an unreadable path, which leaves the view empty.
            if(intentBundle.getString("imagePath") != null) {
                image.setImageBitmap(BitmapFactory.decodeFile(intentBundle.getString("imagePath")));
            } else if(getIntent().getParcelableExtra("picture") != null){
                image.setImageBitmap(getIntent().getParcelableExtra("picture"));
            }
            // getInt returns 0 when the key is missing.
            catDataRes = intentBundle.getInt("catDataRes");
        }

        Bitmap bmapFrame = BitmapFactory.decodeResource(getResources(), catDataRes);
        // Keeps the frame's aspect ratio at screen width, e.g. a 1080x1350 frame with screenWidth
        // 1079 gives 1350 * (1079/1080) = 1348.75, truncated to 1348.
        int newheight = (int) (bmapFrame.getHeight() * ((float)screenWidth / bmapFrame.getWidth()));
        Bitmap bitmap = Bitmap.createScaledBitmap(bmapFrame, screenWidth, newheight, true);
        imageView.setImageBitmap(bitmap);

        // Sizing the frame container to the scaled frame keeps the photo and stickers within the
        // frame's bounds.
        finalImageRL.getLayoutParams().height = newheight;
        finalImageRL.getLayoutParams().width = screenWidth;


        // The three detectors write to shared fields through their listeners, and onTouch passes
        // every event to all of them before rebuilding the matrix.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplication(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplication(), new MoveListener());


        rl_frame = (RelativeLayout) findViewById(R.id.rl_frame);
        rl_emoji = (RelativeLayout) findViewById(R.id.rl_emoji);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);

        horizontal_recycler_view_emoji = (RecyclerView) findViewById(R.id.horizontal_recycler_view_emoji);
        // The emoji strip scrolls horizontally; a picked emoji becomes an image sticker through
        // ClickOnEmoji.
        horizontalAdapter = new HorizontalEmojiAdapter();
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(FrameView.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view_emoji.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view_emoji.setAdapter(horizontalAdapter);

        // Published before the listeners below are attached, which read the sticker arrays through
        // it.
        frameview = this;
        canvas = (FrameLayout) findViewById(R.id.vg_canvas);
        textTitleEd = (EditText)findViewById(R.id.edit_text);

        final LinearLayout mycolorbox = (LinearLayout) findViewById(R.id.Selficolorpicker);
        PaletteBar paInd = new PaletteBar(this);
        mycolorbox.addView(paInd);
        // A picked colour previews on the text field at once and is remembered for the next text
        // sticker.
        paInd.setListener(new PaletteBar.PaletteBarListener() {
            @Override
            public void onColorSelected(int color) {
                textTitleEd.setTextColor(color);
                mPickedColor = color;
            }
        });

        Button fontFaceButton1 = (Button)findViewById(R.id.Anton_Regular);
        Button fontFaceButton2 = (Button)findViewById(R.id.Chewy);
        Button fontFaceButton3 = (Button)findViewById(R.id.Comfortaa_Bold);
        Button fontFaceButton4 = (Button)findViewById(R.id.Courgette_Regular);
        Button fontFaceButton5 = (Button)findViewById(R.id.DancingScript_Bold);
        Button fontFaceButton6 = (Button)findViewById(R.id.OpenSans_ExtraBold);
        Button fontFaceButton7 = (Button)findViewById(R.id.Orbitron_Black);
        Button fontFaceButton8 = (Button)findViewById(R.id.Pacifico_Regular);
        Button fontFaceButton9 = (Button)findViewById(R.id.PermanentMarker);
        Button fontFaceButton10 = (Button)findViewById(R.id.ShadowsIntoLight);
        Button fontFaceButton11 = (Button)findViewById(R.id.aileron_thin);
        Button fontFaceButton12 = (Button)findViewById(R.id.CormorantInfant_Regular);
        Button fontFaceButton13 = (Button)findViewById(R.id.DidactGothic_Regular);
        Button fontFaceButton14 = (Button)findViewById(R.id.Quicksand_Regular);

        // Each font button is drawn in its own font, using the same asset paths that
        // fontFaceBtnClick loads on press.
        fontFaceButton1.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Anton_Regular.ttf"));
        fontFaceButton2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Chewy.ttf"));
        fontFaceButton3.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Comfortaa_Bold.ttf"));
        fontFaceButton4.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Courgette_Regular.ttf"));
        fontFaceButton5.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/DancingScript_Bold.ttf"));
        fontFaceButton6.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/OpenSans_ExtraBold.ttf"));
        fontFaceButton7.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Orbitron_Black.ttf"));
        fontFaceButton8.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Pacifico_Regular.ttf"));
        fontFaceButton9.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/PermanentMarker.ttf"));
        fontFaceButton10.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ShadowsIntoLight.ttf"));
        fontFaceButton11.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/aileron_thin.otf"));
        fontFaceButton12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf"));
        fontFaceButton13.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/DidactGothic_Regular.ttf"));
        fontFaceButton14.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Quicksand_Regular.ttf"));

        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

        Button enterTextBtn = (Button)findViewById(R.id.textEnter);
        enterTextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored and the text panel stays open.
                if(textTitleEd.getText().toString().trim().length() > 0) {
                    // Takes the first free text slot; if all five are taken nothing is added, but
                    // the panel still closes and the field is cleared.
                    for (int i = 0; i < 5; i++) {
                        if (frameview.tv_sticker[i] == null) {
                            frameview.tv_sticker[i] = new StickerTextView(frameview, i);
                            frameview.tv_sticker[i].setText(""+textTitleEd.getText());
                            frameview.tv_sticker[i].setTextColor(mPickedColor);
                            frameview.tv_sticker[i].Typeface(mPickedFace);
                            frameview.canvas.addView(frameview.tv_sticker[i]);
                            break;
                        }
                    }
                    rl_text.setVisibility(View.GONE);
                    viewText = false;
                    textTitleEd.setText("");
                }
            }
        });

        // Two ad paths start together: ADSAsyncTask fills the custom banner, and the banner ad
        // view stays hidden until its listener reports a load.
        AdRequest adRequest = new AdRequest.Builder().build();
        new ADSAsyncTask().execute();
        mAdView2 = (AdView) findViewById(R.id.adView2);
        mAdView2.setVisibility(View.GONE);
        mAdView2.loadAd(adRequest);

        // Set an AdListener.
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(mAdView2.getVisibility() == View.GONE){
                    mAdView2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies the frame at position using the same scaling as onCreate: frameData[position] is
     * scaled to screenWidth with height kept in proportion, and the container is resized to match.
     */
    private void addFrame(int position) {

        Bitmap bmap = BitmapFactory.decodeResource(getResources(), frameData[position]);
        int newheight = (int) (bmap.getHeight() * ((float)screenWidth / bmap.getWidth()));
        Bitmap bitmap = Bitmap.createScaledBitmap(bmap, screenWidth, newheight, true);
        imageView.setImageBitmap(bitmap);

        finalImageRL.getLayoutParams().height = newheight;
        finalImageRL.getLayoutParams().width = screenWidth;
    }



    /**
     * Reads the full display size through the static instance, so it works only after onCreate has
     * set frameview.
     */
    private  Point getScreenSize() {
        Display display = ((WindowManager) FrameView.frameview.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /* A method to find height of the status bar */
    public int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery pick that carries data is handled; cancelled picks and other
        // request codes are ignored.
        if (requestCode == LOAD_IMAGE_RESULTS && resultCode == RESULT_OK && data != null) {
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Queries the media DATA column to turn the returned content URI into a file path for
            // decodeFile.
            Cursor cursor = getContentResolver().query(pickedImage, filePath, null, null, null);
            // Guards against a null cursor, an empty result, and a missing column before reading
            // the path.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePath[0]) >= 0) {
                String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));

                image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }

            // The cursor is closed whether or not a path was read.
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Opens the gallery picker for external images; the chosen image comes back through
     * onActivityResult under LOAD_IMAGE_RESULTS.
     */
    public void onClick(View view){

        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, LOAD_IMAGE_RESULTS);

    }

    /**
     * Scans every pixel column by column, collects those whose alpha byte is zero, averages their
     * coordinates, and scales the mean to screen size. Example: a 100x100 bitmap transparent only
     * in 10..19 on both axes gives a mean of 14.5,14.5, which maps to 156.6,278.4 on a 1080x1920
     * screen. With no transparent pixels the float division by a zero count yields NaN.
     */
    public static PointF getTransparentCenter(Bitmap bitmap, Point screenSize) {

        List<Point> contour = new ArrayList<>();
        for (int pointX = 0; pointX < bitmap.getWidth(); pointX++) {
            for (int pointY = 0; pointY < bitmap.getHeight(); pointY++) {
                int pixel = bitmap.getPixel(pointX, pointY);
                if ((pixel & 0xFF000000) == 0)
                    contour.add(new Point(pointX, pointY));
            }
        }

        int sumX, sumY;
        sumX = sumY = 0;
        for (Point p: contour) {
            sumX+=p.x;
            sumY+=p.y;
        }

        float centerX = (float) sumX/contour.size();
        float centerY = (float) sumY/contour.size();

        // Translate from bitmap to screen coordinates by the rule of three
        float tX = centerX * screenSize.x / bitmap.getWidth();
        float tY = centerY * screenSize.y / bitmap.getHeight();

        return new PointF(tX, tY);
    }

    /**
     * Divides by density relative to the 160 dpi baseline, e.g. 300 px at 480 dpi becomes 300 / 3
     * = 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }



    /**
     * Shows the interstitial first, then starts the save task.
     */
    public void onClickSaveImage(View View){
        /*Save Image with Stickers*/
        MainActivity.showInterstitial(FrameView.this);
        new SaveAsyncTask().execute();
    }

    private class SaveAsyncTask extends AsyncTask<String, Void, Boolean> {

        // Captured on the UI thread in onPreExecute and released there in onPostExecute.
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sticker handles are hidden before capture so they do not appear in the saved PNG;
            // they are not shown again in this task.
            for (int i = 0; i < 5; i++) {
                if (frameview.iv_sticker[i] != null) {
                    iv_sticker[i].setControlsVisibility(false);
                }
                if (frameview.tv_sticker[i] != null) {
                    tv_sticker[i].setControlsVisibility(false);
                }
            }
            // The canvas is captured on the UI thread because views must be accessed there, and
            // the bitmap stays usable until destroyDrawingCache runs in onPostExecute.
            canvas.setDrawingCacheEnabled(true);
            canvas.buildDrawingCache();
            bitmap = canvas.getDrawingCache();
            buttonActive("save");
            dg = new ProgressDialog(FrameView.this);
            dg.setMessage("Please wait saving your image!");
            dg.show();
            // Making the dialog non-cancelable keeps it on screen until onPostExecute dismisses it
            // in either branch.
            dg.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean result = false;

            // Output folder sits under the external storage root, named by the app_folder string;
            // if mkdirs fails the task returns false without writing.
            File dir = new File(Environment.getExternalStorageDirectory()+ File.separator + getResources().getString(R.string.app_folder));
            boolean doSave = true;
            if (!dir.exists()) {
                doSave = dir.mkdirs();
            }

            if (doSave) {
                // A millisecond timestamp gives each save its own name, e.g. 1700000000000.png.
                fileName = new Date().getTime() + ".png";
                String fileSavePath = dir + "/" + fileName;

                // Any exception during open, compress or write sets the result to false; on
                // success the media scanner is asked to index the new file so it appears in
                // galleries.
                try (FileOutputStream fos = new FileOutputStream(fileSavePath)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    MediaScannerConnection.scanFile(FrameView.this,
                            new String[]{fileSavePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                }
                            });
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                dg.dismiss();
                Toast.makeText(frameview, "Image saved!", Toast.LENGTH_SHORT).show();

                // After a successful save, the files directly inside the .Temp subfolder of the
                // app folder are deleted.
                File dir = new File(Environment.getExternalStorageDirectory()+ File.separator + getResources().getString(R.string.app_folder), ".Temp");

                if (dir.isDirectory())
                {
                    String[] children = dir.list();
                    for (int i = 0; i < children.length; i++)
                    {
                        new File(dir, children[i]).delete();
                    }
                }

                // The share screen receives only the file name, not the full path, plus a redirect
                // value of home.
                Intent intent = new Intent(FrameView.this, SharePhotoActivity.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("redirectPage", "home");
                startActivity(intent);


            } else {
                Toast.makeText(frameview, "Check your storage!", Toast.LENGTH_SHORT).show();
                dg.dismiss();
            }
            // Resets every tool button to inactive and releases the capture after either outcome.
            buttonActive("");
            canvas.destroyDrawingCache();
        }
    }


    /**
     * Maps the pressed button's id to a font asset, previews it on the text field, and stores a
     * second instance for the next text sticker; an unknown id changes nothing.
     */
    public void fontFaceBtnClick(View v){
        switch (v.getId()){
            case R.id.Anton_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Anton_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Anton_Regular.ttf");
                break;
            case R.id.Chewy:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Chewy.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Chewy.ttf");
                break;
            case R.id.Comfortaa_Bold:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Comfortaa_Bold.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Comfortaa_Bold.ttf");
                break;
            case R.id.Courgette_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Courgette_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Courgette_Regular.ttf");
                break;
            case R.id.DancingScript_Bold:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/DancingScript_Bold.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/DancingScript_Bold.ttf");
                break;
            case R.id.OpenSans_ExtraBold:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/OpenSans_ExtraBold.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/OpenSans_ExtraBold.ttf");
                break;
            case R.id.Orbitron_Black:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Orbitron_Black.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Orbitron_Black.ttf");
                break;
            case R.id.Pacifico_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Pacifico_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/Pacifico_Regular.ttf");
                break;
            case R.id.PermanentMarker:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/PermanentMarker.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/PermanentMarker.ttf");
                break;
            case R.id.ShadowsIntoLight:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ShadowsIntoLight.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/ShadowsIntoLight.ttf");
                break;
            case R.id.aileron_thin:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/aileron_thin.otf"));
                mPickedFace = Typeface.createFromAsset(getAssets(),"fonts/aileron_thin.otf");
                break;
            case R.id.CormorantInfant_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf");
                break;
            case R.id.DidactGothic_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf");
                break;
            case R.id.Quicksand_Regular:
                textTitleEd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf"));
                mPickedFace = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf");
                break;
        }
    }


    //Switching between tools
    public void onClickFrame(View View){
        // Unlike the text and emoji tools, the frame tool opens the category screen instead of
        // toggling an in-page panel.
        Intent intent = new Intent(FrameView.this, CategoryActivity.class);
        startActivity(intent);
    }


    /**
     * Closes the frame and emoji panels, then toggles the text panel and moves the toolbar
     * highlight to match.
     */
    public void onClickText(View v){
        rl_frame.setVisibility(View.GONE);
        rl_emoji.setVisibility(View.GONE);
        viewFrame = false;
        viewEmoji = false;
        if(!viewText) {
            rl_text.setVisibility(View.VISIBLE);
            viewText = true;
            buttonActive("text");
        } else {
            rl_text.setVisibility(View.GONE);
            viewText = false;
            buttonActive("");
        }
    }

    /**
     * Closes the frame and text panels, then toggles the emoji panel and moves the toolbar
     * highlight to match.
     */
    public void onClickEmoji(View v) {
        rl_frame.setVisibility(View.GONE);
        rl_text.setVisibility(View.GONE);
        viewFrame = false;
        viewText = false;

        if (!viewEmoji) {
            rl_emoji.setVisibility(View.VISIBLE);
            viewEmoji = true;
            buttonActive("emoji");
        } else {
            rl_emoji.setVisibility(View.GONE);
            viewEmoji = false;
            buttonActive("");
        }
    }

    /**
     * Entry point for other classes; it forwards through the static instance to addFrame.
     */
    public void ClickOnFrame(Integer position){
        FrameView.frameview.addFrame(position);
    }

    /**
     * Puts the chosen emoji in the first free image slot with its handles hidden, takes the
     * drawable from a fresh adapter's list at position, and closes the emoji panel. When all five
     * slots are taken, nothing is added and the panel stays open.
     */
    public void ClickOnEmoji(Integer position) {
        for (int i = 0; i < 5; i++) {
            if (frameview.iv_sticker[i] == null) {
                frameview.iv_sticker[i] = new StickerImageView(frameview, i);
                frameview.iv_sticker[i].setControlsVisibility(false);
                frameview.iv_sticker[i].removeEmoji();
                frameview.iv_sticker[i].setImageResource(new HorizontalEmojiAdapter().horizontalList[position]);
                frameview.canvas.addView(frameview.iv_sticker[i]);
                frameview.rl_emoji.setVisibility(View.GONE);
                frameview.viewEmoji = false;
                break;
            }
        }
    }

    /**
     * Resets all four toolbar items to the inactive colour, then highlights only the one whose
     * name matches tool, so any other string, such as "", leaves every item inactive.
     */
    private void buttonActive(String tool){
        ImageView frame_img = (ImageView) findViewById(R.id.frame_img);
        TextView frame_txt = (TextView) findViewById(R.id.frame_txt);
        frame_img.setColorFilter(Color.parseColor("#9D9797"));
        frame_txt.setTextColor(Color.parseColor("#9D9797"));

        ImageView text_img = (ImageView) findViewById(R.id.text_img);
        TextView text_txt = (TextView) findViewById(R.id.text_txt);
        text_img.setColorFilter(Color.parseColor("#9D9797"));
        text_txt.setTextColor(Color.parseColor("#9D9797"));

        ImageView emoji_img = (ImageView) findViewById(R.id.emoji_img);
        TextView emoji_txt = (TextView) findViewById(R.id.emoji_txt);
        emoji_img.setColorFilter(Color.parseColor("#9D9797"));
        emoji_txt.setTextColor(Color.parseColor("#9D9797"));

        ImageView save_img = (ImageView) findViewById(R.id.save_img);
        TextView save_txt = (TextView) findViewById(R.id.save_txt);
        save_img.setColorFilter(Color.parseColor("#9D9797"));
        save_txt.setTextColor(Color.parseColor("#9D9797"));

        if(tool.equals("frame")){
            frame_img.setColorFilter(Color.parseColor("#a00037"));
            frame_txt.setTextColor(Color.parseColor("#a00037"));
        } else if(tool.equals("text")){
            text_img.setColorFilter(Color.parseColor("#a00037"));
            text_txt.setTextColor(Color.parseColor("#a00037"));
        } else if(tool.equals("emoji")){
            emoji_img.setColorFilter(Color.parseColor("#a00037"));
            emoji_txt.setTextColor(Color.parseColor("#a00037"));
        } else if(tool.equals("save")){
            save_img.setColorFilter(Color.parseColor("#a00037"));
            save_txt.setTextColor(Color.parseColor("#a00037"));
        }
    }


    /**
     * Gives the event to all three detectors, then rebuilds the matrix from the accumulated fields
     * rather than adding to the previous one: scale, rotate about the scaled centre, then move
     * that centre onto the focus point. Example: an 800x1200 image at 0.5 has its centre at
     * 200,300, so a focus of 540,900 translates it by 340,600. Returning true keeps later move
     * events coming to this view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);

        float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
        float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

        matrix.reset();
        matrix.postScale(mScaleFactor, mScaleFactor);
        matrix.postRotate(mRotationDegree, scaledImageCenterX, scaledImageCenterY);
        matrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

        ((ImageView) view).setImageMatrix(matrix);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Clamps the cumulative zoom, e.g. 1.8 times a gesture factor of 1.5 is 2.7, stored as
            // 2.0.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 2.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The delta is subtracted, so the stored angle moves opposite to the sign the detector
            // reports.
            mRotationDegree -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Drag offsets add to the focus point that onTouch places the photo's centre on.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs a confirmation; on yes the normal back handling runs and the interstitial
        // is then shown.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        FrameView.super.onBackPressed();
                        MainActivity.showInterstitial(FrameView.this);
                    }
                }).create().show();
    }

    private class ADSAsyncTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Empty defaults mean that if parsing fails, onPostExecute still looks up a launch intent,
         * just with an empty package name.
         */
        private String adType = "";
        private String appTitle = "";
        private String appDesc = "";
        private String appIcon = "";
        private String btnColor = "";
        private String bg_color = "";
        private String text_color = "";
        private String btn_text_color = "";
        private String installPackageName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean result = false;

            // The data field of myadsData is itself a JSON string and is parsed a second time; any
            // missing key throws, leaving result false and possibly some fields filled.
            if(MainActivity.myadsData != null){
                try {
                    String dataJson = new JSONObject(MainActivity.myadsData).getString("data");
                    JSONObject data = new JSONObject(dataJson);

                    adType = data.getString("type");
                    appTitle = data.getString("title");
                    appDesc = data.getString("description");
                    appIcon = data.getString("app_icon");
                    btnColor = data.getString("button_color");
                    bg_color = data.getString("bg_color");
                    text_color = data.getString("text_color");
                    btn_text_color = data.getString("btn_text_color");
                    installPackageName = data.getString("package_to");

                    result = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(installPackageName);
            // The banner is filled only when parsing succeeded and no launchable app exists for
            // package_to, so the ad stays hidden for an already-installed app.
            if(result &&  launchIntent == null) {
                LinearLayout adBG = (LinearLayout) findViewById(R.id.myadbg);
                // The JSON colours have no leading hash, so one is added; parseColor throws on a
                // malformed value.
                adBG.setBackgroundColor(Color.parseColor("#" + bg_color));

                Button actionBtn = (Button) findViewById(R.id.install);
                actionBtn.setBackgroundColor(Color.parseColor("#" + btnColor));
                actionBtn.setTextColor(Color.parseColor("#" + btn_text_color));
                // Types other than app and video keep the button text from the layout.
                if (adType.equals("app")) {
                    actionBtn.setText("Install");
                } else if (adType.equals("video")) {
                    actionBtn.setText("Watch");
                }

                TextView appTitleText = (TextView) findViewById(R.id.app_title);
                appTitleText.setText(appTitle);
                appTitleText.setTextColor(Color.parseColor("#" + text_color));

                TextView appDescText = (TextView) findViewById(R.id.app_description);
                appDescText.setText(appDesc);
                appDescText.setTextColor(Color.parseColor("#" + text_color));

                ImageView iconView = (ImageView) findViewById(R.id.app_icon);
                Picasso.with(getBaseContext()).load(appIcon).into(iconView);

                actionBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (adType.equals("app")) {
                            // App ads open the store app's details page, falling back to the store
                            // web page when no activity can handle the store scheme.
                            Uri uri = Uri.parse("market://details?id=" + installPackageName);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + installPackageName)));
                            }
                        } else if (adType.equals("video")) {
                            // For video ads, package_to holds the video id; it opens in the video
                            // app when that app is installed, otherwise in a browser page.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                            if (intent == null) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://www.youtube.com/watch?v=" + installPackageName)));
                            } else {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + installPackageName));
                                intent.putExtra("VIDEO_ID", installPackageName);
                                intent.putExtra("force_fullscreen", true);
                                startActivity(intent);
                            }
                        }
                    }
                });

                // The banner container is made visible last, only after every field is filled.
                LinearLayout adsBg = (LinearLayout) findViewById(R.id.myads);
                adsBg.setVisibility(View.VISIBLE);
            }
        }
    }
}
