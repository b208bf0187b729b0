/*
 * Supplies highlight-story rows to a RecyclerView. Each row is inflated from
 * layout_highlight_story into a HighlightStoryViewHolder, which receives the model at its position
 * when bound. The list starts unset and is swapped as a whole through setHighlightStoryModels.
 */
package com.selnevia.post.section.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.datamodel.HighlightStoryModel;
import com.selnevia.post.download.R;

import java.util.List;

public class HighlightStoryAdapter extends RecyclerView.Adapter<HighlightStoryViewHolder>
{
    private Context context;
    private List<HighlightStoryModel> highlightStoryModels;

    public HighlightStoryAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Keeps the given list reference, then redraws every row, because no per-item change is worked
     * out.
     */
    public void setHighlightStoryModels(List<HighlightStoryModel> models)
    {
        this.highlightStoryModels = models;
        this.notifyDataSetChanged();
    }

    @Override
    public HighlightStoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        HighlightStoryViewHolder holder = new HighlightStoryViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.layout_highlight_story, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HighlightStoryViewHolder holder, int position)
    {
        holder.setHighlightStoryModel(this.highlightStoryModels.get(position));
    }

    @Override
    public int getItemCount()
    {
        // Until a list is set the field is null, so the view shows zero rows instead of failing.
        if (this.highlightStoryModels == null)
        {
            return 0;
        }

        return this.highlightStoryModels.size();
    }
}
