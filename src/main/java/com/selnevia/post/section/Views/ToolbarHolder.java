/*
 * Binds a toolbar view. It looks up the back button, title and right button once, and makes back
 * finish the given activity. It also offers setters for a bold title and for an optional right
 * button.
 */
package com.selnevia.post.section.Views;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevia.post.download.R;

public class ToolbarHolder {

    public Activity activity;
    private View itemView;

    // Default
    private ImageView backButton;
    private TextView titleTextView;
    private Button rightButton;

    public ToolbarHolder(Activity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
        setupViews();
    }

    private void setupViews() {
        this.backButton = itemView.findViewById(R.id.toolbar_button_back);
        this.titleTextView = itemView.findViewById(R.id.toolbar_textview_title);
        this.rightButton = itemView.findViewById(R.id.toolbar_button_right);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String text)
    {
        titleTextView.setText(text);
        setTitleTextViewFakeBold();
    }

    public void setTitle(int resId)
    {
        titleTextView.setText(resId);
        setTitleTextViewFakeBold();
    }

    /**
     * Fake bold is set on the TextView's paint after each text change. It draws a synthetic bold
     * stroke instead of switching to a bold typeface.
     */
    private void setTitleTextViewFakeBold()
    {
        titleTextView.getPaint().setFakeBoldText(true);
    }

    /**
     * The right button is only made visible here. Until this is called, it keeps whatever
     * visibility the layout gives it.
     */
    public void setRightButton(int backgroundRes, View.OnClickListener listener)
    {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(backgroundRes);
        rightButton.setOnClickListener(listener);
    }
}
