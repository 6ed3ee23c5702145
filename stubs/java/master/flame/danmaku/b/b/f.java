// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// f is DanmakuTimer, the play clock in ms.
package master.flame.danmaku.b.b;

public class f {
    public long a;

    public long update(long time) {
        a = time;
        return a;
    }
}
