// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// c_2 is DanmakuLoaderFactory: a(tag) makes a loader; a is the tag of the Bilibili XML format. The loader
// keeps the stream it is given, as an IDataSource of InputStream.
package master.flame.danmaku.b.a.c;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.b.a.IDataSource;
import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b_2;

public class c_2 {
    public static final String a = "bili";
    public static final String b = "acfun";

    public static a_2 a(String tag) {
        if (!a.equalsIgnoreCase(tag) && !b.equalsIgnoreCase(tag)) {
            return null;
        }
        return new a_2() {
            private IDataSource<InputStream> mSource;

            @Override
            public IDataSource<InputStream> a() {
                return mSource;
            }

            @Override
            public void a(final InputStream stream) throws b_2 {
                if (stream == null) {
                    throw new b_2("stream is null");
                }
                mSource = new IDataSource<InputStream>() {
                    @Override
                    public InputStream a() {
                        return stream;
                    }

                    @Override
                    public void b() {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                };
            }
        };
    }
}
