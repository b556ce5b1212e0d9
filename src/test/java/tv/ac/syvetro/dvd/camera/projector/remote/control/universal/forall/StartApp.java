/*
 * A 360dp-wide xhdpi screen (density 2) is 720x1280 pixels, the size used here to measure, lay out
 * and draw the splash window. Native graphics mode lets Canvas drawing produce real pixels. The
 * run waits for the ads list to get an adapter and pumps the main looper so images arrive. It then
 * walks the view tree and draws it into a bitmap.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SplashHomeActivity;

/**
 * Starts the app under Robolectric (the README's start command, not part of the test run): opens
 * the launcher screen, prints the texts it shows and writes target/screen-splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView ads = splash.findViewById(R.id.ads_list);
        // If the adapter never appears, the wait ends after about 5 s and the run goes on anyway.
        TestSupport.waitFor(() -> ads.getAdapter() != null);
        // Picasso delivers the promoted apps' images in batches delayed on the main looper.
        for (int i = 0; i < 20; i++) {
            // Sleeping gives background loading real time to finish. idleFor moves the paused
            // looper clock forward so delayed posts run. Twenty rounds take 2 s of real time and 5
            // s of looper time.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        View root = splash.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        // The bitmap matches the laid-out size, so the whole window fits. Drawing needs the layout
        // done first.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/screen-splash.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * The walk is depth-first and skips any view that is not VISIBLE, together with all its
     * children, so hidden texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("shown: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
