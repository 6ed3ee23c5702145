/*
 * Keeps the items as a list of plain Item records and rebuilds every row from that list through
 * refresh, so the records hold the state and the views are disposable. Picture uploads are matched
 * to items by each item's random uuid: onPickImage and onUploadImage go out carrying the uuid, and
 * setItemImage, onItemUploaded and onItemUploadFailed come back with it. The bind methods fill the
 * list from a saved vote or score. checkVoteItems and checkScoreItems validate the list and write
 * it back into the notice as numbered defs. The listener is told of count changes from add and
 * delete taps and from resetItems.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The options of a vote or the items of a score notice, being edited: each a text, or (picture
 * type) a picture with a caption, uploaded as it is picked. Items can be added and removed.
 */
public class ItemListView extends LinearLayout {

    /**
     * The type applies to the whole list: every row is either text-only or a picture with a
     * caption.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PIC = 2;

    /**
     * Only the add row enforces this limit; resetItems and the bind methods are not held to it.
     */
    private static final int MAX_ITEMS = 30;

    public interface ItemCallback {
        void onItemSizeChanged(int itemSize);

        void onItemsReset(int itemSize);

        /** Pick a picture for the item with this uuid. */
        void onPickImage(String uuid);

        /** Upload (again) the item's picture. */
        void onUploadImage(String path, String uuid);
    }

    /**
     * path is the locally picked picture, resId and fileName come from a finished upload, thumbUrl
     * comes from saved data, and failed marks a failed upload. Item does not override equals, so
     * list removal matches by identity.
     */
    private static final class Item {
        final String uuid = UUID.randomUUID().toString();
        String text = "";
        String path = "";
        String resId = "";
        String fileName = "";
        String thumbUrl = "";
        boolean failed = false;
    }

    private final List<Item> mItems = new ArrayList<>();
    private final LinearLayout mItemsLayout;
    private final TextView mAddView;
    private int mItemType = TYPE_TEXT;
    /**
     * Maximum characters per item text. It is applied as a LengthFilter on each row when the row
     * is built, which is why the setter rebuilds the rows.
     */
    private int mTextCountLimit = 20;
    private ItemCallback mListener;

    public ItemListView(Context context) {
        this(context, null);
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(VERTICAL);
        addView(mItemsLayout);
        mAddView = new TextView(context);
        mAddView.setText("+ 添加选项");
        mAddView.setTextColor(0xFF4A90E2);
        int pad = dp(12);
        mAddView.setPadding(pad, pad, pad, pad);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 30 items the tap only shows a toast; no item is added and no listener is
                // called.
                if (mItems.size() >= MAX_ITEMS) {
                    ToastUtils.showText(getContext(), "最多" + MAX_ITEMS + "项");
                    return;
                }
                mItems.add(new Item());
                refresh();
                if (mListener != null) {
                    mListener.onItemSizeChanged(mItems.size());
                }
            }
        });
        addView(mAddView);
        // Starts with two empty items without notifying anyone; no listener can have been set yet
        // inside the constructor.
        resetItemsQuietly(2);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setListener(ItemCallback listener) {
        mListener = listener;
    }

    public void setTextCountLimit(int limit) {
        mTextCountLimit = limit;
        refresh();
    }

    public void setItemType(int type) {
        mItemType = type;
        refresh();
    }

    /**
     * Replaces every item with count fresh ones; a count of 0 or less leaves the list empty.
     */
    private void resetItemsQuietly(int count) {
        mItems.clear();
        for (int i = 0; i < count; i++) {
            mItems.add(new Item());
        }
        refresh();
    }

    /** Starts over with count empty items. */
    public void resetItems(int count) {
        resetItemsQuietly(count);
        if (mListener != null) {
            mListener.onItemsReset(mItems.size());
        }
    }

    /**
     * Linear search by uuid. It returns null for an item deleted in the meantime, so a late upload
     * result for that item is dropped.
     */
    private Item find(String uuid) {
        for (Item item : mItems) {
            if (TextUtils.equals(uuid, item.uuid)) {
                return item;
            }
        }
        return null;
    }

    public void setItemImage(String uuid, String path) {
        Item item = find(uuid);
        if (item != null) {
            item.path = path == null ? "" : path;
            // A new local picture clears the old resource id, so checkItems treats the item as not
            // uploaded until onItemUploaded arrives.
            item.resId = "";
            item.failed = false;
            refresh();
        }
    }

    /** The item's picture is uploaded: its resource id and file name. */
    public void onItemUploaded(String uuid, String resId, String fileName) {
        Item item = find(uuid);
        if (item != null) {
            item.resId = resId == null ? "" : resId;
            item.fileName = fileName == null ? "" : fileName;
            item.failed = false;
            refresh();
        }
    }

    public void onItemUploadFailed(String uuid) {
        Item item = find(uuid);
        if (item != null) {
            item.failed = true;
            refresh();
        }
    }

    public void bindVoteData(NoticeParamDef param) {
        VoteListDef voteDef = param == null ? null : param.getVoteDef();
        // A null param, a missing vote or an empty option list leaves the current items as they
        // are.
        if (voteDef == null || voteDef.getVoteItemList() == null || voteDef.getVoteItemList().isEmpty()) {
            return;
        }
        mItemType = voteDef.getVoteType() == VoteListDef.VoteType.VOTE_PIC.getValue() ? TYPE_PIC : TYPE_TEXT;
        mItems.clear();
        for (VoteItemDef def : voteDef.getVoteItemList()) {
            Item item = new Item();
            item.text = def.getTextContent();
            item.resId = def.getResourceId();
            item.fileName = def.getPicFileName();
            item.thumbUrl = def.getPicThumUrl();
            mItems.add(item);
        }
        refresh();
    }

    public void bindScoreData(NoticeParamDef param) {
        ScoreListDef scoreDef = param == null ? null : param.getScoreDef();
        if (scoreDef == null || scoreDef.getScoreItemList() == null || scoreDef.getScoreItemList().isEmpty()) {
            return;
        }
        mItems.clear();
        for (ScoreItemDef def : scoreDef.getScoreItemList()) {
            Item item = new Item();
            item.text = def.getTextContent();
            item.resId = def.getResId();
            item.fileName = def.getPicFileName();
            item.thumbUrl = def.getPicThumUrl();
            // The type is set inside the loop, so the last item's score type decides the type of
            // the whole list.
            mItemType = def.getScoreType() == ScoreListDef.ScoreType.PIC.getValue() ? TYPE_PIC : TYPE_TEXT;
            mItems.add(item);
        }
        refresh();
    }

    /** Each item needs its text, or in the picture type its uploaded picture. */
    private boolean checkItems() {
        // Stops at the first bad item and shows its 1-based position; for example, an empty third
        // item gives "第3项…". The picture type requires only an uploaded resource id, so its
        // caption may be empty. The text type rejects text that is only whitespace.
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            if (mItemType == TYPE_PIC) {
                if (TextUtils.isEmpty(item.resId)) {
                    ToastUtils.showText(getContext(), "第" + (i + 1) + "项图片未上传");
                    return false;
                }
            } else if (TextUtils.isEmpty(item.text.trim())) {
                ToastUtils.showText(getContext(), "第" + (i + 1) + "项内容不能为空");
                return false;
            }
        }
        return true;
    }

    /** Checks the options and puts them into the notice's vote; false (with a toast) if one is missing. */
    public boolean checkVoteItems(NoticeParamDef param) {
        // A vote needs at least two options; a score (below) needs at least one item.
        if (mItems.size() < 2) {
            ToastUtils.showText(getContext(), "至少需要两个选项");
            return false;
        }
        if (!checkItems()) {
            return false;
        }
        // param must be non-null. A missing vote def is created and attached before it is filled.
        VoteListDef voteDef = param.getVoteDef();
        if (voteDef == null) {
            voteDef = new VoteListDef();
            param.setVoteDef(voteDef);
        }
        int voteType = (mItemType == TYPE_PIC ? VoteListDef.VoteType.VOTE_PIC : VoteListDef.VoteType.VOTE_TEXT).getValue();
        voteDef.setVoteType(voteType);
        List<VoteItemDef> defs = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            VoteItemDef def = new VoteItemDef();
            // Sequence numbers follow list order starting at 1. The trimmed text goes to both the
            // text content and the picture description.
            def.setVoteItemSeq(i + 1);
            def.setVoteType(voteType);
            def.setTextContent(item.text.trim());
            def.setResourceId(item.resId);
            def.setPicFileName(item.fileName);
            def.setPicDesc(item.text.trim());
            defs.add(def);
        }
        voteDef.setVoteItemList(defs);
        return true;
    }

    /** Checks the items and puts them into the notice's score; false (with a toast) if one is missing. */
    public boolean checkScoreItems(NoticeParamDef param) {
        if (mItems.isEmpty()) {
            ToastUtils.showText(getContext(), "至少需要一个评分项");
            return false;
        }
        if (!checkItems()) {
            return false;
        }
        ScoreListDef scoreDef = param.getScoreDef();
        if (scoreDef == null) {
            scoreDef = new ScoreListDef();
            param.setScoreDef(scoreDef);
        }
        int scoreType = (mItemType == TYPE_PIC ? ScoreListDef.ScoreType.PIC : ScoreListDef.ScoreType.TEXT).getValue();
        scoreDef.setScoreType(scoreType);
        List<ScoreItemDef> defs = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            ScoreItemDef def = new ScoreItemDef();
            def.setScoreSeq(i + 1);
            def.setScoreType(scoreType);
            def.setTextContent(item.text.trim());
            def.setResId(item.resId);
            def.setPicFileName(item.fileName);
            def.setPicDesc(item.text.trim());
            defs.add(def);
        }
        scoreDef.setScoreItemList(defs);
        return true;
    }

    private void refresh() {
        // Rebuilding every row keeps the index-based hints in order; for example, deleting 选项1 of
        // three relabels the remaining rows 选项1 and 选项2.
        mItemsLayout.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            mItemsLayout.addView(createRow(i, mItems.get(i)));
        }
    }

    private View createRow(int index, final Item item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        row.setPadding(pad, pad / 2, pad, pad / 2);

        if (mItemType == TYPE_PIC) {
            SimpleDraweeView pic = new SimpleDraweeView(getContext());
            pic.setBackgroundColor(0xFFEEEEEE);
            // A local picture takes priority over a thumbnail from saved data.
            if (!TextUtils.isEmpty(item.path)) {
                pic.setImageURI(Uri.fromFile(new File(item.path)));
            } else if (!TextUtils.isEmpty(item.thumbUrl)) {
                pic.setImageURI(Uri.parse(item.thumbUrl));
            }
            pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    // A failed item that still has its local path clears the failed mark and asks
                    // for that path to be uploaded again. Any other tap, including one with no
                    // picture yet, asks for a new picture.
                    if (item.failed && !TextUtils.isEmpty(item.path)) {
                        item.failed = false;
                        mListener.onUploadImage(item.path, item.uuid);
                        refresh();
                    } else {
                        mListener.onPickImage(item.uuid);
                    }
                }
            });
            row.addView(pic, new LayoutParams(dp(56), dp(56)));
        }

        final EditText text = new EditText(getContext());
        text.setHint(mItemType == TYPE_PIC ? "图片描述" : "选项" + (index + 1));
        // The text is set before the watcher is attached, so filling the row does not write back
        // into the item.
        text.setText(item.text);
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextCountLimit)});
        text.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke goes straight into the item, because the next refresh throws this
                // EditText away and rebuilds it from item.text.
                item.text = s.toString();
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        if (item.failed) {
            TextView failed = new TextView(getContext());
            failed.setText("上传失败");
            failed.setTextColor(0xFFF56C6C);
            row.addView(failed);
        }

        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextColor(0xFFF56C6C);
        delete.setPadding(pad, pad, 0, pad);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the captured item rather than by index, so an index that went stale
                // after other deletions does no harm. The count can drop below two here; the
                // minimum is checked only in checkVoteItems.
                mItems.remove(item);
                refresh();
                if (mListener != null) {
                    mListener.onItemSizeChanged(mItems.size());
                }
            }
        });
        row.addView(delete);
        return row;
    }
}
