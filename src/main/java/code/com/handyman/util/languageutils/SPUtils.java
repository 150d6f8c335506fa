/*
 * Stores values in one private SharedPreferences file named by SP_NAME, through a static instance
 * that is created lazily. Booleans and strings are stored directly, and the app's chosen language
 * is kept as a string under a fixed key. Any other object is Java-serialized, turned into an
 * uppercase hex string by bytesToHexString and stored; it is read back through StringToBytes and
 * deserialization. Every write uses commit, so it reaches storage before the method returns.
 */
package code.com.handyman.util.languageutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * <p>
 * Sharedpreferences 的帮助类
 */


public class SPUtils {
    /**
     * 定义一个保存数据的SharedPreferences
     * The sp instance is created on the first call that passes a context and is reused afterwards,
     * whichever context later calls pass.
     */
    private static SharedPreferences sp;
    private static String SP_NAME = "config";

    // 向字节数组转换
    private static byte[] StringToBytes(String value) {
        // Turns a hex string of two digits per byte back into bytes, case-insensitively after
        // toUpperCase and ignoring surrounding whitespace; an odd length or any non-hex character
        // gives null. Example: "0aff" becomes "0AFF", giving bytes 0x0A and 0xFF (-1).
        String newValue = value.toUpperCase().trim();
        if (newValue.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[newValue.length() / 2];
        // Each pass consumes two characters, since i is advanced again when the low digit is read,
        // so i is odd when the byte is stored and i / 2 is its index; for "0A", i ends at 1 and
        // bytes[0] = 0 * 16 + 10 = 10.
        for (int i = 0; i < newValue.length(); i++) {
            // 记录当前字节
            byte temp = 0;
            int n1 = newValue.charAt(i);
            if (n1 >= '0' && n1 <= '9') {
                n1 = n1 - '0';
            } else if (n1 >= 'A' && n1 <= 'F') {
                n1 = n1 - 'A' + 10;
            } else {
                return null;
            }
            temp = (byte) ((n1 * 16) & 0xF0);
            int n2 = newValue.charAt(++i);
            if (n2 >= '0' && n2 <= '9') {
                n2 = n2 - '0';
            } else if (n2 >= 'A' && n2 <= 'F') {
                n2 = n2 - 'A' + 10;
            } else {
                return null;
            }
            temp += (byte) (n2 & 0x0F);
            bytes[i / 2] = temp;
        }

        return bytes;
    }

    // 字节数组转成16进制表示格式的字符串
    private static String bytesToHexString(byte[] src) {
        // This is the inverse of StringToBytes: null maps to null and an empty array to an empty
        // string.
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuilder = new StringBuffer(src.length);
        for (int i = 0; i < src.length; ++i) {
            // 把单个字节转为 0x00~0xff 之间的无符号值
            String part = Integer.toHexString(0xFF & src[i]);
            // Values below 16 give a single digit, so a leading zero keeps every byte at two
            // characters; byte 10 becomes "0A" and byte -1 becomes "FF".
            if (part.length() < 2) {
                stringBuilder.append(0);
            }
            part = part.toUpperCase();
            stringBuilder.append(part);
        }
        return stringBuilder.toString();
    }


    /**
     * 保存在手机里面的布尔类型数据到 sp
     *
     * @param context 上下文
     * @param key     手机里的保存的 key
     * @param val     对应的值
     */
    public static void saveBoolean(Context context, String key, boolean val) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val).commit();
    }

    /**
     * 获取手机中的对应的 key 的布尔值存储
     *
     * @param context 上下文环境
     * @param key     获取 boolean 值的 key
     * @param defVal  如果这个key 没有对应的值就返回这个值
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defVal) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defVal);
    }

    public static void saveString(Context context, String key, String val) {

        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val).commit();
    }

    public static String getString(Context context, String key, String defVal) {
        if (sp == null) {

            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, defVal);
    }
    public static  void  setLocalLanguageType(Context context,String SetLangugae){
        saveString(context, "LocalLanguageType", SetLangugae);

    }
    public static String  getLocalLanguageType(Context context){

        Log.d("getLocalLanguageType",""+ Locale.getDefault().getLanguage());
        // When no choice has been saved under this key, it falls back to the system default
        // language code.
        return  getString(context, "LocalLanguageType", Locale.getDefault().getLanguage());

    }

    // 保存序列化的对象
    public static void saveObject(Context context, String key, Object object) {
        try {
            if (sp == null) {
                sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor sharedata = sp.edit();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The object graph must be serializable; otherwise writeObject throws an IOException
            // subtype, which is logged, and nothing is committed.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            String string16 = bytesToHexString(bos.toByteArray());
            sharedata.putString(key, string16);
            sharedata.commit();
        } catch (IOException e) {
            Log.i("SPUtils","保存失败了  "+e.toString());
            e.printStackTrace();
        }
    }

    // 通过反序列化获取对象
    public static Object getObject(Context context, String key) {

        try {
            if (sp == null) {
                sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            }
            // A missing key, an empty stored string, and any failure while decoding or
            // deserializing all end in null, so callers cannot tell these cases apart.
            if (sp.contains(key)) {
                String string = sp.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(stringToBytes);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    return ois.readObject();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
