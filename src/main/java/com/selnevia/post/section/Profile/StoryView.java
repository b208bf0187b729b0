/*
 * Full-screen activity that shows one story item and saves it to device storage. start packs a
 * StoryModel, a ChildModel and a flag into the Intent. onCreate reads them back, shows the item's
 * image through Glide or plays its download URL in the VideoView, and wires the back, play and
 * download buttons. The download button runs ImageDownloadAndSave, which streams the item's URL to
 * a file on a worker thread while progressDialog, a field shared with the activity, blocks input;
 * the media scanner is then told about the new file.
 */
package com.selnevia.post.section.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.StoryModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class StoryView extends AppCompatActivity {

    ImageView imageView;
    Button download;
    Button playButton;

    String title;
    ProgressDialog progressDialog;
    private static final String KEY_HIGHLIGHT_STORYMODEL = "highlightStoryModel";
    public int currentPosition;
    StoryModel storyModel;
    private List<ChildModel> items;
    public UserModel userModel;
    public boolean isBack;
    VideoView videoView;
    private TextView usernameTextView;
    private CircleImageView headerImageView;
    ChildModel childModel;
    private static final String KEY_CHILDL = "childmodel";
    private static final String KEY_IS_BACK = "isBack";

    /**
     * Extras are written under the same literal keys onCreate reads back. FLAG_ACTIVITY_NEW_TASK
     * lets callers pass a non-Activity context such as the application context.
     */
    public static void start(Context context, StoryModel storyModel, ChildModel childModel, boolean isBack) {
        Intent intent = new Intent(context, StoryView.class);
        intent.putExtra("storyModel", storyModel);
        intent.putExtra("childmodel", childModel);
        intent.putExtra("isBack", isBack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String KEY_STORYMODEL = "storyModel";

    public AdRequestHandler_Fb adhandler_fb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story_view);


        // An interstitial ad request is made each time the screen is created, before any view is
        // bound.
        adhandler_fb = new AdRequestHandler_Fb(getApplicationContext(), this);
        adhandler_fb.requestIntrestial_handler(getApplicationContext());

        download = (Button) findViewById(R.id.downalaod);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageView = (ImageView) findViewById(R.id.image);
        videoView = (VideoView) findViewById(R.id.video);
        playButton = (Button) findViewById(R.id.post_media_item_button_play);

        // isBack defaults to false when the caller sent no extra. When storyModel is null,
        // userModel and items stay null.
        isBack = getIntent().getBooleanExtra("isBack", false);
        storyModel = (StoryModel) getIntent().getSerializableExtra("storyModel");


        if (storyModel != null) {
            userModel = storyModel.user;
            items = storyModel.items;
        }

        // childModel drives everything below: its isVideo flag picks both the view that is shown
        // and the extension of the saved file.
        childModel = (ChildModel) getIntent().getSerializableExtra("childmodel");


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images are saved as .png and videos as .mp4, whatever extension the URL itself
                // has.
                if (!childModel.isVideo) {

                    downloadAction(".png");

                } else {

                    downloadAction(".mp4");

                }


            }
        });


        if (!childModel.isVideo) {
            playButton.setVisibility(View.GONE);

        } else {
            playButton.setVisibility(View.GONE);
            // For a video the VideoView takes the ImageView's place and playback of the download
            // URL begins at once.
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);


            videoView.setVideoPath(childModel.getDownloadUrl());
            videoView.start();
        }

        // Clearing the bitmap first leaves the view empty until Glide finishes loading the image
        // URL.
        imageView.setImageBitmap(null);
        Glide.with(getApplicationContext()).load(childModel.getImageUrl()).into(imageView);
        if (childModel != null && childModel.getDownloadUrl() != null) {
            videoView.setVideoPath(childModel.getDownloadUrl());
            videoView.start();
        }


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = childModel.getDownloadUrl();

                // The MIME type comes from the URL's extension; for a URL ending in clip.mp4 the
                // extension is mp4 and the type video/mp4. A URL with no recognised extension
                // gives a null type.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                startActivity(intent);
            }
        });


    }


    public void downloadAction(String ext) {

        // Each tap starts a new task; the extension travels as the task's single parameter and is
        // read back as ext[0].
        new ImageDownloadAndSave().execute(ext);
    }

    /**
     * Downloads childModel's URL on a worker thread while a non-cancelable dialog covers the
     * screen. The result tells whether the file was saved.
     */
    public class ImageDownloadAndSave extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog is kept in the activity
            // field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(StoryView.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            // Runs on the UI thread with the value doInBackground returned.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), saved ? "Saved" : "Download failed", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(String... ext) {

            String filename = "";
            // Runs on a worker thread, so no view is touched on this path.
            return downloadImagesToSdCard(filename, ext[0]);
        }


        /**
         * Files land in "Story Saver" under the external storage root, named
         * story_<username>_<millis><ext>, e.g. story_user1_123456789.mp4. The millisecond
         * timestamp keeps repeated saves from one user apart. True once the file is written; on any
         * failure the partial file is deleted and false is returned.
         */
        private boolean downloadImagesToSdCard(String filename, String ext) {
            File pictureFile = null;
            HttpURLConnection urlConnection = null;
            try {

                URL url = new URL(childModel.getDownloadUrl());


                String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
                File folder = new File(extStorageDirectory + "/Story Saver");

                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // output stream throws and the method returns false.
                folder.mkdirs();
                // Needs storyModel from the Intent; a null storyModel throws here, the generic
                // catch takes it, and false is returned with no file to delete.
                String name = "story_" + storyModel.user.username + "_" + System.currentTimeMillis() + ext;
                pictureFile = new File(folder, name);

                pictureFile.renameTo(pictureFile);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();


                InputStream inputStream = null;
                int status = urlConnection.getResponseCode();
                // Any status other than 200, for example 404, becomes an IOException and so takes
                // the failure path below.
                if (status == HttpURLConnection.HTTP_OK)
                    inputStream = urlConnection.getInputStream();
                else
                    throw new IOException("HTTP " + status);

                FileOutputStream fos = new FileOutputStream(pictureFile);
                urlConnection.getContentLength();

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                try {
                    // Copies 1 KB at a time until read returns -1 at end of stream; a 2500-byte
                    // body takes three reads of 1024, 1024 and 452 bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                    }
                } finally {
                    // Both streams close even if a read or write fails, before the exception
                    // reaches the outer catch.
                    fos.close();
                    inputStream.close();
                }

                try {
                    // Asks the media scanner to index the new file so gallery apps can list it; a
                    // failure here is only logged and the download still counts as saved.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{pictureFile.getAbsolutePath()},
                            null, new ScanListener());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released on success and on failure alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only when an exception skipped the return true, so a partly written file is
            // removed.
            if (pictureFile != null) {
                pictureFile.delete();
            }
            return false;
        }
    }


    /**
     * Completion callback that scanFile requires; the scan result is ignored.
     */
    static class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }
}
