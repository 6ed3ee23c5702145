package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * View of a single review.
 */
@SuppressWarnings("WeakerAccess")
public class ReviewItemView extends RelativeLayout {

    /**
     * Default padding for view.
     */
    private static final int DEFAULT_PADDING = 10;

    /**
     * Horizontal margin.
     */
    private static final int MARGIN_H = DimensUtil.DensityUtil.HORIZONTAL_MARGIN;

    /**
     * Vertical margin.
     */
    private static final int MARGIN_V = DimensUtil.DensityUtil.VERTICAL_MARGIN;

    private TextView nicknameView;
    private RemoteImageView avatarView;
    private View divider;
    private TextView createTimeView;
    private TextView contentView;
    private GridView pictureGrid;
    private ReviewPictureAdapter pictureAdapter;
    private TextView sellerCommentView;

    /**
     * Id of the lowest view added so far; the next view added is placed below it.
     */
    private int lastViewId = 0;

    public ReviewItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Generates seller comment part with paddings.
     *
     * @param context Application context.
     * @param aboveId Id of the preceding view.
     * @return Generated seller comment view.
     */
    private TextView createSellerCommentView(Context context, int aboveId) {
        final int padding = DimensUtil.DensityUtil.dp2px(DEFAULT_PADDING);

        TextView view = new TextView(context);
        view.setGravity(Gravity.LEFT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFFFF6600);

        view.setBackgroundColor(0xFFEEEEEE);
        view.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the comment under the pictures if there are any, otherwise under the review text.
        lp.addRule(RelativeLayout.BELOW, aboveId);
        lp.addRule(RelativeLayout.ALIGN_LEFT, aboveId);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        lp.setMargins(MARGIN_H, MARGIN_V, MARGIN_H, MARGIN_V);

        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Generates the avatar image view covered by a round mask
     * and applies the layout params.
     *
     * @param context Application context.
     * @param aboveId Id of the preceding view.
     * @return Created image view.
     */
    private RemoteImageView createAvatarView(Context context, int aboveId) {
        // The avatar sits in a 56dp square.
        final int size = DimensUtil.DensityUtil.dp2px(56);
        FrameLayout layout = new FrameLayout(context);
        // The FrameLayout gets its own id because the views that follow are placed next to it, not
        // next to the image.
        layout.setId(DimensUtil.ViewIdUtil.generateViewId());
        // Avatar image view
        RemoteImageView avatarView = new RemoteImageView(context);
        // Round mask view
        RoundMaskView roundView = new RoundMaskView(context);

        RelativeLayout.LayoutParams relativeLp = new LayoutParams(size, size);
        relativeLp.setMargins(
                    MARGIN_H,
                    MARGIN_V,
                    MARGIN_H,
                    MARGIN_V);
        relativeLp.addRule(RelativeLayout.BELOW, aboveId);
        relativeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layout.addView(avatarView, frameLp);
        // The mask is added second, so it draws over the image and rounds it.
        layout.addView(roundView, frameLp);
        addView(layout, relativeLp);

        // Returns the inner image; callers reach the container through getParent().
        return avatarView;
    }

    /**
     * Generates picture album part of the view
     * along with its layout params.
     *
     * @param context Application context.
     * @param count The number of pictures.
     * @param aboveId Id of the preceding view.
     * @return Created grid view.
     */
    private GridView createPictureGrid(Context context, int count, int aboveId) {

        final int columnWidth = DimensUtil.DensityUtil.dp2px(ReviewPictureAdapter.IMAGE_SIZE);
        final int columnSpacing = DimensUtil.DensityUtil.dp2px(4);

        pictureAdapter = new ReviewPictureAdapter();

        GridView gridView = new GridView(context);
        gridView.setAdapter(pictureAdapter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The full screen width is the width available to the grid.
        RelativeLayout.LayoutParams lp = layoutPictureGrid(gridView,
                metrics.widthPixels, count, columnWidth, columnSpacing);

        lp.setMargins(MARGIN_H, MARGIN_V, MARGIN_H, MARGIN_V);

        lp.addRule(RelativeLayout.BELOW, aboveId);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        gridView.setLayoutParams(lp);

        return gridView;
    }

    /**
     * Measure grid accord to its contained items,
     * forces them fill its width.
     *
     * @param gridView Instance of GridView.
     * @param totalWidth Total width of the grid will occupy.
     * @param itemSize The number of pictures.
     * @param columnWidth Width of every single column.
     * @param columnSpacing Spacing between columns.
     * @return Layout params object.
     */
    private RelativeLayout.LayoutParams layoutPictureGrid(GridView gridView,
                                                          int totalWidth, int itemSize,
                                                          int columnWidth, int columnSpacing) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Maximum number of columns
        final int maxColumns = 3;

        // Up to three columns: one picture gives one column, five pictures give three.
        int columns = itemSize < maxColumns ? itemSize % (maxColumns + 1) : maxColumns;

        // The number of rows
        int rows = (int) Math.ceil(itemSize * 1.0 / maxColumns);

        // Calculating width of the grid view
        int measureWidth = columns * columnWidth + (columns - 1) * columnSpacing;

        // Ceiling possible width of the grid view
        int ceilWidth = (columns + 1) * columnWidth + columns * columnSpacing;

        // The first two branches cover every case, so the last two are never reached.
        if (measureWidth <= totalWidth) {
            gridView.setNumColumns(columns);
            params.width = measureWidth;
        } else if (totalWidth < measureWidth) {
            // This value replaces the column width when the grid is wider than the screen.
            columnWidth = (totalWidth - (columns - 1) * columnSpacing) / columns;
            gridView.setNumColumns(columns);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if (totalWidth >= measureWidth && totalWidth < ceilWidth) {
            gridView.setNumColumns(columns);
            params.width = measureWidth;
        } else if (totalWidth >= ceilWidth) {
            gridView.setNumColumns(GridView.AUTO_FIT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        gridView.setColumnWidth(columnWidth);

        // Height is sized from the row count, so the grid shows every row without scrolling.
        params.height = rows * columnWidth + (rows - 1) * columnSpacing;
        // Horizontal spacing applies to each item.
        gridView.setHorizontalSpacing(columnSpacing);
        // Vertical spacing applies to each item.
        gridView.setVerticalSpacing(columnSpacing);

        return params;
    }

    /**
     * Generates and sets properties to buyer nickname,
     * also defines its layout params.
     *
     * @param context Application context.
     * @param imageId Id of the image view.
     * @return Generated nickname view.
     */
    private TextView createNicknameView(Context context, int imageId) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF333333);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, imageId);
        lp.addRule(RelativeLayout.ALIGN_TOP, imageId);

        lp.setMargins(MARGIN_H, MARGIN_V, MARGIN_H, MARGIN_V);

        addView(view, lp);
        return view;
    }

    /**
     * Generates and sets create time of the review,
     * also defines its layout params.
     *
     * @param context Application context.
     * @param imageId Id of the nickname view.
     * @return Generated create time view.
     */
    private TextView createCreateTimeView(Context context, int imageId) {

        TextView view = new TextView(context);
        view.setSingleLine();

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(0xFF999999);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, imageId);
        lp.addRule(RelativeLayout.ALIGN_LEFT, imageId);

        // The time sits right under the nickname with no margin.
        lp.setMargins(0, 0, 0, 0);
        addView(view, lp);
        return view;
    }

    /**
     * Generates a thin line with fixed
     * layout params, which is used to
     * divide item views.
     *
     * @param context Application context.
     * @return Generated divider.
     */
    private View createDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFE5E5E5);
        // Divider has fixed height.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DimensUtil.DensityUtil.DIVIDER_HEIGHT);
        // The divider stays at the top of the row, and the avatar is placed below it.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        lp.setMargins(0, MARGIN_V, 0, MARGIN_V);
        addView(view, lp);
        return view;
    }

    /**
     * Generates and sets properties to buyer comment,
     * also defines its layout params.
     *
     * @param context Application context.
     * @param avatarId Id of the avatar container.
     * @return Generated comment view.
     */
    private TextView createContentView(Context context, int avatarId) {

        TextView view = new TextView(context);

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF666666);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, avatarId);
        lp.addRule(RelativeLayout.ALIGN_LEFT, avatarId);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        lp.setMargins(MARGIN_H, MARGIN_V, MARGIN_H, MARGIN_V);

        addView(view, lp);
        return view;
    }

    /**
     * Init text views.
     *
     * @param context Application context.
     */
    private void initViews(Context context) {
        // Order matters: each view needs the id of the one it is placed against, so ids are set
        // before the next view is created.
        divider = createDivider(context);
        divider.setId(DimensUtil.ViewIdUtil.generateViewId());
        avatarView = createAvatarView(context, divider.getId());
        // The avatar's container is the anchor, so the nickname and content align to the whole
        // avatar block.
        lastViewId = ((ViewGroup) avatarView.getParent()).getId();
        nicknameView = createNicknameView(context, lastViewId);
        nicknameView.setId(DimensUtil.ViewIdUtil.generateViewId());
        createTimeView = createCreateTimeView(context, nicknameView.getId());
        contentView = createContentView(context, lastViewId);
        contentView.setId(DimensUtil.ViewIdUtil.generateViewId());
        lastViewId = contentView.getId();
    }

    /**
     * Sets avatar URL.
     *
     * @param url Of the image.
     */
    public void setAvatarUrl(String url) {
        avatarView.setImageURI(url);
    }

    /**
     * Sets review create time.
     *
     * @param time Time to set.
     */
    public void setCreateTime(String time) {
        createTimeView.setText(time);
    }

    /**
     * Sets nickname of the buyer.
     *
     * @param text Nickname of the buyer
     */
    public void setNickname(String text) {
        nicknameView.setText(text);
    }

    /**
     * Sets review pictures, including adds image view
     * to the relative layout and hooks given URLs to the view.
     *
     * @param pictures Pictures of the review.
     */
    public void setPictures(List<String> pictures) {
        // Reset so the grid, or the seller comment when there are no pictures, is placed under the
        // content.
        lastViewId = contentView.getId();
        if (pictures == null || pictures.isEmpty()) {
            if (pictureGrid != null) {
                removeView(pictureGrid);
                pictureGrid = null;
            }
            return;
        }

        // The grid is built once; later lists re-measure its columns and height for their
        // picture count.
        if (pictureGrid == null) {
            // Create and bind views.
            pictureGrid = createPictureGrid(getContext(),
                    pictures.size(), lastViewId);
            pictureGrid.setId(DimensUtil.ViewIdUtil.generateViewId());
            addView(pictureGrid);
        } else {
            RelativeLayout.LayoutParams gridLp =
                    (RelativeLayout.LayoutParams) pictureGrid.getLayoutParams();
            RelativeLayout.LayoutParams measured = layoutPictureGrid(pictureGrid,
                    getResources().getDisplayMetrics().widthPixels, pictures.size(),
                    DimensUtil.DensityUtil.dp2px(ReviewPictureAdapter.IMAGE_SIZE),
                    DimensUtil.DensityUtil.dp2px(4));
            gridLp.width = measured.width;
            gridLp.height = measured.height;
            pictureGrid.setLayoutParams(gridLp);
        }
        if (pictureGrid != null) {
            // Setting up pictures
            lastViewId = pictureGrid.getId();
            pictureAdapter.setData(pictures);
        }
    }

    /**
     * Sets content of the review, which is what
     * the buyer says about the product.
     *
     * @param content Of the review.
     */
    public void setReviewContent(String content) {
        contentView.setText(content);
    }

    /**
     * Sets comment from the seller.
     *
     * @param text Comment from the seller.
     */
    public void setSellerComment(String text) {
        if (TextUtils.isEmpty(text)) {
            if (sellerCommentView != null) {
                removeView(sellerCommentView);
                sellerCommentView = null;
            }
        } else {
            if (sellerCommentView == null) {
                // Placed under whatever lastViewId holds now, so setPictures must run before this
                // method.
                sellerCommentView = createSellerCommentView(getContext(), lastViewId);
                sellerCommentView.setId(DimensUtil.ViewIdUtil.generateViewId());
                lastViewId = sellerCommentView.getId();
                addView(sellerCommentView);
            } else {
                RelativeLayout.LayoutParams commentLp =
                        (RelativeLayout.LayoutParams) sellerCommentView.getLayoutParams();
                commentLp.addRule(RelativeLayout.BELOW, lastViewId);
                commentLp.addRule(RelativeLayout.ALIGN_LEFT, lastViewId);
                sellerCommentView.setLayoutParams(commentLp);
                lastViewId = sellerCommentView.getId();
            }
            sellerCommentView.setText(text);
        }
    }

    /**
     * Hides the divider when {@code visible} is true, shows it otherwise.
     *
     * @param visible Whether the divider is hidden.
     */
    public void setDividerVisible(boolean visible) {
        // A true flag hides the divider, despite the name. INVISIBLE keeps its space, so row
        // heights stay the same.
        divider.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }
}
