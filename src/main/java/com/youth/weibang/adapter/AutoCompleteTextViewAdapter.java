/*
 * Supplies an AutoCompleteTextView's drop-down from a fixed array of strings. The constructor
 * keeps the array as the source list, and the inner filter builds the shown list from it each time
 * the typed text changes. Entries that start with the typed text come ahead of entries that only
 * contain it, and at most six are kept. publishResults swaps that list into visibleItems, which
 * getCount, getItem and both view methods read. Until a filter pass has run, the shown list is
 * empty, so the drop-down has no rows.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteTextViewAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * Guards the one place where the filter rebuilds sourceItems from visibleItems.
     */
    private final Object filterLock = new Object();

    private LayoutInflater inflater = null;

    /**
     * init sets this and dropDownLayoutRes to the same layout id, so rows and drop-down entries
     * share one layout.
     */
    private int itemLayoutRes;
    private int dropDownLayoutRes;

    /**
     * 过滤器
     */
    private AutoCompleteFilter filter = null;

    /**
     * 停留在搜索框中的数据集合
     */
    private List<T> visibleItems;
    /**
     * 原始数据
     */
    private List<T> sourceItems ;


    public AutoCompleteTextViewAdapter(Context context, int textViewResourceId, String[] objects) {
        init(context, textViewResourceId, objects);
    }

    /**
     * Shared by getView and getDropDownView. It reuses convertView when given, otherwise inflates
     * the resource, then writes the item into the child with id textview. A CharSequence item is
     * set directly, and any other item goes through toString. If that id holds a view that is not
     * a TextView, the ClassCastException is rethrown as IllegalStateException.
     */
    private View createViewFromResource(int position, View convertView,
                                        ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            text = (TextView) view.findViewById(R.id.textview);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }

    /**
     * The String array is cast to T[] and wrapped by Arrays.asList, so T is meant to be String or
     * a supertype of it. A null or empty array leaves an empty ArrayList, which yields no matches.
     */
    private void init(Context context, int textViewResourceId, String[] objects) {
        sourceItems = new ArrayList<T>();
        if (objects != null && objects.length > 0) {
            sourceItems = Arrays.asList((T[]) objects);
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dropDownLayoutRes = textViewResourceId;
        itemLayoutRes = textViewResourceId;
        visibleItems = new ArrayList<T>();
        filter = new AutoCompleteFilter();
    }

    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent,
                dropDownLayoutRes);
    }

    public Filter getFilter() {
        return filter;
    }

    public T getItem(int position) {
        return visibleItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent,
                itemLayoutRes);
    }

    private class AutoCompleteFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            if (sourceItems == null) {
                synchronized (filterLock) {
                    sourceItems = new ArrayList<T>(visibleItems);
                }
            }
            final int count = sourceItems.size();
            // containsFirstList包含输入的constraint字符串的items
            ArrayList<T> containsFirstList = new ArrayList<T>();
            // retultList 最多只放6位
            ArrayList<T> retultList = new ArrayList<T>();
            for (int i = 0; i < count; i++) {
                T item = sourceItems.get(i);
                String str = item.toString();
                if (str == null || constraint == null) {
                    continue;
                }
                // Candidates keep their source order, and that order carries into both later
                // passes.
                if (str.contains(constraint)) {
                    containsFirstList.add(item);
                }
            }
            for (int i = 0; i < containsFirstList.size(); i++) {
                T item = containsFirstList.get(i);
                String str = item.toString();
                if (str.startsWith(constraint.toString())) {
                    retultList.add(item);
                    if (retultList.size() >= 6) {
                        break;
                    }
                }
            }
            // Only the remaining slots are filled with matches that are not prefixes. Prefix
            // matches therefore always come first, and the total never exceeds six.
            if (retultList.size() < 6) {
                for (int i = 0; i < containsFirstList.size(); i++) {
                    T item = containsFirstList.get(i);
                    String str = item.toString();

                    if (str.contains(constraint)
                            && !str.startsWith(constraint.toString())) {
                        retultList.add(item);
                        if (retultList.size() >= 6) {
                            break;
                        }
                    }
                }
            }
            filterResults.values = retultList;
            filterResults.count = retultList.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Runs on the UI thread. A non-empty result notifies a data change, and an empty
            // result marks the data invalid instead.
            visibleItems = (List<T>) results.values;
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
