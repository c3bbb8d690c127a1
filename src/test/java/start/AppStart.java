/*
 * System properties choose the activity, its extras and the PNG path. The test launches that
 * activity, then launches whatever each activity starts, for at most five hops. The last activity
 * still open becomes the one shown. Its plain View texts print with indentation by depth, then the
 * Compose texts, and the decor view is drawn to a bitmap and written as a PNG.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the Application is created, then the launcher
 * activity (or -Dapp.activity, with -Dapp.extras=key=value,key=value) is launched. Activities it
 * starts are launched in turn, as the system would. Prints the text of each visible view (Compose
 * views' texts after the others) and saves a PNG of the last window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String name = System.getProperty("app.activity", "com.samsung.android.almenex.view.MainActivity");
        Intent intent = new Intent().setComponent(new ComponentName(app, name));
        String extras = System.getProperty("app.extras", "");
        // On the empty default, split yields one empty piece, which the check below skips.
        // "count=3,tab=-1,name=x=y" gives int 3, int -1 and the string "x=y", because only the
        // first '=' splits.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // eq is -1 when there is no '=' and 0 when the key is empty; both pairs are skipped.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            // A digit string beyond int range still matches, and Integer.parseInt then throws
            // NumberFormatException, which fails the test.
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else intent.putExtra(key, value);
        }
        Activity shown = null;
        // Five launches at most, so activities that keep starting one another cannot loop forever.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== launching " + cls.getName() + " " + intent.getExtras());
            // setup() drives the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // A finishing activity never replaces one already kept, so an activity that starts
            // another and finishes leaves the later one as shown.
            if (!activity.isFinishing()) shown = activity;
            // Takes the intent this activity started, which becomes the next round's; null ends
            // the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            if (activity.isFinishing()) System.out.println("   (finished)");
        }
        if (shown == null) {
            System.out.println("no window stays open");
            return;
        }
        View root = shown.getWindow().getDecorView();
        // Compose content is settled before its texts are read and the view is drawn.
        ComposeTree.settle();
        printTexts(root, "");
        for (String text : ComposeTree.texts(root)) System.out.println(" " + text);
        // A zero-sized window would make createBitmap throw, hence the 1-pixel minimum.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory unless app.png names another path.
        File png = new File(System.getProperty("app.png", "target/app-start.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window saved to " + png);
    }

    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level deeper adds one space of indent.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + " ");
        }
    }
}
