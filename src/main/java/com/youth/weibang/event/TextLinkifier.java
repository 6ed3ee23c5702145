package com.youth.weibang.event;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns marker text in a TextView into URLSpan links, either through fixed pattern flags or
 * through a caller-supplied pattern.
 */
public class TextLinkifier {

    public interface LinkFilter {
        boolean accept(CharSequence text, int start, int end);
    };

    public interface LinkFormatter {
        String formatText(Matcher match, String text);
        String formatUrl(Matcher match, String url);
    }

    /**
     * Build the text that was matched by the link pattern.
     *
     * @param text The original text.
     * @param matcher The link pattern matcher.
     * @param formatter Formatter for the text. Null allowed.
     * @return The text to display in the text view on screen.
     */
    private static String displayText(String text, Matcher matcher, LinkFormatter formatter) {
        return formatter != null ?
                formatter.formatText(matcher, text) : text;
    }

    /**
     * Each bit in flags selects one pattern. Zero selects none and leaves the view untouched.
     */
    public static void linkifyByFlags(TextView text, int flags, LinkFilter filter, LinkFormatter formatter) {
        if (flags == 0) {
            return;
        }

        // bit 1: [#...#] link markers
        if ((flags & 1) != 0) {
            linkify(text, RegexPatterns.linkPattern, filter, formatter);
        }
    }


    /**
     * Applies a regex to the text of a TextView turning the matches into links.
     * If links are found then UrlSpans are applied to the link text match
     * areas and the text of the TextView is replaced.
     *
     * @param text TextView to make linkable.
     * @param pattern Regex pattern to be used for finding links. The whole
     * match will be used as the URL.
     * @param filter Filter to be used on matched text. Null allowed.
     * @param formatter Formatter used for display and URL text. Null allowed.
     */
    public static void linkify(TextView text, Pattern pattern,
                               LinkFilter filter, LinkFormatter formatter) {
        // Works on a copy so that the TextView is only replaced when at least one link was
        // applied.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text.getText());
        if (applyLinks(spannable, pattern, filter, formatter)) {
            text.setText(spannable);
        }
    }

    private static void setUrlSpan(String uri, int start, int end, Spannable text) {
        URLSpan span = new URLSpan(uri);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the link stays
        // outside the span.
        int flags = 33;
        text.setSpan(span, start, end, flags);
    }

    /**
     * Replaces each accepted match with its display text and spans that text with the formatted
     * URL. Returns false if nothing was linked or any exception was thrown. In the exception case,
     * edits already made to the builder stay in place.
     */
    public static boolean applyLinks(SpannableStringBuilder spannable, Pattern pattern, LinkFilter filter, LinkFormatter formatter) {
        boolean success = false;
        try {
            Matcher m = pattern.matcher(spannable);
            SpannableStringBuilder html = spannable;
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                boolean allow = true;
                if (filter != null) {
                    // The filter sees the text as already edited by earlier replacements, so start
                    // and end refer to the current text.
                    allow = filter.accept(html, start, end);
                }
                if (allow) {
                    String url = linkUrl(m.group(0), m, formatter);
                    final String s = displayText(m.group(0), m, formatter);

                    // The span covers the display text, not the original match. For example, a
                    // 7-char match shown as 3 chars gets a span over start..start+3.
                    html = html.replace(m.start(), m.end(), s);
                    setUrlSpan(url, start, start + s.length(), html);
                    //generate a new matcher because html has been changed which will cause illegalStateException
                    m = pattern.matcher(html);
                    // Resume searching after the inserted display text.
                    m.region(start + s.length(), html.length());
                    m.useTransparentBounds(true);
                    m.useAnchoringBounds(false);
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Build the url that was matched by the link pattern.
     *
     * @param url The original url.
     * @param matcher The link pattern matcher.
     * @param formatter Formatter for the url. Null allowed.
     * @return The url used for the link.
     */
    private static String linkUrl(String url, Matcher matcher, LinkFormatter formatter) {
        return formatter != null ?
                formatter.formatUrl(matcher, url) : url;
    }
}
