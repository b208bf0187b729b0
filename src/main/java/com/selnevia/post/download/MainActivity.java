/*
 * Builds the home screen in onCreate and handles clipboard links in onResume. onCreate first
 * starts the media list, the download manager and the serviceInsta clipboard service. It then adds
 * both list fragments to one container and selects tab 0, and if nobody is logged in it shows the
 * login prompt, whose callback reloads the lists. Tab clicks all go through selected(index):
 * indexes 0 and 1 only show or hide a fragment, while the others launch activities. onResume reads
 * and clears the static InsApplication.clipboardModel that the service fills, so each copied link
 * is handled once.
 */
package com.selnevia.post.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selnevia.post.application.InsApplication;
import com.selnevia.post.dataUmeng.Umeng;
import com.selnevia.post.datamodel.ClipboardModel;
import com.selnevia.post.datamodel.ClipboardType;
import com.selnevia.post.down.InsDownloadManager;
import com.selnevia.post.network.insta.InsHTTPManager;
import com.selnevia.post.network.insta.PostApi;
import com.selnevia.post.network.insta.StoryDetailApi;
import com.selnevia.post.network.insta.UserInfoApi;
import com.selnevia.post.section.Saved.Saved;
import com.selnevia.post.section.Search.Search;
import com.selnevia.post.section.Views.TabbarItemHolder;
import com.selnevia.post.section.Views.TabbarListener;
import com.selnevia.post.section.fragment.FollowingFragment;
import com.selnevia.post.section.fragment.StoryFragment;
import com.selnevia.post.service.serviceInsta;
import com.selnevia.post.utility.Utility;
import com.selnevia.tools.network.CKHttpListener;
import com.selnevia.tools.network.CKRequest;
import com.selnevia.tools.utility.CKCommonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It starts the saved media list, the download queue and the clipboard service, and
 * shows the stories tray and the following list under a tab bar whose other items open Search,
 * Saved and Downloads. On resume it downloads the post or story link that serviceInsta last found
 * on the clipboard.
 */
public class MainActivity extends AppCompatActivity implements TabbarListener {

    /**
     * The position of an id in this array is the index that selected() dispatches on: 0 stories, 1
     * following, 2 search, 3 saved, and 4 (any higher index) downloads.
     */
    private static final int[] TAB_ITEM_IDS = {R.id.tab_story, R.id.tab_following, R.id.tab_search, R.id.tab_saved, R.id.tab_downloads};
    /**
     * One holder per entry of TAB_ITEM_IDS, in the same order; selected() reaches holders 0 and 1
     * by index, so that order must hold.
     */
    private final List<TabbarItemHolder> tabbarItemHolders = new ArrayList<>();
    /**
     * Both fragments stay in main_container for the activity's life; switching tabs only shows or
     * hides them, so their loaded lists are kept.
     */
    public StoryFragment storyFragment;
    public FollowingFragment followingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Utility.getInstance().start(this);
        InsDownloadManager.getInstance().start(getApplicationContext());
        // Starts the clipboard watcher that fills InsApplication.clipboardModel, which onResume
        // reads.
        serviceInsta.start(this);

        storyFragment = new StoryFragment();
        followingFragment = new FollowingFragment();
        // commitNow runs the add at once, so both fragments exist in the manager before
        // selected(0) issues its show/hide transaction on them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, storyFragment)
                .add(R.id.main_container, followingFragment)
                .commitNow();
        setupTabbar();
        // Both fragments were added visible in the same container; this hides following and marks
        // the story tab selected.
        selected(0);

        // Logged out, the lists stay empty until login; the callback rebuilds them so they load
        // with the new session.
        if (!Utility.getInstance().isLogin(this)) {
            Utility.getInstance().showLogin(this, new CKCommonListener() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipboardModel clipboardModel = InsApplication.clipboardModel;
        // Cleared before the download starts, so a later resume does not queue the same link
        // again; a null value means nothing was copied since the last resume.
        InsApplication.clipboardModel = null;
        if (clipboardModel != null) {
            downloadClipboard(clipboardModel);
        }
    }

    /**
     * A post is fetched by its shortcode. A story code is a username: its id comes from the user
     * info, then its current story is queued.
     */
    private void downloadClipboard(ClipboardModel clipboardModel) {
        // Recorded once per handled link, before the type decides which chain runs.
        Umeng.getInstance().homeDownload(this);
        // Any type other than Post takes the story path below, where value is a username rather
        // than a shortcode.
        if (clipboardModel.type == ClipboardType.Post) {
            InsHTTPManager.getInstance().getPost(this, clipboardModel.value, new CKHttpListener() {
                @Override
                public void run(CKRequest request) {
                    // A failed request or an empty post is dropped without any message to the
                    // user.
                    if (request.error == null && ((PostApi) request).postModel != null) {
                        InsDownloadManager.getInstance().download(MainActivity.this, ((PostApi) request).postModel);
                    }
                }
            });
            return;
        }
        // The story chain takes three steps: username to user info, the user's id to story detail,
        // and then the first story model goes to the download queue.
        InsHTTPManager.getInstance().getUserInfo(this, clipboardModel.value, new CKHttpListener() {
            @Override
            public void run(CKRequest request) {
                if (request.error == null && ((UserInfoApi) request).userModel != null) {
                    InsHTTPManager.getInstance().getStoryDetail(MainActivity.this, ((UserInfoApi) request).userModel.id, new CKHttpListener() {
                        @Override
                        public void run(CKRequest request) {
                            StoryDetailApi api = (StoryDetailApi) request;
                            // Only the first story model is queued, and an empty or missing list
                            // queues nothing.
                            if (api.error == null && api.storyModels != null && api.storyModels.size() > 0) {
                                InsDownloadManager.getInstance().download(MainActivity.this, api.storyModels.get(0));
                            }
                        }
                    });
                }
            }
        });
    }

    private void setupTabbar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cast straight to int, so every tab view needs an Integer tag holding
                // its index.
                selected((int) v.getTag());
            }
        };
        for (int i = 0; i < TAB_ITEM_IDS.length; i++) {
            tabbarItemHolders.add(new TabbarItemHolder(this, findViewById(TAB_ITEM_IDS[i]), R.drawable.tabbar_item, i, listener));
        }
    }

    /**
     * Items 0 and 1 switch between the two lists; the others open their screens.
     */
    @Override
    public void selected(int index) {
        // Indexes 0 and 1 flip visibility in a single transaction, so the two lists are never
        // shown together.
        if (index < 2) {
            Fragment shown = index == 0 ? storyFragment : followingFragment;
            Fragment hidden = index == 0 ? followingFragment : storyFragment;
            getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
            // Only the two list tabs change their selected state; the launcher tabs leave the
            // highlight on whichever list is showing.
            tabbarItemHolders.get(0).setSelected(index == 0);
            tabbarItemHolders.get(1).setSelected(index == 1);
        } else if (index == 2) {
            Search.start(this);
        } else if (index == 3) {
            // Saved needs a session; when logged out it opens only from the login callback, so a
            // cancelled login opens nothing.
            if (Utility.getInstance().isLogin(this)) {
                Saved.start(this);
            } else {
                Utility.getInstance().showLogin(this, new CKCommonListener() {
                    @Override
                    public void run() {
                        Saved.start(MainActivity.this);
                    }
                });
            }
        } else {
            startActivity(new Intent(this, Mycreation.class));
        }
    }

    /**
     * Rebuilds both lists' views, so each loads again now that someone is logged in.
     */
    private void reload() {
        // Detaching and re-attaching in one transaction destroys and recreates each fragment's
        // view, so both lists load again.
        getSupportFragmentManager().beginTransaction()
                .detach(storyFragment).detach(followingFragment)
                .attach(storyFragment).attach(followingFragment)
                .commit();
    }
}
