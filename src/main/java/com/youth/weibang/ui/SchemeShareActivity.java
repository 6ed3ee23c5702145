package com.youth.weibang.ui;

import android.os.Bundle;

import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.SchemeLauncher;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 系统分享及 yuanjiao:// 伪协议链接的入口界面：收到的 intent 交给 SchemeLauncher 处理，
 * 它报告结果后关闭。
 */
public class SchemeShareActivity extends BaseActivity {

    public static final String TAG = SchemeShareActivity.class.getSimpleName();

    private SchemeLauncher schemeLauncher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate >>> intent = %s", getIntent());
        // Registered before the launcher starts, so the analysis result always reaches it.
        EventBus.getDefault().register(this);
        // The launcher receives this activity, the raw intent and the callback, and either outcome
        // ends in finish.
        schemeLauncher = new SchemeLauncher(this, getIntent(), new SchemeLauncher.ResultCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        if (schemeLauncher != null) {
            // Each event is passed on as is, with no filtering here.
            schemeLauncher.onEvent(event);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
