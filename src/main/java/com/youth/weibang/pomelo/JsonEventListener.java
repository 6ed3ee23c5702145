/*
 * EventListener that receives JsonEvent objects carrying a JSON payload.
 */
package com.youth.weibang.pomelo;

import java.util.EventListener;

public interface JsonEventListener extends EventListener {

    public void onJsonEvent(JsonEvent jsonEvent);
}
