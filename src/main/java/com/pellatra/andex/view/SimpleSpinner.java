/*
 * Wraps a Spinner whose entries are Item objects pairing a key with a shown label. initSpinner
 * builds the adapter, and getSelectedSpinnerKey and setSelection work by key or position. Both
 * need the spinner set, either through the Spinner constructor or an earlier initSpinner.
 */
package com.pellatra.andex.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.Map;

/**
 * A Spinner of key/label pairs: initSpinner fills it from a map (keys kept, labels shown); a
 * SimpleSpinner made on an already filled Spinner reads or moves its selection by key.
 */
public class SimpleSpinner {
    private Context context;
    /**
     * Null after the Context constructor until initSpinner sets it; the selection methods throw
     * NullPointerException before then.
     */
    private Spinner spinner;

    /**
     * One entry: toString() is the label the spinner shows.
     */
    static class Item {
        final Object key;
        final Object label;

        Item(Object key, Object label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null label into "null".
            return String.valueOf(label);
        }
    }

    public SimpleSpinner(Context context) {
        this.context = context;
    }

    public SimpleSpinner(Spinner spinner) {
        this.spinner = spinner;
        this.context = spinner.getContext();
    }

    /**
     * Fills spinner with the map's entries in iteration order.
     */
    public void initSpinner(Spinner spinner, Map<?, ?> items) {
        // Replaces any spinner held before, so later selection calls act on this one.
        this.spinner = spinner;
        // Built with the stored context; a SimpleSpinner created from a Spinner uses that
        // spinner's context.
        ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Entry order follows the map's iteration: a LinkedHashMap keeps insertion order, a
        // HashMap gives no fixed order.
        for (Map.Entry<?, ?> e : items.entrySet()) {
            adapter.add(new Item(e.getKey(), e.getValue()));
        }
        spinner.setAdapter(adapter);
    }

    /**
     * The key of the selected entry, or null when nothing is selected.
     */
    public Object getSelectedSpinnerKey() {
        Object selected = spinner.getSelectedItem();
        // On a spinner filled by other code, the selected item is returned itself, since it is not
        // an Item.
        return selected instanceof Item ? ((Item) selected).key : selected;
    }

    /**
     * An Integer selects that position (when it exists); any other value selects the entry with that key (no
     * change when no entry has it).
     */
    public void setSelection(Object value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // Does nothing before an adapter is set or for a null value.
        if (adapter == null || value == null) {
            return;
        }
        // An Integer is always taken as a position, e.g. with keys {10, 20}, setSelection(20) does
        // nothing because position 20 is out of range.
        if (value instanceof Integer) {
            int position = (Integer) value;
            if (position >= 0 && position < adapter.getCount()) {
                spinner.setSelection(position);
            }
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The first entry whose key equals value wins; equals() is used, so the String "1"
            // does not match an Integer key 1.
            if (item instanceof Item && value.equals(((Item) item).key)) {
                spinner.setSelection(i);
                return;
            }
        }
    }
}
