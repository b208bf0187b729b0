/*
 * Full-screen page that shows one saved media entry, chosen by its index in Utility's media list.
 * The entry's items sit in a horizontal pager, with a page counter and the caption. Paging snaps
 * one item at a time, and when scrolling settles, the snapped item's index becomes
 * currentPosition. The counter, sharing, and pause/resume playback all read that index. A lazily
 * built action sheet offers repost, share, copying the caption or tags, opening in Instagram, and
 * removal.
 */
package com.selnevia.post.section.Media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.ChildModel;
import com.selnevia.post.datamodel.MediaModel;
import com.selnevia.post.download.R;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.utility.CKUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MediaDetail extends AppCompatActivity {

    /**
     * Intent extra key holding the index into Utility's media list.
     */
    private static final String KEY_POSITION = "position";

    public ScrollView scrollView;
    private TextView pageTextView;
    private TextView captionTextView;

    private AlertSheet alertSheet;
    public MediaModel mediaModel;
    private int position;
    /**
     * Index of the item snapped into view. It starts at 0, so the first item counts as current
     * until a scroll settles.
     */
    public int currentPosition;

    private MediaDetailAdapter mediaDetailAdapter;

    private RecyclerView recyclerView;

    public PagerSnapHelper pagerSnapHelper;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The position
     * must be a valid index, or onCreate throws when reading the list.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MediaDetail.class);
        intent.putExtra(KEY_POSITION, position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_media_detail);
        // A missing extra falls back to 0, the first entry; an index outside the list makes get
        // throw.
        this.position = getIntent().getIntExtra(KEY_POSITION, 0);
        this.mediaModel = Utility.getInstance().getMediaModels(this).get(position);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * handlePageTextView writes to the view found in setupPageTextView, so it must run after it.
     */
    private void setupViews() {
        setupScrollView();
        setupRecyclerView();
        setupPageTextView();
        setupCaptionTextView();
        handlePageTextView();
    }

    private void setupScrollView() {
        scrollView = findViewById(R.id.media_detail_scrollview);
        // The scroll view is made visible 200 ms after setup; its starting visibility comes from
        // the layout.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private void setupPageTextView() {
        pageTextView = findViewById(R.id.media_detail_textview_page);
        // Only an entry with exactly one item hides the counter.
        if (mediaModel.childModels.size() == 1) {
            pageTextView.setVisibility(View.GONE);
        }
    }

    public void handlePageTextView() {
        // Shown one-based. For example, currentPosition 2 of 5 items reads "3/5".
        pageTextView.setText(String.format("%d/%d", currentPosition + 1, mediaModel.childModels.size()));
    }

    private void setupRecyclerView() {

        mediaDetailAdapter = new MediaDetailAdapter(this, mediaModel.childModels);
        this.recyclerView = findViewById(R.id.media_detail_recyclerview);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Keeps the media's aspect ratio at full screen width. For example, a 1080 px screen with
        // dimensions height 1350 and width 1080 gives 1080 * 1350 / 1080 = 1350 px. Multiplying
        // first avoids losing precision in integer division; a width of 0 throws
        // ArithmeticException.
        layoutParams.height = CKUtility.getInstance().getWidth(this) * mediaModel.dimensions.height / mediaModel.dimensions.width;
        recyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        this.pagerSnapHelper = new PagerSnapHelper();
        // The snap helper makes paging stop on one item, and the scroll listener below also uses
        // it to find the item in view.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mediaDetailAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acting only on idle updates the counter once per settled swipe, not during
                // dragging.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The adapter position of the view the snap helper settles on becomes the
                    // current item.
                    currentPosition = recyclerView.getLayoutManager().getPosition(pagerSnapHelper.findSnapView(recyclerView.getLayoutManager()));
                    handlePageTextView();
                }

            }
        });
    }


    private void setupCaptionTextView() {
        captionTextView = findViewById(R.id.media_detail_textview_caption);
        captionTextView.setText(mediaModel.captionText);
    }

    /**
     * Shares the current item's file through the app's FileProvider. An item that is not yet
     * downloaded shows a toast instead. A repost restricts the chooser to the Instagram package.
     */
    public void shareAction(boolean isRepost) {

        ChildModel childModel = mediaModel.childModels.get(currentPosition);
        if (!childModel.isDownload) {
            Utility.getInstance().showToast(this, getString(R.string.media_not_ready));
            return;
        }

        // The authority is the package name plus ".fileprovider", which must match the
        // FileProvider declared for the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(childModel.getFilePath()));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type follows the item's kind so receiving apps can filter on it.
        if (childModel.isVideo) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }

        if (isRepost) {
            // setPackage limits targets to the Instagram app; the repost action checks that it is
            // installed before calling here.
            shareIntent.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.repost)));
        } else {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        }
    }

    public void moreAction(View view) {

        // The sheet is built once and reused. Its actions read mediaModel and currentPosition at
        // tap time, so they stay current after paging.
        if (alertSheet == null) {

            alertSheet = new AlertSheet(this);
            alertSheet.addAlertAction(new AlertAction(getString(R.string.repost), new AlertActionListener() {
                @Override
                public void onClick(AlertAction alertAction) {
                    if (Utility.getInstance().insInstalled(MediaDetail.this)) {
                        shareAction(true);
                    } else {
                        Utility.getInstance().showToast(MediaDetail.this, getString(R.string.ins_not_install_message));
                    }
                }
            }));
            alertSheet.addAlertAction(new AlertAction(getString(R.string.share), new AlertActionListener() {
                @Override
                public void onClick(AlertAction alertAction) {
                    shareAction(false);
                }
            }));
            alertSheet.addAlertAction(new AlertAction(getString(R.string.copy_caption), new AlertActionListener() {
                @Override
                public void onClick(AlertAction alertAction) {
                    Utility.getInstance().copyCaption(MediaDetail.this, mediaModel.captionText);
                }
            }));
            alertSheet.addAlertAction(new AlertAction(getString(R.string.copy_tag), new AlertActionListener() {
                @Override
                public void onClick(AlertAction alertAction) {
                    Utility.getInstance().copyTags(MediaDetail.this, mediaModel.captionText);
                }
            }));
            // Open in Instagram is offered only for entries that are not stories and have a
            // shortcode.
            if (!mediaModel.isStory && mediaModel.shortcode != null) {
                alertSheet.addAlertAction(new AlertAction(getString(R.string.open_in_instagram), new AlertActionListener() {
                    @Override
                    public void onClick(AlertAction alertAction) {
                        Utility.getInstance().openInInstagram(MediaDetail.this, mediaModel.shortcode);
                    }
                }));
            }
            // Removal asks for confirmation; only the positive button removes the entry, and
            // cancel does nothing.
            alertSheet.addAlertAction(new AlertAction(getString(R.string.remove), new AlertActionListener() {
                @Override
                public void onClick(AlertAction alertAction) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaDetail.this);
                    builder.setMessage(R.string.remove_message);
                    builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utility.getInstance().removeMediaModel(MediaDetail.this, mediaModel);
                            // The activity closes because its entry is no longer in the list.
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            }));
        }

        alertSheet.show();

    }

    public void closeAction(View view) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume to bracket this page's session for the analytics
        // library.
        MobclickAgent.onPause(this);
        // findViewHolderForAdapterPosition returns null when that item is not laid out, hence the
        // check.
        MediaDetailViewHolder mediaDetailViewHolder = (MediaDetailViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (mediaDetailViewHolder != null) {
            mediaDetailViewHolder.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resumes only the page in view; its path is set again because onPause's stop released it.
        MediaDetailViewHolder mediaDetailViewHolder = (MediaDetailViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (mediaDetailViewHolder != null) {
            mediaDetailViewHolder.refreshFile();
            mediaDetailViewHolder.play();
        }
    }

}
