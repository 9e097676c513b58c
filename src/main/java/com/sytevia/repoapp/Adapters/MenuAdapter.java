/*
 * Feeds a list of ClsMenu items to a list view, drawing each as an auth_list row with the same
 * views GovAdapter uses.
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

public class MenuAdapter  extends BaseAdapter {
    private List<ClsMenu> menuList;
    private Context context;

    public MenuAdapter(Context context, List<ClsMenu> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        // Counts the list passed in, which is held by reference rather than copied.
        return menuList.size();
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
        // The menu row reuses the auth_list layout, so its views are found by the auth IDs.
        ImageView  menuIcon = (ImageView) view.findViewById(R.id.authIcon);
        TextView menuHead = (TextView) view.findViewById(R.id.authHead);
        TextView menuSub = (TextView) view.findViewById(R.id.authSub);

        // menuIcon must be a drawable resource ID; it is resolved with no theme, and an ID naming
        // no drawable makes getDrawable throw.
        menuIcon.setImageDrawable(context.getResources().getDrawable(menuList.get(i).menuIcon, null));
        menuHead.setText(menuList.get(i).menuHead);
        menuSub.setText(menuList.get(i).menuSub);


        return view;
    }
}
