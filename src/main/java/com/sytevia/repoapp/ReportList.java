/*
 * Lists the event records for one device, newest first, loaded from Backendless by the mobileId
 * passed in the "deviceId" extra. onCreate starts loading only when that extra is present and
 * non-empty; otherwise the screen stays blank and no spinner appears. createReportList shows the
 * progress bar, builds the where clause and runs the query without blocking the UI. Its callback
 * hides the bar and, on success, calls setPointer to bind myList to the ListView.
 */
package com.sytevia.repoapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.sytevia.repoapp.Adapters.ReportAdapter;
import com.sytevia.repoapp.BackEndless.events_items;

import java.util.List;

public class ReportList extends AppCompatActivity {

    String deviceId = "";
    String whereClause = "";
    Button btnOpen,btnClose,btnAll,btnExit;
    ProgressBar lstLoading;
    List<events_items> myList;
    ListView rptList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);

        Intent i = getIntent();
        deviceId = i.getStringExtra("deviceId");
        if(deviceId != null && !deviceId.isEmpty())
        {
            createReportList();
        }
    }



    private void createReportList()
    {
        lstLoading = (ProgressBar)findViewById(R.id.lstLoading);
        lstLoading.setVisibility(View.VISIBLE);


        Log.e("rptList", "createReportList: getting list for " + deviceId);
        // quotes are doubled so the value stays inside the string literal
        String clause = "mobileId = '" + deviceId.replace("'", "''") + "' " + whereClause;
        Log.e("clause", "createReportList: " + clause);
        DataQueryBuilder dataQuery = DataQueryBuilder.create();
        dataQuery.setWhereClause(clause);
        // The newest records come first because the list is sorted by the created field in
        // descending order.
        dataQuery.addSortBy("created DESC");

        Backendless.Data.of(events_items.class).find(dataQuery, new AsyncCallback<List<events_items>>() {
            @Override
            public void handleResponse(List<events_items> response) {
                Log.e("rptList", "handleResponse: total " + response.size());
                myList = response;
                // The bar is hidden in both the success and the failure callback, so a failed
                // query does not leave it visible.
                lstLoading.setVisibility(View.INVISIBLE);
                setPointer();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                Log.e("rc", "handleFault: " + fault);
                lstLoading.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * This reads myList, so it runs only from handleResponse, after the response has been stored.
     */
    private void setPointer() {
        rptList = (ListView)findViewById(R.id.myList);

        ReportAdapter reportAdapter = new ReportAdapter(ReportList.this, myList);
        rptList.setAdapter(reportAdapter);
    }
}
