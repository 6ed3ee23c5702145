// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// DanmakuFactory (the field q of the context): a(type, context) makes a comment.
package master.flame.danmaku.b.b.s;

import master.flame.danmaku.b.b.d_2;

public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public d_2 a(int type, c_2 context) {
        if (context == null) {
            return null;
        }
        return new d_2(type);
    }
}
