/*
 * Keeps two parallel lists, sessions sorted by time and unreadCounts at the same indices.
 * reloadData rebuilds both together, and they are read by the adapter, the click handler and
 * scrollToLastUnread. The host forwards its lifecycle calls and ApiEvents to this controller.
 * paused only gates the event-driven refresh; onResume clears it and reloads. Every reload also
 * resets the unread-scroll cursor and pushes the new total to the listener.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.TimeUtils;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 消息tab的"会话"页：会话列表（最新的在上），每行有未读数；点击打开对应的聊天界面。
 * 列表在 WB_REFRESH_SESSION_VIEW、回到前台和切回本页时重新读取，未读总数交给 SessionCountListener。
 */
public class SessionListController {

    public interface SessionCountListener {
        /**
         * Receives the sum of every session's unread count. It is called after each reload and
         * once when the listener is set.
         */
        void onUnreadCountChanged(int totalCount);
    }

    private BaseActivity activity;
    private ListView listView;
    private SessionAdapter adapter;
    private SessionCountListener countListener;

    private List<SessionListDef1> sessions = new ArrayList<>();
    private List<Integer> unreadCounts = new ArrayList<>();
    /**
     * Set by onPause and onDestroy; only onEvent reads it.
     */
    private boolean paused = false;
    /**
     * -1 means no unread session has been visited yet, so the next search starts at position 0.
     */
    private int lastUnreadPosition = -1;

    public SessionListController(BaseActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check drops clicks on positions outside the current sessions list,
                // such as header or footer rows.
                if (position >= 0 && position < sessions.size()) {
                    openSession(sessions.get(position));
                }
            }
        });
        // Loading in the constructor gives the list data before any event or resume arrives.
        reloadData();
    }

    public void setCountListener(SessionCountListener listener) {
        this.countListener = listener;
        // The new listener gets the current total at once instead of waiting for the next reload.
        notifyUnreadCount();
    }

    public void onEvent(ApiEvent event) {
        // 不在前台时不刷新，回到前台时 onResume 会重新读取
        if (ApiEvent.EventType.WB_REFRESH_SESSION_VIEW == event.getEventType() && !paused) {
            reloadData();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible triggers a reload; being hidden does nothing.
        if (!hidden) reloadData();
    }

    public void onResume() {
        paused = false;
        reloadData();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        // Destroy only sets paused, which stops later refresh events from reloading.
        paused = true;
    }

    /**
     * 滚动到下一个有未读消息的会话，到底后从头开始。
     */
    public void scrollToLastUnread() {
        // Worked example: 4 sessions with unread counts [0,3,0,2] and the cursor at -1. i=1 gives
        // position 0, which has no unread; i=2 gives position 1, which is selected. The next call
        // finds 3, and the one after wraps: (3+1)%4 = 0, then 1. With an empty list the loop does
        // not run, so there is no modulo by zero. With no unread session, the selection stays.
        int count = sessions.size();
        for (int i = 1; i <= count; i++) {
            int position = (lastUnreadPosition + i) % count;
            if (unreadCounts.get(position) > 0) {
                lastUnreadPosition = position;
                listView.setSelection(position);
                return;
            }
        }
    }

    public void reloadData() {
        Timber.i("reloadData >>> paused = %s", paused);
        List<SessionListDef1> list = null;
        // When AppContext or its database is absent, the list ends up empty, the same as after a
        // failed query.
        FinalDb db = AppContext.getInstance() == null ? null : AppContext.getInstance().getDatabase();
        try {
            if (db != null) list = db.findAll(SessionListDef1.class);
        } catch (RuntimeException e) {
            Timber.i("reloadData >>> %s", e.getMessage());
        }
        sessions = list != null ? list : new ArrayList<SessionListDef1>();
        Collections.sort(sessions, new Comparator<SessionListDef1>() {
            @Override
            public int compare(SessionListDef1 a, SessionListDef1 b) {
                // Passing b first sorts by time in descending order, newest first. Long.compare
                // avoids the overflow a subtraction of two longs could cause.
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        unreadCounts = new ArrayList<>();
        for (SessionListDef1 def : sessions) {
            // Counts are looked up in sessions order, so unreadCounts.get(i) belongs to
            // sessions.get(i). The adapter and the scroll rely on this pairing.
            unreadCounts.add(MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.getType(def.getType()), def.getSessionId()));
        }
        // Positions from the previous list mean nothing in the new one, so the scroll cursor
        // restarts.
        lastUnreadPosition = -1;
        adapter.notifyDataSetChanged();
        notifyUnreadCount();
    }

    private void notifyUnreadCount() {
        int total = 0;
        for (int count : unreadCounts) total += count;
        if (countListener != null) countListener.onUnreadCountChanged(total);
    }

    private void openSession(SessionListDef1 def) {
        String id = def.getSessionId();
        // The stored int type is mapped to its enum, and each type opens its own screen. A type
        // without a case opens nothing.
        switch (SessionListDef1.SessionType.getType(def.getType())) {
            case SESSION_PERSON:
                O2OSessionActivity1.startO2OSessionActivityByType(activity, id, def.getEnterType(), def.getEnterId(), def.getEnterName());
                break;
            case SESSION_ORG:
                OrgSessionTabActivity.start(activity, id);
                break;
            case SESSION_GROUP:
                GroupSessionActivity.start(activity, id, "");
                break;
            case SESSION_ACTION:
                ActionSessionActivity1.launch(activity, id, "");
                break;
            case SESSION_DISCUSS_GROUP: {
                Intent intent = new Intent(activity, HobbyDiscussGroupMsgActivity1.class);
                intent.putExtra("yuanjiao.intent.action.TAG_DISCUSS_ID", id);
                activity.startActivity(intent);
                break;
            }
            case SESSION_NOTIFY:
                activity.startActivity(new Intent(activity, NotifyListActivity.class));
                break;
            default:
                break;
        }
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not follow a session across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in. Every field below is
                // set on each call, so a recycled row keeps nothing from its previous session.
                convertView = LayoutInflater.from(activity).inflate(R.layout.session_list_item, parent, false);
            }
            SessionListDef1 def = sessions.get(position);
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.session_item_avatar_iv);
            TextView titleView = (TextView) convertView.findViewById(R.id.session_item_title_tv);
            TextView timeView = (TextView) convertView.findViewById(R.id.session_item_time_tv);
            TextView countView = (TextView) convertView.findViewById(R.id.session_item_count_tv);
            TextView msgView = (TextView) convertView.findViewById(R.id.session_item_msg_tv);

            String title = def.getTitle();
            if (TextUtils.isEmpty(title) && SessionListDef1.SessionType.SESSION_NOTIFY.getValue() == def.getType()) {
                // A notify session without a title falls back to the fixed label.
                title = "通知";
            }
            titleView.setText(title);
            msgView.setText(def.getLastMsg());
            // A time of 0 or less shows an empty time field.
            timeView.setText(def.getTime() > 0 ? TimeUtils.formatSmart(def.getTime()) : "");
            ImageLoader.displayAvatar(activity, avatarView, def.getAvatarThumUrl(), true);

            int unread = unreadCounts.get(position);
            if (unread > 0) {
                // The badge is capped at 99: 150 shows as "99+" and 7 as "7". Zero hides the badge
                // with GONE, so it takes no space.
                countView.setText(unread > 99 ? "99+" : String.valueOf(unread));
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
