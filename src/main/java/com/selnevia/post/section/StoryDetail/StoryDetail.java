/*
 * Full-screen activity that pages horizontally through the items of one user's story or highlight.
 * Each start overload puts one kind of model into the intent, and onCreate fills userModel, items
 * and an optional title from whichever model it finds. It then builds the header, the
 * page-snapping list and the page counter. A scroll listener keeps currentPosition on the snapped
 * item, and both the counter and the download action read it. A download picks .png or .mp4 from
 * the current item and runs an AsyncTask that streams the item's URL into a "Story Saver" folder
 * on external storage and shows a toast with the result.
 */
package com.selnevia.post.section.StoryDetail;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.DimensionsModel;
import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Post.PostMediaAdapter;
import com.selnevia.post.section.Profile.MainTabActivity;
import com.selnevia.tools.utility.CKUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class StoryDetail extends AppCompatActivity {
    /**
     * Intent extra keys shared by the start methods and onCreate; a key must match on both sides
     * or the model arrives as null.
     */
    private static final String KEY_STORYMODEL = "storyModel";
    private static final String KEY_HIGHLIGHT_STORYMODEL = "highlightStoryModel";
    private static final String KEY_IS_BACK = "isBack";
    private static final String KEY_CHILDL = "childmodel";
    public UserModel userModel;
    public PagerSnapHelper pagerSnapHelper;
    /**
     * Adapter index of the snapped page, starting at 0 before any scroll; it is updated only when
     * scrolling comes to rest.
     */
    public int currentPosition;
    public AdRequestHandler_Fb adhandler_fb;
HighlightStoryModel highlightStoryModel;
    public boolean isBack;
private RecyclerView recyclerView;
private List<ChildModel> items;
private PostMediaAdapter postMediaAdapter;
private CircleImageView headerImageView;
private TextView usernameTextView;
    private TextView pageTextView;
    ProgressDialog progressDialog;
    ImageView imageView;
    private String title;
    Context context;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, StoryModel storyModel, boolean isBack) {
        Intent intent = new Intent(context, StoryDetail.class);
        intent.putExtra(KEY_STORYMODEL, storyModel);
        intent.putExtra(KEY_IS_BACK, isBack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Carries a highlight under its own key, so onCreate can tell it apart from a plain story and
     * use its title.
     */
    public static void start(Context context, HighlightStoryModel storyModel, boolean isBack) {
        Intent intent = new Intent(context, StoryDetail.class);
        intent.putExtra(KEY_HIGHLIGHT_STORYMODEL, storyModel);
        intent.putExtra(KEY_IS_BACK, isBack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story_detail);
        context = getApplicationContext();
        adhandler_fb = new AdRequestHandler_Fb(context, this);
        adhandler_fb.requestIntrestial_handler(context);
        imageView=(ImageView) findViewById(R.id.image);
        // Defaults to false when the caller did not supply the flag.
        isBack = getIntent().getBooleanExtra(KEY_IS_BACK, false);

        StoryModel storyModel = (StoryModel)getIntent().getSerializableExtra(KEY_STORYMODEL);
        if (storyModel != null) {
            userModel = storyModel.user;
            items = storyModel.items;
        }
       // This runs after the story branch, so if both extras were present the highlight's owner
       // and items would win. title is set only here, so it stays null for a plain story.
       highlightStoryModel =(HighlightStoryModel)getIntent().getSerializableExtra(KEY_HIGHLIGHT_STORYMODEL);
        if (highlightStoryModel != null) {
            userModel = highlightStoryModel.owner;
            items = highlightStoryModel.items;
            title = highlightStoryModel.title;
        }
        // The setup order matters: the header and list dereference userModel and items, so one of
        // the two extras must have been present, and the counter reads items and currentPosition.
        setupUserInfo();
setupRecyclerView();
setupPageTextView();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    /**
     * One listener serves both the avatar and the name, and either tap opens the owner's profile
     * with their id and username.
     */
    private void setupUserInfo() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainTabActivity.start(getApplicationContext(), userModel.id, userModel.username, 0);
            }
        };
        headerImageView = (CircleImageView) findViewById(R.id.story_detail_imageview_header);
        headerImageView.setOnClickListener(onClickListener);
        Glide.with(this).load(userModel.profilePicUrl).placeholder(R.drawable.default_avatar_ad).into(headerImageView);
        usernameTextView = (TextView) findViewById(R.id.story_detail_textview_username);
        usernameTextView.setOnClickListener(onClickListener);
        // A highlight shows its title in place of the username.
        if (title != null) {
            usernameTextView.setText(title);
        } else {
            usernameTextView.setText(userModel.username);
        }
    }
    private void setupRecyclerView() {
        postMediaAdapter = new PostMediaAdapter(this);
        postMediaAdapter.setChildModels(items);
        recyclerView = (RecyclerView) findViewById(R.id.story_detail_recycler_view);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list height is taken from the first item only, so items must hold at least one entry
        // and every page gets that aspect ratio.
        DimensionsModel dimensionsModel = items.get(0).dimensions;
        // Width is multiplied before the integer divide so precision is kept: a width of 1080 with
        // dimensions 1080x1350 gives a height of 1080*1350/1080 = 1350.
        layoutParams.height = CKUtility.getInstance().getWidth(this) * dimensionsModel.height / dimensionsModel.width;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling settle on exactly one item, which lets findSnapView
        // below name a single current page.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(postMediaAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the idle state is handled, so the counter changes once per settled
                    // swipe and not on every scroll frame.
                    currentPosition = recyclerView.getLayoutManager().getPosition(pagerSnapHelper.findSnapView(recyclerView.getLayoutManager()));
                    handlePageTextView();
                }
            }
        });
    }
    /**
     * Must run after setupRecyclerView so that items is set. A single item hides the counter, but
     * its text is still filled.
     */
    private void setupPageTextView() {
        pageTextView = (TextView) findViewById(R.id.story_detail_textview_page);
        if (items.size() == 1) {
            pageTextView.setVisibility(View.GONE);
        }
        handlePageTextView();
    }
    /**
     * Shows a one-based index, for example "1/5" when currentPosition is 0 and there are five
     * items.
     */
    public void handlePageTextView() {
        pageTextView.setText (String.format("%d/%d", (currentPosition + 1), items.size()));
    }
    public void closeAction(View view) {
        finish();
    }
    /**
     * The extension is chosen from the item under the snap point, with videos saved as .mp4 and
     * everything else as .png.
     */
    public void downloadAction(View view) {
        ChildModel childModel = items.get(currentPosition);
        if (!childModel.isVideo) {
            downloadAction(".png");
        } else {
            downloadAction(".mp4");
        }
    }
    /**
     * The string is passed to the task, which appends it to the file name as the extension.
     */
    public void downloadAction(String youtubeId) {

        new ImageDownloadAndSave().execute(youtubeId);
    }


    /**
     * Streams the current item's download URL into a file on external storage. The result tells
     * whether the file was saved.
     */
    public class ImageDownloadAndSave extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs on the UI thread before the background work starts, and shows a dialog that cannot
         * be dismissed until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StoryDetail.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), saved ? "Saved" : "Download failed",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadImagesToSdCard("",params[0]);
        }

        /**
         * True once the file is written. On any failure the partial file is deleted and false is
         * returned.
         */
        private boolean downloadImagesToSdCard(String downloadUrl, String status) {
            // These are kept outside the try so the finally block can disconnect and the failure
            // path can delete the partial file.
            File file = null;
            HttpURLConnection c = null;
            try {
                // currentPosition is read when the background work runs, not when the download was
                // tapped.
                URL url = new URL( items.get(currentPosition).getDownloadUrl());

                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir ;
                myDir = new File(root + "/Story Saver");
                myDir.mkdirs();
                // The name has the form story_<username>_<millis><extension>, so the millisecond
                // timestamp keeps repeated saves of the same user apart.
                String fileName = "story_" + "" + userModel.username + "_" + System.currentTimeMillis() + status;
                file = new File(myDir, fileName);
                file.renameTo(file);

                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                InputStream in = null;
                int response = c.getResponseCode();

                // Any status other than 200 is turned into an IOException, so it takes the same
                // path as a network failure.
                if (response == HttpURLConnection.HTTP_OK) {
                    in = c.getInputStream();
                } else {
                    throw new IOException("HTTP " + response);
                }

                // The file is first created here, after the response has been checked, so a failed
                // request never leaves an empty file behind.
                FileOutputStream fos = new FileOutputStream(file);
                c.getContentLength();

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // The output stream is closed before the input stream, and both are closed even if
                // a read or write throws.
                try {
                    while ((bufferLength = in.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                    }
                } finally {
                    fos.close();
                    in.close();
                }

                // The media scan has its own try, so a scanning error is only logged and does not
                // turn a saved file into a failure.
                try {
                    MediaScannerConnection.scanFile(StoryDetail.this.getApplicationContext(),
                            new String[]{file.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outer finally still runs and disconnects before true is returned.
                return true;

            } catch (IOException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
            // This point is reached only after a caught exception. Deleting a file that was never
            // created just returns false.
            if (file != null) {
                file.delete();
            }
            return false;
        }
    }

}
