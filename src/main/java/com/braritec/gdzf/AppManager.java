package com.braritec.gdzf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helpers shared by all screens: the check every server reply passes, the image options of
 * Glide, the login gate for screens that need an account, and small text helpers.
 */
public class AppManager {

    /** Reply code of the server for an expired or missing login. */
    private static final String CODE_LOGIN_EXPIRED = "2";

    /** Options of every list or head image: a placeholder while loading and on failure. */
    public static RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null);

    /**
     * Checks a server reply before it is parsed: it must be a JSON object. A reply whose code
     * says the login expired sends the user to the login screen and is refused. Any other code
     * (1 success, 0 failure with a message, ...) is accepted; the caller reads it.
     */
    public static boolean checkJson(Context context, String json) {
        if (json == null || json.trim().isEmpty()) {
            showToast(context, "服务器没有返回数据");
            return false;
        }
        JsonObject object;
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                showToast(context, "数据格式错误");
                return false;
            }
            object = element.getAsJsonObject();
        } catch (RuntimeException e) {
            showToast(context, "数据格式错误");
            return false;
        }
        JsonElement code = object.get("code");
        if (code != null && code.isJsonPrimitive() && CODE_LOGIN_EXPIRED.equals(code.getAsString())) {
            showToast(context, "登录过期，请重新登录");
            if (context != null) {
                Intent intent = new Intent(context, LoginActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return false;
        }
        return true;
    }

    private static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the intent when a user is logged in, otherwise the login screen. */
    public static void startActivityAfterLogin(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        Intent target = AccountManager.INSTANCE.isLogin() ? intent : new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /** True when the activity is gone or going, so Glide must not load into it. */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /** A money amount as text with two decimals, rounded half up (12 x 0.35 reads 4.20). */
    public static String calculateProfit(double value) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(BigDecimal.valueOf(value));
    }

    /**
     * Keeps an amount field a plain amount while it is typed: at most two decimals, a leading
     * "." becomes "0." and a leading zero before a digit is dropped.
     */
    public static void limitPutIn(EditText editText, Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, text.length());
            return;
        }
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        }
    }

    /** Paints the text with a left-to-right gradient between the two colours ("#RRGGBB"). */
    public static void setTextViewStyles(TextView textView, String startColor, String endColor) {
        float width = textView.getPaint().measureText(textView.getText().toString());
        LinearGradient gradient = new LinearGradient(0, 0, width > 0 ? width : 1, 0,
                android.graphics.Color.parseColor(startColor), android.graphics.Color.parseColor(endColor),
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /** Refuses typed special characters (punctuation and symbols) in the field. */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        final Pattern special = Pattern.compile(
                "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (special.matcher(source.subSequence(start, end)).find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /** True when no activity of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** "13812345678" becomes "138****5678"; other lengths are shown as they are. */
    public static String hidePhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /** Masks every digit of a card number but the last four. */
    public static String hideBankNum(String text) {
        if (text == null) {
            return "";
        }
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits++;
            }
        }
        StringBuilder sb = new StringBuilder();
        int seen = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                seen++;
                sb.append(seen <= digits - 4 ? '*' : c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The device id used to register a test device with the analytics service: {id, mac}. */
    public static String[] getTestDeviceInfo(Context context) {
        String[] info = new String[2];
        if (context != null) {
            info[0] = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            info[1] = "";
        }
        return info;
    }
}
