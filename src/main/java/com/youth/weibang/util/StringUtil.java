/*
 * Small string helpers: null and empty checks, lenient number parsing that returns defaults
 * instead of throwing, digit grouping for display, whitespace stripping, a coloured span builder,
 * and timestamp parsing and formatting. Date parsing uses one SimpleDateFormat per thread, because
 * a SimpleDateFormat keeps mutable parse state and must not be shared between threads.
 */
package com.youth.weibang.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class StringUtil {

	private final static Pattern EMAIL_PATTERN = Pattern
                                                           .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private final static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private final static ThreadLocal<SimpleDateFormat> dateFormatDay = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

	/**
	 * 输入的字符串如果为null或者为""，则返回false
	 */
	public static boolean isNotEmpty(String str) {
		return !isNullOrEmpty(str);
	}
	
	public static int parseIntOrDefault(String str, int defaultValue) {
        try {
            // Any failure, including null or text like "12a", is caught and printed, and then
            // defaultValue is returned.
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
	}
	
	/**
	 * 输入的字符串如果为null或者为""，则返回true
	 */
	public static boolean isNullOrEmpty(String str) {
		// Only null and "" count as empty; a string of spaces is not empty here, unlike in
		// isBlank.
		return null == str || "".equals(str);
	}

	public static boolean isEmpty(EditText editText) {
		return isNullOrEmpty(editText.getText().toString());
	}
	
	public static boolean isEmptyOrNullText(String str) {
		// The four-letter text "null" also counts as empty.
		return TextUtils.isEmpty(str) || TextUtils.equals(str, "null");
	}
	
	public static String nullToEmpty(String obj) {
		return obj == null ? "" : obj;
	}

	/**
	 * 功能：判断字符串是否为空
	 * <p>判断是否为null或长度为0或由空白符(whitespace)构成
	 */
	public final static boolean isBlank(final String cs) {
		if (cs == null || "".equals(cs))
			return true;
		for (int i = 0; i < cs.length(); i++) {
			char ch = cs.charAt(i);
			// Only space, tab, CR and LF count as blank; other whitespace, such as a form feed,
			// makes the string non-blank.
			if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n')
				return false;
		}
		return true;
	}
	
	public static String asString(Object object) {
		if (object == null || !(object instanceof String)) {
			return "";
		}
		
		return (String) object;
	}
	
	public static int toIntOrZero(Object object) {
		if (object == null) {
			return 0;
		}
		// Goes through toString, so Integer 5 gives 5, but Double 5.0 gives "5.0", which fails
		// parseInt and returns 0.
		return parseIntOrDefault(object.toString(), 0);
	}

    public static double parseDoubleOrZero(String doubleNumber) {
        double value = 0D;
        try {
            // null input throws NullPointerException inside parseDouble and, like bad text, ends
            // in 0.
            value = Double.parseDouble(doubleNumber);
        } catch (Exception e) {
            return value;
        }
        return value;
    }
	
	/**
	 * 左右数字之间加一个空格
	 */
	public static String formatWithSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Timber.i("StringFormatSpace num.length()>>> : %s", str.length());
        int spaceSize = 0;
        int aLen = str.length();
        // Strings of 3 to 6 characters get one space after the third, so "12345" becomes "123 45"
        // and "123" becomes "123 " with a trailing space. Shorter strings come back unchanged.
        if (str.length() < 7 && str.length() >= 3) {
            aLen = str.length() + 1;
        } else {
            if (str.length() >= 7) {
                // This counts the spaces needed. For length 11, (11-4)/4+1 = 2, one before
                // each group of digits that follows.
                spaceSize = (str.length() - 4) / 4 + 1;
                Timber.i("StringFormatSpace spaceSize>>> : %s", spaceSize);
                aLen = str.length() + spaceSize;
            }
        }
        Timber.i("StringFormatSpace aLen>>> : %s", aLen);
        int i = 0, index = 0;
        String[] spaceStr = new String[aLen];
        String result = "";
        // Each output slot is either a space, placed at slot 3 or once four characters have
        // followed the last space, or else the next input character. For example, "12345678901"
        // fills 13 slots as "123 4567 8901".
        for (int space = 0; space < aLen; space++) {
        	if(space == 3 || i == 4) {
                spaceStr[space] = " ";
                i = 0;
            } else {
                spaceStr[space] = str.substring(index,index+1);
                i++;
                index++;
            }
            result += spaceStr[space];
        }
        Timber.i("StringFormatSpace >>> : %s", result);
        return result;
    }
	
	public static String formatPhoneNumber(String phone) {
		if(TextUtils.isEmpty(phone)){
			return "";
		}

        if(phone.length() != 11) {
            return phone;
        }

        Timber.i("phoneFormat >>> str: %s", phone);

        StringBuilder stringBuilder = new StringBuilder(phone);
        // The second insert counts positions in the string that already holds the first space, so
        // 8 lands after seven digits: "12345678901" becomes "123 4567 8901".
        stringBuilder.insert(3, " ");
        stringBuilder.insert(8, " ");

        String formattedPhone = stringBuilder.toString();
        Timber.i("formatPhone >>> : %s", formattedPhone);
        return formattedPhone;
    }
	
	
	public static String removeWhitespace(String str) {
        String dest = "";
        Timber.i("replaceBlank >>> str: %s", str);
        if (str != null && !TextUtils.isEmpty(str)) {
        	//\s 的意思是匹配任何空白字符，包括空格、制表符、换页符等等
        	
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");

            Matcher m = p.matcher(str);
            // The \s* branch also matches empty runs, and replacing those with nothing leaves the
            // text unchanged, so the net effect is removing every whitespace character; null or
            // empty input returns "".
            dest = m.replaceAll("");
        }
        Timber.i("replaceBlank >>> dest: %s", str);
        return dest;
    }

    public static SpannableStringBuilder createColoredText(String value, int colorValue, int start, int end) {
	    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
	    // start and end must satisfy 0 <= start <= end <= value.length(), or setSpan throws.
	    // EXCLUSIVE_INCLUSIVE means text later inserted right at end takes the colour too.
	    spannableStringBuilder.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
	
	/**
	 * 格式化时间戳
	 */
	public static String formatMessageTime(String timestamp) {
		String dateTime = "";
		// Input must match yyyy-MM-dd HH:mm:ss. Anything parseDateTime cannot read yields
		// "Unknown", and a parsed time is shown as MM-dd HH:mm without the year.
		Date time = parseDateTime(timestamp);
		if (time == null) {
			return "Unknown";
		}
		SimpleDateFormat timeformat = new SimpleDateFormat("MM-dd HH:mm");
		dateTime = timeformat.format(time);
		if (TextUtils.isEmpty(dateTime)) {
			return timestamp;
		}
		return dateTime;
	}
	
	public static Date parseDateTime(String source) {
    	// The thread's own formatter is reused, and an unparsable source returns null rather than
    	// throwing.
    	SimpleDateFormat sdf = dateFormat.get();
    	Date date = null;
    	try {
    		date = sdf.parse(source);
    	} catch (ParseException e) {
    		// ignore
    	}
    	return date;
    }
	
}
