/*
 * Shows one scoring option, either text or a picture, with its average score, its rater count and
 * a progress bar hidden by default. The constructor inflates the layout, looks up the child views,
 * hooks the rating view and calls bindItem, which fills texts and visibility depending on whether
 * scoring is allowed. Tapping the row toggles the five-star row or the rating view, chosen by
 * scoreType, only after enableScoring. Star taps and rating changes both update currentScore, the
 * score text, the right button icon and the optional listener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.widget.ratingbarEnableInput.InputRatingView;

import java.util.ArrayList;
import java.util.List;

public class ScoreItemView extends LinearLayout {

    private Activity activity;
    private int maxScore;
    private ProgressBar progressBar;
    private PrintView rightButton;
    private TextView resultText;
    private ImageView picView;
    private TextView optionText;
    private TextView contentText;
    private TextView userCountText;
    private TextView selfScoreText;
    private View divider;
    private View rootView;
    private InputRatingView ratingView;

    private View scoreLayout;

    private PrintButton star1;
    private PrintButton star2;
    private PrintButton star3;
    private PrintButton star4;
    private PrintButton star5;
    private TextView scoreText;

    /**
     * Starts at 0, meaning no score has been chosen. Star taps store even values from 2 to 10, and
     * the rating view stores its rating plus one.
     */
    private int currentScore = 0;

    /**
     * Only the exact value "FiveStars" selects the star row in toggleScoreLayout. Any other value,
     * including null, selects the rating view.
     */
    private String scoreType = "FiveStars";

    private OnScoreChangeListener scoreListener = null;

    private ScoreItemDef scoreItem;

    /**
     * Holds the five stars in order so setStarsState can light them by index.
     */
    private List<PrintButton> starButtons;

    public interface OnScoreChangeListener {
        void onScoreChanged(int score);
    }

    /**
     * A null item is replaced by an empty ScoreItemDef. maxScore becomes the progress bar's
     * maximum, and isDoScore chooses between the scoring and read-only branches of bindItem.
     */
    public ScoreItemView(Activity activity, ScoreItemDef item, int maxScore, boolean isDoScore) {
        super(activity);
        this.activity = activity;
        this.scoreItem = null == item ? new ScoreItemDef() : item;
        this.maxScore = maxScore;
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.rating_item_layout, this, true);

        progressBar = (ProgressBar) findViewById(R.id.score_item_view_progressbar);

        picView = (ImageView) findViewById(R.id.score_item_view_imageview);
        optionText = (TextView) findViewById(R.id.score_item_view_option_tv);
        contentText = (TextView) findViewById(R.id.score_item_view_vontent_tv);

        userCountText = (TextView) findViewById(R.id.score_item_view_score_usercount_tv);
        selfScoreText = (TextView) findViewById(R.id.score_item_view_self_score_tv);

        divider = findViewById(R.id.vote_item_view_divider);

        rightButton = (PrintView) findViewById(R.id.score_item_view_rightbtn);
        resultText = (TextView) findViewById(R.id.score_item_result_tv);
        rootView = findViewById(R.id.score_item_view_rootview);

        ratingView = (InputRatingView) findViewById(R.id.score_item_inputrating_view);
        // The base color is the current theme's skin color, given as a hex string and parsed to an
        // int.
        ratingView.setBaseColor(Color.parseColor(SkinUtil.getSkinColorHex(ThemeHelper.getThemeStyle(activity))));
        ratingView.setOnRatingChangeListener(new InputRatingView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int rating) {
                // The rating is offset by one before it is stored; for example, a reported rating
                // of 4 becomes a score of 5.
                currentScore = rating + 1;
                onScoreChanged();
            }
        });

        scoreLayout = findViewById(R.id.score_item_score_layout);

        star1 = (PrintButton) findViewById(R.id.score_item_view_star1);
        star2 = (PrintButton) findViewById(R.id.score_item_view_star2);
        star3 = (PrintButton) findViewById(R.id.score_item_view_star3);
        star4 = (PrintButton) findViewById(R.id.score_item_view_star4);
        star5 = (PrintButton) findViewById(R.id.score_item_view_star5);

        scoreText = (TextView) findViewById(R.id.score_item_view_scoretv);

        starButtons = new ArrayList<>();

        starButtons.add(star1);
        starButtons.add(star2);
        starButtons.add(star3);
        starButtons.add(star4);
        starButtons.add(star5);

        // Called after every view lookup because bindItem touches most of these views.
        bindItem(isDoScore);


    }
    /**
     * Only picture items get the taller bar. Copying the current params keeps the width and other
     * values and changes only the height, set to 68dp in pixels.
     */
    private void adjustPicHeight(Context context, int scoreType) {
        if (scoreType == ScoreListDef.ScoreType.PIC.ordinal()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progressBar.getLayoutParams());
            params.height = DensityUtil.dpToPx(68.0f, context);
            progressBar.setLayoutParams(params);
        }
    }
    /**
     * The score layout starts hidden and appears only through toggleScoreLayout after
     * enableScoring. Score types other than TEXT and PIC leave the picture and text views as
     * inflated.
     */
    private void bindItem(boolean isDoScore) {

        scoreLayout.setVisibility(View.GONE);

        progressBar.setMax(maxScore);

        if (isDoScore) {
            // If the user has already scored, the right button is hidden and their own score is
            // shown; a stored score of 8 reads 您已评8分.
            if (scoreItem.isDoscore()) {
                selfScoreText.setVisibility(View.VISIBLE);
                selfScoreText.setText("您已评" + scoreItem.getMyScoreNumber() + "分");
                rightButton.setVisibility(View.GONE);
            } else {
                selfScoreText.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
            }
            if (scoreItem.getScoreType() == ScoreListDef.ScoreType.TEXT.ordinal()) {
                picView.setVisibility(View.GONE);
                optionText.setText("选项" + scoreItem.getScoreSeq());
                contentText.setText(scoreItem.getTextContent());
                setTextHeight(activity);
            } else if (scoreItem.getScoreType() == ScoreListDef.ScoreType.PIC.ordinal()) {
                picView.setVisibility(View.VISIBLE);
                optionText.setText("选项" + scoreItem.getScoreSeq());
                contentText.setText(scoreItem.getPicDesc());
                loadPicture();
            }
            refreshAverage();
        } else {
            if (scoreItem.getScoreType() == ScoreListDef.ScoreType.TEXT.ordinal()) {
                picView.setVisibility(View.GONE);
                optionText.setText("选项" + scoreItem.getScoreSeq());
                contentText.setText(scoreItem.getTextContent());
                setTextHeight(activity);
            } else if (scoreItem.getScoreType() == ScoreListDef.ScoreType.PIC.ordinal()) {
                picView.setVisibility(View.VISIBLE);
                optionText.setText("选项" + scoreItem.getScoreSeq());
                contentText.setText(scoreItem.getPicDesc());
                loadPicture();
            }
            // Read-only mode hides the user's own score, the right button, the average text and
            // the count text.
            selfScoreText.setVisibility(View.GONE);
            disableScoring();
            setShowScore(false);
        }

        // Runs in both modes, so the bar's value and drawable are set even while the bar stays
        // hidden.
        refreshProgress();

    }
    private void loadPicture() {
        ImageDisplayHelper.displayDefault(scoreItem.getPicThumUrl(), picView, null);
        picView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when there is no thumbnail URL. Otherwise it opens the
                // preview with the original image URL rather than the thumbnail.
                if (TextUtils.isEmpty(scoreItem.getPicThumUrl())) return;
                ImagePreviewSampleActivity.launchSingle(activity, scoreItem.getPicOrigUrl());
            }
        });
    }
    /**
     * Every star except the first toggles: tapping the star that currently tops the score lowers
     * the score by one star. With a score of 6, tapping star3 gives 4 and tapping star4 gives 8.
     * Tapping star1 always gives 2, so taps never bring the score back to zero.
     */
    private void bindStarClicks() {
        star1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentScore = 2;
                setStarsState(currentScore);
            }
        });
        star2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentScore = currentScore == 4 ? 2 : 4;
                setStarsState(currentScore);
            }
        });
        star3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentScore = currentScore == 6 ? 4 : 6;
                setStarsState(currentScore);
            }
        });
        star4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentScore = currentScore == 8 ? 6 : 8;
                setStarsState(currentScore);
            }
        });
        star5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentScore = currentScore == 10 ? 8 : 10;
                setStarsState(currentScore);
            }
        });
    }
    private void refreshScoreText() {
        scoreText.setText(currentScore + "分");
    }
    /**
     * Sets the progress to the number of raters while the bar's maximum is maxScore. The bar is
     * hidden here and becomes visible only through showProgress.
     */
    private void refreshProgress() {
        int data = scoreItem.getTotalScoreUserCount();
        progressBar.setProgress(data);
        progressBar.setVisibility(View.GONE);

        updateProgressDrawable();
    }
    /**
     * Handles the rating view path; setStarsState makes the same updates for star taps.
     */
    private void onScoreChanged() {
        refreshScoreText();
        updateIconText();
        if (scoreListener != null) {
            scoreListener.onScoreChanged(currentScore);
        }
    }
    /**
     * Hiding returns early, so the score text is refreshed only when the panel is shown.
     */
    private void toggleScoreLayout() {
        if (TextUtils.equals("FiveStars", this.scoreType)) {
            if (this.scoreLayout.getVisibility() != GONE) {
                this.scoreLayout.setVisibility(GONE);
                return;
            } else {
                this.scoreLayout.setVisibility(VISIBLE);
            }
        } else {
            if (this.ratingView.getVisibility() != GONE) {
                this.ratingView.setVisibility(GONE);
                return;
            } else {
                this.ratingView.setVisibility(VISIBLE);
            }
        }
        refreshScoreText();

    }
    /**
     * Any positive score switches the right button to the filled icon text, and zero keeps the
     * plain icon.
     */
    private void updateIconText() {
        if(currentScore > 0) {
            rightButton.setIconText(R.string.wb_sendmessage_pingfen_p);
        } else {
            rightButton.setIconText(R.string.wb_sendmessage_pingfen);
        }
    }
    /**
     * Star i is lit when i is less than score / 2 with integer division. A score of 6 lights stars
     * 0 to 2, and an odd score of 5 lights only two stars.
     */
    private void setStarsState(int score) {

        if (starButtons != null) {
            for (int i = 0; i < 5; i++) {
                if (i < score / 2) {
                    starButtons.get(i).setIconText(R.string.wb_star_p);
                    starButtons.get(i).setIconColor(R.color.star_color_p);
                } else {
                    starButtons.get(i).setIconText(R.string.wb_star_n);
                    starButtons.get(i).setIconColor(R.color.star_color_n);
                }
            }
        }

        refreshScoreText();
        if (scoreListener != null) {
            scoreListener.onScoreChanged(currentScore);
        }

        // 替换成对应的图标
        updateIconText();
    }

    private void refreshAverage() {
        double average = scoreItem.getTotalAverageScore();
        // -0.0 compares equal to 0, so this assignment turns a negative zero into 0.0 and the text
        // reads 0.0分 rather than -0.0分.
        if (average == 0) average = 0.0d;
        resultText.setText((average) + "分");
        userCountText.setText(scoreItem.getTotalScoreUserCount() + "人评分");
    }
    private void setTextHeight(Context context) {
    }
    /**
     * Reports whether the item records that the user already scored, not the flag passed to the
     * constructor.
     */
    public boolean isDoScore() {
        return scoreItem.isDoscore();
    }
    /**
     * Replaces any earlier click listener on the root. Calling it again rebinds the same handlers.
     */
    public void enableScoring() {
        rightButton.setVisibility(View.VISIBLE);
        rootView.setClickable(true);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleScoreLayout();
            }
        });
        bindStarClicks();
    }
    public void updateProgressDrawable() {
        String bgColor = scoreItem.getScoreItemBgColor();
        Drawable drawable = null;
        // Matching uses exact, case-sensitive string equality. An upper-case "#F19EC2" or any
        // unlisted color falls to the last branch and gets the same drawable as "#a0a0a0".
        if (bgColor.equals("#f19ec2")) {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg0);
            progressBar.setProgressDrawable(drawable);
        } else if (bgColor.equals("#9cde92")) {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg1);
            progressBar.setProgressDrawable(drawable);
        } else if (bgColor.equals("#facd89")) {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg2);
            progressBar.setProgressDrawable(drawable);
        } else if (bgColor.equals("#81d4fa")) {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg3);
            progressBar.setProgressDrawable(drawable);
        } else if (bgColor.equals("#a0a0a0")) {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg4);
            progressBar.setProgressDrawable(drawable);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.score_progress_bg4);
            progressBar.setProgressDrawable(drawable);
        }
    }
    /**
     * Hides the button and clears the root's clickable flag without removing a listener set by
     * enableScoring.
     */
    public void disableScoring() {
        rightButton.setVisibility(View.GONE);
        rootView.setClickable(false);
    }
    /**
     * Picture items also get their bar resized to 68dp here.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        adjustPicHeight(activity, scoreItem.getScoreType());
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public String getScoreItemId() {
        if (scoreItem != null) {
            return scoreItem.getScoreItemId();
        }
        return "";
    }
    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * A null listener is ignored, so this method cannot clear a listener that is already set.
     */
    public void setScoreInterface(OnScoreChangeListener listener) {
        if (null != listener) {
            this.scoreListener = listener;
        }
    }

    /**
     * Read at each toggle, so it can be set at any time before the row is tapped.
     */
    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }
    /**
     * Showing the texts also recomputes the average and the count from the item.
     */
    public void setShowScore(boolean isShow) {
        if(isShow) {
            resultText.setVisibility(VISIBLE);
            userCountText.setVisibility(VISIBLE);
            refreshAverage();
        } else {
            resultText.setVisibility(GONE);
            userCountText.setVisibility(GONE);
        }
    }
}
