// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): AbsChooserEvent, the page asking for a file ("webChooser"); call(view, intent, requestCode) should start
// the intent for a result, which goes back to the page through YouzanClient.receiveFile.
package com.youzan.sdk.event;

import android.content.Intent;
import android.view.View;

import com.youzan.sdk.web.bridge.Event;

public abstract class AbsChooserEvent implements Event {
    public static final int REQUEST_CODE = 0x1001;

    @Override
    public String subscribe() {
        return "webChooser";
    }

    @Override
    public void call(View view, String data) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(data == null || data.isEmpty() ? "*/*" : data);
        call(view, Intent.createChooser(intent, null), REQUEST_CODE);
    }

    public abstract void call(View view, Intent intent, int requestCode);
}
