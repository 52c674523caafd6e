/*
 * Application subclass that also stores the app's settings and the logged-in user. Scalar values
 * go through typed setters and getters on one private preferences file and are written with
 * commit, so each value is on disk when the setter returns. Objects are serialized with Java
 * serialization, encoded in Base64 and kept in a second file named base64, which is how the
 * current user is held under the key "user". jsonToUser builds that user from server JSON, and the
 * update methods read it, change some fields and write it back. initDevice derives stable device
 * identifiers that other classes read back from the same preferences.
 */
package com.elraro.xueshengzhuan.app;

import android.annotation.SuppressLint;
import com.vellator.jh.wall.MyApplicaion;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.elraro.xueshengzhuan.entity.CourseDetail;
import com.elraro.xueshengzhuan.util.ApiRequests;
import com.elraro.xueshengzhuan.util.AppUtils;
import com.elraro.xueshengzhuan.util.JsonUtils;
import com.elraro.xueshengzhuan.util.Md5Util;
import com.talrevex.tuia.sdk.TuiaSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

public class AppContext extends MyApplicaion {

    /**
     * Set by onCreate to the running Application; getAppConfig hands it to callers that only have
     * a Context.
     */
    private static AppContext appConfig;
    /**
     * The context that every preference call here uses.
     */
    private static Context mContext;
    /**
     * Synchronized so that two threads which both saw null create only one instance; the outer
     * check in getAppConfig skips the lock once an instance is set.
     */
    private static synchronized void syncInit(Context context){
        if(appConfig==null){
            mContext=context;
            appConfig=new AppContext();
        }
    }
    public static AppContext getAppConfig(Context context) {
        if (appConfig == null) {
            syncInit(context);
        }
        return appConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigning both statics here makes later getAppConfig calls return the running
        // Application.
        mContext = this;
        appConfig = this;
        TuiaSDK.init(this);
    }

    /**
     * 记录设备标识：imei、imsi、android_id、手机型号
     * 没有电话功能的设备用android_id（或随机数）生成一个固定的15位imei
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void initDevice() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no system android_id, a value saved by an earlier run is reused. Only when none is
        // stored is a random 64-bit value taken and written as hex, and it is saved below so it
        // stays fixed.
        if (AppUtils.isEmptyOrNullText(androidId)) {
            androidId = AppUtils.isEmptyOrNullText(getString("android_id"))
                    ? Long.toHexString(new SecureRandom().nextLong()) : getString("android_id");
        }
        // Saved before the imei step, which hashes this value.
        setString("android_id", androidId);
        String imei = null, imsi = null;
        // Devices without telephony, or without the permission, can throw here; both ids then stay
        // null and fall back below.
        try {
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            AppUtils.logDebug("no phone identity: " + e);
        }
        // An imei saved by an earlier run is used before a new one is derived.
        if (AppUtils.isEmptyOrNullText(imei)) {
            imei = getString("imei");
        }
        if (AppUtils.isEmptyOrNullText(imei)) {
            // The hashCode is multiplied by 1000003 as a long, made positive and cut to 13 digits,
            // then zero-padded after 86, giving 15 characters. For example, hashCode 5 gives
            // 5000015 and so 860000005000015.
            imei = String.format("86%013d", Math.abs(androidId.hashCode() * 1000003L) % 10000000000000L);
        }
        setString("imei", imei);
        // An absent imsi is stored as an empty string, not null.
        setString("imsi", AppUtils.isEmptyOrNullText(imsi) ? "" : imsi);
        setString("phone_model", Build.MODEL);
    }

    /**
     * 从cookie中取出JSESSIONID保存
     * @param cookie 服务器返回的cookie，如 "JSESSIONID=abc; user=..."
     */
    public void setJSessionId(String cookie) {
        // Captures the text after JSESSIONID= up to a semicolon or whitespace; a null cookie, or
        // one with no match, stores an empty string.
        Matcher m = Pattern.compile("JSESSIONID=([^;\\s]*)").matcher(cookie == null ? "" : cookie);
        setString("JSESSIONID", m.find() ? m.group(1) : "");
    }
    /**
     * Returns the MD5 hex of the CRC of one entry in the installed package file, the entry named
     * by the bytes in name, and logs it. An IOException leaves the result empty.
     */
    public static String getAA(){
        String value="";

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(mContext.getPackageCodePath());
            byte[] name={};
            final ZipEntry zipEntry = zipFile.getEntry(new String(name));
            AppUtils.logDebug(Md5Util.md5Hex("" + zipEntry.getCrc()));
            value=Md5Util.md5Hex("" + zipEntry.getCrc());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns the MD5 hex of the first signature's hashCode, taken as text, for the package named
     * by chs. If the lookup throws, ssid stays 0 and the hash of "0" is returned.
     */
    public static String getCC(){
        int ssid=0;
        try {
            byte[] chs={};
            PackageInfo packageInfo=mContext.getPackageManager().getPackageInfo(EncodingUtils.getAsciiString(chs), PackageManager.GET_SIGNATURES);
            ssid=packageInfo.signatures[0].hashCode();
        } catch (Exception e) {
        }
        String result="" + Md5Util.md5Hex(ssid + "");
        AppUtils.logDebug("" + ssid + "" + result);
        return result;
    }
    /**
     * Unlike every other accessor here, this returns the default preferences file, not the file
     * the setters write.
     */
    public static SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * 保存long
     * @param key
     * @param value
     */
    public void setLong(String key, long value) {
        // Every setter catches and prints exceptions, so a failed write is silent to the caller.
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = cp.edit();
            editor.putLong(key, value);
            // commit writes synchronously, so a call on the main thread blocks it for the disk
            // write.
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存float
     * @param key
     * @param value
     */
    public void setFloat(String key, float value) {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = cp.edit();
            editor.putFloat(key, value);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存String
     *
     * @param key
     * @param value
     */
    public void setString(String key, String value) {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = cp.edit();
            editor.putString(key, value);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存int
     *
     * @param key
     * @param value
     */
    public void setInt(String key, int value) {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = cp.edit();
            editor.putInt(key, value);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存boolean
     *
     * @param key
     * @param value
     */
    public void setBoolean(String key, boolean value) {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = cp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获得boolean
     * @param key
     * @return
     */
    public boolean getBoolean(String key){
        // An absent key reads as false. There is no try here, so a stored value of another type
        // throws.
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        return cp.getBoolean(key,false);
    }
    /**
     * 获得boolean
     * @param key
     * @param defvalue
     * @return
     */
    public boolean getBoolean(String key,boolean defvalue){
        // Same file as getBoolean(key), with the caller's default for an absent key.
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        return cp.getBoolean(key,defvalue);
    }
    /**
     * 获得long
     * @param key
     * @return
     */
    public long getLong(String key){
        // Returns 0 both for a missing key and for a failed read, so the two can't be told apart.
        long result=0;
        try {
            SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
            result=cp.getLong(key,0);
        } catch (Exception e) {
            result=0;
        }
        return result;
    }
    /**
     * 获得float
     * @param key
     * @return
     */
    public float getFloat(String key){
        // Like getLong, returns 0 for a missing key and for a failed read alike.
        float result=0;
        try {
            SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
            result=cp.getFloat(key,0f);
        } catch (Exception e) {
            result=0;
        }
        return result;
    }
    /**
     * 获得String
     * @param key
     * @return
     */
    public String getString(String key){
        SharedPreferences request = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // A missing key gives an empty string; null comes back only if the read throws.
        String result = null;
        try {
            result = request.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获得int
     * @param key
     * @return
     */
    public int getInt(String key){
        SharedPreferences request = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // A missing key and a failed read both give 0.
        int result = 0;
        try {
            result = request.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public void removeString(String key) {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Removes one key of any type from the scalar file; the base64 file is untouched.
        cp.edit().remove(key).commit();
    }
    public void clearString() {
        SharedPreferences cp = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        // Wipes every scalar setting, including the device ids and the cookie; stored objects
        // stay.
        cp.edit().clear().commit();
    }
    /**
     * 保存对象到cp
     *
     * @param key
     * @param object
     */
    public void setObject(String key, Serializable object){
        // Objects use the separate base64 file, so clearString leaves the stored user in place.
        SharedPreferences userInfo= mContext.getSharedPreferences("base64",Context.MODE_PRIVATE);

        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Serialization happens inside the try, so a class that can't be serialized throws an
        // IOException and the old value stays stored.
        try {
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成base64的字符窜
            String cookie=new String(Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT));
            SharedPreferences.Editor editor = userInfo.edit();
            editor.putString(key,cookie);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象的cp
     * @param key
     * @return
     */
    public Object getObject(String key){
        SharedPreferences userInfo= mContext.getSharedPreferences("base64",Context.MODE_PRIVATE);

        // With nothing stored the decoded bytes hold no stream header, the ObjectInputStream
        // constructor throws an IOException, and null is returned.
        final String base64Cookie=userInfo.getString(key,"");

        Object object=null;
        byte[] cookieBytes=Base64.decode(base64Cookie.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais=new ByteArrayInputStream(cookieBytes);
        try {
            ObjectInputStream ois= new ObjectInputStream(bais);
            try {
                object=ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 移除对象的cp
     * @param key
     */
    public void removeObject(String key){
        // Drops one stored object; the scalar settings stay.
        SharedPreferences userInfo= mContext.getSharedPreferences("base64",Context.MODE_PRIVATE);
        userInfo.edit().remove(key).commit();
    }

    /**
     * 清除所有对象的cp
     */
    public void clearObject(){
        // Drops every stored object, the user included.
        SharedPreferences userInfo= mContext.getSharedPreferences("base64",Context.MODE_PRIVATE);
        userInfo.edit().clear().commit();
    }
    /**
     * Builds a new helper and opens a writable database on every call; the caller closes it, as
     * execuSql does.
     */
    public SQLiteDatabase getSQLiteDatabase(){
        DatabaseHelper helper = new DatabaseHelper(mContext);
        return helper.getWritableDatabase();
    }
    /**
     * 初始化用户信息
     * @param course
     */
    public void initUser(CourseDetail course) {
        // The user is stored before the announcement request, so it is saved even if that request
        // fails.
        setObject("user",course);
        // 每条进入主界面的登录都经过这里：取公告（首页横幅、兑换页活动）
        AppUtils.handleAnnouncements(this, new ApiRequests().announcements(getString("cookie")));
    }

    /**
     * 保存用户信息
     * @param course
     */
    public void updateUser(CourseDetail course) {
        setObject("user",course);
    }

    /**
     * 保存用户信息
     */
    public void updateUserPointByExc(int exchange) {
        // Needs a stored user. One exchange adds 1 to maxTotal (exchanged_count), adds exchange to
        // createdAt (exchanged_points_count) and takes it from endTime (available_points_count);
        // e.g. 500 available and an exchange of 100 leave 400.
        CourseDetail course= (CourseDetail)getObject("user");
        course.setMaxTotal(course.getMaxTotal()+1);
        course.setCreatedAt(course.getCreatedAt()+exchange);
        course.setEndTime(course.getEndTime()-exchange);
        setObject("user",course);
    }
    /**
     * 保存用户信息
     */
    public void updateUserNickname(String nickname,String province,String city) {
        // nickname goes to grade, the field jsonToUser fills from nickname, and province and city
        // go to room and semester.
        CourseDetail course= (CourseDetail)getObject("user");
        course.setGrade(nickname);
        course.setRoom(province);
        course.setSemester(city);
        setObject("user",course);
    }
    /**
     * 获取当前用户信息
     *
     * @return user 用户信息
     */
    public CourseDetail getCurrentUser() {
        return (CourseDetail)getObject("user");
    }


    /**
     * 执行sql语句
     * @param sql
     */
    public void execuSql(String sql,Object[] args){
        // Each call opens, runs and closes its own database, and any exception is swallowed.
        SQLiteDatabase db=null;
        try {
            db = getSQLiteDatabase();
            db.execSQL(sql,args);
            db.close();
        } catch (Exception e) {
        }
    }


    /**
     * Maps server JSON onto CourseDetail fields whose names don't match the keys: for example
     * mobile becomes teacher, nickname becomes grade, points_count becomes startTime and
     * available_points_count becomes endTime. A missing key takes whatever default JsonUtils
     * returns.
     */
    public CourseDetail jsonToUser(String json) {
        String _id = JsonUtils.getString(json, "");
        String teacherId = JsonUtils.getString(json, "mobile");
        String location = JsonUtils.getString(json, "number");
        String courseName = JsonUtils.getString(json, "qq");
        long startTime = JsonUtils.getLong(json, "points_count");
        long endTime = JsonUtils.getLong(json, "available_points_count");
        int maxStudents = JsonUtils.getInt(json, "tasks_count");
        String credits = JsonUtils.getString(json, "nickname");
        int price = JsonUtils.getInt(json, "level");
        String link=JsonUtils.getString(json, "alipay");
        int duration= JsonUtils.getInt(json, "referer_count");
        // spread_count is read as an int and widened to the long updatedAt.
        long updatedAt = JsonUtils.getInt(json, "spread_count");
        String syllabus = JsonUtils.getString(json, "password");
        String wXAccessToken = JsonUtils.getString(json, "openId");
        String grade = JsonUtils.getString(json, "headUrl");
        String cover = JsonUtils.getString(json, "");
        int enrolled = JsonUtils.getInt(json, "sign_count");
        int sortOrder = JsonUtils.getInt(json, "spread_valid");
        String teacherName = JsonUtils.getString(json, "referer");
        int maxTotal = JsonUtils.getInt(json, "exchanged_count");
        long createdAt = JsonUtils.getLong(json, "exchanged_points_count");
        int exchangeCount = JsonUtils.getInt(json, "vipType");
        int exchangeTotal = JsonUtils.getInt(json, "");
        int professional = JsonUtils.getInt(json, "job");
        int divide = JsonUtils.getInt(json, "shareTaskCount");
        String avatarUrl = JsonUtils.getString(json, "birthday");
        int level = JsonUtils.getInt(json, "downTaskCount");
        int isClockLogin = JsonUtils.getInt(json, "investigateTaskCount");
        CourseDetail user = new CourseDetail();
        user.setId(_id);
        user.setCourseName(courseName);
        user.setTeacher(teacherId);
        user.setDescription(location);
        user.setLocation(link);
        user.setGrade(credits);
        user.setCover(cover);
        user.setMaxTotal(maxTotal);
        user.setRemark(syllabus);
        user.setStartTime(startTime);
        user.setCreatedAt(createdAt);
        user.setEndTime(endTime);
        user.setEnrolled(enrolled);
        user.setDuration(duration);
        user.setUpdatedAt(updatedAt);
        user.setSortOrder(sortOrder);
        user.setMaxStudents(maxStudents);
        user.setPrice(price);
        user.setRoom(wXAccessToken);
        user.setSemester(grade);
        user.setDepartment(teacherName);
        user.setSerial(exchangeCount);
        user.setRank(exchangeTotal);
        user.setQuota(professional);
        user.setCategory(avatarUrl);
        user.setLevel(divide);
        user.setWeeks(level);
        user.setVisibility(isClockLogin);
        return user;
    }

}
