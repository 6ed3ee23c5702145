// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// b_2 is IllegalDataException, thrown by a loader given bad data.
package master.flame.danmaku.b.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }

    public b_2(Throwable cause) {
        super(cause);
    }
}
