/*
 * Shows the accounts returned by a search as a vertical, divider-separated list. Its UserAdapter
 * is created in onCreate and is the same object later attached to the RecyclerView in
 * onViewCreated, so data pushed through setUserModels before the view exists is still shown once
 * the list is built. Calls that arrive before onCreate, or that carry a null list, are dropped.
 */
package com.selnevia.post.section.Search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.UserModel;
import com.selnevia.post.download.R;
import com.selnevia.post.section.Follow.UserAdapter;

import java.util.List;

public class Accounts extends Fragment {

    private RecyclerView recyclerView;
    private UserAdapter  userAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.userAdapter = new UserAdapter(this.getActivity(), this.getActivity());
    }

    /**
     * The null-list guard keeps the previous rows when a search reply has no account list; the
     * adapter guard covers calls made before onCreate has run.
     */
    public void setUserModels(List<UserModel> userModels){
        if (userModels == null){
            return;
        }

        if (this.userAdapter == null){
            return;
        }

        this.userAdapter.setUserModels(userModels);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setupRecyclerView();
    }

    private void setupRecyclerView(){
        // getView() returns the layout from onCreateView here, because this runs from
        // onViewCreated.
        this.recyclerView = this.getView().findViewById(R.id.accounts_recycler_view);
        // Setup layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // Setup item decorator.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this.recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // Replaces DividerItemDecoration's default divider with the app's own drawable.
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.deviderr);
        itemDecorator.setDrawable(drawable);
        this.recyclerView.addItemDecoration(itemDecorator);
        // Setup adapter.
        this.recyclerView.setAdapter(this.userAdapter);
    }
}
