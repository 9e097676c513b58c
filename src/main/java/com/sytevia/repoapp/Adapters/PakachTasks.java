/*
 * Adapts a list of tasks rows to a list view, each row being the platform's two-line item layout
 * with the title on the first line and the start and end on the second. Count and item come
 * straight from the list, and the id is simply the position.
 */
package com.sytevia.repoapp.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevia.repoapp.BackEndless.tasks;

import java.util.List;

/**
 * List adapter of the inspector's tasks: each row shows the title, and the start and end under it.
 */
public class PakachTasks extends BaseAdapter {
    private List<tasks> taskList;
    private Context context;

    public PakachTasks(Context context, List<tasks> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and does not reuse the view passed in, so no text from an
     * earlier row carries over.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        //inflate the layout for each list row
        view = View.inflate(context,
                android.R.layout.simple_list_item_2, null);
        TextView taskTitle = (TextView) view.findViewById(android.R.id.text1);
        TextView taskTime = (TextView) view.findViewById(android.R.id.text2);

        taskTitle.setText(taskList.get(i).getTitle());
        // A task from 08:00 to 10:00 reads "08:00 - 10:00"; a null start or end shows as the word
        // null through string concatenation.
        taskTime.setText(taskList.get(i).getStart() + " - " + taskList.get(i).getEnd());

        return view;
    }
}
