// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// e_2 is Danmakus, the plain list of comments (IDanmakus m).
package master.flame.danmaku.b.b.s;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.m;

public class e_2 implements m {
    final List<d_2> items = new ArrayList<>();

    public e_2() {
    }

    public void add(d_2 danmaku) {
        items.add(danmaku);
    }

    public List<d_2> list() {
        return items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public d_2 a() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
