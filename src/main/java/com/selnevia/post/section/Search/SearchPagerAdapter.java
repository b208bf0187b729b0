/*
 * Supplies two fixed pages, accounts first and tags second, and routes search results to both. The
 * two fragments are created once in the constructor and returned on every getItem call, so
 * setUserModels reaches the same instances the pager shows.
 */
package com.selnevia.post.section.Search;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selnevia.post.datamodel.TagModel;
import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    private Context  context;
    private Accounts accounts;
    private Tags     tags;

    public SearchPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        this.context = context;
        this.setupFragments();
    }

    private void setupFragments(){
        this.accounts = new Accounts();
        this.tags     = new Tags();
    }

    /**
     * Either list may be null; each fragment ignores a null list and keeps its current rows.
     */
    public void setUserModels(List<UserModel> userModels, List<TagModel> tagModels){
        this.accounts.setUserModels(userModels);
        this.tags.setTagModels(tagModels);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is accounts; any other position, which given getCount can only be 1, is tags.
        if (position == 0){
            return this.accounts;
        }
        return this.tags;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0){
            return this.context.getString(R.string.accounts);
        }
        return this.context.getString(R.string.tags);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
