/*
 * Supplies a fixed list of ten language names to a list view, each shown as text in a
 * system_language_cell row in the order they are added.
 */
package com.sytevia.repoapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevia.repoapp.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private List<lng> lngList;
    private Context context;

    public LanguageAdapter(Context context) {
        this.context = context;
        // Entries are added only here, and their order is the row order, so position 0 shows the
        // first name and position 9 the last.
        lngList = new ArrayList<>();
        lngList.add(new lng("עברית"));
        lngList.add(new lng("English"));
        lngList.add(new lng("عربيه"));
        lngList.add(new lng("Português"));
        lngList.add(new lng("Français"));
        lngList.add(new lng("Deutsch"));
        lngList.add(new lng("Italiano"));
        lngList.add(new lng("Español"));
        lngList.add(new lng("русский"));
        lngList.add(new lng("Romanian"));
    }

    @Override
    public int getCount() {
        // Always ten, since nothing outside the constructor changes the list.
        return lngList.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call without a parent, and the passed-in view is not
        // reused.
        final View rowView = inflater.inflate(R.layout.system_language_cell, null);
        TextView flagName = (TextView) rowView.findViewById(R.id.flg_text);
        flagName.setText(lngList.get(i).lngName);
        return rowView;
    }

    /**
     * Holds only a display name, with no code or locale attached.
     */
    static class lng {
        private String lngName;

        lng(String lngName) {

            this.lngName = lngName;


        }
    }
}
