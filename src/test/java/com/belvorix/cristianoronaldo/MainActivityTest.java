package com.belvorix.cristianoronaldo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Short names that let touch() calls read as flat (action, x, y) triples.
     */
    private static final int DOWN = MotionEvent.ACTION_DOWN, UP = MotionEvent.ACTION_UP, MOVE = MotionEvent.ACTION_MOVE;

    private MainActivity activity;

    /**
     * The values must be stored before setupActivity, because the activity reads them while it
     * starts. Each call replaces the activity, and every helper then works on the new one.
     */
    private void launch(int savedPhoto, int savedCount) {
        save("photos", "photo", savedPhoto);
        save("inter_file", "inter_line", savedCount);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private static void save(String file, String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    private int saved(String file, String key) {
        // A result of -1 means the key was never written.
        return activity.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * Also checks that the shown index was stored, so a relaunch would restore it.
     */
    private void assertShown(int item, String label) {
        assertEquals(item, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(label, ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        assertEquals(item, saved("photos", "photo"));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Gives the pager each (action, x, y) as a touch, the given milliseconds apart, then lets the gesture's timers run. */
    private void touch(long step, int... actionXY) {
        ViewPager vp = activity.findViewById(R.id.vp);
        // Every event of a gesture shares the down time of its latest DOWN. That lets one call
        // hold two gestures, as the double tap does.
        long down = 0;
        for (int i = 0; i < actionXY.length; i += 3) {
            long now = SystemClock.uptimeMillis();
            if (actionXY[i] == DOWN) {
                down = now;
            }
            vp.dispatchTouchEvent(MotionEvent.obtain(down, now, actionXY[i], actionXY[i + 1], actionXY[i + 2], 0));
            // Moving the clock forward by step between events gives the gesture its speed and
            // length. Example: step 10 over four events 50 px apart makes a 150 px drag in about
            // 30 ms, which counts as a fling. Step 1000 between DOWN and UP gives the long-press
            // timer time to fire first.
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
        }
        // The final second lets pending timers run, such as the single-tap confirmation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void launchRestoresTheLastViewedPhoto() {
        // With empty preferences the activity starts on the first of its 60 pages.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(60, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals("First Photo", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        // The labels follow the index. Index 0 reads "First Photo", 59 reads "Last Photo", and any
        // other index i reads "Photo: " followed by i + 1, so 4 gives "Photo: 5".
        launch(59, 0);
        assertShown(59, "Last Photo");
        launch(4, 0);
        assertShown(4, "Photo: 5");
    }

    @Test
    public void nextMovesOnAndWrapsToTheFirstPhoto() {
        launch(57, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each sound is reported as 100 ms long with no preparation delay. After one idle second
        // the click sound has played out and its player has reached END.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        click(R.id.btnnext);
        assertShown(58, "Photo: 59");
        assertNotNull(activity.findViewById(R.id.btnnext).getAnimation());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        click(R.id.btnnext);
        assertShown(59, "Last Photo");
        click(R.id.btnnext);
        // The next button wraps from 59 to 0, unlike swiping.
        assertShown(0, "First Photo");
    }

    @Test
    public void backMovesBackAndWrapsToTheLastPhoto() {
        launch(0, 0);
        click(R.id.btnback);
        assertShown(59, "Last Photo");
        click(R.id.btnback);
        assertShown(58, "Photo: 59");
    }

    @Test
    public void horizontalSwipesTurnThePageAndStopAtEitherEnd() {
        launch(0, 0);
        // A 150 px leftward drag moves forward one page. The same drag to the right moves back,
        // and neither wraps at the ends.
        touch(10, DOWN, 200, 200, MOVE, 150, 200, MOVE, 100, 200, UP, 50, 200);
        assertShown(1, "Photo: 2");
        touch(10, DOWN, 50, 200, MOVE, 100, 200, MOVE, 150, 200, UP, 200, 200);
        assertShown(0, "First Photo");
        touch(10, DOWN, 50, 200, MOVE, 100, 200, MOVE, 150, 200, UP, 200, 200);
        assertShown(0, "First Photo");
        launch(59, 0);
        touch(10, DOWN, 200, 200, MOVE, 150, 200, MOVE, 100, 200, UP, 50, 200);
        assertShown(59, "Last Photo");
    }

    @Test
    public void tapsLongPressesAndVerticalSwipesOnlyCountForAds() {
        launch(3, 0);
        // Each of these gestures raises the stored counter by one and leaves the page alone. The
        // steps are a single tap (confirmed after idling), a double tap counted once, a long press
        // held 1000 ms, an upward drag and a downward drag.
        touch(50, DOWN, 100, 200, UP, 100, 200);
        assertEquals(1, saved("inter_file", "inter_line"));
        touch(50, DOWN, 100, 200, UP, 100, 200, DOWN, 100, 200, UP, 100, 200);
        assertEquals(2, saved("inter_file", "inter_line"));
        touch(1000, DOWN, 100, 200, UP, 100, 200);
        assertEquals(3, saved("inter_file", "inter_line"));
        touch(10, DOWN, 100, 300, MOVE, 100, 250, MOVE, 100, 200, UP, 100, 150);
        assertEquals(4, saved("inter_file", "inter_line"));
        touch(10, DOWN, 100, 150, MOVE, 100, 200, MOVE, 100, 250, UP, 100, 300);
        assertEquals(5, saved("inter_file", "inter_line"));
        assertShown(3, "Photo: 4");
    }

    @Test
    public void setMakesTheStretchedPhotoTheWallpaper() {
        launch(2, 0);
        click(R.id.btnset);
        // Reads the system wallpaper that the shadow recorded.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        assertEquals(display.widthPixels, wallpaper.getWidth());
        assertEquals(display.heightPixels, wallpaper.getHeight());
        // Index 2 maps to photo_03. The wallpaper is compared with this resource near the top-left
        // corner, where stretching to the display size should keep the colour.
        Bitmap photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.photo_03);
        assertEquals(photo.getPixel(1, 1), wallpaper.getPixel(5, 5));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyTenthActionShowsTheInterstitial() {
        // The counter starts at 9, so the first click is the tenth action and resets it to 0.
        launch(0, 9);
        click(R.id.btnnext);
        assertEquals(0, saved("inter_file", "inter_line"));
        for (int i = 0; i < 10; i++) {
            click(R.id.btnnext);
        }
        assertEquals(100, saved("inter_file", "inter_line"));
        // Running the looper completes the load, so the next click shows the ad and resets the
        // counter to 0.
        ShadowLooper.idleMainLooper();
        click(R.id.btnnext);
        assertEquals(0, saved("inter_file", "inter_line"));
    }

    @Test
    public void backKeyOpensTheDialogWhoseButtonsStartTheirIntents() {
        launch(0, 0);
        // The dialog opens only after both the down and the up of the back key have been sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(activity.app_name, shadow.getTitle().toString());
        assertEquals("Discover my other apps", shadow.getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handling run before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertDeveloperPage(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertShareText(shadowOf(activity).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.app_link, rate.getDataString());
    }

    @Test
    public void moreAppsButtonOpensTheDeveloperPage() {
        launch(0, 0);
        click(R.id.more_apps);
        assertDeveloperPage(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonSendsTheShareText() {
        launch(0, 0);
        click(R.id.share_app);
        assertShareText(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertDeveloperPage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
    }

    private void assertShareText(Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text only has to contain the store link; the rest of its wording is not
        // checked.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(activity.app_link));
    }

    @Test
    public void eachPageShowsItsOwnPhoto() {
        launch(0, 0);
        ViewPager vp = activity.findViewById(R.id.vp);
        // Pages are told apart by their centre pixels, so two distinct photos that happen to share
        // a centre colour would fail this check.
        int first = pagePixel(vp, 0), second = pagePixel(vp, 1);
        assertNotEquals(first, second);
    }

    private static int pagePixel(ViewPager vp, int index) {
        ImageView page = (ImageView) vp.getChildAt(index);
        // The drawable may arrive after posted work, so this polls in 50 ms looper steps for at
        // most 10 seconds of real time. If none arrives, the cast below throws a
        // NullPointerException.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (page.getDrawable() == null && System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
