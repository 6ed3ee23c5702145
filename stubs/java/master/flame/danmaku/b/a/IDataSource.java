// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// IDataSource: the data a loader read; a() gives it, b() releases it.
package master.flame.danmaku.b.a;

public interface IDataSource<T> {
    T a();

    void b();
}
