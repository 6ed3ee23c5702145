/*
 * Builds emoji lists from string-array resources whose entries are colon-separated pairs.
 * loadFilteredEmojis parses the full array, then drops names listed in a second filter array
 * through removeEmoji.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

    public static List<EmojiDef> loadEmojis(Context ctx) {
        List<EmojiDef> result = new ArrayList<>();
        String[] emojiArray = ctx.getResources().getStringArray(R.array.emoji_all_pair);
        if (emojiArray != null && emojiArray.length > 0) {
            for (String s : emojiArray) {
                // An entry "x:y" becomes newDef("y", "x"); an entry with no colon leaves items
                // with one element, and reading items[1] throws.
                String[] items = s.split(":");
                result.add(EmojiDef.newDef(items[1], items[0]));
            }
        }
        return result;
    }

    /**
     * Scans from the end and removes only the last element whose name matches, then stops, so
     * earlier duplicates stay; a null or empty list is left untouched.
     */
    public static void removeEmoji(List<EmojiDef> list, String removedEmoji) {
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0 ; i--) {
                if (TextUtils.equals(list.get(i).getName(), removedEmoji)) {
                    list.remove(i);
                    return;
                }
            }
        }
    }

    public static List<EmojiDef> loadFilteredEmojis(Context ctx) {
        List<EmojiDef> result = new ArrayList<>();
        String[] emojiArray = ctx.getResources().getStringArray(R.array.emoji_all_pair);
        if (emojiArray != null && emojiArray.length > 0) {
            for (String s : emojiArray) {
                // Same parsing as loadEmojis, giving a fresh list that the filter step below can
                // shrink.
                String[] items = s.split(":");
                result.add(EmojiDef.newDef(items[1], items[0]));
            }
        }
        // Each filter entry removes at most one matching element.
        String[] removedArray = ctx.getResources().getStringArray(R.array.emoji_input_filter);
        if (removedArray != null && removedArray.length > 0) {
            for (String e : removedArray) {
                removeEmoji(result, e);
            }
        }
        return result;
    }

}
