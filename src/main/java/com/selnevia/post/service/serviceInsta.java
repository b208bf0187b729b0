/*
 * Background service that watches the clipboard for Instagram post, TV and story links and keeps
 * the short code of the last one found. start and stop check Utility.isServiceRunning, so a
 * running service is not started twice. Each start command runs setupClipboardmanager, which
 * registers one listener and parses the current clip. After that, every clip change runs
 * handleClipboard, which stores a ClipboardModel on InsApplication, and onDestroy unregisters the
 * listener. A floating download button is also built here through the window manager, and only
 * when the overlay permission is granted.
 */
package com.selnevia.post.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.selnevia.post.application.InsApplication;
import com.selnevia.post.datamodel.ClipboardModel;
import com.selnevia.post.datamodel.ClipboardType;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.utility.CKUtility;

public class serviceInsta extends Service {


    public serviceInsta() {

    }

    /**
     * Holds the context last passed to start, static and shared by all callers; it is set only
     * when the service was not yet running.
     */
    static Context context;

    /**
     * Does nothing while a serviceInsta is already listed as running, so repeated calls start it
     * at most once; Utility does the check by class name.
     */
    public static void start(Context context) {
        if (!Utility.getInstance().isServiceRunning(context)) {
            serviceInsta.context = context;
            context.startService(new Intent(context, serviceInsta.class));
        }
    }

    /**
     * Stops only when the running check finds the service; onDestroy then unregisters the
     * clipboard listener.
     */
    public static void stop(Context context) {
        if (Utility.getInstance().isServiceRunning(context)) {
            context.stopService(new Intent(context, serviceInsta.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: any bindService call gets this exception, so the service works
        // only through start and stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command makes sure the clipboard listener is registered and checks the current
        // clip at once.
        setupClipboardmanager();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reassigned on each start command; onDestroy uses it to unregister the listener.
     */
    private ClipboardManager clipboardManager;
    /**
     * Created once per service instance; because it stays non-null, later start commands do not
     * add a second listener.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * Registers for clip changes once, then reads the clip already present, so a link copied
     * before the service started is handled too. onDestroy removes the listener.
     */
    private void setupClipboardmanager() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipChangedListener == null) {
            clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    handleClipboard();
                }


            };
            clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
        }
        handleClipboard();
    }

    public void handleClipboard() {
        ClipData data = clipboardManager.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            // Only the first item is read; further items in a multi-item clip are ignored.
            CharSequence text = data.getItemAt(0).getText();
            // Non-text clips (images, URIs) carry no text
            if (text == null)
                return;
            String clipboardText = text.toString();
            // Prefixes are tried in the order post, TV, story, and only the first match is used; a
            // TV link is reported as a Post too.
            if (clipboardText.contains(URL_POST))
            {
                String shortCode = clipboardText.substring(clipboardText.indexOf(URL_POST) + URL_POST.length());
                int end = shortCode.indexOf("/");
                if (end >= 0)
                    shortCode = shortCode.substring(0, end);
                sendClipboardBroadcast(new ClipboardModel(ClipboardType.Post, shortCode));
            } else if (clipboardText.contains(URL_TV))
            {
                String shortCode = clipboardText.substring(clipboardText.indexOf(URL_TV) + URL_TV.length());
                int end = shortCode.indexOf("/");
                if (end >= 0)
                    shortCode = shortCode.substring(0, end);
                sendClipboardBroadcast(new ClipboardModel(ClipboardType.Post, shortCode));
            } else if (clipboardText.contains(URL_STORY))
            {
                // For stories the text after the prefix is cut at its first slash, so
                // 'instagram.com/stories/someuser/123/' yields 'someuser', the segment right after
                // the prefix.
                String shortCode = clipboardText.substring(clipboardText.indexOf(URL_STORY) + URL_STORY.length());
                int end = shortCode.indexOf("/");
                if (end >= 0)
                    shortCode = shortCode.substring(0, end);
                sendClipboardBroadcast(new ClipboardModel(ClipboardType.Story, shortCode));
            }
        }
    }


    /**
     * Matched as plain substrings, so http, https and www forms all match as long as this part
     * appears.
     */
    private final String URL_POST = "instagram.com/p/";
    private final String URL_STORY = "instagram.com/stories/";
    private final String URL_TV = "instagram.com/tv/";

    private void sendClipboardBroadcast(ClipboardModel clipboardModel)
    {
        // No broadcast is sent: the model goes into a static field on the application class and
        // replaces whatever the previous match put there.
        InsApplication.clipboardModel = clipboardModel;
    }


    private Handler handler;

    private void hideFloatingWindow()
    {
        // Created lazily with the no-argument Handler constructor, which ties it to the Looper of
        // the thread that first calls this method.
        if (handler == null)
            handler = new Handler();
        // Hides the button 5000 ms after the call; several calls queue several hides, and each
        // does nothing visible if the button is already gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (downloadButton != null)
                    downloadButton.setVisibility(View.GONE);
            }
        }, 5000);
    }

    public Button downloadButton;

    private void showFloatingWindow()
    {
        // Without the overlay permission, nothing is created or shown.
        if (Settings.canDrawOverlays(this))
        {
            // The button is built and added to the window manager once; later calls only change
            // its visibility.
            if (downloadButton == null)
            {
                final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                downloadButton = new Button(getApplicationContext());
                downloadButton.setBackgroundResource(R.drawable.download_button_bg);
                // Starts hidden and becomes visible only in the check below; a click hides it
                // again.
                downloadButton.setVisibility(View.GONE);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                    }
                });
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                // API 26 and above require TYPE_APPLICATION_OVERLAY for overlay windows; older
                // versions use TYPE_TOAST here.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                params.format = PixelFormat.RGBA_8888;
                // 60 dp is converted to pixels by dip2px, so the button is square at every
                // density.
                params.width = CKUtility.getInstance().dip2px(this, 60);
                params.height = CKUtility.getInstance().dip2px(this, 60);
                params.gravity = Gravity.RIGHT;
                // Margins are fractions of the screen: 20% of the height vertically and 3% of the
                // width in from the right edge.
                params.verticalMargin = .2f;
                params.horizontalMargin = .03f;
                // Not focusable, so key input stays with other windows, and not touch modal, so
                // touches outside the button reach the windows behind it.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                windowManager.addView(downloadButton,params);
            }

            // The button is shown only when isBackground(this) returns true; otherwise it keeps
            // its current visibility.
            if (CKUtility.getInstance().isBackground(this))
                downloadButton.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A non-null listener means setupClipboardmanager ran and assigned clipboardManager first,
        // so the manager is set here too.
        if (clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
    }
}
