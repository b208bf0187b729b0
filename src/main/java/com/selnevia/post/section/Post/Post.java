/*
 * Full-screen activity that shows a single post outside any list. start packs the PostModel and
 * the user-info flag into the Intent. onCreate reads them back and binds one PostViewHolder to the
 * layout's post item at position 0. The toolbar's right button opens a sheet, built on first use,
 * for copying the caption or its tags.
 */
package com.selnevia.post.section.Post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.post.datamodel.PostModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Media.AlertAction;
import com.selnevia.post.section.Media.AlertActionListener;
import com.selnevia.post.section.Media.AlertSheet;
import com.selnevia.post.section.Views.ToolbarHolder;
import com.selnevia.post.utility.Utility;

public class Post extends AppCompatActivity {
    private static final String KEY_POST_MODEL="postModel";
    private static final String KEY_IS_SHOW_USER_INFO="isShowUserInfo";
    public PostModel postModel;
    private boolean isShowUserInfo;
    public AlertSheet alertSheet;

    public static void start(Context context,PostModel postModel,boolean isShowUserInfo)
    {
        Intent intent=new Intent(context,Post.class);
        intent.putExtra(KEY_POST_MODEL,postModel);
        intent.putExtra(KEY_IS_SHOW_USER_INFO,isShowUserInfo);
        // Lets start work from a non-Activity context, from which Android launches activities only
        // in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        postModel=(PostModel) this.getIntent().getSerializableExtra(KEY_POST_MODEL);
        // Read with the same keys that start used. A missing flag defaults to true, which shows
        // the owner row.
        this.isShowUserInfo=this.getIntent().getBooleanExtra(KEY_IS_SHOW_USER_INFO,true);
        setupToolbar();
        setupPostViewHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar()
    {
        ToolbarHolder toolbarHolder=new ToolbarHolder(this,findViewById(R.id.post_toolbar));
        toolbarHolder.setTitle(R.string.posts);
        toolbarHolder.setRightButton(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet and its two actions are built on the first tap only and reused for
                // every later tap.
                if(alertSheet==null)
                {
                    alertSheet= new AlertSheet(Post.this);
                    alertSheet.addAlertAction(new AlertAction(getString(R.string.copy_caption), new AlertActionListener() {
                        @Override
                        public void onClick(AlertAction action) {
                            Utility.getInstance().copyCaption(Post.this,postModel.getCaptionText());
                        }
                    }));
                    alertSheet.addAlertAction(new AlertAction(getString(R.string.copy_tag), new AlertActionListener() {
                        @Override
                        public void onClick(AlertAction action) {
                            // Both actions pass the full caption text; only the Utility method
                            // called differs.
                            Utility.getInstance().copyTags(Post.this,postModel.getCaptionText());
                        }
                    }));
                }
                alertSheet.show();
            }
        });
    }
    private void setupPostViewHolder()
    {
        // This activity is passed as both the Activity and the Context. The holder is used
        // directly on the inflated view, with no adapter behind it.
        PostViewHolder postViewHolder=new PostViewHolder(this,this,findViewById(R.id.post_item),isShowUserInfo);
        postViewHolder.setPostModel(postModel,0);
    }

}
