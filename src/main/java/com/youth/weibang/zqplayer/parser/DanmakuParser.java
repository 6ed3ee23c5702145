/*
 * Turns a Bilibili-style XML stream into a danmaku collection. c walks the document with a pull
 * parser, and parseAttributes builds an item from each d element's p attribute. The element's text
 * is stored in that item, and the item is added at the closing tag.
 */
package com.youth.weibang.zqplayer.parser;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.b.b.d_2;
import master.flame.danmaku.b.b.s.e_2;
import timber.log.Timber;

/**
 * Reads comments in the Bilibili XML form that the danmaku loader hands over:
 * {@code <d p="time,type,size,color,...">text</d>}, time in seconds, color as a decimal RGB.
 */
public class DanmakuParser extends master.flame.danmaku.b.c.a_2 {

    @Override
    protected e_2 c() {
        e_2 danmakus = new e_2();
        // With no data source, or one that does not hand back an InputStream, the result is an
        // empty collection rather than null.
        if (a == null || !(a.a() instanceof InputStream)) {
            return danmakus;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) a.a(), "UTF-8");
            d_2 current = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    current = parseAttributes(parser.getAttributeValue(null, "p"));
                } else if (event == XmlPullParser.TEXT && current != null) {
                    current.c = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "d".equals(parser.getName())) {
                    // Elements whose p failed to parse, or that had no text, are dropped. Clearing
                    // current keeps stray text between elements off the next item.
                    if (current != null && current.c != null) {
                        danmakus.add(current);
                    }
                    current = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A broken file keeps the comments read before the error.
            Timber.e(e, "parse danmaku");
        }
        return danmakus;
    }

    /**
     * "12.5,1,25,16777215" gives a scrolling comment at 12500 ms, size 25, white.
     */
    private d_2 parseAttributes(String p) {
        if (p == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float size = Float.parseFloat(values[2]);
            // Alpha is forced opaque and the value masked to 32 bits: 16777215 (0xFFFFFF) becomes
            // 0xFFFFFFFF, which is -1 as an int.
            int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3])) & 0x00000000ffffffffL);
            d_2 danmaku = mContext != null ? mContext.q.a(type, mContext) : new d_2(type);
            if (danmaku == null) {
                return null;
            }
            danmaku.c(time);
            danmaku.l = size;
            danmaku.g = color;
            // With alpha forced, only pure black equals Color.BLACK, so j is white for black text
            // and black for every other color.
            danmaku.j = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
            return danmaku;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
