// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// c_2 is DrawHandler; c_2.d_2 is its Callback: b() prepared, a(f) timer update, a(d_2) a comment shown,
// a() drawing finished.
package master.flame.danmaku.a;


public class c_2 {
    public interface d_2 {
        void b();

        void a(master.flame.danmaku.b.b.f timer);

        void a(master.flame.danmaku.b.b.d_2 danmaku);

        void a();
    }
}
