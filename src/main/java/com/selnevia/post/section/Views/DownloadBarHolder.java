/*
 * Wires the select-all, download and cancel buttons of a download bar view to a
 * DownloadBarListener, and offers close and show to change the bar's visibility. The click
 * handlers are attached in the constructor but read the public listener field only when a button
 * is tapped. setDownloadBarListener must therefore have been called before the first tap.
 */
package com.selnevia.post.section.Views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.selnevia.post.download.R;

public class DownloadBarHolder {

    private Context context;
    private View itemView;

    LinearLayout layout;

    public DownloadBarHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        setupViews();
    }


    /**
     * Each anonymous handler looks up listener at click time rather than capturing it here, so a
     * listener assigned after construction still receives the taps.
     */
    private View setupViews() {
        itemView.findViewById(R.id.download_bar_button_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectAll();
            }
        });

        itemView.findViewById(R.id.download_bar_button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.download();
            }
        });

        itemView.findViewById(R.id.download_bar_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });

        itemView.findViewById(R.id.layout);

        return itemView;
    }

    public void close()
    {
        this.itemView.setVisibility(View.GONE);
    }

    public void show()
    {
        this.itemView.findViewById(R.id.layout).setVisibility(View.VISIBLE);
    }

    // Listener ===============================================================================
    public DownloadBarListener listener;
    public void setDownloadBarListener(DownloadBarListener downloadBarListener)
    {
        listener = downloadBarListener;
    }
}
