/*
 * Drives a bottom step drawer of service tags found in the hosting activity's layout. It keeps two
 * lists: nearby hot tags and system tags, each filled from ApiEvent results passed to onEvent.
 * Each system-tag result is merged into the near-hot list, which is then redrawn.
 * addServiceKeyViews rebuilds the tag views, marks the tag matching selectedKey and records the
 * shown list in displayMode, so setSelectedTag can redraw the same list. The drawer has positions
 * 0, 1 and 2; the arrow and header cycle through them, and the listener hears tag clicks and
 * whether the drawer is fully open.
 */
package com.youth.weibang.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.widget.BottomStepDrawerLayout;
import com.youth.weibang.widget.OrgServiceHotViewAdder;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ServiceTagsPanel {
    private BaseActivity activity;
    private BottomStepDrawerLayout drawerLayout;
    private OrgServiceHotViewAdder tagViewFactory;

    private View upLayout;
    private PrintView arrowView;
    private TextView titleView;
    private View bottomView;
    private ServiceKeyViewContainer tagsContainer;
    private View tagLayout;
    private ScrollView scrollView;

    private List<OrgServiceHotDef> systemTags;
    private List<OrgServiceHotDef> nearHotTags;
    /**
     * The two display-mode values record whether the near-hot list or the system list was last
     * drawn.
     */
    private final int displayModeNearHot = 1;
    private final int displayModeSystem = 2;
    private int displayMode = displayModeNearHot;

    private String selectedKey = "";

    /**
     * Set only by the drawer callbacks; true only at the bottom position. It gates scrolling of
     * the tag list.
     */
    private boolean expanded = false;

    private TagsListener listener;


    /**
     * Views are looked up with activity.findViewById, so the activity's content view must already
     * be set before construction.
     */
    ServiceTagsPanel(BaseActivity activity) {

        this.activity = activity;

        systemTags = new ArrayList<>();
        nearHotTags = new ArrayList<>();

        initViews();
    }

    public static ServiceTagsPanel create(BaseActivity activity) {
        return new ServiceTagsPanel(activity);
    }

    /**
     * The data is cast to JSONObject. Each entry's "tag" string becomes a def's service name, and
     * the refilled list is merged straight into the near-hot list.
     */
    private void onSystemTagsResult(Object data) {
        Timber.i("getSystemtTagsApiResult >>> ");
        JSONObject dataObj = (JSONObject) data;

        // A missing or null "tags" array gives no system tags.
        JSONArray jsonArray = JsonUtils.optJsonArrayNull(dataObj, "tags");
        if (systemTags == null) {
            systemTags = new ArrayList<>();
        } else {
            systemTags.clear();
        }

        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject object = JsonUtils.optJsonObjectAt(jsonArray, i);
            String tag = JsonUtils.optStringEmpty(object, "tag");
            OrgServiceHotDef def = new OrgServiceHotDef();
            def.setServiceName(tag);
            systemTags.add(def);
        }

        mergeHotTagList();
    }


    /**
     * Every def is reset to unselected with count 1 before selection is reapplied.
     */
    private void clearSelectTagStatus(List<OrgServiceHotDef> serviceHotDefList) {
        Timber.i("clearSelectTagStatus >>> ");
        if (serviceHotDefList == null || serviceHotDefList.size() <= 0) {
            return;
        }
        for (OrgServiceHotDef def : serviceHotDefList) {
            def.setSelected(false);
            def.setCount(1);
        }
    }

    /**
     * displayMode is set even when the list is empty. An empty or null list only hides the tag
     * layout and does not remove the old tag views.
     */
    private void addServiceKeyViews(final List<OrgServiceHotDef> serviceHotDefList, int displayMode) {
        Timber.i("addServiceKeyViews >>> ");
        this.displayMode = displayMode;

        setSelectTagStatus(serviceHotDefList);

        if (tagsContainer != null && serviceHotDefList != null && serviceHotDefList.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagsContainer.removeAllViews();
            for (final OrgServiceHotDef def : serviceHotDefList) {

                View view = tagViewFactory.addService(def);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // The click reports the def's service name; selection is not changed
                            // here and is applied later through setSelectedTag.
                            listener.onTagClick(def.getServiceName());
                        }
                    }
                });
            }
            tagsContainer.requestLayout();
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // The row count is read after a one-second delay, giving the container time to lay out the
        // new views. More than two rows shows the arrow; two or fewer hide it, which also disables
        // the header tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = tagsContainer.getRowCount();
                Timber.i("addServiceKeyViews >>> rowCount = %s", lineCount);
                if (lineCount > 2) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
            }
        }, 1000);


    }

    /**
     * Only the first def whose name equals selectedKey is marked selected; an empty key matches
     * only a def with an empty name.
     */
    private void setSelectTagStatus(List<OrgServiceHotDef> serviceHotDefList) {
        Timber.i("setSelectTagStatus >>> ");
        clearSelectTagStatus(serviceHotDefList);
        if (serviceHotDefList != null && serviceHotDefList.size() > 0) {
            for (OrgServiceHotDef def : serviceHotDefList) {
                if (TextUtils.equals(def.getServiceName(), selectedKey)) {
                    def.setSelected(true);
                    break;
                }
            }
        }
    }

    private void bindListeners() {
        drawerLayout.setPositionChangeListener(new BottomStepDrawerLayout.PositionChangeListener() {
            @Override
            public void onFirstPositionReached(int target) {
                // Both intermediate positions report collapsed, and only the bottom position
                // reports expanded. The icon changes to the down arrow only at the bottom.
                Timber.i("========== onReachFirstHeight");

                arrowView.setIconText(R.string.wb_gonggao_up);
                if (listener != null) {
                    listener.onExpandChanged(false);
                }
                expanded = false;
            }

            @Override
            public void onSecondPositionReached(int target) {
                Timber.i("+================ onReachSecondHeight ");

                arrowView.setIconText(R.string.wb_gonggao_up);
                if (listener != null) {
                    listener.onExpandChanged(false);
                }
                expanded = false;
            }

            @Override
            public void onBottomReached(int target) {
                Timber.i("+================ onReachTopPosition ");

                arrowView.setIconText(R.string.wb_gonggao_down);
                if (listener != null) {
                    listener.onExpandChanged(true);
                }
                expanded = true;
            }

            @Override
            public void onOffsetChanged(int offset) {

            }
        });

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the drawer: 0 → second position, 1 → bottom, 2 → scroll the list to the
                // top, then back to the first position.
                if (drawerLayout.getCurrentPosition() == 0) {
                    drawerLayout.moveToSecondPosition();
                } else if (drawerLayout.getCurrentPosition() == 1) {
                    drawerLayout.moveToBottom();
                } else if (drawerLayout.getCurrentPosition() == 2) {
                    scrollView.smoothScrollTo(0, 0);
                    drawerLayout.moveToFirstPosition();
                }
            }
        });

        upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header acts like the arrow only while the arrow is shown, i.e. when the tags
                // need more than two rows.
                if (arrowView.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (drawerLayout.getCurrentPosition() == 0) {
                    drawerLayout.moveToSecondPosition();
                } else if (drawerLayout.getCurrentPosition() == 1) {
                    drawerLayout.moveToBottom();
                } else if (drawerLayout.getCurrentPosition() == 2) {
                    scrollView.smoothScrollTo(0, 0);
                    drawerLayout.moveToFirstPosition();
                }
            }
        });
    }

    private void initViews() {
        upLayout = activity.findViewById(R.id.map_service_tags_uplayout);
        arrowView = (PrintView) activity.findViewById(R.id.map_service_tags_arrow);
        titleView = (TextView) activity.findViewById(R.id.map_service_tags_textview);
        bottomView = activity.findViewById(R.id.map_service_bottom_view);
        drawerLayout = (BottomStepDrawerLayout) activity.findViewById(R.id.map_service_tags_drawer_layout);
        tagsContainer = (ServiceKeyViewContainer) activity.findViewById(R.id.map_service_tags_container);
        tagLayout = activity.findViewById(R.id.map_service_tag_layout);


        tagViewFactory = new OrgServiceHotViewAdder(activity, tagsContainer);

        scrollView = (ScrollView) activity.findViewById(R.id.map_service_tags_sv);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the tag list scrolls only while the drawer
                // is at the bottom.
                return !expanded;
            }
        });
        // The two drawer stop heights are 104 dp and 306 dp, each plus 2 px.
        drawerLayout.setFirstHeight(DensityUtil.dip2px(104.0F, activity) + 2);
        drawerLayout.setSecondHeight(DensityUtil.dip2px(306.0F, activity) + 2);
        // The drawer stays disabled, with its bottom view hidden, until a successful near-hot
        // result arrives in onEvent.
        drawerLayout.setDrawerEnable(false);
        setDrawerVisible(false);
        bindListeners();
    }




    /**
     * Appends each system tag the near-hot list does not already hold, as judged by List.contains.
     * If the near-hot list is empty nothing is merged and the empty list is drawn. Either way the
     * near-hot list is drawn, so a system-tag result switches displayMode back to near-hot.
     */
    private void mergeHotTagList() {
        Timber.i("merageHotTagList >>> ");
        if (nearHotTags != null && nearHotTags.size() > 0) {
            if (systemTags != null && systemTags.size() > 0) {
                for (OrgServiceHotDef def : systemTags) {
                    if (!nearHotTags.contains(def)) {
                        nearHotTags.add(def);
                    }
                }
            }
        }
        addServiceKeyViews(nearHotTags, displayModeNearHot);
    }

    private void onNearHotTagsResult(String json) {
        Timber.i("getNearHotTagsApiResult >>> ");
        // An empty response keeps the previous near-hot list untouched.
        if (TextUtils.isEmpty(json)) {
            return ;
        }

        if (nearHotTags != null) {
            nearHotTags.clear();
        }

        JSONObject jsonObject = JsonUtils.parseJsonObject(json);
        JSONObject dataObj = JsonUtils.optJsonObjectNull(jsonObject, "data");
        JSONArray tagsArr = JsonUtils.optJsonArrayNull(dataObj, "tags");

        // A missing "data" or "tags" array leaves a null result, which the null check below turns
        // into an empty list.
        nearHotTags = OrgServiceHotDef.parseArray(tagsArr);

        if (nearHotTags == null) {
            nearHotTags = new ArrayList<>();
        }

        mergeHotTagList();
    }

    public void collapse() {
        drawerLayout.moveToFirstPosition();
    }

    public void setListener(TagsListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws whichever list was last shown, so the new key is marked on it.
     */
    public void setSelectedTag(String key) {
        this.selectedKey = key;
        if (displayModeNearHot == displayMode) {
            addServiceKeyViews(nearHotTags, displayModeNearHot);
        } else if (displayModeSystem == displayMode) {
            addServiceKeyViews(systemTags, displayModeSystem);
        }
    }

    public void setDrawerVisible(boolean visible) {
        drawerLayout.setDrawerEnable(visible);
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getCurrentPosition(){
        return drawerLayout.getCurrentPosition();
    }

    /**
     * Only the near-hot list is searched; after a merge it also holds the system tags it lacked.
     */
    public boolean containsTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        if (nearHotTags != null && nearHotTags.size() > 0) {
            for (OrgServiceHotDef def : nearHotTags) {
                if (TextUtils.equals(def.getServiceName(), tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getTagCount() {
        return nearHotTags != null ? nearHotTags.size() : 0;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showHotTags(String key) {
        Timber.i("showHotTags >>> key = %s", key);
        selectedKey = key;
        // selectedKey is updated even when the list is empty, though nothing is redrawn then.
        if (nearHotTags != null && nearHotTags.size() > 0) {
            addServiceKeyViews(nearHotTags, displayModeNearHot);
        }
    }

    public void showSystemTags(String systemTagsKey) {
        Timber.i("showSystemTags >>> key = %s", systemTagsKey);
        selectedKey = systemTagsKey;
        if (systemTags != null && systemTags.size() > 0) {
            addServiceKeyViews(systemTags, displayModeSystem);
        }
    }

    public void onEvent(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_NEAR_HOT_TAGS_API == event.getEventType()) {
            // Only code 200 is handled. A successful near-hot event enables the drawer even when
            // its data is null.
            if (event.getCode() == 200) {

                if (event.getData() != null) {
                    onNearHotTagsResult((String) event.getData());
                }
                setDrawerVisible(true);
            }
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_TAGS_API == event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    onSystemTagsResult(event.getData());
                }
            }
        }
    }


    /**
     * onExpandChanged(true) is sent only when the drawer reaches the bottom position; both other
     * stops send false.
     */
    public interface TagsListener {
        void onTagClick(String tag);

        void onExpandChanged(boolean expanded);
    }
}
