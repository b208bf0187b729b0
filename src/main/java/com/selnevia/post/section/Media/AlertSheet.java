/*
 * Builds a dialog whose only content is a vertical list of titled actions, lets callers add
 * actions, and shows it. The constructor inflates the list and wires its adapter first. It then
 * creates the dialog around that list and hands the dialog back to the adapter, so each row can
 * close it when tapped.
 */
package com.selnevia.post.section.Media;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.post.download.R;

public class AlertSheet {

    private Context context;
    private AlertDialog alertDialog;

    private RecyclerView recyclerView;
    private AlertSheetAdapter alertSheetAdapter;

    public AlertSheet(Context context) {
        this.context = context;
        // setupAlertDialog uses both recyclerView and alertSheetAdapter, so this order must stay.
        setupRecyclerView();
        setupAlertDialog();
    }

    private void setupRecyclerView() {

        alertSheetAdapter = new AlertSheetAdapter(context);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_alert_sheet, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(alertSheetAdapter);

    }

    private void setupAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(recyclerView);
        this.alertDialog = builder.create();
        alertSheetAdapter.setAlertDialog(alertDialog);
    }

    public void addAlertAction(AlertAction alertAction) {
        alertSheetAdapter.addAlertAction(alertAction);
    }

    public void show() {
        // Adding an action does not notify the adapter, so the list is refreshed here before the
        // dialog appears.
        alertSheetAdapter.notifyDataSetChanged();
        alertDialog.show();
    }
}
