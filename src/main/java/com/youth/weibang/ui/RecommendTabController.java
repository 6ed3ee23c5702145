package com.youth.weibang.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.HomeRecommendUnReadDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;

import timber.log.Timber;

//视频推荐页面控制器
public class RecommendTabController {

    //未读数变化回调
    public interface UnreadCountListener {
        void onCountChanged(int totalUnread);
    }
    private BaseActivity activity;

    private View rootView;
    private View allRecView;
    private View myRecView;

    private TextView allCountTv;
    private TextView myCountTv;

    private RadioButton allRecBtn;
    private RadioButton mySubBtn;

    private FrameLayout listContainer;


    private VideoRecommendManager allRecList;
    private MyVideoRecommendPresenter myRecList;

    private String curTab = "";

    private UnreadCountListener unreadListener = null;

    public RecommendTabController(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        init();
    }

    private void showAllCount(int count) {
        if (count > 0) {
            this.allCountTv.setVisibility(View.VISIBLE);
            this.allCountTv.setText(count+"");
        } else {
            this.allCountTv.setVisibility(View.GONE);
            this.allCountTv.setText("0");
        }
    }

    private void showMyCount(int count) {
        if (count > 0) {
            this.myCountTv.setVisibility(View.VISIBLE);
            this.myCountTv.setText(count+"");
        } else {
            this.myCountTv.setVisibility(View.GONE);
            this.myCountTv.setText("0");
        }
    }

    private void notifyUnreadListener() {
        if (unreadListener != null) {
            unreadListener.onCountChanged(0
            );
        }
    }
    private void initTabButtons() {
        this.allCountTv = (TextView) rootView.findViewById(R.id.notice_list_cur_count_tv);
        this.allCountTv.setVisibility(View.GONE);

        this.myCountTv = (TextView) rootView.findViewById(R.id.notice_list_super_count_tv);
        this.myCountTv.setVisibility(View.GONE);

        this.allRecBtn = (RadioButton) rootView.findViewById(R.id.notice_list_cur_level_btn);
        this.mySubBtn = (RadioButton) rootView.findViewById(R.id.notice_list_super_level_btn);

        mySubBtn.setText("我的订阅");
        allRecBtn.setText("全部推荐");

        this.allRecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllPageView();
            }
        });

        this.mySubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyPageView();
            }
        });
    }

    private void init() {
        initTabButtons();

        this.listContainer = (FrameLayout) rootView.findViewById(R.id.video_recommend_container);

        this.allRecView = LayoutInflater.from(activity).inflate(R.layout.list_view_enable_pull_layout, null);
        this.myRecView = LayoutInflater.from(activity).inflate(R.layout.list_view_enable_pull_layout, null);

        this.listContainer.addView(allRecView);
        this.listContainer.addView(myRecView);
        this.allRecList = new VideoRecommendManager(activity, allRecView);
        this.myRecList = new MyVideoRecommendPresenter(activity, myRecView);

        myRecView.setVisibility(View.GONE);
        allRecView.setVisibility(View.GONE);
        allRecList.setUnreadListener(new VideoRecommendManager.UnreadCountListener() {
            @Override
            public void onUnreadCountChanged(int count) {
                Timber.i("onAllUnreadCount >>> count = %s", count);
                if (TextUtils.equals("推荐", curTab) && allRecView.getVisibility() != View.GONE) {
                    HomeRecommendUnReadDef.setReaded(HomeRecommendUnReadDef.RecType.ALL_REC);
                } else {
                    showAllCount(count);
                }
                notifyUnreadListener();
            }
        });
        myRecList.setUnreadListener(new MyVideoRecommendPresenter.UnreadCountListener() {
            @Override
            public void onUnreadCountChanged(int count) {
                Timber.i("onMyUnreadCount >>> count = %s", count);
                if (TextUtils.equals("推荐", curTab) && myRecView.getVisibility() != View.GONE) {
                    HomeRecommendUnReadDef.setReaded(HomeRecommendUnReadDef.RecType.MY_REC);
                } else {
                    showMyCount(count);
                }
                notifyUnreadListener();
            }
        });
    }

    private void showAllPageView() {
        Timber.i("showAllPageView >>> ");
        this.allRecBtn.setChecked(true);
        this.mySubBtn.setChecked(false);
        this.allRecView.setVisibility(View.VISIBLE);
        this.myRecView.setVisibility(View.GONE);
        showAllCount(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeRecommendUnReadDef.setReaded(HomeRecommendUnReadDef.RecType.ALL_REC);
                notifyUnreadListener();
            }
        }, 1000L);

    }

    private void showMyPageView() {
        Timber.i("showMyPageView >>> ");
        this.allRecBtn.setChecked(false);
        this.mySubBtn.setChecked(true);
        this.myRecView.setVisibility(View.VISIBLE);
        this.allRecView.setVisibility(View.GONE);
        showMyCount(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeRecommendUnReadDef.setReaded(HomeRecommendUnReadDef.RecType.MY_REC);
                notifyUnreadListener();
            }
        }, 1000l);
    }

    public int getTotalUnreadCount() {
        return Integer.parseInt(this.allCountTv.getText().toString()) + Integer.parseInt(this.myCountTv.getText().toString());
    }

    public void setUnreadListener(UnreadCountListener unreadListener) {
        this.unreadListener = unreadListener;
    }

    public void refreshData(String from) {
        if (this.allRecList != null) {
            this.allRecList.requestVideoList(from);
        }

        if (this.myRecList != null) {
            this.myRecList.loadSubCollection(from);
        }
    }

    public void onHiddenChanged(boolean hidden, String from) {
        setCurTab(from);
        Timber.i("onHiddenChanged >>> hidden = %s", hidden);
        if (!hidden) {
            refreshData("onHiddenChanged");
        }
    }

    public void trackCurrentTab() {
        if (this.allRecView.getVisibility() == View.VISIBLE) {
            AppPrefs.setHomeVideoRecLastShow(activity, "all_recommend");
        } else {
            AppPrefs.setHomeVideoRecLastShow(activity, "my_recommend");
        }
    }

    public void onResume(String from) {
        Timber.i("onResume >>> ");
        setCurTab(from);
        refreshData("onResume");
    }

    public void showPageView() {
        int allCount = Integer.parseInt(this.allCountTv.getText().toString());
        int myCount = Integer.parseInt(this.myCountTv.getText().toString());
        Timber.i("showPageView >>> allCount = %s, myCount = %s", allCount, myCount);
        if (allCount > 0 && myCount <= 0) {
            showAllPageView();
        } else if ((allCount <= 0 && myCount > 0) || (allCount > 0 && myCount > 0)) {
            showMyPageView();
        } else {
            String tagName = AppPrefs.getHomeVideoRecLastShow(activity);
            Timber.i("showPageView >>> tagName = %s", tagName);
            if (TextUtils.equals(tagName, "all_recommend")) {
                showAllPageView();
            } else  {
                if (myRecList.getItemCount() > 0) {
                    showMyPageView();
                } else {
                    showAllPageView();
                }
            }
        }
    }

    public void setCurTab(String curTab) {
        Timber.i("setCurTabIndex >>> index = %s", curTab);
        this.curTab = curTab;
    }

    public void onEvent(ApiEvent event) {
        if (this.allRecList != null) {
            this.allRecList.onEvent(event);
        }

        if (this.myRecList != null) {
            this.myRecList.onEvent(event);
        }
    }


}
