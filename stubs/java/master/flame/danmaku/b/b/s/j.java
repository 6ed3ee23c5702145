// Stand-in for DanmakuFlameMaster (master.flame.danmaku; not served by Maven), under the obfuscated names the app's files use:
// j is SpannedCacheStuffer, which draws Spanned text with its spans (pictures too).
package master.flame.danmaku.b.b.s;

public class j extends b_2 {
}
