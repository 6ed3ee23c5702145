// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// c_2 is DanmakuContext, the settings of a view: g() makes one; q is its comment factory.
package master.flame.danmaku.b.b.s;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub's view reads only the scroll speed, the text scale, the type 1 maximum lines and the
 * cache proxy. The style, duplicate merging and overlap settings are stored and never applied,
 * unlike the library, which uses them when it draws.
 */
public class c_2 {
    public final DanmakuFactory q = new DanmakuFactory();
    int styleType;
    float[] styleValues = new float[0];
    boolean duplicateMerging;
    boolean flagB;
    boolean flagC;
    boolean flagA;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    b_2 cacheStuffer;
    b_2.a_2 cacheStufferProxy;
    Map<Integer, Integer> maximumLines = new HashMap<>();
    Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    /** create */
    public static c_2 g() {
        return new c_2();
    }

    /** setDanmakuStyle(style, values) */
    public c_2 a(int style, float... values) {
        styleType = style;
        styleValues = values;
        return this;
    }

    /** setDuplicateMergingEnabled */
    public c_2 d(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public c_2 b(boolean enabled) {
        flagB = enabled;
        return this;
    }

    public c_2 c(boolean enabled) {
        flagC = enabled;
        return this;
    }

    public c_2 a(boolean enabled) {
        flagA = enabled;
        return this;
    }

    /** setScrollSpeedFactor */
    public c_2 b(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize */
    public c_2 a(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** setCacheStuffer */
    public c_2 a(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    /** setMaximumLines */
    public c_2 b(Map<Integer, Integer> maxLines) {
        maximumLines = maxLines == null ? new HashMap<>() : maxLines;
        return this;
    }

    /** preventOverlapping */
    public c_2 a(Map<Integer, Boolean> overlapping) {
        preventOverlapping = overlapping == null ? new HashMap<>() : overlapping;
        return this;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public b_2.a_2 getCacheStufferProxy() {
        return cacheStufferProxy;
    }
}
