/*
 * Wraps the native library loaded in the static block so that each native call is made inside a
 * try/catch. When the call throws, decode returns -1 and compress and manager return null; each
 * logs the error, and decode and compress also record a CollectorError type. If the library itself
 * fails to load, that error is recorded, and later native calls throw errors that these wrappers
 * catch.
 */
package cn.zenbedex.android.shell.talrevex.common;

import android.content.res.AssetManager;

import cn.zenbedex.android.shell.talrevex.utils.LogUtil;

/**
 * NDK辅助类
 * <p/>
 * <p/>
 */
public class HelperJNI {

    /**
     * decode dex<br>
     *
     * @param assetManager the assests manager
     * @param version      current version
     * @param cachePath    cache path if success get content, return 0; if failure, return other
     */
    public static int decode(AssetManager assetManager, String version, String cachePath) {
        // -1 is returned when the native call throws; AgentUtils.createFMInter treats it as
        // non-zero and loads nothing.
        int result = -1;

        try {
            result = n0(assetManager, version, cachePath);
        } catch (Throwable e) {
            String errMsg = CollectorError.catchMsg(e);
            LogUtil.e("dex decode error :" + errMsg, e);
            CollectorError.addError(CollectorError.TYPE.ERROR_SO_DEDEX, errMsg);
        }

        return result;
    }

    /**
     * Compress data
     *
     * @param data  need compress data
     * @param level compress level
     * @return compressed data, or null on failure
     */
    public static byte[] compress(byte[] data, int level) {
        byte[] result = null;

        // Null or empty input returns null without calling native code, the same value a failure
        // gives.
        if (data == null || data.length == 0) {
            return result;
        }

        try {
            result = n1(data, level);

        } catch (Throwable e) {
            String errMsg = CollectorError.catchMsg(e);
            LogUtil.e("data compress error:" + errMsg, e);
            CollectorError.addError(CollectorError.TYPE.ERROR_SO_COMPR, errMsg);

        }
        return result;
    }

    /**
     * Do manager ndk methods<br>
     * 做一些ndk里面注册的方法的管理
     *
     * @param op     order
     * @param params the params
     * @return result
     */
    public static String manager(int op, String... params) {
        // The result stays null for ops outside 2 to 12 and for ops 9, 10 and 11, whose native
        // methods return nothing.
        String param = null;

        try {
            if (op == 2) {
                // Ops 2, 3, 10 and 12 read params[0]. A missing parameter, or a non-numeric one
                // for ops 3 and 10, throws inside the try and yields null.
                param = n2(params[0]);
            } else if (op == 3) {
                param = n3(Integer.parseInt(params[0]));
            } else if (op == 4) {
                param = n4();
            } else if (op == 5) {
                param = n5();
            } else if (op == 6) {
                param = n6();
            } else if (op == 7) {
                param = n7();
            } else if (op == 8) {
                // Numeric and boolean results are turned into text by appending an empty string,
                // so 5 becomes "5" and false becomes "false".
                param = n8() + "";
            } else if (op == 9) {
                n9();
            } else if (op == 10) {
                n10(Integer.parseInt(params[0]));
            } else if (op == 11) {
                n11();
            } else if (op == 12) {
                // deletes the given file
                param = n12(params[0]) + "";
            }
        } catch (Throwable t) {
            String errMsg = CollectorError.catchMsg(t);
            LogUtil.e("invoke ndk method:" + op + ", error:" + errMsg, t);
        }

        return param;
    }

    static {
        try {
            // This runs once when the class is first used, before any native call, such as the
            // decode from createFMInter or manager(4) from FMAgent.onEvent.
            System.loadLibrary("zenbedex_talrevex");
        } catch (Throwable t) {
            // 记录LOAD SO文件异常
            String errorMsg = CollectorError.catchMsg(t);
            LogUtil.e("Couldn't load so:" + errorMsg, t);
            CollectorError.addError(CollectorError.TYPE.ERROR_SO_LOAD, errorMsg);
        }
    }

    private static native int n0(Object assetManager, String version, String cachePath);

    private static native byte[] n1(byte[] data, int operate);

    private static native void n10(int level);

    private static native void n11();

    private static native boolean n12(String filePath);

    private static native String n2(String key);

    private static native String n3(int index);

    private static native String n4();

    private static native String n5();

    private static native String n6();

    private static native String n7();

    private static native int n8();

    private static native void n9();

}
