/*
 * Launches the app as the launcher would and walks it from first start to a signed-in home screen.
 * It then prints the visible texts of the tabs, the stories tray and the following list to
 * standard output and saves two PNG captures of the window. The launcher class is read from the
 * manifest's launch intent, not named in the code, and the result is cast to MainActivity, so the
 * launcher must be that activity. Each step waits on asynchronous loading before it reads views.
 */
package com.selnevia.post.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.TestApp;
import com.selnevia.post.section.Login.Login;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photoservice.PhotoServiceStub;
import photoservice.SignInPage;

/**
 * The start command (README: mvn -B test -Dtest=StartApp). It starts the manifest's launcher as the
 * host does, against the stand-in service, signs in through the login prompt, prints what the home
 * shows and writes screenshots to target/. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PhotoServiceStub stub = TestApp.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The component's class name is resolved by reflection; asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity home = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + " against " + stub.url());

        // The first dialog shown on start is confirmed, which is expected to open the login screen
        // picked up next.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Login login = TestApp.startNext(Login.class);
        SignInPage.signIn(login.webView, stub.url(), "vera");
        // Sign-in counts as done only once the login screen is finishing and both home adapters
        // hold data.
        TestApp.waitFor(() -> login.isFinishing() && home.storyFragment.storyAdapter.getItemCount() > 0
                && home.followingFragment.userAdapter.getItemCount() > 0);
        // A non-empty adapter does not mean rows are laid out yet, so the stories grid is waited
        // on separately before printing.
        TestApp.waitFor(() -> ((RecyclerView) home.findViewById(R.id.profile_recycler_view)).getChildCount() > 0);

        print("Tabs", home.findViewById(R.id.tab_story).getParent());
        print("Stories tray", home.findViewById(R.id.profile_recycler_view));
        screenshot(home, "target/home.png");
        // Switches to the second tab; its list is empty until loaded, hence the wait before
        // printing.
        home.selected(1);
        TestApp.waitFor(() -> ((RecyclerView) home.findViewById(R.id.follow_recycler_view)).getChildCount() > 0);
        print("Following", home.findViewById(R.id.follow_recycler_view));
        screenshot(home, "target/home-following.png");
    }

    /** One line a child view, from the texts it shows. */
    private static void print(String title, Object parent) {
        System.out.println("== " + title);
        // Takes Object so that a ViewParent from getParent can be passed; anything that is not a
        // ViewGroup throws ClassCastException.
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            texts(group.getChildAt(i), line);
            // trim drops the two-space separator after the last text; a child with no visible text
            // prints an empty line.
            System.out.println("  " + line.toString().trim());
        }
    }

    /**
     * Walks the tree depth first. Only a TextView's own visibility is checked, so a visible text
     * inside a hidden group is still collected, and a hidden TextView is skipped.
     */
    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            line.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; a zero width or height makes
        // createBitmap throw. The class's native graphics mode is what lets draw render real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist;
        // the quality argument has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
