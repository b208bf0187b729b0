/*
 * One row of the sheet: it shows an action's title and, on tap, cancels the dialog and then runs
 * the action's listener. The action and dialog are replaced on every bind, so a recycled row acts
 * on whatever it was last bound to.
 */
package com.selnevia.post.section.Media;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.download.R;

public class AlertSheetViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView textView;

    public AlertAction alertAction;
    public AlertDialog alertDialog;

    public AlertSheetViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        setupViews();
    }

    private void setupViews() {

        textView = itemView.findViewById(R.id.alert_sheet_item_textview);

        // The listener is attached once per row and reads the fields at tap time, so rebinding
        // needs no new listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet is closed before the action runs.
                alertDialog.cancel();
                alertAction.getListener().onClick(alertAction);

            }
        });

    }

    public void setAlertAction(AlertAction alertAction, AlertDialog alertDialog) {
        this.alertAction = alertAction;
        this.alertDialog = alertDialog;
        textView.setText(alertAction.getTitle());
    }
}
