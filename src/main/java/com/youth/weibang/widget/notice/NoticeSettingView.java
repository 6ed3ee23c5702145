/*
 * A collapsible LinearLayout panel that edits the settings of a notice's vote, signup or score
 * part, with settingType 1, 2 or 3 choosing which behaviour applies. A host calls
 * showVoteSettings, showSignupSettings or showScoreSettings to set the type and copy a
 * NoticeParamDef into the views. The user then changes the count, end time, anonymity, result
 * visibility and score type through steppers and bottom dialogs. The matching save method reads
 * the displayed texts back into the def; it shows a toast and returns false when the end time
 * conflicts with noticeValidTime. For signup, flags record which count field the user is editing,
 * so the total, male and female counts can be derived from one another without text watchers
 * looping.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds an Activity rather than a plain Context because it shows the time picker, bottom dialogs
 * and toasts against it.
 */
public class NoticeSettingView extends LinearLayout {


    //设置类型
    //1：投票； 2：报名; 3: 评分
    private int settingType = 1;

    //Context
    private Activity activity;

    //标题
    private TextView titleView;
    //显示设置界面的箭头
    private PrintButton arrowButton;

    //设置界面的标题显示
    private TextView countDescView;
    //设置界面的最大票数编辑框
    private EditText maxCountEdit;
    //设置界面的最大票数自减按钮
    private PrintButton decButton;
    //设置界面的最大票数自增按钮
    private PrintButton incButton;

    //结束时间显示
    private TextView endTimeView;

    //匿名内容显示
    private TextView anonymityView;

    //是否显示结果内容显示
    private TextView resultView;

    //是否显示结果描述显示
    private TextView resultDescView;

    //显示是否设置
    private View settingLayout;

    //最大选择数
    private int maxItemCount = 2;

    //点击结束时间选择后的结束时间值
    private long endTime = 0;

    //面板监听器
    private SettingListener settingListener;

    //通知有效期
    private long noticeValidTime = 0;

    //报名用 用户男女分组
    private boolean syncCounts = false;
    /**
     * Exactly one of these three flags is set by the focus and click handlers of the total, male
     * or female field. Each text watcher acts only when its own flag is set, so a setText made by
     * another watcher does not start a chain of updates. syncCounts means a total limit is set, so
     * one sex count is derived as the total minus the other. When it is off, the total is derived
     * as the sum of the two.
     */
    private boolean totalActive = false;
    private boolean maleActive = false;
    private boolean femaleActive = false;
    /**
     * These stay null until initMaleFemaleViews runs. saveSignupSettings and the total field's
     * watcher both dereference the two edit fields.
     */
    private EditText maleCountEdit;
    private PrintButton maleDecButton;
    private PrintButton maleIncButton;
    private EditText femaleCountEdit;
    private PrintButton femaleDecButton;
    private PrintButton femaleIncButton;

    //评分用 评分类型
    private View scoreTypeLayout;
    /**
     * Holds the chosen grade type label, which saveScoreSettings maps to a grade type string.
     */
    private TextView scoreTypeView;

    public NoticeSettingView(Activity c) {
        this(c, null);
    }

    public NoticeSettingView(Activity c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    /**
     * Inflation and listener wiring happen here, so every view field except the male/female ones
     * is bound once construction returns.
     */
    public NoticeSettingView(Activity c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        this.activity = c;

        initViews();
    }

    /**
     * Writes the chosen option's item_str into resultView. The save methods later compare that
     * text with fixed labels to pick a result-visibility enum ordinal.
     */
    private void showResultDialog(List<ContentValues> dataList) {
        DialogUtil.showBottomSingleSelectDialog(
                activity,
                dataList,
                new DialogUtil.SingleSelectListener() {
                    @Override
                    public void onItemChosen(ContentValues values) {
                        setResultVisibleText(values.getAsString("item_str"));
                    }
                });
    }

    /**
     * Worked example: a time 500 ms before now gives delta -500, and -500 + 999 = 499 >= 0, so it
     * counts as not expired. A time 1000 ms before now gives -1, so it counts as expired. A time
     * that is stale by less than one second still passes.
     */
    private boolean isNotExpired(long time) {
        long delta = time - System.currentTimeMillis();
        return delta + 999 >= 0; // 向上取整，避免越限别错过一秒
    }

    /**
     * The picker is bounded by noticeValidTime and opens at initWhen. Cancelling means no end time
     * (stored as 0). A confirmed time is accepted only if it does not pass the notice's own
     * validity.
     */
    private void showEndTimePicker(long initWhen) {

        String title = "";
        if (1 == settingType) {
            title = "选择投票结束时间";
        } else if (2 == settingType) {
            title = "选择报名结束时间";
        } else if (3 == settingType) {
            title = "选择评分结束时间";
        }

        TimePickerDialog.showTimePicker(
                activity,
                title,
                noticeValidTime,
                initWhen,
                new TimePickerDialog.TimePickerCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling stores 0 and shows the permanent-validity text. Every save
                        // method then reads that text as "no end time".
                        setEndtime(0);
                        setEndTimeText("默认永久有效");
                    }
                    @Override
                    public void onConfirm(long time) {
                        //noticeValidTime为0表示公告是永久有效的
                        //time >noticeValidTime 选择的时间大于公告有效期
                        if (noticeValidTime > 0 && time > noticeValidTime) {
                            if (1 == settingType) {
                                ToastUtils.showText(activity, "");
                            } else if (2 == settingType) {
                                ToastUtils.showText(activity, "");
                            } else if (3 == settingType) {
                                ToastUtils.showText(activity, "");
                            }
                            return;
                        }
                        // setEndtime already writes the formatted text. The branch below writes it
                        // again in the same "yyyy-MM-dd HH:mm" format, so both places must change
                        // together.
                        setEndtime(time);

                        if (time == 0) {
                            setEndTimeText("");
                        } else {
                            setEndTimeText(TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
    }

    /**
     * Wires the total-count field and its two stepper buttons. Vote mode (1) caps the count at
     * maxItemCount with a floor of 1. Signup mode (2) has no upper cap and lets the field be
     * cleared to mean no total limit. In score mode (3) every handler here does nothing.
     */
    private void initCountListeners() {
        maxCountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // In vote mode hasFocus is not checked, so gaining or losing focus on an empty
                // field both fill in "1". A field that already has text is left alone.
                if (1 == settingType) {
                    if (!TextUtils.isEmpty(maxCountEdit.getText().toString())) {
                        return;
                    }
                } else if (2 == settingType) {
                    // In signup mode, touching the total makes it the active field and turns on
                    // syncCounts. Only gaining focus on an empty field switches to number input
                    // and seeds "1". That setText also fires the watcher below, which clears both
                    // sex fields.
                    totalActive = true;
                    maleActive = false;
                    femaleActive = false;
                    syncCounts = true;
                    if (hasFocus && maxCountEdit.getText().toString().equals("")) {
                        maxCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                maxCountEdit.setText("1");
            }
        });

        maxCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, including a programmatic
                // setText.
                maxCountEdit.setSelection(s.length());
                
                // Only a user-driven change to the total in signup mode goes past this point.
                // Clearing male and female then lets them be derived again from the new total
                // through their own watchers.
                if(!totalActive) {
                    return;
                }

                maleCountEdit.setText("");
                femaleCountEdit.setText("");
            }
        });

        incButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with maxItemCount = 2: "1" becomes "2"; "2" stays "2" and a toast names
                // the limit; an empty field becomes "1". Non-numeric text parses as 0 and becomes
                // "1".
                if (1 == settingType) {
                    String inputText = maxCountEdit.getText().toString();

                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);

                    if (!TextUtils.isEmpty(inputText)) {
                        int num = StringUtil.parseIntOrDefault(inputText, 0);
                        if (num < maxItemCount) {
                            maxCountEdit.setText(String.valueOf(num + 1));
                            maxCountEdit.setSelection(maxCountEdit.getText().toString().length());
                        } else {
                            maxCountEdit.setText(String.valueOf(maxItemCount));

                            ToastUtils.showText(activity, "" + maxItemCount + "");
                        }
                    } else {
                        maxCountEdit.setText(String.valueOf(1));
                    }
                } else if (2 == settingType) {
                    // Signup increments have no upper bound: "5" becomes "6", an empty field
                    // becomes "1", and non-numeric text parses as 0 and becomes "1". Each step
                    // marks the total as active, so the change clears the male and female fields.
                    totalActive = true;
                    maleActive = false;
                    femaleActive = false;
                    syncCounts = true;
                    String inputText = maxCountEdit.getText().toString();
                    Timber.i("initMoreSettingView >>> incBtn onClick inputText = %s", inputText);
                    if (inputText.equals("")) {
                        maxCountEdit.setText("1");
                    } else if (!TextUtils.isEmpty(inputText)) {
                        int num = StringUtil.parseIntOrDefault(inputText, 0);
                        maxCountEdit.setText(String.valueOf(num + 1));
                    } else {
                        maxCountEdit.setText(String.valueOf(1));
                    }
                    // Any field holding a number is switched to number input; a cleared field is
                    // switched back to text input elsewhere.
                    maxCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });

        decButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vote counts never go below 1. "3" becomes "2". At "1", or for unparsable text
                // (default 1), a toast is shown and the text is left unchanged.
                if (1 == settingType) {
                    String inputText = maxCountEdit.getText().toString();

                    Timber.i("initMoreSettingView >>> decBtn onClick inputText = %s", inputText);

                    if (!TextUtils.isEmpty(inputText)) {
                        int num = StringUtil.parseIntOrDefault(inputText, 1);
                        if (num > 1) {
                            maxCountEdit.setText(String.valueOf(num - 1));
                            maxCountEdit.setSelection(maxCountEdit.getText().toString().length());
                        } else {
                            ToastUtils.showText(activity, "");
                        }
                    } else {
                        maxCountEdit.setText(String.valueOf(1));
                    }
                } else if (2 == settingType) {
                    // In signup mode, stepping down from "1" or "0" clears the field, returns it
                    // to text input and turns off syncCounts, meaning there is no total limit. An
                    // empty field is left as is. Otherwise the value drops by one: "2" becomes
                    // "1".
                    totalActive = true;
                    maleActive = false;
                    femaleActive = false;
                    syncCounts = true;
                    String inputText = maxCountEdit.getText().toString();
                    maxCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (!inputText.equals("1") && !inputText.equals("0")) {
                        if (TextUtils.isEmpty(inputText)) {
                            return;
                        }
                        if (!inputText.equals("")) {
                            int num = StringUtil.parseIntOrDefault(inputText, 1);
                            maxCountEdit.setText(String.valueOf(num - 1));
                        }
                    } else {
                        maxCountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        maxCountEdit.setText("");
                        syncCounts = false;
                    }
                }
            }
        });
    }

    /**
     * Inflates notice_signup_set_part into this view, caches the child views, then wires the
     * header toggle and the rows that open dialogs. initCountListeners must run last because it
     * dereferences the cached count views.
     */
    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.notice_signup_set_part, this, true);

        titleView = (TextView) findViewById(R.id.signup_setting_part_title_tv);
        arrowButton = (PrintButton) findViewById(R.id.signup_setting_part_arrow);
        countDescView = (TextView) findViewById(R.id.signup_setting_max_count_tv);
        maxCountEdit = (EditText) findViewById(R.id.signup_max_item_et);
        decButton = (PrintButton) findViewById(R.id.signup_dec_btn);
        incButton = (PrintButton) findViewById(R.id.signup_inc_btn);
        endTimeView = (TextView) findViewById(R.id.signup_endtime_tv);
        anonymityView = (TextView) findViewById(R.id.signup_anonymity_tv);
        resultView = (TextView) findViewById(R.id.signup_result_tv);
        resultDescView = (TextView) findViewById(R.id.signup_result_desctv);
        settingLayout = findViewById(R.id.signup_setting_layout);
        scoreTypeLayout = findViewById(R.id.score_type_layout);
        scoreTypeView = (TextView) findViewById(R.id.score_type_tv);

        findViewById(R.id.signup_setting_part_headerview)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header toggles the settings body and swaps the arrow icon. The
                        // listener is told only about expanding, and it receives the panel's Y
                        // position within its parent, truncated to an int, so the host can scroll
                        // to it.
                        if (settingLayout.getVisibility() == VISIBLE) {
                            settingLayout.setVisibility(GONE);
                            arrowButton.setIconText(R.string.wb_icon_list_path_packup);

                        } else {
                            settingLayout.setVisibility(VISIBLE);
                            arrowButton.setIconText(R.string.wb_icon_list_path_expand);

                            if (settingListener != null) {
                                settingListener.onExpanded(true, (int) getY());
                            }
                        }
                    }
                });

        findViewById(R.id.signup_endtime_view)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picker at the last stored endTime, or at 0 when none has been
                        // set or the last picker was cancelled.
                        showEndTimePicker(endTime);
                    }
                });

        findViewById(R.id.signup_anonymity_view)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAnonymityDialog();
                    }
                });

        findViewById(R.id.signup_result_layout)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ContentValues> dataList = null;
                        // The vote and score modes offer three result-visibility options and
                        // signup offers two. Each save method compares resultView's text with
                        // these labels, so the option texts and the compared labels must stay
                        // identical. Any other settingType opens no dialog.
                        if(1 == settingType) {
                            dataList = new ArrayList<>();

                            ContentValues jobValues1 = new ContentValues();
                            jobValues1.put("item_str", "");
                            dataList.add(jobValues1);

                            ContentValues jobValues2 = new ContentValues();
                            jobValues2.put("item_str", "");
                            dataList.add(jobValues2);

                            ContentValues jobValues3 = new ContentValues();
                            jobValues3.put("item_str", "");
                            dataList.add(jobValues3);
                        } else if(2 == settingType) {
                            dataList = new ArrayList<>();

                            ContentValues jobValues1 = new ContentValues();
                            jobValues1.put("item_str", "");
                            dataList.add(jobValues1);

                            ContentValues jobValues2 = new ContentValues();
                            jobValues2.put("item_str", "");
                            dataList.add(jobValues2);
                        } else if (3 == settingType) {
                            dataList = new ArrayList<>();

                            ContentValues jobValues1 = new ContentValues();
                            jobValues1.put("item_str", "");
                            dataList.add(jobValues1);

                            ContentValues jobValues2 = new ContentValues();
                            jobValues2.put("item_str", "");
                            dataList.add(jobValues2);

                            ContentValues jobValues3 = new ContentValues();
                            jobValues3.put("item_str", "");
                            dataList.add(jobValues3);
                        } else {
                            return;
                        }

                        showResultDialog(dataList);
                    }
                });

        // This row is clickable in every mode, but it is visible only after a host calls
        // showScoreTypeLayout.
        scoreTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreTypeDialog();
            }
        });

        initCountListeners();
    }

    /**
     * Offers three anonymity options. The chosen label goes into anonymityView, where
     * saveVoteSettings and saveScoreSettings map it to an AnonymousType ordinal.
     */
    private void showAnonymityDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues typeValues = new ContentValues();
        typeValues.put("item_str", "");
        dataList.add(typeValues);

        ContentValues typeValues1 = new ContentValues();
        typeValues1.put("item_str", "");
        dataList.add(typeValues1);

        ContentValues typeValues2 = new ContentValues();
        typeValues2.put("item_str", "");
        dataList.add(typeValues2);

        DialogUtil.showBottomSingleSelectDialog(
                activity,
                dataList,
                new DialogUtil.SingleSelectListener() {
                    @Override
                    public void onItemChosen(ContentValues values) {
                        setAnonymityText(values.getAsString("item_str"));
                    }
                });
    }

    /**
     * Offers two grade-type labels. saveScoreSettings stores "FiveStars" when the shown label
     * matches its compared label, and "Percentage" otherwise.
     */
    private void showScoreTypeDialog() {
        List<ContentValues> dataList = new ArrayList<>();

        ContentValues typeValues = new ContentValues();
        typeValues.put("item_str", "");
        dataList.add(typeValues);

        ContentValues typeValues1 = new ContentValues();
        typeValues1.put("item_str", "");
        dataList.add(typeValues1);

        DialogUtil.showBottomSingleSelectDialog(
                activity,
                dataList,
                new DialogUtil.SingleSelectListener() {
                    @Override
                    public void onItemChosen(ContentValues values) {
                        scoreTypeView.setText(values.getAsString("item_str"));
                    }
                });

    }

    /**
     * Used by signup mode, which has no anonymity setting; nothing in this view makes the row
     * visible again.
     */
    public void hideAnonymityView() {
        findViewById(R.id.signup_anonymity_view).setVisibility(GONE);
    }

    /**
     * Switches the panel to score mode. The count row is hidden because a score has no selectable
     * count. The close time, anonymity, result visibility and grade type are then loaded from the
     * score def when it exists, or defaults are written when it does not.
     */
    public void showScoreSettings(NoticeParamDef noticeParamDef) {

        hideCountView();

        setResultDescText("");

        //设置表头
        setTitleText("");

        setSettingType(3);

        if (noticeParamDef != null && noticeParamDef.getScoreDef() != null) {

            if (endTimeView != null) {
                setEndtime(noticeParamDef.getScoreDef().getScoreCloseTime());
            }

            if (anonymityView != null) {

                // The stored int is compared with enum ordinals, so reordering ScoreListDef's
                // enums would change how stored values are read. A value that matches no ordinal
                // leaves the previous text in place.
                if (ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("");
                } else if (ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("");
                } else if (ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParamDef.getScoreDef().getAnonymousType()) {
                    anonymityView.setText("");
                }
            }

            if (resultView != null) {

                if (ScoreListDef.ResultVisbType.INVISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultView.setText("");
                } else if (ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultView.setText("");
                } else if (ScoreListDef.ResultVisbType.VISIBLE.ordinal() == noticeParamDef.getScoreDef().getResultVisbType()) {
                    resultView.setText("");
                }
            }

            if (scoreTypeView == null) {
                return;
            }

            // Only the exact "FiveStars" string selects the first label; any other grade type,
            // including null, shows the second.
            if (TextUtils.equals(noticeParamDef.getScoreDef().getGradeType(), "FiveStars")) {
                scoreTypeView.setText("");
            } else {
                scoreTypeView.setText("");
            }

        } else {
            if (endTimeView != null) {
                // With no score def, the end time defaults to the notice's validity time. If that
                // time is 0, the permanent-validity text is shown.
                setEndtime(noticeValidTime);
            }

            if (anonymityView != null) {
                anonymityView.setText("");
            }

            if (resultView != null) {
                resultView.setText("");
            }

            if (scoreTypeView == null) {
                return;
            }

            scoreTypeView.setText("");
        }
    }

    /**
     * Score mode does not call this itself, so a host that wants the grade-type row must call it
     * after showScoreSettings.
     */
    public void showScoreTypeLayout() {
        scoreTypeLayout.setVisibility(VISIBLE);
    }

    public void hideCountView() {
        findViewById(R.id.signup_setting_count_view).setVisibility(GONE);
    }

    /**
     * Switches the panel to signup mode and hides the anonymity row. The total, male and female
     * limits are loaded from the signup def. The total is written before the two sex counts: if
     * totalActive is still set from an earlier edit, the total's watcher clears both sex fields,
     * and writing them afterwards keeps their loaded values.
     */
    public void showSignupSettings(NoticeParamDef noticeParamDef) {
        setCountDesc("最多报名人数");

        //设置表头
        setTitleText("");

        setResultDescText("");

        setSettingType(2);

        hideAnonymityView();

        if (noticeParamDef != null && noticeParamDef.getSignupDef() != null) {

            Timber.i("initSignupSettings >>> usercount = %s, femalecount %s, malecount = %s",
                    noticeParamDef.getSignupDef().getUserCountLimit(),
                    noticeParamDef.getSignupDef().getFemaleCountLimit(),
                    noticeParamDef.getSignupDef().getMaleCountLimit());

            if (maxCountEdit != null) {
                // A total limit of 0 or below is shown as an empty field, which saveSignupSettings
                // reads back as 0. For example, a stored 0 stays 0 after a save.
                if (noticeParamDef.getSignupDef().getUserCountLimit() > 0) {
                    maxCountEdit.setText(noticeParamDef.getSignupDef().getUserCountLimit() + "");
                } else {
                    maxCountEdit.setText("");
                }
            }

            if (maleCountEdit != null) {
                // For the sex limits, 0 is a real limit and is shown as "0". A negative value
                // shows an empty field, which saveSignupSettings stores back as -1.
                if (noticeParamDef.getSignupDef().getMaleCountLimit() >= 0) {
                    maleCountEdit.setText(noticeParamDef.getSignupDef().getMaleCountLimit() + "");
                } else {
                    maleCountEdit.setText("");
                }
            }

            if (femaleCountEdit != null) {
                if (noticeParamDef.getSignupDef().getFemaleCountLimit() >= 0) {
                    femaleCountEdit.setText(noticeParamDef.getSignupDef().getFemaleCountLimit() + "");
                } else {
                    femaleCountEdit.setText("");
                }
            }

                // maxItemCount matters only for the vote stepper cap and limitCountToMax; here it
                // mirrors the loaded total.
                setSelectItemSize(noticeParamDef.getSignupDef().getUserCountLimit());

            if (endTimeView != null) {
                setEndtime(noticeParamDef.getSignupDef().getCloseTime());
            }

            if (resultView == null) {
                return;
            }

            if (SignupListDef.ResultVibType.GONE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultView.setText("");
            } else if (SignupListDef.ResultVibType.VISIBLE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultView.setText("");
            } else if (SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal() == noticeParamDef.getSignupDef().getResultVisibleType()) {
                resultView.setText("");
            }

        } else {
            // With no signup def, only the total is cleared and returned to text input. The male
            // and female fields keep whatever they held before.
            if(maxCountEdit != null) {
                maxCountEdit.setText("");
                maxCountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (endTimeView != null) {
                setEndtime(noticeValidTime);
            }

            if (resultView == null) {
                return;
            }

            resultView.setText("");

        }
    }

    /**
     * Clamps a digits-only total down to maxItemCount. Example with maxItemCount = 2: "5" becomes
     * "2" and "1" stays "1". Text that fails to parse falls back to Integer.MAX_VALUE and is
     * therefore clamped too. Empty or non-digit text is left untouched.
     */
    public void limitCountToMax() {
        if (maxCountEdit != null) {
            String inputText = maxCountEdit.getText().toString();
            if (!TextUtils.isEmpty(inputText) && TextUtils.isDigitsOnly(inputText)) {
                int num = StringUtil.parseIntOrDefault(inputText, Integer.MAX_VALUE);
                if (num > maxItemCount) {
                    maxCountEdit.setText(String.valueOf(maxItemCount));
                }
            }
        }
    }

    /**
     * Switches the panel to vote mode. The max multi-select count, close time, anonymity and
     * result visibility are loaded from the vote def when it exists. Otherwise the count is set to
     * "1" and the other settings are reset.
     */
    public void showVoteSettings(NoticeParamDef noticeParamDef) {
        setCountDesc("");

        //设置表头
        setTitleText("");

        setResultDescText("");

        setSettingType(1);

        if (noticeParamDef != null && noticeParamDef.getVoteDef() != null) {
            if (maxCountEdit != null) {
                // The stored count is shown as-is, even 0. The steppers and saveVoteSettings
                // normalise anything below 2 to a single selection.
                maxCountEdit.setText(noticeParamDef.getVoteDef().getMaxMultiSelect() + "");
            }

            if (endTimeView != null) {
                setEndtime(noticeParamDef.getVoteDef().getVoteCloseTime());
            }

            if (anonymityView != null) {
                if (VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("");
                } else if (VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("");
                } else if (VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal() == noticeParamDef.getVoteDef().getAnonymousType()) {
                    anonymityView.setText("");
                }
            }

            if (resultView == null) {
                return;
            }

            if (VoteListDef.VoteResultType.INVISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultView.setText("");
            } else if (VoteListDef.VoteResultType.VISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultView.setText("");
            } else if (VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal() == noticeParamDef.getVoteDef().getVoteResultVisibleType()) {
                resultView.setText("");
            }

        } else {
            if (maxCountEdit != null) {
                maxCountEdit.setText("1");
            }

            if (endTimeView != null) {
                setEndtime(noticeValidTime);
            }

            if (anonymityView != null) {
                anonymityView.setText("");
            }

            if (resultView == null) {
                return;
            }

            resultView.setText("");

        }
    }

    /**
     * Returns true without writing anything when the def is null, and creates an empty
     * ScoreListDef when the def has none. Every score field is written only after end-time
     * validation passes. A false result therefore leaves the def unchanged apart from that
     * possibly created ScoreListDef.
     */
    public boolean saveScoreSettings(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return true;
        }
        if (noticeParamDef.getScoreDef() == null) {
            noticeParamDef.setScoreDef(new ScoreListDef());
        }

        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0;

        // This branch reads the displayed text as "no end time" and stores 0. That is refused when
        // the notice has a finite validity time, because a score with no end would outlast its
        // notice.
        if (endTimeStr.contains("")) {

            if (noticeValidTime > 0) {
                ToastUtils.showToast(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }

            endTime = 0;

        } else {
            // The displayed text has minute precision, so any seconds from the picker are lost.
            // The parsed value is what gets saved, not the endTime field.
            endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");

            // With a finite notice validity, the end time is rejected if it lies more than about a
            // second in the past or falls after the validity time. Example: with validity now+1h,
            // an end time of now+2h fails. With validity 0, any end time is accepted.
            if(0 != noticeValidTime && (!isNotExpired(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "评分结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }

        // The default applies when the label matches none of the compared texts.
        int anonymityType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();

        String anonymityValue = anonymityView.getText().toString();
        if (TextUtils.equals(anonymityValue, "")) {
            anonymityType = ScoreListDef.AnonymousType.NO_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymityValue, "")) {
            anonymityType = ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymityValue, "")) {
            anonymityType = ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
        }

        // Result visibility falls back to VISIBLE when no label matches.
        int resultType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();

        String resultValue = resultView.getText().toString();
        if (TextUtils.equals(resultValue, "")) {
            resultType = ScoreListDef.ResultVisbType.INVISIBLE.ordinal();
        } else if (TextUtils.equals(resultValue, "")) {
            resultType = ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal();
        } else if (TextUtils.equals(resultValue, "")) {
            resultType = ScoreListDef.ResultVisbType.VISIBLE.ordinal();
        }

        String gradeType = "Percentage";
        if (TextUtils.equals("", scoreTypeView.getText().toString())) {
            gradeType = "FiveStars";
        }

        // Each score permits one submission per user (maxScoreCount fixed at 1).
        noticeParamDef.getScoreDef().setScoreCloseTime(endTime);
        noticeParamDef.getScoreDef().setAnonymousType(anonymityType);
        noticeParamDef.getScoreDef().setResultVisbType(resultType);
        noticeParamDef.getScoreDef().setMaxScoreCount(1);
        noticeParamDef.getScoreDef().setGradeType(gradeType);

        return true;

    }

    //报名用 初始化男女分组
    public void initMaleFemaleViews() {
        // Shows the male and female rows, binds their views and wires their listeners. This must
        // run before saveSignupSettings, which reads the two fields without a null check. It must
        // also run before showSignupSettings for loaded sex limits to appear.
        findViewById(R.id.signup_setting_male_count_view).setVisibility(VISIBLE);
        findViewById(R.id.signup_setting_female_count_view).setVisibility(VISIBLE);

        maleCountEdit = (EditText) findViewById(R.id.signup_male_max_item_et);
        maleIncButton = (PrintButton) findViewById(R.id.signup_male_inc_btn);
        maleDecButton = (PrintButton) findViewById(R.id.signup_male_dec_btn);

        femaleCountEdit = (EditText) findViewById(R.id.signup_female_max_item_et);
        femaleIncButton = (PrintButton) findViewById(R.id.signup_female_inc_btn);
        femaleDecButton = (PrintButton) findViewById(R.id.signup_female_dec_btn);

        // Focus on this field, whether gained or lost, makes male the active count. Only gaining
        // focus on an empty field seeds a value: "0", or "1" when female is already "0", so the
        // two counts are not both zero.
        maleCountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                totalActive = false;
                maleActive = true;
                femaleActive = false;
                if(hasFocus && maleCountEdit.getText().toString().equals("")) {
                    maleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (femaleCountEdit.getText().toString().equals("0")) {
                        maleCountEdit.setText("1");
                    } else {
                        maleCountEdit.setText("0");
                    }
                    return;
                } else {
                    return;
                }
            }
        });

        maleCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor moves to the end on every change. Only a change made while male is
                // the active field goes on to update the other counts.
                maleCountEdit.setSelection(s.length());
                if(!maleActive){
                    return;
                }
                String mMaleCount = s.toString();
                String mMaxCount = maxCountEdit.getText().toString();
                String mFemaleCount = femaleCountEdit.getText().toString();
                // Empty or unparsable text becomes -1, which the branches below treat as unset.
                Integer maleCountNum = StringUtil.parseIntOrDefault(mMaleCount, -1);
                Integer femaleCountNum = StringUtil.parseIntOrDefault(mFemaleCount, -1);
                Integer maxCountNum = StringUtil.parseIntOrDefault(mMaxCount, -1);

                Timber.i("mMaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s",maleCountNum, femaleCountNum, maxCountNum);

                // Sync mode derives female as total minus male. Example with total 10: male 3
                // gives female 7. Male 12 is reset to 10; that setText re-enters this watcher and
                // sets female to 0. If the total is unset (-1) or 0, nothing changes.
                if(syncCounts) {
                    if(maleCountNum < 0) {
                        // Clearing male leaves sync mode and falls through to clear the total, so
                        // the counts go back to being summed.
                        syncCounts = false;
                    } else {
                        if(maleCountNum >= 0 && maxCountNum > 0) {
                            if(maleCountNum <= maxCountNum) {
                                femaleCountEdit.setText(String.valueOf(maxCountNum - maleCountNum));
                            } else {
                                maleCountEdit.setText(String.valueOf(maxCountNum));
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                } else {
                    // Free mode derives the total from the two counts. If both are 0, female is
                    // forced to 1; female's watcher ignores that because femaleActive is false. If
                    // both are set, the total is their sum, for example 3 + 4 = 7. If either is
                    // unset, the code falls through and clears the total.
                    if(maleCountNum == 0 && femaleCountNum == 0) {
                        femaleCountEdit.setText(String.valueOf(1));
                        return;
                    } else if(maleCountNum >= 0 && femaleCountNum >= 0) {
                        maxCountEdit.setText(String.valueOf(maleCountNum + femaleCountNum));
                        return;
                    }
                }

                // Clearing the total here does not clear the sex fields, because totalActive is
                // false at this point.
                maxCountEdit.setText("");
            }
        });

        // An empty field is seeded in the same way as on focus. Otherwise the value goes up by
        // one, and unparsable text (-1) becomes "0". There is no cap here; the watcher clamps
        // against the total when syncCounts is on.
        maleIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                totalActive = false;
                maleActive = true;
                femaleActive = false;

                maleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                String mMaleCount = maleCountEdit.getText().toString();

                if(mMaleCount.equals("")) {
                        if(femaleCountEdit.getText().toString().equals("0")) {
                            maleCountEdit.setText("1");
                        } else {
                            maleCountEdit.setText("0");
                        }
                    return;
                } else if (!TextUtils.isEmpty(mMaleCount)) {
                    int num = StringUtil.parseIntOrDefault(mMaleCount, -1);

                    maleCountEdit.setText(String.valueOf(num + 1));
                } else {
                    maleCountEdit.setText(String.valueOf(0));
                }
            }
        });

        // Stepping down from "0" or from empty clears the field and returns it to text input. The
        // watcher then sees -1, which turns off syncCounts and clears the total. Otherwise the
        // value drops by one, and unparsable text (default 1) becomes "0".
        maleDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                totalActive = false;
                maleActive = true;
                femaleActive = false;

                maleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                String mMaleCount = maleCountEdit.getText().toString();

                if (mMaleCount.equals("0") || mMaleCount.equals("")) {
                    maleCountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    maleCountEdit.setText("");
                    return;
                } else if (TextUtils.isEmpty(mMaleCount) || mMaleCount.equals("")) {
                    return;
                } else {
                    int num = StringUtil.parseIntOrDefault(mMaleCount, 1);
                    maleCountEdit.setText(String.valueOf(num - 1));
                }
            }
        });

        // Mirrors the male focus handler with the sexes swapped. On gaining focus, an empty female
        // field is seeded with "0", or "1" when male is "0".
        femaleCountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                totalActive = false;
                maleActive = false;
                femaleActive = true;
                if(hasFocus && femaleCountEdit.getText().toString().equals("")) {
                    femaleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    if (maleCountEdit.getText().toString().equals("0")) {
                        femaleCountEdit.setText("1");
                    } else {
                        femaleCountEdit.setText("0");
                    }
                    return;
                } else {
                    return;
                }
            }
        });

        femaleCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works the same as the male watcher with the sexes swapped. For example, with
                // total 10 and sync on, female 4 sets male to 6, and female 15 is reset to 10. In
                // free mode, male 2 and female 5 set the total to 7.
                femaleCountEdit.setSelection(s.length());
                if(!femaleActive) {
                    return;
                }
                String mFemaleCount = s.toString();
                String mMaxCount = maxCountEdit.getText().toString();
                String mMaleCount = maleCountEdit.getText().toString();

                Integer maleCountNum = StringUtil.parseIntOrDefault(mMaleCount, -1);
                Integer femaleCountNum = StringUtil.parseIntOrDefault(mFemaleCount, -1);
                Integer maxCountNum = StringUtil.parseIntOrDefault(mMaxCount, -1);

                Timber.i("mFemaleCountET >>> maleCount = %s, femaleCount = %s, totalCount = %s",maleCountNum, femaleCountNum, maxCountNum);

                if(syncCounts) {
                    if(femaleCountNum < 0) {
                        // Clearing female in sync mode turns sync off, and the code falls through
                        // to clear the total.
                        syncCounts = false;
                    } else {
                        if(femaleCountNum >= 0 && maxCountNum > 0) {
                            if(femaleCountNum <= maxCountNum) {
                                maleCountEdit.setText(String.valueOf(maxCountNum - femaleCountNum));
                            } else {
                                femaleCountEdit.setText(String.valueOf(maxCountNum));
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                } else {
                    if(maleCountNum == 0 && femaleCountNum == 0) {
                        maleCountEdit.setText(String.valueOf(1));
                        return;
                    } else if(maleCountNum >= 0 && femaleCountNum >= 0) {
                        maxCountEdit.setText(String.valueOf(maleCountNum + femaleCountNum));
                        return;
                    }
                }

                maxCountEdit.setText("");
            }
        });

        // Works the same as the male increment: an empty field is seeded as "0", or "1" when male
        // is "0"; otherwise the value goes up by one, and unparsable text becomes "0".
        femaleIncButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                totalActive = false;
                maleActive = false;
                femaleActive = true;

                femaleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                String mFemaleCount = femaleCountEdit.getText().toString();

                if(mFemaleCount.equals("")) {
                    if(maleCountEdit.getText().toString().equals("0")) {
                        femaleCountEdit.setText("1");
                    } else {
                        femaleCountEdit.setText("0");
                    }
                    return;
                } else if (!TextUtils.isEmpty(mFemaleCount)) {
                    int num = StringUtil.parseIntOrDefault(mFemaleCount, -1);

                    femaleCountEdit.setText(String.valueOf(num + 1));
                } else {
                    femaleCountEdit.setText(String.valueOf(0));
                }

            }
        });

        // Works the same as the male decrement: stepping down from "0" or from empty clears the
        // field and sets text input, and any other value drops by one.
        femaleDecButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                totalActive = false;
                maleActive = false;
                femaleActive = true;

                femaleCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                String mFemaleCount = femaleCountEdit.getText().toString();

                if (mFemaleCount.equals("0") || mFemaleCount.equals("")) {
                    femaleCountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    femaleCountEdit.setText("");
                    return;
                } else if (TextUtils.isEmpty(mFemaleCount) || mFemaleCount.equals("")) {
                    return;
                } else {
                    int num = StringUtil.parseIntOrDefault(mFemaleCount, 1);
                    femaleCountEdit.setText(String.valueOf(num - 1));
                }
            }
        });
    }

    /**
     * Applies the same null handling and end-time validation as saveScoreSettings, then writes the
     * total, male and female limits. An unset total is stored as 0; an unset sex limit is stored
     * as -1. These are the same encodings that showSignupSettings reads back.
     */
    public boolean saveSignupSettings(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return true;
        }
        if (noticeParamDef.getSignupDef() == null) {
            noticeParamDef.setSignupDef(new SignupListDef());
        }

        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0;
        // This branch reads the displayed text as "no end time"; it is refused when the notice has
        // a finite validity time.
        if (endTimeStr.contains("")) {
            if (noticeValidTime > 0) {
                ToastUtils.showToast(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }

            endTime = 0;

        } else {
            endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");

            // The same window check as the other save methods: with a finite validity, the end
            // time must not be in the past and must not pass the validity time.
            if(0 != noticeValidTime && (!isNotExpired(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "报名结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }

        int maxItemCount = 0;

        String maxItemStr = maxCountEdit.getText().toString();

        Timber.i("loadSignupSettings >>> countStr = %s", maxItemStr);

        // A literal "null" text is also treated as unset, and unparsable text defaults to 0.
        // Either way, 0 means no total limit.
        if (!TextUtils.isEmpty(maxItemStr) && !maxItemStr.equals("") && !TextUtils.equals(maxItemStr, "null")) {
            maxItemCount = StringUtil.parseIntOrDefault(maxItemStr, 0);
        }

        String maleCountStr = maleCountEdit.getText().toString();
        if(!TextUtils.isEmpty(maleCountStr) && !TextUtils.equals(maleCountStr, "")) {
            // A text that fails to parse is stored as -1, the same value as an empty field.
            noticeParamDef.getSignupDef().setMaleCountLimit(StringUtil.parseIntOrDefault(maleCountStr, -1));
        } else {
            noticeParamDef.getSignupDef().setMaleCountLimit(-1);
        }

        String femaleCountStr = femaleCountEdit.getText().toString();
        if(!TextUtils.isEmpty(femaleCountStr) && !TextUtils.equals(femaleCountStr, "")) {
            noticeParamDef.getSignupDef().setFemaleCountLimit(StringUtil.parseIntOrDefault(femaleCountStr, -1));
        } else {
            noticeParamDef.getSignupDef().setFemaleCountLimit(-1);
        }

        // Falls back to VISIBLE when the label matches none of the compared texts.
        int resultType = SignupListDef.ResultVibType.VISIBLE.ordinal();

        String resultVal = resultView.getText().toString();
        if (TextUtils.equals(resultVal, "")) {
            resultType = SignupListDef.ResultVibType.GONE.ordinal();
        } else if (TextUtils.equals(resultVal, "")) {
            resultType = SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal();
        } else if (TextUtils.equals(resultVal, "")) {
            resultType = SignupListDef.ResultVibType.VISIBLE.ordinal();
        }

        noticeParamDef.getSignupDef().setUserCountLimit(maxItemCount);
        noticeParamDef.getSignupDef().setResultVisibleType(resultType);
        noticeParamDef.getSignupDef().setCloseTime(endTime);

        return true;
    }

    /**
     * Applies the same null handling and end-time validation as the other save methods. It then
     * turns the count text into the vote's multi-select settings and stores the anonymity and
     * result-visibility labels as enum ordinals. The vote allows one submission per user, with no
     * minimum interval between submissions.
     */
    public boolean saveVoteSettings(NoticeParamDef noticeParamDef) {

        if (noticeParamDef == null) {
            return true;
        }
        if (noticeParamDef.getVoteDef() == null) {
            noticeParamDef.setVoteDef(new VoteListDef());
        }

        String endTimeStr = endTimeView.getText().toString();
        long endTime = 0;
        // This branch reads the displayed text as "no end time"; it is refused when the notice has
        // a finite validity time.
        if (endTimeStr.contains("")) {
            if (noticeValidTime > 0) {
                ToastUtils.showToast(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }

            endTime = 0;
        } else {
            endTime = TimeUtils.parseDateTime(endTimeStr, "yyyy-MM-dd HH:mm");

            if(0 != noticeValidTime && (!isNotExpired(endTime) || endTime > noticeValidTime)) {
                ToastUtils.showToast(activity, "投票结束时间应不大于公告有效期时间", Toast.LENGTH_LONG);
                return false;
            }
        }

        boolean isMulti = false;
        int minMulVoteCount = 1;
        int maxMulVoteCount = 1;

        String countStr = maxCountEdit.getText().toString();
        Timber.i("sendVote >>> inputText = %s", countStr);

        // An empty field keeps the default of 1, and unparsable text also yields 1.
        if (!TextUtils.isEmpty(countStr)) {
            maxMulVoteCount = StringUtil.parseIntOrDefault(countStr, 1);
        }

        // Example: "3" gives a multi-select vote allowing 1 to 3 choices. "1", "0" or a negative
        // value gives a single-select vote with max 1.
        if (maxMulVoteCount > 1) {
            minMulVoteCount = 1;
            isMulti = true;
        } else {
            maxMulVoteCount = 1;
        }

        // Defaults to SELECT_ANONYMOUS when the label matches none of the compared texts.
        int anonymityType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();

        String anonymityVal = anonymityView.getText().toString();
        if (TextUtils.equals(anonymityVal, "")) {
            anonymityType = VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymityVal, "")) {
            anonymityType = VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal();
        } else if (TextUtils.equals(anonymityVal, "")) {
            anonymityType = VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal();
        }

        // Defaults to VISIBLE when the label matches none of the compared texts.
        int resultType = VoteListDef.VoteResultType.VISIBLE.ordinal();

        String resultVal = resultView.getText().toString();
        if (TextUtils.equals(resultVal, "")) {
            resultType = VoteListDef.VoteResultType.INVISIBLE.ordinal();
        } else if (TextUtils.equals(resultVal, "")) {
            resultType = VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal();
        } else if (TextUtils.equals(resultVal, "")) {
            resultType = VoteListDef.VoteResultType.VISIBLE.ordinal();
        }

        noticeParamDef.getVoteDef().setIsMultiSelect(isMulti);
        noticeParamDef.getVoteDef().setMinMultiSelect(minMulVoteCount);
        noticeParamDef.getVoteDef().setMaxMultiSelect(maxMulVoteCount);
        noticeParamDef.getVoteDef().setVoteCloseTime(endTime);
        noticeParamDef.getVoteDef().setAnonymousType(anonymityType);
        noticeParamDef.getVoteDef().setVoteResultVisibleType(resultType);
        noticeParamDef.getVoteDef().setMaxVoteCount(1);
        noticeParamDef.getVoteDef().setOneVoteMinTimespace(0);

        return true;
    }

    /**
     * The text set here must match a label compared in the save methods, or the default type is
     * saved.
     */
    public void setAnonymityText(String text) {
        anonymityView.setText(text);
    }

    public void setCountDesc(String content) {
        countDescView.setText(content);
    }

    public void setEndTimeText(String text) {
        endTimeView.setText(text);
    }

    /**
     * Stores the time in milliseconds and shows it at minute precision; 0 shows the
     * permanent-validity text. The field is used only as the picker's starting value. The save
     * methods parse the displayed text instead, and each declares a local endTime that shadows
     * this field.
     */
    public void setEndtime(long time) {
        endTime = time;

        setEndTimeText(0 == time ? "" : TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
    }

    /**
     * Sets the upper bound checked by the picker and by every save method. The show methods also
     * use it as the default end time when no def exists, so it should be set before calling them.
     */
    public void setNoticeValidTime(long noticeValidTime) {
        this.noticeValidTime = noticeValidTime;
    }

    public void setResultDescText(String text) {
        resultDescView.setText(text);
    }

    public void setResultVisibleText(String text) {
        resultView.setText(text);
    }

    /**
     * Sets the cap used by the vote increment button and limitCountToMax; signup mode ignores it
     * when stepping.
     */
    public void setSelectItemSize(int maxSize) {
        this.maxItemCount = maxSize;
    }

    public void setSettingListener(SettingListener listener) {
        this.settingListener = listener;
    }

    /**
     * Takes effect immediately for every stepper, focus handler and dialog; the show methods set
     * it themselves.
     */
    public void setSettingType(int type) {
        settingType = type;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * This view calls onExpanded only with expand = true. Collapsing the panel is never reported.
     */
    public interface SettingListener {
        /**
         * Callback on expand extra options.
         *
         * @param expand            true expand, false close
         * @param expandLayoutTopY  position to be show
         */
        void onExpanded(boolean expand, int expandLayoutTopY);
    }
}
