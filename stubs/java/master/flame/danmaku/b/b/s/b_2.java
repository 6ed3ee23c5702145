// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// b_2 is BaseCacheStuffer, which draws a comment; b_2.a_2 is its Proxy, told before a comment is drawn
// (a(d_2, boolean)) and when its resources are released (a(d_2)).
package master.flame.danmaku.b.b.s;

import master.flame.danmaku.b.b.d_2;

public abstract class b_2 {
    public abstract static class a_2 {
        public abstract void a(d_2 danmaku, boolean fromWorkerThread);

        public abstract void a(d_2 danmaku);
    }
}
