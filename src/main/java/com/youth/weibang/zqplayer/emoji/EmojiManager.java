/*
 * Loads emoji bitmaps from the app's assets, keeps them in one static list, and turns text into
 * spannables where emoji codes are drawn as images. getInstance stores the context and triggers
 * the one-time load through getEmojis. containsEmoji and replaceWithEmoji read that same static
 * list, so getInstance must have run before either is called. All state is static, so every caller
 * shares one context and one list.
 */
package com.youth.weibang.zqplayer.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.EmojiItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {

    private static EmojiManager instance;
    private static Context appContext;
    private static String emojiFolder = "face";
    /**
     * Matches a slash, any one character, then up to four CJK ideographs, underscores or ASCII
     * letters. Each match is then checked against the loaded emoji codes.
     */
    private static String emojiRegex = "/.[\u4e00-\u9fa5_a-zA-Z]{0,4}";
    private static String[] emojiFiles;

    private static ArrayList<EmojiItem> emojis;

    private EmojiManager(Context context){
        appContext = context;
    }

    /**
     * Only the first call's context is kept. Later calls reuse it and only make sure the list is
     * loaded.
     */
    public static EmojiManager getInstance(Context context){
        if(instance == null){
            instance = new EmojiManager(context);
        }
        getEmojis();
        return instance;
    }

    /**
     * Pairs the two string arrays by index: name i picks the asset face/<name>.png, and character
     * i becomes the code text. An image that fails to open is logged and skipped, so the list can
     * be shorter than the arrays.
     */
    private static ArrayList<EmojiItem> loadEmojis(){
        Resources res = appContext.getResources();
        String[] emojiNames = res.getStringArray(R.array.emoji_name_index);
        String[] emojiCharacters = res.getStringArray(R.array.emoji_character);
        try {
            emojiFiles = appContext.getAssets().list(emojiFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<EmojiItem> emojis = new ArrayList<>();
        InputStream is;
        Bitmap bitmap;
        for(int i = 0;i<emojiNames.length;i++) {
            is = null;
            try {
                is = appContext.getAssets().open(emojiFolder + "/" + emojiNames[i] + ".png");
                bitmap = BitmapFactory.decodeStream(is);
                EmojiItem emojiItem = new EmojiItem();
                emojiItem.bitmap = bitmap;
                emojiItem.character = emojiCharacters[i];
                emojis.add(emojiItem);
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                if(is != null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        return emojis;
    }

    /**
     * Sends a single delete key-down, so the text box deletes before the cursor as the hardware
     * key would.
     */
    public static void deleteEmoji(EditText et){
        et.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }


    /**
     * Returns true at the first emoji whose code appears anywhere in the text. An empty list gives
     * false.
     */
    public static boolean containsEmoji(String source){
        SpannableString result = new SpannableString(source);
        for(EmojiItem e : emojis){
            if(source.contains(e.character)){
                return true;
            }
        }
        return false;
    }

    /**
     * For each regex match, walks the emoji list in load order and attaches the first item whose
     * code occurs in the match. The ImageSpan starts at the match start and is as long as the
     * code: a match at index 3 with a two-character code covers 3 to 5. Matches with no known code
     * stay plain text.
     */
    public static SpannableString replaceWithEmoji(String source){
        SpannableString result = new SpannableString(source);
        SpannableString temp = new SpannableString("");
        Matcher m = Pattern.compile(emojiRegex).matcher(result);

        while (m.find()) {
            Iterator<EmojiItem> ei = emojis.iterator();
            String group = m.group();
            int start = m.start();
            while (ei.hasNext()) {
                EmojiItem item = ei.next();
                if(group.contains(item.character)) {
                    result.setSpan(new ImageSpan(appContext,item.bitmap),start,start + item.character.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }

        return result;
    }

    public static ArrayList<EmojiItem> getEmojis() {
        // Loads once. Later calls return the same list object.
        if(emojis == null) emojis = loadEmojis();
        return emojis;
    }
}
