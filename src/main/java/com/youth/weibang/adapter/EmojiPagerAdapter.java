/*
 * Splits the filtered emoji list into pages, each a GridView with its own EmojiGridAdapter that
 * holds one slice and forwards selections to the shared listener. All pages are built once in the
 * constructor.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.event.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiPagerAdapter extends ViewPagerAdapter {

	private Activity activity;
	/** 每页的表情个数 */
	private Integer emojisPerPage = 0;
	private List<EmojiDef> emojis;
	private EmojiGridAdapter.OnEmojiSelectListener clickListener = null;

	public EmojiPagerAdapter(Activity activity, int rows, int columns, EmojiGridAdapter.OnEmojiSelectListener
                             listener) {
		this.activity = activity;
		this.clickListener = listener;
		this.emojis = EmojiUtils.loadFilteredEmojis(activity);
		buildPages(rows, columns);
	}



	/**
	 * One cell per page is left out of the emoji count. For example, 3 rows by 7 columns gives 20
	 * emojis per page, and 45 emojis give 2 full pages plus 5 left over, so 3 pages.
	 */
	private void buildPages(int rows, int columns) {

		//每页网格中留出一个格子
		emojisPerPage = rows * columns - 1;

		int pages = emojis.size() / emojisPerPage;
		if (emojis.size() % emojisPerPage > 0) {
			pages++;
		}

		// Reuses the inherited views list if it exists, so rebuilding replaces the pages rather
		// than adding to them.
		if (this.views != null) {
			this.views.clear();
		} else {
			this.views = new ArrayList<>(pages);
		}

		//分页，并填充表情
		for (int i = 0; i < pages; i++) {
			GridView gv = (GridView) activity.getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);

			gv.setNumColumns(columns);

			EmojiGridAdapter adapter = new EmojiGridAdapter(activity, getPageEmojis(i));
			adapter.setListener(clickListener);
			gv.setAdapter(adapter);
			this.views.add(gv);
		}

	}

	/**
	 * 返回每页会显示的表情
	 * @param position index
	 * @return subset
	 */
	private List<EmojiDef> getPageEmojis(int position) {
		// For page 2 at 20 per page, the range is 40 to 60; with 45 emojis the end is clipped to
		// 45. The result is a subList view backed by the emoji list.
		int startIndex = emojisPerPage * position;
		int endIndex = (position + 1) * emojisPerPage;

		Timber.i("getPageEmojiDefs >>> start = %s, end = %s", startIndex, endIndex);

		return (endIndex <= emojis.size()) ? emojis.subList(startIndex, endIndex) : emojis.subList(startIndex, emojis.size());

	}

}
