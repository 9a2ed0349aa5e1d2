/*
 * Shows a list of strings in a spinner, inflating the app's own layouts for both the closed view
 * and the drop-down rows in place of the platform layout given to the superclass. Both views reuse
 * a passed-in view when there is one, and fill its text1 with the string at that position.
 */
package com.pellatra.newadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellatra.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerLocalAdapter extends ArrayAdapter<String> {
    private List<String> list = new ArrayList<>();
    private Context mContext;
    private static final String TAG = "SpinnerLocalAdapter";

    public SpinnerLocalAdapter(Context context, List<String> myList) {
        super(context, android.R.layout.simple_spinner_item, myList);
        mContext = context;
        // The same list is kept here so both views read their labels from it directly.
        list = myList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(list.get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text1);
        textView.setText(list.get(position));
        return convertView;
    }

}
