// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// d_2 is BaseDanmaku, one comment: c text, g text colour, j shadow colour, l text size, n padding,
// o priority, z live, B tag; c(long) sets its time in ms.
package master.flame.danmaku.b.b;

public class d_2 {
    public CharSequence c;
    public int g;
    public int j;
    public float l = 25f;
    public int n;
    public int o;
    public boolean z;
    public Object B;
    public int type;
    long time;
    public int line = -1;
    public float width;
    Object tag;

    public d_2(int type) {
        this.type = type;
    }

    /** setTime */
    public void c(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** setTag */
    public void a(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
