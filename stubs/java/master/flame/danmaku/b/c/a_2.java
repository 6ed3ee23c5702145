// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// a_2 is BaseDanmakuParser: a(source) loads the data source (kept in the field a), c() parses it into
// the comments (Danmakus e_2), b() gives them, parsing once.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.a.IDataSource;
import master.flame.danmaku.b.b.s.c_2;
import master.flame.danmaku.b.b.s.e_2;

public abstract class a_2 {
    protected IDataSource<?> a;
    protected c_2 mContext;
    private e_2 mDanmakus;

    public a_2 a(IDataSource<?> source) {
        a = source;
        return this;
    }

    public a_2 setConfig(c_2 context) {
        mContext = context;
        return this;
    }

    protected abstract e_2 c();

    public e_2 b() {
        if (mDanmakus == null) {
            mDanmakus = c();
            if (mDanmakus == null) {
                mDanmakus = new e_2();
            }
            if (a != null) {
                a.b();
            }
        }
        return mDanmakus;
    }
}
