/*
 * Runs a single-choice list of categories with a check box per row, holding the selection as a
 * category id string rather than a position. Tapping a row or its box toggles the choice. Picking
 * another category replaces the current one, and tapping the checked one clears it to an empty
 * string. notifyDataSetChanged then redraws every box from that id. getSelectedCategory maps the
 * id back to its object and falls back to a blank CategoryListDef when nothing matches.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

public class SelectCategoryAdapter extends BaseAdapter {

    private Activity activity;
    private List<CategoryListDef> categories = null;
    /**
     * An empty string means nothing is selected. The constructor may store null here, and
     * TextUtils.equals matches null only against a null category id.
     */
    private String selectedCategoryId = "";

    public SelectCategoryAdapter(Activity activity, List<CategoryListDef> categories, String categoryId) {
        this.activity = activity;
        this.categories = categories;
        this.selectedCategoryId = categoryId;

    }

    /**
     * This is a linear search in which the first category with the id wins. An empty or null id,
     * or an empty list, gives a new blank CategoryListDef, never null.
     */
    private CategoryListDef findCategoryById(String categoryId) {

        if (!TextUtils.isEmpty(categoryId) && categories != null && categories.size() > 0) {
            for (CategoryListDef item : categories) {
                if (TextUtils.equals(categoryId, item.getCategoryId())) {
                    return item;
                }
            }
        }

        return new CategoryListDef();
    }

    public CategoryListDef getSelectedCategory() {

        return findCategoryById(selectedCategoryId);
    }

    /**
     * This does not refresh the list; the caller must call notifyDataSetChanged for the boxes to
     * change.
     */
    public void setSelectedCategoryId(String categoryId) {
        this.selectedCategoryId = categoryId;
    }

    /**
     * The selected id is kept. If the new list lacks it, no box is checked and getSelectedCategory
     * returns a blank object.
     */
    public void setCategories(List<CategoryListDef> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // A null or empty list gives a blank CategoryListDef instead of null.
        return categories != null && categories.size() > 0 ? categories.get(i) : new CategoryListDef();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CategoryViewHolder holder;
        if (view == null) {
            holder = new CategoryViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.select_category_listitem, null);
            holder.nameView = (TextView) view.findViewById(R.id.select_group_listItem_name);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.select_category_item_box);
            holder.checkBox.setChecked(false);

            view.setTag(holder);
        }else {
            holder = (CategoryViewHolder) view.getTag();
        }

        final CategoryListDef category = (CategoryListDef) getItem(i);

        holder.nameView.setText(category.getCategoryName());
        // The box state is set on every bind because rows are recycled across positions.
        if (TextUtils.equals(selectedCategoryId, category.getCategoryId())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: with "a" selected, tapping "b" selects "b"; tapping "b" again
                // clears the selection to "".
                selectedCategoryId = !TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? category.getCategoryId() : "";
                notifyDataSetChanged();
            }
        });
        // The whole row gets the same toggle as the box, so a tap anywhere on the row behaves the
        // same.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategoryId = !TextUtils.equals(selectedCategoryId, category.getCategoryId()) ? category.getCategoryId() : "";
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class CategoryViewHolder {

        TextView nameView;
        PrintCheck checkBox;

    }
}
