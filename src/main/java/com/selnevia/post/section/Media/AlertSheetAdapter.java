/*
 * Holds the sheet's actions in insertion order and binds each one to a row that shows its title.
 * It also keeps the dialog the rows belong to and passes it to every bound row, so a tap can
 * cancel it.
 */
package com.selnevia.post.section.Media;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.download.R;

import java.util.ArrayList;
import java.util.List;

public class AlertSheetAdapter extends RecyclerView.Adapter<AlertSheetViewHolder> {

    private Context context;
    private List<AlertAction> alertActions;

    private AlertDialog alertDialog;

    public AlertSheetAdapter(Context context) {
        this.alertActions = new ArrayList<>();
        this.context = context;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
        // Rebinds rows that are already bound, since they may still hold the null dialog from
        // before this call.
        notifyDataSetChanged();
    }

    public void addAlertAction(AlertAction alertAction) {
        // Adds without notifying; AlertSheet.show refreshes the list. Duplicates are kept and
        // appear as separate rows.
        alertActions.add(alertAction);
    }

    @NonNull
    @Override
    public AlertSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlertSheetViewHolder(
                context,
                LayoutInflater.from(context).inflate(R.layout.layout_alert_sheet_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull AlertSheetViewHolder holder, int position) {
        holder.setAlertAction(alertActions.get(position), alertDialog);
    }

    @Override
    public int getItemCount() {
        return alertActions.size();
    }
}
