package com.selnevia.post.download;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.section.Media.MediaAdapter;
import com.selnevia.post.section.Views.ToolbarHolder;

/**
 * The Downloads screen: Utility's media list, newest first, in a two-column grid.
 */
public class Mycreation extends AppCompatActivity {

    public MediaAdapter mediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        new ToolbarHolder(this, findViewById(R.id.creation_toolbar)).setTitle(R.string.downloads);

        mediaAdapter = new MediaAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.creation_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mediaAdapter);
    }

    /**
     * Downloads may have finished or entries been removed while another screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mediaAdapter.notifyDataSetChanged();
    }
}
