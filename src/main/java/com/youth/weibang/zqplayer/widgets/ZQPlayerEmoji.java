/*
 * Builds a paged emoji picker. At construction it reads two parallel string arrays of emoji names
 * and characters. For each name whose PNG opens under the "face" assets folder, it makes an
 * EmojiItem. It then splits the items into pages of 35 and hands those pages, with a page
 * indicator, to a ViewPager adapter. The adapter is created before any click listener exists, so
 * setEmojiClick must be called afterwards to pass the listener on; refresh re-notifies the adapter
 * after the shared page lists change.
 */
package com.youth.weibang.zqplayer.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.adapter.EmojiAdapter;
import com.youth.weibang.zqplayer.adapter.EmojiPagerAdapter;
import com.youth.weibang.zqplayer.model.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ZQPlayerEmoji extends RelativeLayout {
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private EmojiPagerAdapter adapter;
	private EmojiAdapter.OnEmojiResListener emojiClickListener;

	/**
	 * These field initializers run after the super constructor returns but before initView, so the
	 * lists already exist when setEmoji_list fills them.
	 */
	private ArrayList<EmojiItem> emojis = new ArrayList<EmojiItem>();
	private ArrayList<ArrayList<EmojiItem>> pageEmojis = new ArrayList<ArrayList<EmojiItem>>();
	private String[] emojiNames, emojiCharacters;
	private String[] emojiFiles = null;


	public ZQPlayerEmoji(Context context) {
		super(context);
		initView(context);
	}

	public ZQPlayerEmoji(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZQPlayerEmoji(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void refresh(){
		adapter.notifyDataSetChanged();
	}

	public void initView(Context context){
		// Names and characters are paired by index, so both arrays are read before any item is
		// built.
		emojiNames = context.getResources().getStringArray(R.array.emoji_name_index);
		emojiCharacters = context.getResources().getStringArray(R.array.emoji_character);
		// Order matters: the pages must be built before setData receives them, and at this point
		// emojiClickListener is still null.
		setEmoji_list(context);
		View view = View.inflate(context, R.layout.emoji_layout, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPage);
		indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		adapter = new EmojiPagerAdapter(context);
		adapter.setData(pageEmojis, gridColumns, emojiClickListener);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		this.addView(view);
	}

	public void setEmojiClick(EmojiAdapter.OnEmojiResListener clickListener){
		this.emojiClickListener = clickListener;
		this.adapter.setEmojiClickListener(emojiClickListener);
	}

	private String emojiDir = "face";
	private String emojiExtension = "png";

	public void setEmoji_list(Context context) {
		try {
			// The listing is used only to detect whether the assets folder could be read at all.
			emojiFiles = context.getAssets().list(emojiDir);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If listing the folder failed, no items or pages are built and the pager stays empty.
		if (null == emojiFiles) {
			return;
		}

		for (int i = 0; i < emojiNames.length; i++) {
			InputStream is = null;
			try {
				// A name whose file cannot be opened throws here and is skipped, while index i
				// still pairs every other name with the character at the same position.
				String fileName = emojiDir + "/" + emojiNames[i]+"."+emojiExtension;
				is = context.getAssets().open(fileName);
				BitmapFactory.decodeStream(is);
				EmojiItem emojiItem = new EmojiItem();
				emojiItem.character = emojiCharacters[i];
				emojiItem.path = fileName;
				emojis.add(emojiItem);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != is) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Ceiling division: 80 items gives 80 / 35 = 2 with remainder 10, so 3 pages; 70 items
		// gives exactly 2 pages; 0 items gives no pages.
		pageCount = emojis.size()/pageSize;
		if (emojis.size() % pageSize >0){
			pageCount =pageCount + 1;
		}

		for (int i = 0; i < pageCount; i++) {

			ArrayList<EmojiItem> emotion = new ArrayList<>();
			List<EmojiItem> emojiItems;

			// The last page takes whatever remains, e.g. items 70 to 79 of 80, while earlier pages
			// take exactly pageSize items.
			if (i == pageCount-1){
				emojiItems = emojis.subList(pageSize * i, emojis.size());
			}else {
				emojiItems = emojis.subList(pageSize * i, pageSize * (i+1));
			}

			// Copying into a new list keeps each page separate from the subList view over emojis.
			emotion.addAll(emojiItems);
			pageEmojis.add(emotion);
		}
	}

	int pageSize = 35;
	int pageCount = 0;

	/**
	 * Passed to the adapter together with the pages.
	 */
	int gridColumns = 12;

}
