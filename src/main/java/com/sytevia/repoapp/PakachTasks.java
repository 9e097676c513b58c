/*
 * Shows the task records whose city matches the "city" intent extra, fetched from Backendless
 * without blocking the UI. onCreate reads the extra, then setPointer sets up the context and the
 * ListView, and only then does getTasks query, because the query's callback uses both of those
 * fields. On success the response becomes myTasks and is bound to the list through the Adapters
 * package's PakachTasks adapter. On failure a short toast is shown.
 */
package com.sytevia.repoapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.sytevia.repoapp.BackEndless.tasks;

import java.util.ArrayList;
import java.util.List;

public class PakachTasks extends AppCompatActivity {

    List<tasks> myTasks;
    ListView lstTasks;
    Context context;
    private String localCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pakach_tasks);

        Intent intent = getIntent();
        // Without the extra, localCity stays empty and the query asks for city = ''.
        if(intent.getStringExtra("city") != null)
        {
            localCity = intent.getStringExtra("city");
        }

        setPointer();
        getTasks();
    }


    private void setPointer() {
        context = PakachTasks.this;
        lstTasks = findViewById(R.id.lstTasks);
    }

    private void getTasks() {
        // myTasks is reset to an empty list here; a successful response then replaces it instead
        // of being appended to it.
        myTasks = new ArrayList<>();
        // quotes are doubled so the value stays inside the string literal
        String clause = "city = '" + localCity.replace("'", "''") + "'";
        DataQueryBuilder dataQuery = DataQueryBuilder.create();
        // Only the first page of up to 100 records is requested, and no further pages are fetched.
        dataQuery.setPageSize(100);
        dataQuery.setWhereClause(clause);

        Backendless.Data.of(tasks.class).find(dataQuery, new AsyncCallback<List<tasks>>() {
            @Override
            public void handleResponse(List<tasks> response) {
                myTasks = response;

                // The fully qualified name keeps this adapter apart from the activity class, which
                // has the same simple name.
                com.sytevia.repoapp.Adapters.PakachTasks adapter = new com.sytevia.repoapp.Adapters.PakachTasks(context, myTasks);
                lstTasks.setAdapter(adapter);
            }

            // A failed query leaves the list without an adapter, and the user is told so.
            @Override
            public void handleFault(BackendlessFault fault) {
                Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
