/*
 * Binds one post: owner avatar and names, a horizontally paged media carousel sized to the post's
 * aspect ratio, a page counter, the caption, the capture time and a download button. The
 * constructor looks up the views first, then wires profile clicks, the carousel and the button,
 * all of which use those views. currentPosition is the shared state: setPostModel resets it to 0,
 * the scroll listener updates it when a swipe settles, and the counter and the download task read
 * it. Downloads run in an AsyncTask behind a modal dialog.
 */
package com.selnevia.post.section.Post;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.post.application.AdRequestHandler_Fb;
import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Profile.Profile;
import com.selnevia.tools.utility.CKUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PostViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout userInfoRelativeLayout;
    private CircleImageView headerImageView;
    private TextView usernameTextView,fullnm;
    private RelativeLayout mediaRelativeLayout;
    private RecyclerView recyclerView;
    private TextView pageTextView;
    private Button downloadButton;
    private TextView captionTextView;
    private TextView takenAtTextView;
    /**
     * Shared by all holders; formats in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public PostModel postModel;

    public PagerSnapHelper pagerSnapHelper;
    public Context context;
    private PostMediaAdapter postMediaAdapter;
    /**
     * Zero-based index of the page in view, shown one-based in the counter.
     */
    public int currentPosition;
    int pos;
    private boolean isShowUserInfo;
    public AdRequestHandler_Fb adhandler_fb;
    Activity act;

    public PostViewHolder(Activity act,Context context, @NonNull View itemView, boolean isShowUserInfo) {
        super(itemView);
        this.context=context;
        this.isShowUserInfo=isShowUserInfo;
        this.act=act;
        setupViews();
        handleUserInfo();
        handleRecyclerView();
        handleDownloadButton();
    }

    private void setupViews()
    {
        // Each holder creates its own ad handler and makes its request while the views are being
        // set up.
        adhandler_fb = new AdRequestHandler_Fb(context,act);

        adhandler_fb.requestIntrestial_handler(context);
        this.userInfoRelativeLayout=itemView.findViewById(R.id.post_item_relative_layout_user_info);
        this.headerImageView=itemView.findViewById(R.id.post_item_imageview_header);
        this.usernameTextView=itemView.findViewById(R.id.post_item_textview_username);
        this.fullnm=itemView.findViewById(R.id.fullnm);
        this.mediaRelativeLayout=itemView.findViewById(R.id.post_item_relative_layout_media);
        this.recyclerView=itemView.findViewById(R.id.post_item_recycler_view);
        this.pageTextView =itemView.findViewById(R.id.post_item_textview_page);
        this.downloadButton=itemView.findViewById(R.id.post_item_button_download);
        this.captionTextView=itemView.findViewById(R.id.post_item_textview_caption);
        this.takenAtTextView=itemView.findViewById(R.id.post_item_textview_taken_at);
        // Hidden when the caller passes false; PostAdapter always passes true.
        if(isShowUserInfo==false)
            this.userInfoRelativeLayout.setVisibility(View.GONE);

    }
    private void handleUserInfo()
    {
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the model bound at click time, so recycled rows open the right owner.
                Profile.start(context,postModel.owner.id,postModel.owner.username);
            }
        };
        this.headerImageView.setOnClickListener(onClickListener);
        this.usernameTextView.setOnClickListener(onClickListener);
    }
    private void handleRecyclerView()
    {
        this.postMediaAdapter=new PostMediaAdapter(this.context);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        pagerSnapHelper=new PagerSnapHelper();
        // Snaps each swipe to exactly one page, so the carousel behaves like a pager.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(postMediaAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only once scrolling stops, so the counter changes once per swipe rather
                // than on every frame.
                if(newState==RecyclerView.SCROLL_STATE_IDLE)
                {
                    // The snapped view is the page filling the carousel; its adapter position
                    // becomes the current page.
                    View centerView=pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                    int position=recyclerView.getLayoutManager().getPosition(centerView);
                    currentPosition=position;
                    handlePageTextView();
                }
            }
        });
    }
    public void handlePageTextView()
    {
        // With the third of five pages in view, currentPosition is 2 and the text reads "3/5".
        this.pageTextView.setText(String.format("%d/%d",currentPosition+1,postModel.getChildModels().size()));
    }
    private void handleDownloadButton()
        {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                // The type comes from the page in view: photos save as .png and videos as .mp4.
                if(postModel.childModels.get(currentPosition).isVideo==false)
                    downloadAction(".png");
                else
                    downloadAction(".mp4");
            }
        });
    }
    public void downloadAction(String extension){
        new ImageDownloadAndSave().execute(extension);
    }
    public void setPostModel(PostModel postModel,int pos)
    {


        this.postModel=postModel;
        this.pos=pos;


        Glide.with(this.context).load(postModel.owner.profilePicUrl).into(headerImageView);
        this.usernameTextView.setText(postModel.owner.username);
        this.fullnm.setText(postModel.owner.fullName);
        ViewGroup.LayoutParams layoutParams=(ViewGroup.LayoutParams) this.mediaRelativeLayout.getLayoutParams();

        // Scales the post's height to the screen width, multiplying before dividing so integer
        // division keeps precision. For example, a 1080 by 1350 post on a 720-pixel screen gets
        // 1350 * 720 / 1080 = 900.
        layoutParams.height=this.postModel.dimensions.height*CKUtility.getInstance().getWidth(this.context)/postModel.dimensions.width;
        this.mediaRelativeLayout.setLayoutParams(layoutParams);
        this.postMediaAdapter.setChildModels(postModel.getChildModels());
        // A recycled row may have been left on another page, so the carousel and currentPosition
        // both return to the first page.
        this.recyclerView.scrollToPosition(0);
        this.currentPosition = 0;
        // A single-item post has no pages to count, so the counter is hidden.
        if(postModel.getChildModels().size()==1)
        {
            this.pageTextView.setVisibility(View.GONE);
        }
        else
        {
            this.pageTextView.setVisibility(View.VISIBLE);
        }
        handlePageTextView();

        this.captionTextView.setText(postModel.getCaptionText());
        // The timestamp is in seconds. Multiplying by 1000L gives the milliseconds Date expects,
        // in long arithmetic.
        this.takenAtTextView.setText(dateFormat.format(new Date(postModel.takenAtTimestamp * 1000L)));

    }

    /**
     * Created by each download task's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;

    /**
     * Scan callback that ignores the result; the scan itself lets media apps see the new file.
     */
    static class ScanCompletedListener
            implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }

    }
    /**
     * Shows a dialog the user cannot cancel, saves the current page's file in the background, then
     * shows whether it was saved and dismisses the dialog.
     */
    public class ImageDownloadAndSave extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean saved)
        {
            super.onPostExecute(saved);

            // saved comes from doInBackground and is true only when the file was fully written.
            Toast.makeText(context, saved ? "Saved" : "Download failed", Toast.LENGTH_SHORT).show();

            progressDialog.dismiss();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The URL argument is empty; the real URL is taken from the current page inside the
            // method, and the extension comes from the button.
            return downloadImagesToSdCard("", params[0]);
        }

        /**
         * True once the file is written. On any failure the partial file is deleted and false is
         * returned.
         */
        private boolean downloadImagesToSdCard(String downloadUrl, String extension) {
            File file = null;
            HttpURLConnection urlConnection = null;
            try {

                // currentPosition is read here, on the background thread, so a swipe before this
                // point changes which page is saved.
                URL url = new URL(postModel.getChildModels().get(currentPosition).getDownloadUrl());

                String extStorageDirectory = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                File folder = new File(extStorageDirectory + "/Story Saver");
                // mkdirs does nothing when the folder exists. A failure to create it surfaces when
                // the file is opened below.
                folder.mkdirs();

                // The millisecond timestamp keeps repeated saves from the same owner distinct, for
                // example post_<username>_<millis>.mp4.
                file = new File(folder,"post_"+postModel.owner.username+"_"+System.currentTimeMillis()+extension);
                file.renameTo(file);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = null;

                // Only a 200 response yields a stream; any other status fails the download.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    throw new IOException("HTTP " + urlConnection.getResponseCode());
                }

                FileOutputStream mFileOutputStream = new FileOutputStream(
                        file);

                urlConnection.getContentLength();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                try {
                    // read returns -1 at the end of the stream, which ends the copy; data moves in
                    // 1 KB chunks.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        mFileOutputStream.write(buffer, 0, bufferLength);
                    }
                } finally {
                    mFileOutputStream.close();
                    inputStream.close();
                }

                try {
                    // Asks the media scanner to index the file so gallery apps see it. A scan
                    // error is logged, and the download still counts as saved.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                            new ScanCompletedListener());
                } catch (Exception e) {

                    e.printStackTrace();
                }
                return true;

            } catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only after an exception. file is still null when the URL or storage path
            // failed before it was named, and deleting a file that was never written just returns
            // false.
            if (file != null) {
                file.delete();
            }
            return false;
        }



    }

}
