// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): Event, something the shop page asks of the app through the web bridge: subscribe() names it, and
// call(view, data) runs it with the JSON data the page sent.
package com.youzan.sdk.web.bridge;

import android.view.View;

public interface Event {
    String subscribe();

    void call(View view, String data);
}
