// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// m is IDanmakus, a set of comments: a() is the last one.
package master.flame.danmaku.b.b;

public interface m {
    int size();

    d_2 a();

    boolean isEmpty();
}
