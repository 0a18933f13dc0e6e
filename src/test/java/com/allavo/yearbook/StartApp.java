package com.allavo.yearbook;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavo.yearbook.service.RadioNotification;
import com.allavo.yearbook.ui.activities.RadioActivity;
import com.allavo.yearbook.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example. It does Android's part and no more: it starts the launcher activity,
 * lets time pass, starts the activities that the app asks for, prints the screen that shows with
 * its texts and saves a picture of it as target/screens/&lt;Activity&gt;.png. A first start shows
 * the intro; its skip button leads to the main screen, which a second start then opens directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity intro = follow(launcher);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        follow(next(intro));
        follow(launcher);
    }

    /**
     * The radio's own launcher entry: a tap on play, then the screen once the stream plays. As the
     * host's part, Robolectric's MediaPlayer is given the media information of the radio's URL
     * and the service is handed the intents the screen sends it; nothing goes to the network.
     */
    @Test
    public void radio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.example/hefei.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 500));
        ServiceController<RadioNotification> service = Robolectric.buildService(RadioNotification.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioNotification.class), service.get().onBind(null));
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearStartedServices();
        radio.findViewById(R.id.materialPlayPauseButton).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        show(radio);
    }

    /** Starts the activity of the intent and each one it asks for; shows the last and returns it. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = next(activity);
        }
        show(activity);
        return activity;
    }

    /** Lets up to five seconds pass on the main thread, waiting for the activity to start another. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
