package com.braritec.gdzf.utils;

import android.graphics.Paint;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: the request nonce, unicode escapes of the city data, and rule text broken to
 * a view's width.
 */
public class TextUtils {

    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** A random string of letters and digits of the given length (the request nonce). */
    public static String getRandString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    /** Turns "\\uXXXX" escapes in the text into their characters; other text stays. */
    public static String convertUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            char c = (char) Integer.parseInt(m.group(1), 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Breaks the view's text into lines that fit its width: every numbered item ("1.", "2.", ...)
     * starts a line, and a line that runs over the width goes on indented by the width of the
     * item mark (e.g. "1."), so the items read as a list. Returns null before the view has a width.
     */
    public static String autoSplitText(TextView tv, String indent) {
        final String rawText = tv.getText().toString();
        final Paint paint = tv.getPaint();
        final float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (width <= 0 || isEmpty(rawText)) {
            return null;
        }
        String[] items = rawText.replaceAll("(?<=\\D)(\\d+\\.)(?!\\d)", "\n$1").split("\n");
        float indentWidth = indent == null ? 0 : paint.measureText(indent);
        String indentSpace = "";
        if (indentWidth > 0) {
            float spaceWidth = paint.measureText(" ");
            StringBuilder sp = new StringBuilder();
            while (spaceWidth > 0 && paint.measureText(sp.toString() + " ") <= indentWidth) {
                sp.append(' ');
            }
            indentSpace = sp.toString();
        }
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < items.length; n++) {
            String item = items[n];
            if (n > 0) {
                out.append('\n');
            }
            float lineWidth = 0;
            for (int i = 0; i < item.length(); i++) {
                char c = item.charAt(i);
                float cw = paint.measureText(String.valueOf(c));
                if (lineWidth + cw > width && lineWidth > 0) {
                    out.append('\n').append(indentSpace);
                    lineWidth = paint.measureText(indentSpace);
                }
                out.append(c);
                lineWidth += cw;
            }
        }
        return out.toString();
    }
}
