/*
 * Drives the launcher, editor, category, sharing and sticker code through Robolectric, checking
 * what each screen shows and which intent it starts. Helpers build the editor as the launcher
 * does, inject an ads body into MainActivity.myadsData, fake multi-pointer touch events, and read
 * back bitmaps and image matrices. setUp clears the static ads field before each test, and
 * AsyncTask work runs inline, so one idle of the main looper delivers its results.
 */
package photoframe.vkraushanapp.com.photoframe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrameViewTest {

    /**
     * Text colours the tests expect for the active and inactive tool labels.
     */
    private static final int ACTIVE = Color.parseColor("#a00037");
    private static final int INACTIVE = Color.parseColor("#9D9797");
    /**
     * The path is relative to the working directory; the local server below serves files from the
     * same folder.
     */
    private static final String ADS_JSON = "stubs/adserver/ads.json";

    @Before
    public void setUp() {
        // Background work runs at once; results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static field survives between tests in the same JVM, so it is reset here.
        MainActivity.myadsData = null;
    }

    @Test
    public void launcherOpensEditorOnFirstFrameWhenAdsServerIsDown() {
        // It is seeded with a non-null value so the assertNull below proves the failed fetch wrote
        // null over it.
        MainActivity.myadsData = "stale";
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(MainActivity.myadsData);
        assertTrue(launcher.isFinishing());
        FrameView editor = Robolectric.buildActivity(FrameView.class, nextStarted(launcher, FrameView.class)).setup().get();
        // assertFrame takes the frame drawable's own width and height and checks the scaled
        // result.
        assertFrame(editor, 300, 400);
    }

    // The launcher reads the ads server, and an "app" card offers the store.
    @Test
    public void launcherLoadsTheAdCardFromTheAdsServer() throws Exception {
        // A JDK HTTP server maps each request path to a file under stubs/adserver, so the
        // launcher's ads request is answered from disk.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get("stubs/adserver" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MainActivity launcher;
        try {
            launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
        } finally {
            server.stop(0);
        }
        // The body must arrive as the file's exact text, since the launcher stores the whole
        // stream as one token.
        assertEquals(new String(Files.readAllBytes(Paths.get(ADS_JSON)), UTF_8), MainActivity.myadsData);
        FrameView editor = Robolectric.buildActivity(FrameView.class, nextStarted(launcher, FrameView.class)).setup().get();
        // A second idle lets FrameView's ADSAsyncTask finish with the ads body before the card is
        // checked.
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.myads).getVisibility());
        TextView title = editor.findViewById(R.id.app_title);
        assertEquals("Sample App", title.getText().toString());
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());
        Button install = editor.findViewById(R.id.install);
        assertEquals("Install", install.getText().toString());
        assertEquals(Color.WHITE, install.getCurrentTextColor());
        install.performClick();
        assertEquals("market://details?id=com.example.sampleapp", shadowOf(editor).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoCardWatchOpensTheWebAddressWithoutTheYouTubeApp() throws Exception {
        // The ad's type is replaced with video, and the card's button is expected to read Watch.
        FrameView editor = openEditorWithAd("type", "video");
        Button watch = editor.findViewById(R.id.install);
        assertEquals("Watch", watch.getText().toString());
        watch.performClick();
        assertEquals("http://www.youtube.com/watch?v=com.example.sampleapp", shadowOf(editor).getNextStartedActivity().getDataString());
    }

    @Test
    public void adCardStaysHiddenForAnInstalledPackageOrAMissingKey() throws Exception {
        // Setting package_to to this app's own package, which is installed, must hide the card.
        // putOpt with a null value adds nothing, so the earlier remove leaves title absent, which
        // must hide it too.
        FrameView editor = openEditorWithAd("package_to", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(View.GONE, editor.findViewById(R.id.myads).getVisibility());
        editor = openEditorWithAd("title", null);
        assertEquals(View.GONE, editor.findViewById(R.id.myads).getVisibility());
    }

    @Test
    public void bannerShowsOnceItsAdHasLoaded() {
        // Only create() runs first, so the banner's visibility is checked before the ad load can
        // finish.
        ActivityController<FrameView> controller = Robolectric.buildActivity(FrameView.class, editorIntent()).create();
        assertEquals(View.GONE, controller.get().findViewById(R.id.adView2).getVisibility());
        controller.start().resume().visible();
        idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView2).getVisibility());
    }

    @Test
    public void transparentCenterIsTheWindowsCentroidOnScreen() {
        // A 4 by 4 red bitmap with a transparent 2 by 2 block at x 2..3, y 0..1. Those pixels'
        // centroid is (2.5, 0.5), and the expected (5, 2) is that point scaled by 8/4 and 16/4.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(2, 0, Color.TRANSPARENT);
        bitmap.setPixel(3, 0, Color.TRANSPARENT);
        bitmap.setPixel(2, 1, Color.TRANSPARENT);
        bitmap.setPixel(3, 1, Color.TRANSPARENT);
        PointF center = FrameView.getTransparentCenter(bitmap, new Point(8, 16));
        assertEquals(5f, center.x, 0.001f);
        assertEquals(2f, center.y, 0.001f);
        // Repainting the whole bitmap opaque leaves no transparent pixel to average.
        bitmap.eraseColor(Color.RED);
        assertTrue(Float.isNaN(FrameView.getTransparentCenter(bitmap, new Point(8, 16)).x));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void pixelsToDpDividesByTheDensity() {
        // xxhdpi is density 3, so 300 px is 100 dp.
        assertEquals(100f, FrameView.convertPixelsToDp(300f, RuntimeEnvironment.getApplication()), 0.001f);
    }

    @Test
    public void imagePathExtraIsShown() throws Exception {
        FrameView editor = openEditor(new Intent().putExtra("imagePath", writePhoto().getPath()));
        // 37 is the width writePhoto writes, so this shows the file at imagePath was decoded into
        // the photo view.
        assertEquals(37, photo(editor).getWidth());
    }

    @Test
    public void galleryPickShowsThePickedPhoto() throws Exception {
        FrameView editor = openEditor(new Intent());
        ((ViewGroup) editor.findViewById(R.id.tools)).getChildAt(4).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        final File file = writePhoto();
        Uri picked = Uri.parse("content://gallery/images/7");
        // The cursor registered for the picked URI answers every column index with 0 and every
        // string with the temp file's path, so the editor's query resolves that URI to the file.
        shadowOf(editor.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return file.getPath(); }
            @Override public void close() { }
        });
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(37, photo(editor).getWidth());
        // A picker answer that the resolver cannot query leaves the photo as it was.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertEquals(37, photo(editor).getWidth());
    }

    @Test
    public void dragMovesThePhoto() {
        ImageView photo = openEditor(new Intent()).findViewById(R.id.mainImage);
        // Down at (100,100), a move to (130,150), a second finger down and up, then a move to
        // (140,150). The photo must travel 40 by 50 in total, so the pointer changes add nothing.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // Read after the down, so only the moves are measured.
        float[] before = values(photo);
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 150));
        // A second finger put down and lifted again does not move the photo.
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 150, 300, 300));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 150, 300, 300));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 140, 150));
        float[] after = values(photo);
        assertEquals(40f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01f);
        assertEquals(50f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void twoFingersTurnThePhotoClockwiseAndScaleItToTwoAtMost() {
        ImageView photo = openEditor(new Intent()).findViewById(R.id.mainImage);
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, 200, 200));
        float[] m = values(photo);
        assertEquals(45, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
        // Spreading the second finger this far each time would grow the scale well past 2, so a
        // final magnitude of exactly 2 shows the cap.
        for (int spread : new int[] {1000, 3000, 9000}) {
            photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100, spread, spread));
        }
        m = values(photo);
        assertEquals(2, Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.001);
    }

    @Test
    public void tappedFrameInCategoryReplacesTheFrame() {
        FrameView editor = openEditor(new Intent());
        tool(editor, R.id.frame_img).performClick();
        // CategoryActivity reaches the editor through FrameView.frameview, so the editor built
        // above must be that instance when a frame is tapped.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, nextStarted(editor, CategoryActivity.class)).setup().get();
        ((ViewGroup) category.findViewById(R.id.frame_list)).getChildAt(1).performClick();
        assertTrue(category.isFinishing());
        assertFrame(editor, 400, 400);
    }

    @Test
    public void tappedEmojiJoinsTheCanvasAndClosesThePanel() {
        FrameView editor = openEditor(new Intent());
        tool(editor, R.id.emoji_img).performClick();
        assertEquals(View.VISIBLE, editor.rl_emoji.getVisibility());
        // Idling lets the RecyclerView lay out its items before a view holder is looked up by
        // position.
        idle();
        RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view_emoji);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, editor.rl_emoji.getVisibility());
        // The first sticker is expected as child 2, after the two children the canvas already
        // holds.
        assertSame(editor.iv_sticker[0], editor.canvas.getChildAt(2));
        assertEquals(R.drawable.emoji_2, shadowOf(((ImageView) editor.iv_sticker[0].mainView).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sixthEmojiIsDroppedUntilADeleteFreesASlot() {
        FrameView editor = openEditor(new Intent());
        // Six taps but seven children: two existing children plus five stickers, so the sixth tap
        // found no free slot.
        for (int i = 0; i < 6; i++) {
            editor.ClickOnEmoji(i);
        }
        assertEquals(7, editor.canvas.getChildCount());
        // Child 2 of a sticker is its delete control; clicking it must remove the view and null
        // slot 2.
        editor.iv_sticker[2].getChildAt(2).performClick();
        assertNull(editor.iv_sticker[2]);
        assertEquals(6, editor.canvas.getChildCount());
        // The freed slot 2 must be reused for the next emoji.
        editor.ClickOnEmoji(5);
        assertEquals(7, editor.canvas.getChildCount());
        assertEquals(R.drawable.emoji_6, shadowOf(((ImageView) editor.iv_sticker[2].mainView).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickerShowsControlsMovesByDragAndItsHandleScalesAndTurnsIt() {
        FrameView editor = openEditor(new Intent());
        editor.ClickOnEmoji(0);
        idle();
        StickerImageView sticker = editor.iv_sticker[0];
        // Child 3 is the handle. A new sticker's controls are expected hidden, and the first touch
        // on the body shows them.
        assertEquals(View.INVISIBLE, sticker.getChildAt(3).getVisibility());
        float x = sticker.getX();
        float y = sticker.getY();
        // These events apply no offset, so raw and local coordinates match and a 30 by 40 drag
        // must move the sticker by the same amount.
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 75, 75));
        assertEquals(View.VISIBLE, sticker.getChildAt(3).getVisibility());
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 105, 115));
        assertEquals(x + 30, sticker.getX(), 0.01f);
        assertEquals(y + 40, sticker.getY(), 0.01f);

        int[] canvasOnScreen = new int[2];
        editor.canvas.getLocationOnScreen(canvasOnScreen);
        // The sticker's screen centre, computed the same way StickerView does, so handle touches
        // can be placed relative to it.
        float centerX = canvasOnScreen[0] + sticker.getX() + sticker.getWidth() / 2f;
        float centerY = canvasOnScreen[1] + sticker.getY() + sticker.getHeight() / 2f;
        View handle = sticker.getChildAt(3);
        // From 50 px right of centre to 100 px below it, the distance doubles and the angle goes
        // from 0 to 90, so the scale is 2 and the rotation 90.
        handle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, centerX + 50, centerY));
        handle.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, centerX, centerY + 100));
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(90f, sticker.getRotation(), 0.01f);
    }

    @Test
    public void textAndEmojiToolsOpenOnePanelAtATimeAndColourTheActiveTool() {
        FrameView editor = openEditor(new Intent());
        tool(editor, R.id.text_img).performClick();
        assertEquals(View.VISIBLE, editor.rl_text.getVisibility());
        assertEquals(ACTIVE, ((TextView) editor.findViewById(R.id.text_txt)).getCurrentTextColor());
        tool(editor, R.id.emoji_img).performClick();
        assertEquals(View.GONE, editor.rl_text.getVisibility());
        assertEquals(View.VISIBLE, editor.rl_emoji.getVisibility());
        assertEquals(INACTIVE, ((TextView) editor.findViewById(R.id.text_txt)).getCurrentTextColor());
        assertEquals(ACTIVE, ((TextView) editor.findViewById(R.id.emoji_txt)).getCurrentTextColor());
        // A second tap on the active tool closes its panel and greys its label.
        tool(editor, R.id.emoji_img).performClick();
        assertEquals(View.GONE, editor.rl_emoji.getVisibility());
        assertEquals(INACTIVE, ((TextView) editor.findViewById(R.id.emoji_txt)).getCurrentTextColor());
    }

    @Test
    public void enterAddsTheTextInThePickedColourAndFontAndIgnoresBlankText() {
        FrameView editor = openEditor(new Intent());
        tool(editor, R.id.text_img).performClick();
        idle();
        EditText text = editor.findViewById(R.id.edit_text);
        // Text made only of whitespace must add no sticker and leave the panel open.
        text.setText("   ");
        editor.findViewById(R.id.textEnter).performClick();
        assertNull(editor.tv_sticker[0]);
        assertEquals(View.VISIBLE, editor.rl_text.getVisibility());

        View palette = ((ViewGroup) editor.findViewById(R.id.Selficolorpicker)).getChildAt(0);
        // Child 0 of the picker container is the palette; an x at 35% of its width maps to stripe
        // 3, red.
        palette.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, palette.getWidth() * 0.35f, 5));
        editor.findViewById(R.id.Chewy).performClick();
        text.setText("Hello");
        editor.findViewById(R.id.textEnter).performClick();
        TextView sticker = (TextView) editor.tv_sticker[0].mainView;
        assertEquals("Hello", sticker.getText().toString());
        assertEquals(Color.RED, sticker.getCurrentTextColor());
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "fonts/Chewy.ttf"), sticker.getTypeface());
        assertEquals(View.GONE, editor.rl_text.getVisibility());
    }

    @Test
    public void saveWritesTheCanvasWithoutControlsAndOpensSharing() throws Exception {
        FrameView editor = openEditor(new Intent());
        editor.ClickOnEmoji(0);
        tool(editor, R.id.text_img).performClick();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Hi");
        editor.findViewById(R.id.textEnter).performClick();
        // A stray file in the .Temp folder under the app folder; after saving, that folder must be
        // empty.
        File temp = new File(appFolder(), ".Temp");
        temp.mkdirs();
        new File(temp, "old.png").createNewFile();

        tool(editor, R.id.save_img).performClick();
        idle();
        assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
        // Both stickers' handles must be hidden, so the saved image shows no controls.
        assertEquals(View.INVISIBLE, editor.iv_sticker[0].getChildAt(3).getVisibility());
        assertEquals(View.INVISIBLE, editor.tv_sticker[0].getChildAt(3).getVisibility());
        assertEquals(0, temp.list().length);
        Intent share = nextStarted(editor, SharePhotoActivity.class);
        assertEquals("home", share.getStringExtra("redirectPage"));
        // The saved file's name comes back in the share intent, and its bitmap must match the
        // canvas size exactly.
        Bitmap saved = BitmapFactory.decodeFile(new File(appFolder(), share.getStringExtra("fileName")).getPath());
        assertEquals(editor.canvas.getWidth(), saved.getWidth());
        assertEquals(editor.canvas.getHeight(), saved.getHeight());
    }

    @Test
    public void saveToastsWhenTheFolderCannotBeMade() throws Exception {
        FrameView editor = openEditor(new Intent());
        // A plain file where the folder should be makes creating the folder fail.
        appFolder().createNewFile();
        tool(editor, R.id.save_img).performClick();
        idle();
        assertEquals("Check your storage!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheSavedImageAndBackStartsTheAppAnew() throws Exception {
        // appFolder must name the same folder as the app_folder resource for the activity to find
        // the file.
        appFolder().mkdirs();
        File file = new File(appFolder(), "1.png");
        Files.copy(writePhoto().toPath(), file.toPath());
        Intent intent = new Intent().putExtra("fileName", "1.png").putExtra("redirectPage", "home");
        SharePhotoActivity sharing = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
        assertEquals(37, ((BitmapDrawable) ((ImageView) sharing.findViewById(R.id.savedImage)).getDrawable()).getBitmap().getWidth());
        sharing.findViewById(R.id.share).performClick();
        // createChooser wraps the send intent, so the real one is its EXTRA_INTENT.
        Intent send = shadowOf(sharing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        sharing.onBackPressed();
        Intent home = nextStarted(sharing, MainActivity.class);
        // getFlags must equal exactly these two flags, so onBackPressed may add no other.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void backAsksBeforeExiting() {
        FrameView editor = openEditor(new Intent());
        // The negative button must leave the editor running; a second back followed by the
        // positive button must finish it.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really Exit?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the positive button posted before the finish is checked.
        idle();
        assertTrue(editor.isFinishing());
    }

    private static Intent editorIntent() {
        // The same extra MainActivity passes, so tests start the editor as the launcher does.
        return new Intent(RuntimeEnvironment.getApplication(), FrameView.class).putExtra("catDataRes", CategoryActivity.frames[0]);
    }

    /**
     * Opens the editor on the first frame, as the launcher does, with the given extras.
     */
    private static FrameView openEditor(Intent extras) {
        FrameView editor = Robolectric.buildActivity(FrameView.class, editorIntent().putExtras(extras)).setup().get();
        idle();
        return editor;
    }

    private static FrameView openEditorWithAd(String key, String value) throws Exception {
        JSONObject ads = new JSONObject(new String(Files.readAllBytes(Paths.get(ADS_JSON)), UTF_8));
        // The ads body holds data as a JSON string rather than an object, so it is parsed here and
        // serialised back below.
        JSONObject data = new JSONObject(ads.getString("data"));
        data.remove(key);
        // Written before the editor opens, since myadsData is where the editor reads the ads body
        // from.
        MainActivity.myadsData = ads.put("data", data.putOpt(key, value).toString()).toString();
        return openEditor(new Intent());
    }

    private static void idle() {
        // 100 ms of main-looper time runs posted results and any shorter delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Intent nextStarted(Activity activity, Class<?> expected) {
        // Each call consumes the next started intent, so two calls check two different starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View tool(FrameView editor, int imageId) {
        // A tool's clickable view is taken to be the parent of its icon.
        return (View) editor.findViewById(imageId).getParent();
    }

    /**
     * The frame is the screen's width less one wide, and the canvas's container takes its size.
     */
    private static void assertFrame(FrameView editor, int width, int height) {
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels - 1;
        // Example: on a 360 px wide screen the frame is 359 wide, and a 300 by 400 frame scales to
        // (int)(400 * 359/300) = 478.
        int scaledHeight = (int) (height * ((float) screenWidth / width));
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(screenWidth, frame.getWidth());
        assertEquals(scaledHeight, frame.getHeight());
        ViewGroup.LayoutParams params = editor.findViewById(R.id.finalImage).getLayoutParams();
        assertEquals(screenWidth, params.width);
        assertEquals(scaledHeight, params.height);
    }

    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
    }

    private static File writePhoto() throws Exception {
        // A 37 by 23 blank PNG; only its width is checked, which makes it recognisable after a
        // decode.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap photo(FrameView editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }

    private static float[] values(ImageView view) {
        float[] values = new float[9];
        // The matrix the editor applied to the photo, as nine values indexed by the Matrix
        // constants.
        view.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * A touch event with a pointer at each given x, y pair.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order; the action's pointer index picks which pointer
            // goes down or up.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // No offset is applied, so the raw coordinates equal x and y, which the sticker tests rely
        // on.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
