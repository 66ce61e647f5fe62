/*
 * Reads and writes the app's settings and cached server data in one private SharedPreferences file
 * named by PREFS_NAME, with one key per setting. Each add method opens the file, puts one or more
 * values and saves them. Most use commit, which writes synchronously and returns whether the write
 * succeeded; the two Firebase setters use apply and return nothing. Each get method reads one key
 * and falls back to a fixed default when the key is absent, so callers need no first-run check.
 * The instance holds only the Context, and no values are cached between calls.
 */
package com.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.model.Country;
import com.util.CalenderUtil;

import java.util.UUID;

import org.jsoup.internal.StringUtil;

public class SharedUtil {

    /**
     * Context used to open the preferences file on every call; any Context of the app reaches the
     * same file because the name and mode are fixed.
     */
    public Context context;

    public static final String PREFS_NAME = "AppPrefsFile";
    /**
     * The key names below are the strings stored on disk; changing one leaves values saved under
     * the old name unreadable by the getters.
     */
    public String USER_ID = "user_id";
    public String SELECT_DATE_TYPE = "select_date_type";
    public String SELECT_TIME_FORMAT = "select_time_format";
    public String DEFAULT_CATEGORY = "default_category";
    public String COUNTRY_NAME = "country_name";
    public String CURRENCY = "currency";
    public String CURRENCY_SYMBOL = "currency_symbol";
    public String DEVICE_REGISTER = "device_register";
    public String PASSWORD = "password";
    public String FILTER_QUERY1 = "filter_query1";
    public String FILTER_QUERY2 = "filter_query2";
    public String PASSWORD_RESPONSE = "password_response";
    public String DEVICE_SERIAL_NUMBER = "device_serial_number";
    public String IS_CALL_FIREBASE_WEB_SERVICES = "is_call_firebase_web_services";
    public String SPLASH_RESPONSE = "splash_response";
    public String SPLASH_DATE = "splash_date";
    public String APP_UPDATE_CANCEL_DATE = "app_update_cancle_date";
    /**
     * MyFirebaseMessagingService also writes this key string directly in storeRegIdInPref, so both
     * paths share one stored value.
     */
    public String REGISTRATION_ID = "regId";
    public String CURRENT_COUNTRY_NAME = "current_country_name";

    public SharedUtil(Context context) {
        this.context = context;
    }

    /**
     * On API 28 and above each call returns a new random UUID, so two calls never agree;
     * addDeviceSerialNumber stores the first one so a stable id is kept afterwards.
     */
    public static String getSerialNumber() {
        // Build.SERIAL is no longer available from API 28, so a random id is used instead
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? UUID.randomUUID().toString() : Build.SERIAL;
    }

    /**
     * Stores today's date as text from CalenderUtil, which getAppUpdateCancelDate reads back;
     * returns the commit result.
     */
    public boolean addAppUpdateCancelDate(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(APP_UPDATE_CANCEL_DATE,CalenderUtil.getCurrentDate());
        return editor.commit();
    }

    /**
     * Saves the country's name, currency and symbol in one commit, so all three are written
     * together; a null country throws before anything is written.
     */
    public boolean addCountryCurrency(Country country) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COUNTRY_NAME, country.getCountry_name());
        editor.putString(CURRENCY, country.getCurrency());
        editor.putString(CURRENCY_SYMBOL, country.getCurrency_symbol());
        return editor.commit();
    }

    /**
     * Kept apart from COUNTRY_NAME, which addCountryCurrency writes; putting a null name removes
     * the key, so the getter then returns its empty default.
     */
    public boolean addCurrentCountryName(String country_name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_COUNTRY_NAME, country_name);
        return editor.commit();
    }

    public boolean addDefaultCategory(boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEFAULT_CATEGORY, status);
        return editor.commit();
    }

    /**
     * Only ever sets the flag to true; within this class it returns to false only through
     * clearShareUtils.
     */
    public boolean addDeviceRegisterStatus() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEVICE_REGISTER, true);
        return editor.commit();
    }

    public boolean addDeviceSerialNumber() {
        // The id is written once. If a non-blank id is already stored, the method returns false
        // without touching it, which keeps the id stable even though getSerialNumber returns a
        // fresh UUID on each call.
        if (!StringUtil.isBlank(getDeviceSerialNumber())) return false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_SERIAL_NUMBER, getSerialNumber());
        return editor.commit();
    }

    public boolean addFilterQuery1(String query1) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FILTER_QUERY1, query1);
        return editor.commit();
    }

    public boolean addFilterQuery2(String query2) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FILTER_QUERY2, query2);
        return editor.commit();
    }

    /**
     * The title itself is the preference key, so it shares the file with the named keys above; a
     * title equal to one of those strings would read and write that setting instead.
     */
    public boolean addFilterSubMenu(String title, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(title, value);
        return editor.commit();
    }

    /**
     * apply saves in the background and returns at once, so no success value is available here.
     */
    public void addFirebaseId(String regId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REGISTRATION_ID, regId);
        editor.apply();
    }

    public void addISCallFirebaseWebServices(boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_CALL_FIREBASE_WEB_SERVICES, status);
        editor.apply();
    }

    public boolean addPassword(String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD, password);
        return editor.commit();
    }

    public boolean addPasswordResponse(String response) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD_RESPONSE, response);
        return editor.commit();
    }

    public boolean addSelectDateType(String select_date_type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECT_DATE_TYPE, select_date_type);
        return editor.commit();
    }

    public boolean addSelectTimeFormat(String select_time_format) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SELECT_TIME_FORMAT, select_time_format);
        return editor.commit();
    }

    public boolean addSplashResponse(String spalsh_response) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SPLASH_RESPONSE, spalsh_response);
        return editor.commit();
    }

    public boolean addSplashScreenDate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SPLASH_DATE, CalenderUtil.getCurrentDate());
        return editor.commit();
    }

    /**
     * Removes every key in the file, including the stored device id, so the next
     * addDeviceSerialNumber stores a new one and every getter falls back to its default.
     */
    public boolean clearShareUtils() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        return editor.commit();
    }

    public String getAppUpdateCancelDate(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns the placeholder "abc" instead of a date when addAppUpdateCancelDate has never
        // run, so it never returns null.
        return sharedPreferences.getString(APP_UPDATE_CANCEL_DATE,"abc");
    }

    /**
     * Each of the three values falls back to its own default, so a partly written file still
     * yields a complete Country; with nothing stored, the result is India and Indian Rupee with
     * the default symbol.
     */
    public Country getCountryCurrency() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String country_name = sharedPreferences.getString(COUNTRY_NAME, "India");
        String currency = sharedPreferences.getString(CURRENCY, "Indian Rupee");
        String currency_symbol = sharedPreferences.getString(CURRENCY_SYMBOL, "\u20b9");

        Country country = new Country();
        country.setCountry_name(country_name);
        country.setCurrency(currency);
        country.setCurrency_symbol(currency_symbol);
        return country;
    }

    public String getCurrentCountryName() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CURRENT_COUNTRY_NAME, "");
    }

    public boolean getDefaultCategory() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(DEFAULT_CATEGORY, false);
    }

    public String getDeviceSerialNumber() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(DEVICE_SERIAL_NUMBER, "");
    }

    public String getFilterQuery1() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FILTER_QUERY1, "");
    }

    public String getFilterQuery2() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FILTER_QUERY2, "");
    }

    /**
     * This getter, like getPassword, getPasswordResponse and getSplashResponse, returns null
     * rather than an empty string when the key is absent, so callers must check for null.
     */
    public String getFirebaseId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(REGISTRATION_ID, null);
    }

    public boolean isCallFirebaseWebServices() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IS_CALL_FIREBASE_WEB_SERVICES, false);
    }

    public String getPassword() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PASSWORD, null);
    }

    public String getPasswordResponse() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PASSWORD_RESPONSE, null);
    }

    /**
     * The defaults are SimpleDateFormat-style patterns: day-month-year here, and 12-hour time with
     * an AM/PM marker in getSelectTimeFormat.
     */
    public String getSelectDateType() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SELECT_DATE_TYPE, "dd-MM-yyyy");
    }

    public String getSelectTimeFormat() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SELECT_TIME_FORMAT, "hh:mm a");
    }

    public String getSplashResponse() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SPLASH_RESPONSE, null);
    }

    /**
     * Uses the same "abc" placeholder as getAppUpdateCancelDate when addSplashScreenDate has not
     * run.
     */
    public String getSplashScreenDate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SPLASH_DATE, "abc");
    }

    /**
     * Returns a boxed Boolean, but the result is never null because getBoolean falls back to
     * false.
     */
    public Boolean isDeviceRegister() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(DEVICE_REGISTER, false);
    }

    /**
     * Reads a flag that addFilterSubMenu stored under the same title; a title never stored reads
     * as false.
     */
    public boolean isFilterSubMenu(String title) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(title, false);
    }
}
