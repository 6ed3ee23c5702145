// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// a_2 is ILoader: a(InputStream) reads comment data, a() gives it as an IDataSource.
package master.flame.danmaku.b.a;

import java.io.InputStream;

public interface a_2 {
    IDataSource<?> a();

    void a(InputStream stream) throws b_2;
}
