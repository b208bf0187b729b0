/*
 * Process-wide singleton of helper methods shared by the screens and the clipboard service. It
 * keeps a list of MediaModel items in memory, loaded lazily from a private file by Java
 * serialization. Every add or remove first loads the list, changes it, then rewrites the whole
 * file. Login state lives in the private preferences file "data" as user id, username and rollout
 * hash, and a stored user id alone counts as logged in. The remaining methods wrap clipboard,
 * toast, dialog, cookie and Instagram intent calls.
 */
package com.selnevia.post.utility;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.networkapi.InstagramApi;
import com.selnevia.post.section.Login.Login;
import com.selnevia.tools.utility.CKCommonListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in, so all
     * callers share the cached list.
     */
    private static final Utility ourInstance = new Utility();
    public static boolean check = false;
    public static boolean tagOpened = false;



    public static Utility getInstance() {
        return ourInstance;
    }

    /**
     * Only loads the media list; the list methods load it themselves when this was not called,
     * except clearMediaModels.
     */
    public void start(Context context) {
        setupMediaModels(context);
    }

    public boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 running services and compares class names as strings, so
        // renaming or moving serviceInsta means changing this literal too.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(100)) {
            if (service.service.getClassName().equals("com.selnevia.post.service.serviceInsta")) {
                return true;
            }
        }
        return false;
    }

    public void createDir(String path) {
        File file = new File(path);
        // mkdirs also creates missing parent directories; its boolean result is ignored.
        if (!file.exists())
            file.mkdirs();
    }

    public void createSaveDir() {
        createDir(getSaveDir());
    }

    public String getSaveDir() {
        // Root of shared external storage plus NAME_SAVE, with no trailing slash.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Utility.NAME_SAVE;
    }

    private final String FILE_NAME_POSTS = "posts";
    /**
     * Null until first loaded; after that it is never null again, since setupMediaModels falls
     * back to an empty list.
     */
    private List<MediaModel> mediaModels;

    /**
     * Loads the list from the private file "posts" at most once per process. A missing file, or a
     * read or cast failure, leaves an empty list; a file that cannot be read is first kept as
     * "posts.bak", so the next save does not overwrite the saved posts.
     */
    private void setupMediaModels(Context context) {
        if (mediaModels == null)
            try (FileInputStream fis = context.openFileInput(FILE_NAME_POSTS);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                // Generic types are erased, so the cast checks only that the object is a List;
                // element types are checked only when items are used.
                mediaModels = (List<MediaModel>) is.readObject();
            } catch (FileNotFoundException e) {
            } catch (Exception e) {
                e.printStackTrace();
                context.getFileStreamPath(FILE_NAME_POSTS).renameTo(context.getFileStreamPath(FILE_NAME_POSTS + ".bak"));
            }
        if (mediaModels == null)
            mediaModels = new ArrayList<>();
    }

    public List<MediaModel> getMediaModels(Context context) {
        // Returns the live cached list, not a copy; changes made through it reach the file only at
        // the next save.
        setupMediaModels(context);
        return mediaModels;
    }

    public void saveMediaModels(Context context) {
        // Rewrites the whole file with the full list each time; a failure is only printed, and the
        // in-memory list keeps the change.
        try (FileOutputStream fos = context.openFileOutput(FILE_NAME_POSTS, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(mediaModels);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addMediaModel(Context context, MediaModel mediaModel) {
        setupMediaModels(context);
        // Inserted at index 0, so the list runs newest first.
        mediaModels.add(0, mediaModel);
        saveMediaModels(context);
    }

    public void removeMediaModel(Context context, MediaModel mediaModel) {
        setupMediaModels(context);
        // remove(Object) uses equals and drops only the first equal item; an absent item leaves
        // the list unchanged, but the file is still rewritten.
        mediaModels.remove(mediaModel);
        saveMediaModels(context);
    }

    public void clearMediaModels(Context context) {
        // Does not load first, so the list must already have been loaded by an earlier call; it
        // clears memory, then writes the empty list.
        mediaModels.clear();
        saveMediaModels(context);
    }

    private final String KEY_ROLLOUT_HASH = "rollout_hash", KEY_USER_ID = "userId", KEY_USER_NAME = "username", NAME_SHARED_PREFERENCES = "data";
    public static final String NAME_SAVE = "Story Saver";

    public boolean isLogin(Context context) {
        // Only the user id decides; username and rollout hash are not checked.
        return context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_USER_ID, null) != null;
    }

    public void logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(KEY_USER_ID);
        editor.remove(KEY_USER_NAME);
        editor.remove(KEY_ROLLOUT_HASH);
        // commit writes synchronously, so isLogin returns false as soon as this returns.
        editor.commit();
        // Removes every WebView cookie, not only Instagram's, passing no callback; flush then
        // writes the cookie store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    public void setUserInfo(Context context, String userId, String username, String rollout_hash) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // A null userId here acts like remove, because putString with null deletes the key, and
        // isLogin then returns false.
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_USER_NAME, username);
        editor.putString(KEY_ROLLOUT_HASH, rollout_hash);
        editor.commit();
    }

    public String getUserId(Context context) {
        return context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_USER_ID, null);
    }

    public String getUsername(Context context) {
        return context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_USER_NAME, null);
    }

    public String rolloutHash(Context context) {
        return context.getSharedPreferences(NAME_SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_ROLLOUT_HASH, null);
    }

    private Utility() {
    }

    public void copyToCliboard(Context context, String value) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Label" is only the clip's description. The text replaces the current primary clip, and
        // while serviceInsta's listener is registered, that service parses this text as well.
        ClipData myClip = ClipData.newPlainText("Label", value);
        cm.setPrimaryClip(myClip);
    }

    public void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Holds the most recent login dialog; each showLogin call replaces it.
     */
    private SweetAlertDialog alertDialog;

    public void showLogin(Context context, CKCommonListener listener) {
        // A null context shows nothing, and the listener is never passed on.
        if (context != null) {
            alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setContentText(context.getString(R.string.login_need));
            alertDialog.setCancelButton(context.getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // hide keeps the dialog object alive instead of dismissing it.
                    sweetAlertDialog.hide();
                }
            });
            alertDialog.setConfirmButton(context.getString(R.string.done), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.hide();
                    // The listener reaches Login only after the user confirms; cancelling never
                    // passes it on.
                    Login.start(context, listener);
                }
            });
            alertDialog.show();
        }
    }

    public String getCookie() {
        // Cookies WebView holds for the web host the requests go to, or null when none are stored.
        return CookieManager.getInstance().getCookie(InstagramApi.USER_DETAILS_INSTA_PROFILE);
    }

    public void copyCaption(Context context, String caption) {
        // Null and empty captions both get the failure toast.
        if (caption != null && caption.length() != 0) {
            copyToCliboard(context, caption);
            Toast.makeText(context, R.string.copy_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.copy_caption_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void copyTags(Context context, String caption) {
        if (caption != null && caption.length() != 0) {
            // Matches '#' followed by letters of any script, digits or underscores: 'Sun #beach
            // #été_2 #!' gives '#beach\n#été_2\n', while '#!' has nothing after '#' that can
            // match.
            Pattern MY_PATTERN = Pattern.compile("#[\\p{L}\\d_]+");
            Matcher mat = MY_PATTERN.matcher(caption);
            StringBuffer stringBuffer = new StringBuffer();
            while (mat.find()) {
                stringBuffer.append(mat.group());
                stringBuffer.append("\n");
                System.out.println(stringBuffer.toString());
            }
            // Each tag ends with a newline, so any match makes the buffer non-empty; no match
            // leads to the failure toast.
            if (stringBuffer.toString().length() > 0) {
                copyToCliboard(context, stringBuffer.toString());
                Toast.makeText(context, R.string.copy_succeed, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(context, R.string.copy_tag_failed, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, R.string.copy_tag_failed, Toast.LENGTH_SHORT).show();
    }

    public void openInInstagram(Context context, String shortcode) {
        try {
            // Opens the post URL built from the short code, limited to the Instagram app; if that
            // app is missing, startActivity throws and the toast is shown instead.
            Intent insIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/p/" + shortcode));
            insIntent.setPackage("com.instagram.android");
            context.startActivity(insIntent);
        } catch (Exception e) {
            Toast.makeText(context, "Install Instagram First..", Toast.LENGTH_LONG).show();
        }
    }

    public boolean insInstalled(Context context) {
        // A null launch intent means no launchable activity of that package is visible to this
        // app.
        return context.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null;
    }

}
