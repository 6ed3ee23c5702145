/*
 * Compound LinearLayout that shows a list of VideoTagDef tags as PointActItemView rows, each with
 * a required checkbox and a delete button. setTagDefs keeps the caller's list by reference and
 * rebuilds the rows. Row callbacks then change that same list through removeTagItem and
 * setTagItemChecked before notifying the ItemsListener. getVideoTagDefs returns this list, so
 * callers see every change. Listener calls are skipped while no listener is set.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.VideoTagDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 地图服务点的项目分组view
 */
public class MapServicePointActItemsView extends LinearLayout{
	private Context context;
	private LinearLayout	rootView;
	private View			addButton;
	private ItemsListener 	listener;

	/**
	 * Shared with the caller and changed in place by row actions.
	 */
	List<VideoTagDef> 		tagDefs = null;
	
	public MapServicePointActItemsView(Context context) {
		this(context, null);
	}

	public MapServicePointActItemsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapServicePointActItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		this.initViews();
	}

	private void initViews() {

		// Attaching to this view lets the following findViewById calls find the inflated children.
		LayoutInflater.from(context).inflate(R.layout.map_service_point_act_items_view, this, true);

		this.addButton = this.findViewById(R.id.act_items_add_tv);
		this.rootView = this.findViewById(R.id.act_items_root_view);
		
		this.addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (listener != null) {
					listener.onAddClick();
				}
			}
		});
		
		this.findViewById(R.id.act_items_header_del_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddClick();
				}
			}
		});

	}
	
	private void removeTagItem(String tag) {
		Timber.i("removeTagItem >>> tag = %s", tag);
		if (TextUtils.isEmpty(tag) || this.tagDefs == null) {
			return;
		}
		// Only the first matching tag is removed. The break right after removal stops the for-each
		// loop before it touches the changed list again.
		for (VideoTagDef tagDef : this.tagDefs) {
			if (TextUtils.equals(tag, tagDef.getTag())) {
				tagDefs.remove(tagDef);
				break;
			}
		}
	}
	
	private void setTagItemChecked(String tag, boolean checked) {
		Timber.i("setTagItemChecked >>> tag = %s, checked= %s", tag, checked);
		if (TextUtils.isEmpty(tag) || this.tagDefs == null) {
			return;
		}
		// Only the first entry whose tag matches is updated.
		for (VideoTagDef tagDef : this.tagDefs) {
			if (TextUtils.equals(tag, tagDef.getTag())) {
				tagDef.setRequired(checked);
				break;
			}
		}
	}
	
	public void setRequiredBox(String tag, boolean checked) {
		Timber.i("setRequiredBox >>> tag = %s, checked = %s", tag, checked);
		// Updates the first row whose text matches, then the backing list. No listener is notified
		// here.
		if (rootView.getChildCount() > 0) {
			for (int i=0; i<rootView.getChildCount(); i++) {
				PointActItemView itemView = (PointActItemView) rootView.getChildAt(i);
				if (TextUtils.equals(tag, itemView.getTagText())) {
					itemView.setCheckState(checked, true);
					setTagItemChecked(tag, checked);
					break;
				}
			}
		}
	}
	
	public void setTagDefs(List<VideoTagDef> tagDefs) {
		
		this.tagDefs = tagDefs;
		
		// A null or empty list still replaces tagDefs but leaves the current rows on screen.
		if (tagDefs != null && tagDefs.size() > 0) {
			
			rootView.removeAllViews();
			
			for (VideoTagDef tagDef : tagDefs) {
				PointActItemView actItemView = new PointActItemView(context, rootView);
				actItemView.setTagText(tagDef.getTag());
				actItemView.setCheckState(tagDef.isRequired(), !tagDef.isSelected());
				// Selected tags hide the delete button.
				actItemView.setDeleteBtnVisible(tagDef.isSelected() ? View.GONE : View.VISIBLE);
				actItemView.setListener(new PointActItemView.ItemActionListener() {
					@Override
					public void onDeleteClick(PointActItemView itemView) {
						// The view is removed first, then the entry in tagDefs, then the listener
						// is told the removed tag's text.
						rootView.removeView(itemView);
						
						removeTagItem(itemView.getTagText());
						
						if (listener != null) {
							listener.onTagRemoved(itemView.getTagText());
						}
					}

					@Override
					public void onCheckChanged(String tag, boolean checked) {
						
						setTagItemChecked(tag, checked);
						
						if (listener != null) {
							listener.onTagCheckedChanged(tag, checked);
						}
					}
				});
				
				rootView.addView(actItemView);
			}
			
		}		

	}
	
	public List<VideoTagDef> getVideoTagDefs() {
		// Created lazily, so callers never receive null and can add to the list directly.
		if (tagDefs == null) {
			tagDefs = new ArrayList<>();
		}
		return tagDefs;
	}
	
	public void setListener(ItemsListener listener) {
		this.listener = listener;
	}

	public interface ItemsListener {
		void onAddClick();
		void onTagRemoved(String tag);
		void onTagCheckedChanged(String tag, boolean checked);
	}
	

}
