/*
 * Shows a fixed list of drawable photos in a swipeable pager, lets the user step through them with
 * buttons or swipes, and sets the current one as the device wallpaper. The field photonum is the
 * shared position: onCreate loads it from preferences, and every navigation path updates it,
 * relabels the caption and saves it back, so the app reopens on the last photo viewed. Nearly
 * every user action also plays a click animation and sound and calls interstitial_repeat, which
 * counts actions in a persisted counter and shows a full-screen ad every repeat_inter actions. The
 * back key opens a dialog with store, share and rate links instead of closing the screen.
 */
package com.belvorix.cristianoronaldo;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * show_inter counts user actions since the last interstitial attempt and is restored from
     * preferences at start; repeat_inter is how many actions it takes to trigger one.
     */
    int show_inter=0, repeat_inter=10;
    /**
     * app_code is passed to MobileAds.initialize and inter_code is the interstitial ad unit;
     * app_name and app_link fill the share text and the back-key dialog.
     */
    String app_name="Cristiano Ronaldo Wallpapers HD", app_link="https://play.google.com/store/apps/details?id=com.belvorix.cristianoronaldo", app_code= "ca-app-pub-0000000000000000~0000000000", inter_code="ca-app-pub-0000000000000000/0000000000";
    AlertDialog.Builder alert;
    TextView tv;
    ImageButton btnback, btnnext, btnset;
    ViewPager vp;
    ViewPagerAdapter vpadapter;
    /**
     * Index of the shown photo within photos; the navigation methods keep it between 0 and
     * photos.length - 1, and it is saved under file "photos", key "photo".
     */
    int photonum=0;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Array order is the page order; the caption numbers a photo by its index plus one, so index 4
     * reads "Photo: 5", while index 0 and the last index (59 for these 60 entries) get the First
     * and Last labels instead.
     */
    int[] photos = {
            R.drawable.photo_01,
            R.drawable.photo_02,
            R.drawable.photo_03,
            R.drawable.photo_04,
            R.drawable.photo_05,
            R.drawable.photo_06,
            R.drawable.photo_07,
            R.drawable.photo_08,
            R.drawable.photo_09,
            R.drawable.photo_10,
            R.drawable.photo_11,
            R.drawable.photo_12,
            R.drawable.photo_13,
            R.drawable.photo_14,
            R.drawable.photo_15,
            R.drawable.photo_16,
            R.drawable.photo_17,
            R.drawable.photo_18,
            R.drawable.photo_19,
            R.drawable.photo_20,
            R.drawable.photo_21,
            R.drawable.photo_22,
            R.drawable.photo_23,
            R.drawable.photo_24,
            R.drawable.photo_25,
            R.drawable.photo_26,
            R.drawable.photo_27,
            R.drawable.photo_28,
            R.drawable.photo_29,
            R.drawable.photo_30,
            R.drawable.photo_31,
            R.drawable.photo_32,
            R.drawable.photo_33,
            R.drawable.photo_34,
            R.drawable.photo_35,
            R.drawable.photo_36,
            R.drawable.photo_37,
            R.drawable.photo_38,
            R.drawable.photo_39,
            R.drawable.photo_40,
            R.drawable.photo_41,
            R.drawable.photo_42,
            R.drawable.photo_43,
            R.drawable.photo_44,
            R.drawable.photo_45,
            R.drawable.photo_46,
            R.drawable.photo_47,
            R.drawable.photo_48,
            R.drawable.photo_49,
            R.drawable.photo_50,
            R.drawable.photo_51,
            R.drawable.photo_52,
            R.drawable.photo_53,
            R.drawable.photo_54,
            R.drawable.photo_55,
            R.drawable.photo_56,
            R.drawable.photo_57,
            R.drawable.photo_58,
            R.drawable.photo_59,
            R.drawable.photo_60
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // google_ads_this_app looks up the banner view, so it must run after setContentView has
        // inflated the layout.
        google_ads_this_app();
        // Restores the action counter so the interstitial cadence carries across launches.
        resume_inter_count();
        setLocale("en");

        tv = findViewById(R.id.tv);
        btnback = findViewById(R.id.btnback);
        btnnext = findViewById(R.id.btnnext);
        btnset = findViewById(R.id.btnset);
        vp = findViewById(R.id.vp);

        // The adapter receives the same photos array, so pager positions and photonum share one
        // index.
        vpadapter = new ViewPagerAdapter(MainActivity.this, photos);
        vp.setAdapter(vpadapter);

        alert = new AlertDialog.Builder(MainActivity.this);

        // Loads the saved index into photonum, or 0 when nothing is saved; it must come before the
        // caption and setCurrentItem below, which both read it.
        shrd_prf_return("photos", "photo");

        if (photonum == 0) {
            tv.setText("First Photo");
        }
        else if (photonum == ((photos.length)-1)) {
            tv.setText("Last Photo");
        }
        else {
            tv.setText("Photo: "+String.valueOf(photonum+1));
        }

        vp.setCurrentItem(photonum);

        // Every gesture on the pager feeds the ad counter, but only horizontal swipes change
        // photonum, and they stop at the ends instead of wrapping like next and back.
        vp.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this) {
            public void onClick() {
                super.onClick();
                interstitial_repeat(repeat_inter);
            }
            public void onDoubleClick() {
                super.onDoubleClick();
                interstitial_repeat(repeat_inter);
            }
            public void onLongClick() {
                super.onLongClick();
                interstitial_repeat(repeat_inter);
            }
            public void onSwipeUp() {
                super.onSwipeUp();
                interstitial_repeat(repeat_inter);
            }
            public void onSwipeDown() {
                super.onSwipeDown();
                interstitial_repeat(repeat_inter);
            }
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // The check uses the pager's current item, not photonum, so a swipe on the last
                // page leaves photonum at the last index; from index 3 a swipe gives 4 and the
                // caption "Photo: 5".
                if (vp.getCurrentItem() != (photos.length-1)) {
                    photonum++;
                    tv.setText(photonum == (photos.length-1) ? "Last Photo" : "Photo: "+String.valueOf(photonum+1));
                }
                else {
                    photonum = photos.length - 1;
                    tv.setText("Last Photo");
                }
                animation_set(btnnext, R.anim.image_click);
                sound_play(R.raw.back_next);
                interstitial_repeat(repeat_inter);
                shrd_prf_save("photos", "photo", photonum);
            }
            public void onSwipeRight() {
                super.onSwipeRight();
                // Mirror of onSwipeLeft: from index 1 photonum becomes 0 and the caption reads
                // "First Photo", and on page 0 it stays 0.
                if (vp.getCurrentItem() != 0) {
                    photonum--;
                    tv.setText(photonum == 0 ? "First Photo" : "Photo: "+String.valueOf(photonum+1));
                }
                else {
                    photonum = 0;
                    tv.setText("First Photo");
                }
                animation_set(btnback, R.anim.image_click);
                sound_play(R.raw.back_next);
                interstitial_repeat(repeat_inter);
                shrd_prf_save("photos", "photo", photonum);
            }
        });
    }

    public void set(View view) {
        // The drawable is read as a raw resource stream and decoded at full size before it is
        // scaled.
        InputStream is= getResources().openRawResource(photos[photonum]);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Stretched to exactly the display's pixel width and height, so the image's aspect ratio
        // is not kept when it differs from the screen's.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
        // An IOException from closing the stream or from setBitmap is only logged; the toast
        // appears only when both succeed, while the animation, sound and ad count below run either
        // way.
        try {
            is.close();
            wallpaperManager.setBitmap(scaledBitmap);
            toast_short("Wallpaper Set");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        animation_set(btnset, R.anim.image_click);
        sound_play(R.raw.set);
        interstitial_repeat(repeat_inter);
    }

    public void next(View view) {
        // Wraps around: with 60 photos, next from index 59 goes to 0 and shows "First Photo".
        if (photonum < ((photos.length)-1)) {
            photonum++;
        }
        else {
            photonum = 0;
        }
        // The pager is moved to match, so button navigation and the caption stay in step.
        vp.setCurrentItem(photonum);
        if (photonum == 0) {
            tv.setText("First Photo");
        }
        else if (photonum == ((photos.length)-1)) {
            tv.setText("Last Photo");
        }
        else {
            tv.setText("Photo: "+String.valueOf(photonum+1));
        }
        animation_set(btnnext, R.anim.image_click);
        sound_play(R.raw.back_next);
        interstitial_repeat(repeat_inter);
        shrd_prf_save("photos", "photo", photonum);
    }

    public void back(View view) {
        // Wraps the other way: back from index 0 goes to the last index and shows "Last Photo".
        if (photonum > 0) {
            photonum--;
        }
        else {
            photonum = ((photos.length)-1);
        }
        vp.setCurrentItem(photonum);
        if (photonum == 0) {
            tv.setText("First Photo");
        }
        else if (photonum == ((photos.length)-1)) {
            tv.setText("Last Photo");
        }
        else {
            tv.setText("Photo: "+String.valueOf(photonum+1));
        }
        animation_set(btnback, R.anim.image_click);
        sound_play(R.raw.back_next);
        interstitial_repeat(repeat_inter);
        shrd_prf_save("photos", "photo", photonum);
    }

    /**
     * Forces the default locale and this context's resource configuration to the given language;
     * onCreate passes "en".
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * A new MediaPlayer is created on every call, so a freshly created player is never already
     * playing. Each player is released once it completes. The catch covers create() failing to
     * return a player.
     */
    private void sound_play(int file) {
        MediaPlayer mediaplayer = MediaPlayer.create(MainActivity.this,file);
        try {
            if (mediaplayer.isPlaying()) {
                mediaplayer.stop();
                mediaplayer.release();
                mediaplayer = MediaPlayer.create(MainActivity.this,file);
            }
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaplayer.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays an animation resource on the given view; swipes use it too, so the next or back button
     * animates even when it was not pressed.
     */
    private void animation_set(View view, int id) {
        view.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, id));
    }

    /**
     * Called once per counted action. With repeat_inter 10 and a counter of 9, the call brings it
     * to 10, resets it to 0 and shows the ad if one is ready.
     */
    private void interstitial_repeat(int times) {
        show_inter++;
        if (show_inter >= times) {
            show_inter=0;
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            else {
                // not loaded yet: keep the counter high so the ad shows on the next action
                show_inter=100;
            }
        }
        // The counter is written after every call, whether or not an ad was due, so
        // resume_inter_count reads the latest value on the next launch.
        SharedPreferences sharedPreferences= getSharedPreferences("inter_file", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("inter_line", show_inter);
        edit.apply();
    }

    /**
     * Reads the counter saved by interstitial_repeat, defaulting to 0 on first launch.
     */
    private void resume_inter_count() {
        SharedPreferences sharedPreferences= getSharedPreferences("inter_file", MODE_PRIVATE);
        show_inter = sharedPreferences.getInt("inter_line", 0);
    }

    /**
     * Stores one int in the named preferences file; apply() writes in the background, so the call
     * returns without waiting for the disk.
     */
    private void shrd_prf_save(String xml, String key, int saved_value) {
        SharedPreferences sharedPreferences= getSharedPreferences(xml, MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, saved_value);
        edit.apply();
    }

    /**
     * Writes the value straight into photonum instead of returning it, with 0 when the key is
     * absent.
     */
    private void shrd_prf_return(String xml, String key) {
        SharedPreferences sharedPreferences= getSharedPreferences(xml, MODE_PRIVATE);
        photonum = sharedPreferences.getInt(key, 0);
    }

    /**
     * Initialises the ad SDK, loads the banner and prepares the interstitial that
     * interstitial_repeat shows.
     */
    private void google_ads_this_app() {
        MobileAds.initialize(this, app_code);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(inter_code);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloads after each close and after each failed load, so a fresh request is made whenever
        // the previous ad has been used up or could not be fetched.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            public void onAdFailedToLoad(int errorCode) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Same setup as google_ads_this_app, but with a fixed interstitial unit string in place of
     * inter_code.
     */
    private void google_ads_default() {
        MobileAds.initialize(this, app_code);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            public void onAdFailedToLoad(int errorCode) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void toast_short(String message) {
        // Short-duration toast; set() uses it to confirm the wallpaper change.
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    private void toast_long(String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reuses the single builder created in onCreate; the three buttons open the store page, send a
     * plain-text share of app_name and app_link, or open app_link for rating.
     */
    private void alert_dialog_fayedapps() {
        alert
                .setIcon(R.drawable.icon)
                .setTitle(app_name)
                .setMessage("Discover my other apps")
                .setPositiveButton("More Apps", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                        startActivity(i);
                    }
                })
                .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download (" + app_name + "):\n" + app_link+"\n\nDiscover more apps:\nhttps://play.google.com/store/apps/developer?id=ExampleDeveloper");
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);
                    }
                })
                .setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent ii = new Intent(Intent.ACTION_VIEW);
                        ii.setData(Uri.parse(app_link));
                        startActivity(ii);
                    }
                })
                .show();
    }

    /**
     * Overrides without calling super, so the back key shows the dialog rather than finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        alert_dialog_fayedapps();
    }

    /**
     * Opens the store page in whichever app handles ACTION_VIEW for that link.
     */
    public void more_apps(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(i);
    }

    /**
     * Sends the same text as the dialog's Share button to an app that handles ACTION_SEND for
     * text/plain.
     */
    public void share_app(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download (" + app_name + "):\n" + app_link+"\n\nDiscover more apps:\nhttps://play.google.com/store/apps/developer?id=ExampleDeveloper");
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }
}
