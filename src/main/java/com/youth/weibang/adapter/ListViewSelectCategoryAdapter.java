package com.youth.weibang.adapter;

import android.app.Activity;

import com.youth.weibang.def.CategoryListDef;

import java.util.List;

/**
 * The category single-choice list of SelectCategory: SelectCategoryAdapter read by selected id
 * and name.
 */
public class ListViewSelectCategoryAdapter extends SelectCategoryAdapter {

    public ListViewSelectCategoryAdapter(Activity activity, List<CategoryListDef> categories) {
        super(activity, categories, "");
    }

    public void setSelectedId(String categoryId) {
        setSelectedCategoryId(categoryId);
    }

    /**
     * Empty when nothing is selected.
     */
    public String getSelectedId() {
        return getSelectedCategory().getCategoryId();
    }

    public String getSelectedName() {
        return getSelectedCategory().getCategoryName();
    }
}
