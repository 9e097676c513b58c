/*
 * Feeds a list of ClsGov items to a list view, turning each into an auth_list row that shows its
 * icon, heading and subtitle.
 */
package com.sytevia.repoapp.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevia.repoapp.R;

import java.util.List;

public class GovAdapter extends BaseAdapter {
    private List<ClsGov> govList;
    private Context context;

    public GovAdapter(Context context, List<ClsGov> govList) {
        this.context = context;
        this.govList = govList;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, which is held by reference, so changes to it
        // show once the adapter is told the data changed.
        return govList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        //inflate the layout for each list row
        view = View.inflate(context,
                R.layout.auth_list, null);
        ImageView  authIcon = (ImageView) view.findViewById(R.id.authIcon);
        TextView authHead = (TextView) view.findViewById(R.id.authHead);
        TextView authSub = (TextView) view.findViewById(R.id.authSub);

        // authIcon holds a drawable resource ID, resolved here with no theme; an ID that names no
        // drawable makes getDrawable throw.
        authIcon.setImageDrawable(context.getResources().getDrawable(govList.get(i).authIcon, null));
        authHead.setText(govList.get(i).authHead);
        authSub.setText(govList.get(i).authSub);


        return view;
    }
}
