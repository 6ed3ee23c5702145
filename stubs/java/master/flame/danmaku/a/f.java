// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// f is IDanmakuView: a(parser, context) prepares, start/pause/b() resume/release, a(d_2) adds a comment,
// c() is paused, d() is prepared, a(boolean) shows the frame rate, b(boolean) caches drawing;
// f.a_2 is OnDanmakuClickListener (a(m) comments tapped, a(f) the view tapped elsewhere).
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;
import master.flame.danmaku.b.b.s.c_2;

public interface f {
    interface a_2 {
        boolean a(m danmakus);

        boolean a(f view);
    }

    void setCallback(master.flame.danmaku.a.c_2.d_2 callback);

    void setOnDanmakuClickListener(a_2 listener);

    void a(master.flame.danmaku.b.c.a_2 parser, c_2 context);

    void a(boolean show);

    void b(boolean enable);

    void a(d_2 danmaku);

    long getCurrentTime();

    void start();

    void pause();

    void b();

    void release();

    boolean c();

    boolean d();

    boolean isShown();
}
