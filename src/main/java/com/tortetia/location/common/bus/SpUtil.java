/*
 * Reads and writes values in the private "dayun_info" SharedPreferences file, using the
 * application instance as context. Every write opens an editor and calls commit, which is
 * synchronous. The getters supply defaults: -1 for getInt2, "" for getString2, or the caller's
 * value. clearAll removes every key in that file, and no other file is touched.
 */
package com.tortetia.location.common.bus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.tortetia.location.DyApplication;

public class SpUtil {

    public static void clearAll() {
        Context context = DyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("dayun_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();//清空数据
        editor.commit();//提交修改
    }

    public static String getString2(String key) {
        return getStringOrDefault(key, "");
    }

    public static int getInt2(String key) {
        return getIntOrDefault(key, -1);
    }

    //这里利用SharedPreferences机制来进行数据保存。
    public static void putInt(String key, int value) {
        Context context = DyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("dayun_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        Context context = DyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("dayun_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        Context context = DyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("dayun_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException when a key holds another type. Here that
     * exception is logged and the default is returned, while the string and boolean getters let it
     * propagate.
     */
    public static int getIntOrDefault(String key, int defValue) {
        try {
            SharedPreferences sp = DyApplication.getInstance().getSharedPreferences("dayun_info",
                    Context.MODE_PRIVATE);
            return sp.getInt(key, defValue);
        } catch (Exception e) {
            Log.e("DySPUtil", "error:" + e.getMessage());
        }
        return defValue;
    }

    public static String getStringOrDefault(String key, String defValue) {
        SharedPreferences sp = DyApplication.getInstance().getSharedPreferences("dayun_info",
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        SharedPreferences sp = DyApplication.getInstance().getSharedPreferences("dayun_info",
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
