/*
 * Maps the current skin, which is the theme style resource id ThemeHelper reports, to colours,
 * drawables and strings, and resolves theme attributes into resources. Most lookups compare the id
 * against the five styles youth_weibang_Skin_Weibang4 to Weibang8 and fall back to the Weibang5
 * value for anything else. The list selector falls back to Weibang7 instead, and some methods
 * ignore the skin entirely. Every method that reads the active skin goes through getCurrentSkinId.
 * Colour strings pass through normalizeColorString and getColorFromString, which substitute fixed
 * defaults for empty or unparsable input.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.widget.DrawableUtils;

import timber.log.Timber;

public class SkinUtil {

    /**
     * Resolves a theme attribute that refers to a resource, such as a drawable or colour
     * reference, to that resource's id. An unset attribute raises IllegalArgumentException instead
     * of returning a sentinel.
     */
    public static int getResourceIdByAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{
                attr
        });

        if (a == null) {
            throw new IllegalArgumentException("不能找到R.attr."+attr+"的资源ID");
        }

        // -1 is the default returned when the attribute is missing or is not a reference; real
        // resource ids are positive, so it cannot clash.
        int resId = a.getResourceId(0, -1);

        // The array is recycled before throwing on this path.
        if (resId == -1) {
            a.recycle();
            throw new IllegalArgumentException("不能找到R.attr."+attr+"的资源ID");
        }

        // The TypedArray is recycled before returning, as the framework expects after
        // obtainStyledAttributes.
        a.recycle();

        return resId;
    }

    public static Drawable getDrawableByAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{
                attr
        });

        if (a == null) {
            return null;
        }

        // Unlike in getResourceIdByAttr, a missing attribute is not an error here: getDrawable
        // gives null, and that null is returned.
        Drawable drawable = a.getDrawable(0);

        a.recycle();

        return drawable;
    }

    public static ColorStateList getColorStateListByAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{
                attr
        });

        if (a == null) {
            return null;
        }

        // Returns null when the attribute is unset, matching getDrawableByAttr.
        ColorStateList colorStateList = a.getColorStateList(0);

        a.recycle();

        return colorStateList;
    }

    public static String normalizeColorString(String inputColor) {
        if (TextUtils.isEmpty(inputColor)) {
            // Empty input gets this fixed fallback string. Anything else only gains a leading # if
            // it lacks one, so "abcdef" becomes "#abcdef", and no validation happens here.
            return "#404040";
        }
        if (!inputColor.startsWith("#")) {
            inputColor = "#" + inputColor;
        }

        return inputColor;
    }

    public static String formatColorHex(int colorValue) {
        // Masking to 24 bits drops the alpha byte, so 0xFF00AD9E formats as "#00AD9E", and the
        // result is always seven characters.
        colorValue &= 0xffffff;
        return String.format("#%06X", colorValue);
    }

    public static int getColorFromString(String colorValue) {
        Timber.i("getColorFromString >>> color string = %s", colorValue);
        if (TextUtils.isEmpty(colorValue)) {
            // Empty input and any string that Color.parseColor rejects both resolve to this same
            // fallback, so this method does not throw for bad colour text.
            colorValue = "#262626";

            return Color.parseColor(colorValue);
        }


        try {
            // Input such as "red" becomes "#red", which parseColor rejects, so colour names end in
            // the fallback even though parseColor itself understands them.
            colorValue = normalizeColorString(colorValue);

            return Color.parseColor(colorValue);
        } catch (Exception e) {
            Timber.i("getColorFromString >>> color value = 0");
            colorValue = "#262626";

            return Color.parseColor(colorValue);
        }
    }

    /**
     * Returns a colour resource id, not a colour value; unknown skins get the Weibang5 resource.
     */
    public static int getCheckBoxBgColor(int skinId) {
        if (skinId == R.style.youth_weibang_Skin_Weibang4) {
            return R.color.wb4_check_box_bg;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
            return R.color.wb5_check_box_bg;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
            return R.color.wb6_check_box_bg;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
            return R.color.wb7_check_box_bg;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
            return R.color.wb8_check_box_bg;
        }

        return R.color.wb5_check_box_bg;
    }

    public static int getIconFontBgSelectorId(int skinId) {
        // Only Weibang5 and unrecognised skins get the wb5 selector; Weibang4, 6, 7 and 8 all
        // share the wb4 one.
        if (skinId == R.style.youth_weibang_Skin_Weibang4) {
            return R.drawable.wb4_icon_font_bg_selector;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
            return R.drawable.wb5_icon_font_bg_selector;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
            return R.drawable.wb4_icon_font_bg_selector;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
            return R.drawable.wb4_icon_font_bg_selector;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
            return R.drawable.wb4_icon_font_bg_selector;
        }

        return R.drawable.wb5_icon_font_bg_selector;
    }

    public static int getHeaderSureBgId(int skinId) {
        // skinId is ignored; every skin shares this background.
        return R.drawable.wb3_header_btn_sure_bg;
    }

    /**
     * Builds a selector from the active skin's normal and pressed colour values, resolved to
     * actual colours rather than ids. Unlike the other lookups, an unrecognised skin falls back to
     * the Weibang7 colours.
     */
    public static StateListDrawable getListItemSelectorDrawable(Context context) {
        int normalBg;
        int pressedBg;
        int skinId = getCurrentSkinId(context);
        if (skinId == R.style.youth_weibang_Skin_Weibang4) {
            normalBg = context.getResources().getColor(R.color.wb4_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb4_listitem_theme_pressed_bg);
        } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
            normalBg = context.getResources().getColor(R.color.wb5_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb5_listitem_theme_pressed_bg);
        } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
            normalBg = context.getResources().getColor(R.color.wb6_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb6_light_theme_pressed_color);
        } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
            normalBg = context.getResources().getColor(R.color.wb7_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb7_light_theme_pressed_color);
        } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
            normalBg = context.getResources().getColor(R.color.wb8_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb8_light_theme_pressed_color);
        } else {
            normalBg = context.getResources().getColor(R.color.wb7_listitem_theme_note_bg);
            pressedBg = context.getResources().getColor(R.color.wb7_light_theme_pressed_color);
        }

        return DrawableUtils.createColorSelector(normalBg, pressedBg);
    }

    public static int getOkStringId(int skinThemeId) {
        // The skin argument is not used; every skin gets the same string, and getDeleteStringId
        // below works the same way.
        return R.string.wb_title_ok;
    }

    public static int getDeleteStringId(int skinThemeId) {
        return R.string.wb_title_delete;
    }

    /**
     * Returns a literal colour string per skin; getCurrentMainColorHex and, through it,
     * getSkinColor use this. Unknown skins get the Weibang5 value.
     */
    public static String getSkinColorHex(int skinId) {
        if (skinId == R.style.youth_weibang_Skin_Weibang4) {
            return "#00CC65";
        } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
            return "#45c01a";
        } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
            return "#00AD9E";
        } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
            return "#dc3c38";
        } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
            return "#1974df";
        }

        return "#45c01a";

    }

    /**
     * Reads the skin from ThemeHelper on every call; this class keeps no copy of it.
     */
    public static int getCurrentSkinId(Context context) {
        return ThemeHelper.getThemeStyle(context);
    }

    public static String getCurrentMainColorHex(Context context) {
        return getSkinColorHex(getCurrentSkinId(context));
    }

    /**
     * Resource-id counterpart of getSkinColorHex, with the same Weibang5 fallback.
     */
    public static int getMainColorIdForSkin(int skinId) {
        if (skinId == R.style.youth_weibang_Skin_Weibang4) {
            return R.color.wb4_main_color;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
            return R.color.wb5_main_color;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
            return R.color.wb6_main_color;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
            return R.color.wb7_main_color;
        } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
            return R.color.wb8_main_color;
        }

        return R.color.wb5_main_color;
    }

    /**
     * Every branch passes light_text_color as the first colour and the skin's main colour as the
     * second to DrawableUtils.createColorStateList. Unknown skins use the Weibang5 main colour.
     */
    public static ColorStateList getMainColorStateList(Context context) {
        int mainColorId;
        int currentId = getCurrentSkinId(context);

        if (currentId == R.style.youth_weibang_Skin_Weibang4) {
            mainColorId = R.color.wb4_main_color;
            return DrawableUtils.createColorStateList(context, R.color.light_text_color, mainColorId);
        } else if (currentId == R.style.youth_weibang_Skin_Weibang5) {
            mainColorId = R.color.wb5_main_color;
            return DrawableUtils.createColorStateList(context, R.color.light_text_color, mainColorId);
        } else if (currentId == R.style.youth_weibang_Skin_Weibang6) {
            mainColorId = R.color.wb6_main_color;
            return DrawableUtils.createColorStateList(context, R.color.light_text_color, mainColorId);
        } else if (currentId == R.style.youth_weibang_Skin_Weibang7) {
            mainColorId = R.color.wb7_main_color;
            return DrawableUtils.createColorStateList(context, R.color.light_text_color, mainColorId);
        } else if (currentId == R.style.youth_weibang_Skin_Weibang8) {
            mainColorId = R.color.wb8_main_color;
            return DrawableUtils.createColorStateList(context, R.color.light_text_color, mainColorId);
        }
        return DrawableUtils.createColorStateList(context, R.color.light_text_color, R.color.wb5_main_color);
    }

    /** A single-colour list of the given colour string (a descriptive text colour). */
    public static ColorStateList getMainColorStateList(String colorHex) {
        return ColorStateList.valueOf(getColorFromString(colorHex));
    }

    public static int getCurrentMainColorId(Context context) {
        return getMainColorIdForSkin(getCurrentSkinId(context));
    }

    /**
     * Builds the name "wb3_" + identity and looks it up among the app's drawables. skinId is not
     * used, and a missing resource throws IllegalArgumentException whose message shows the name
     * without the wb3_ prefix. getWb3DrawableId below does the same lookup.
     */
    public static int findWb3DrawableId(Context context, String identity, int skinId) {
        String prefix = "wb3_";
        int drawableId = context.getResources().getIdentifier(prefix+identity, "drawable", context.getPackageName());

        if (drawableId == 0) {
            throw new IllegalArgumentException("不能找到R.drawable."+identity+"的资源文件");
        }

        return drawableId;
    }

    public static int getWb3DrawableId(Context context, String identity, int skinId) {
        String prefix = "wb3_";
        int drawableId = context.getResources().getIdentifier(prefix+identity, "drawable", context.getPackageName());

        if (drawableId == 0) {
            throw new IllegalArgumentException("不能找到R.drawable."+identity+"的资源文件");
        }

        return drawableId;
    }

    public static int getMsgLeftTextColorId(Context context) {
        Timber.i("getMsgLeftTextColorId >>> ");
        return R.color.wb4_session_detail_left_text_color;
    }

    public static int getMsgRightTextColorId(Context context) {
        Timber.i("getMsgRightTextColorId >>> ");
        return R.color.session_black_text_color;
    }

    /**
     * Even message types 0 to 16 get a left bubble and odd types 1 to 17 get a right bubble; any
     * other type falls to the final wb5 right bubble. For example, type 7 under Weibang8 returns
     * wb8_msg_right_bg.
     */
    public static int getMsgBubbleDrawableId(Context context, int type) {
        Timber.i("getMsgDrawableId >>> ");
        int skinId = getCurrentSkinId(context);
        // message types shown on the left side
        if (type == 0 || type == 2 ||
                type == 4 || type == 6 ||
                type == 8 || type == 14 ||
                type == 12 || type == 16 ||
                type == 10) {

            // On the left side only Weibang4 has its own bubble; every other skin, known or not,
            // uses wb5_msg_left_bg.
            if (skinId == R.style.youth_weibang_Skin_Weibang8) {
                return R.drawable.wb5_msg_left_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
                return R.drawable.wb5_msg_left_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
                return R.drawable.wb5_msg_left_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang5) {
                return R.drawable.wb5_msg_left_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang4) {
                return R.drawable.wb3_msg_left_bg_2s;

            }
            return R.drawable.wb5_msg_left_bg;

        // message types shown on the right side
        } else if (type == 1 || type == 11 ||
                type == 3 || type == 5 ||
                type == 7 || type == 15 ||
                type == 13 || type == 17 ||
                type == 9) {

            if (skinId == R.style.youth_weibang_Skin_Weibang5) {
                return R.drawable.wb5_msg_right_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang7) {
                return R.drawable.wb7_msg_right_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang8) {
                return R.drawable.wb8_msg_right_bg;

            } else if (skinId == R.style.youth_weibang_Skin_Weibang6) {
                return R.drawable.wb6_msg_right_bg;
            }

            // Weibang4 and unrecognised skins both reach this wb3 right bubble.
            return R.drawable.wb3_msg_right_bg_2s;

        }

        return R.drawable.wb5_msg_right_bg;
    }

    public static Drawable createTextAvatarDrawable(Context context, String text) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.org_text_avatar_tv, null);
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        // Measuring with UNSPECIFIED lets the TextView take its natural size for the text, and
        // layout must run before buildDrawingCache can render anything.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = textView.getMeasuredHeight();
        int width = textView.getMeasuredWidth();
        textView.layout(0, 0, width, height);

        textView.buildDrawingCache();
        Bitmap bitmap = textView.getDrawingCache();
        Drawable drawable = new BitmapDrawable(null, bitmap);
        int size = DensityUtil.dpToPx(46.0f, context);
        // Bounds are fixed at a 46dp square whatever the measured text size, so the bitmap is
        // scaled into that square when drawn.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    public static Spanned buildTwoColorText(String first, String firstColorHex, String second, String secondColorHex) {
        // first and second go into the markup unescaped, so they must be plain text. The colour
        // arguments must be in a form the font tag accepts, such as "#RRGGBB".
        return Html.fromHtml("<font color=\""+firstColorHex+"\">" + first + "</font>" + "<font color=\""+secondColorHex+"\">" + second + "</font>");
    }

    public static int getDefAvatarDrawableId(int skinId, boolean isOrg) {
        // skinId is ignored; only isOrg chooses between the two avatars.
        if (isOrg) {
            return R.drawable.online_def_avatar;
        } else {
            return R.drawable.offline_def_avatar;
        }
    }

    // ---- the names the api2 classes call these requests by ----

    /** The main colour of the current skin, as a colour value. */
    public static int getSkinColor(Context context) {
        return getColorFromString(getCurrentMainColorHex(context));
    }

    public static String getSkinName(Context context) {
        // The name is "skin_" followed by the decimal value of the style resource id, not a
        // readable skin label.
        return "skin_" + getCurrentSkinId(context);
    }

    /** The skin is applied through the activity theme (ThemeHelper); these only log the choice. */
    public static void loadSkin(String skinName) {
        timber.log.Timber.i("loadSkin >>> %s", skinName);
    }

    public static void applySkin(int skinId) {
        timber.log.Timber.i("applySkin >>> %s", skinId);
    }
}
