/*
 * Holds a finished flag and an end-of-day time for one record. Both are plain fields with getters
 * and setters and no logic, starting at false and 0.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

public class MapAttentionTimestampDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Defaults to false, so a freshly built instance reads as unfinished until setFinished(true)
     * is called.
     */
    private boolean finished = false;
    /**
     * Stays 0 until set. No method here compares it with the current time.
     */
    private long todayValidEndTime = 0;

    public MapAttentionTimestampDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getTodayValidEndTime() {
        return todayValidEndTime;
    }

    public void setTodayValidEndTime(long todayValidEndTime) {
        this.todayValidEndTime = todayValidEndTime;
    }

}
