/*
 * Static helpers for form validation, number and duration formatting, date reformatting, account
 * lookup and video ID extraction. Validators return either an error message or the string
 * "success". They check fields in a fixed order, so the first failing field decides the message.
 * Number formatting switches from grouped decimals to unit suffixes at one million.
 */
package com.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Patterns;

import com.database.SharedUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtil {

    /**
     * Parses a month of one or more digits and writes it with two digits, so a month of 3 becomes
     * 03. Returns null if parsing fails.
     */
    public static String convertDate(String date){
        String date_1 = null;
        try {
            Date currentTime = new SimpleDateFormat("dd-M-yyyy").parse(date);
            date_1 = new SimpleDateFormat("dd-MM-yyyy").format(currentTime);
        } catch (Exception e){
            e.printStackTrace();
        }

        return date_1;
    }

    /**
     * Days are dropped because hours wrap at 24, and parts equal to zero are skipped. Example:
     * 3,723,000 ms gives hours 1, minutes 2 and seconds 3, so "1 : 2 : 3". 3,603,000 ms gives "1 :
     * 3", and 0 gives an empty string.
     */
    public static  String convertMilliSecondsToMinutesHours(long milliSeconds) {
        long seconds = milliSeconds / 1000 % 60;
        long minutes = milliSeconds / 60000 % 60;
        long hours = milliSeconds / 3600000 % 24;
        long days = milliSeconds / 86400000;
        System.out.println("days : "+ days);
        System.out.println("hours : "+ hours);
        System.out.println("minutes : "+ minutes);
        System.out.println("seconds : "+ seconds);
        StringBuffer stringBuffer = new StringBuffer();
        if (hours!=0){
            stringBuffer.append(hours+ " : ");
        }
        if (minutes!=0){
            stringBuffer.append(minutes+ " : ");
        }
        if (seconds!=0){
            stringBuffer.append(seconds);
        }
        return stringBuffer.toString();
    }

    /**
     * Uses the same breakdown but appends only unit labels, not numbers. 3,723,000 ms gives "hr
     * min sec" and 60,000 ms gives "min ".
     */
    public static  String convertMilliSecondsToMinutesHours1(long milliSeconds) {
        long seconds = milliSeconds / 1000 % 60;
        long minutes = milliSeconds / 60000 % 60;
        long hours = milliSeconds / 3600000 % 24;
        long days = milliSeconds / 86400000;
        System.out.println("days : "+ days);
        System.out.println("hours : "+ hours);
        System.out.println("minutes : "+ minutes);
        System.out.println("seconds : "+ seconds);
        StringBuffer stringBuffer = new StringBuffer();
        if (hours!=0){
            stringBuffer.append("hr ");
        }
        if (minutes!=0){
            stringBuffer.append("min ");
        }
        if (seconds!=0){
            stringBuffer.append("sec");
        }
        return stringBuffer.toString();
    }

    /**
     * Divides by 1000 until the value is below 1000 and uses the number of steps as the suffix
     * index. Example: 1,234,567 becomes 1.234567 after two steps, giving "1.23M". Values of 1e27
     * or more run past the last suffix and return null. Negative values are never divided and get
     * no suffix.
     */
    public  static  String format(double value){
        try {
            final String[] units = new String[]{"", "K", "M", "B", "T", "P", "E", "Z", "Y"};
            int index = 0;
            while ((value / 1000) >= 1) {
                value = value / 1000;
                index++;
            }
            final DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // Replacing commas with dots turns a locale's decimal comma into a dot.
            return (String.format("%s%s", decimalFormat.format(value), units[index])).replace(',', '.');
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static String formatValue(double value){
        // Example: 2,500,000 takes the suffix path and yields "2.5M", while 999,999 stays a
        // grouped price.
        if(value < 1e6) return getCommaFormattedPrice(value);
        return format(value);
    }

    /**
     * Lint's permission check is suppressed, so which accounts come back depends on what the
     * platform grants the app.
     */
    @SuppressLint("MissingPermission")
    public static List<HashMap<String,String>> getAccounts(Context context){
        List<HashMap<String,String>> emailDetailList = new ArrayList<>();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        for (Account account : accounts) {
            // Only account names shaped like email addresses are kept, each in a map under the
            // single key "description".
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                HashMap<String,String> emailHashMap = new HashMap<>();
                emailHashMap.put("description",possibleEmail);
                emailDetailList.add(emailHashMap);
            }
        }
        return emailDetailList;
    }


    public static boolean emailCheck(String email) {
        final String emailPattern = "^([a-z0-9\\+_\\-]+)(\\.[a-z0-9\\+_\\-]+)*@([a-z0-9\\-]+\\.)+[a-z]{2,6}$";
        try {
            final Pattern emailPatternCompiled = Pattern.compile(emailPattern);
            final Matcher emailMatcher = emailPatternCompiled.matcher(email);
            return emailMatcher.matches();
        } catch (Exception e) {
            // A null email makes matcher throw, which lands here and yields false.
            return false;
        }
    }

    public static String validEmailAddress(String email){
        // A null email throws here, because isEmpty runs before emailCheck.
        if (email.isEmpty()){
            return "Email ID can't be empty";
        }else if (!emailCheck(email)){
            return "Please enter a valid email address.";
        }
        return "success";
    }
    public static String validEmailPassword(String email,String password){
        if (email.isEmpty()){
            return "Email ID can't be empty";
        }else if (!emailCheck(email)){
            return "Please enter a valid email address.";
        }else if (password.isEmpty()){
            return "Password can't be empty";
        }else if (password.length() > 15 || password.length() < 5){
            // Lengths 5 through 15 inclusive pass.
            return "Password length should be min 5 to max 15";
        }
        return "success";
    }


    public static String validChangePassword(String old_password,String new_password,String re_password){
        if (old_password.isEmpty()){
            return "Old Password can't be empty";
        }else if (old_password.length() > 15 || old_password.length() < 5){
            return "Old Password length should be min 5 to max 15";
        }else if (new_password.isEmpty()){
            return "New Password can't be empty";
        }else if (new_password.length() > 15 || new_password.length() < 5){
            return "New Password length should be min 5 to max 15";
        }else if (re_password.isEmpty()){
            return "Reenter Password ID can't be empty";
        }else if (re_password.length() > 15 || re_password.length() < 5){
            return "Reenter Password length should be min 5 to max 15";
        }else if (!new_password.equals(re_password)){
            // The match is checked last, so mismatched passwords of bad length get a length
            // message first.
            return "Password does not match";
        }
        return "success";
    }

    public static String extractYTId(String ytUrl) {
        String vId = null;
        // The ID is everything after the marker up to '#', '&' or '?'. Returns null when there is
        // no match.
        Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
        // Because the leading .* is greedy, the last marker in the URL wins. The scheme must be
        // http or https, in any letter case. Example: a watch URL whose query is v=abc123&t=5
        // yields abc123.
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    public static String validationSignUp(String first_name,String email,String mobile,String password){

        if (first_name.isEmpty()){
            return "Name can't be empty";
        }else if (email.isEmpty()){
            return "Email ID can't be empty";
        }else if (!emailCheck(email)){
            return "Please enter a valid email address.";
        }
        else if (mobile.isEmpty()){
            return "Mobile number can't be empty";
        }else if (mobile.length()<10){
            // Numbers shorter than 10 get this message. Longer numbers pass it and then fail the
            // pattern below, which needs exactly 10 digits starting with 7, 8 or 9.
            return "Mobile number contains only 10 digits";
        }else if (!mobile.matches("^[789]\\d{9}$")){
            return "Please enter valid mobile number";
        }
        else if (password.isEmpty()){
            return "Password can't be empty";
        }
        else if (password.length()>15 || password.length()<5 ){
            return "Password should be min 5 to max 15 alphanumeric characters";
        }
        return "success";
    }



    public static String getFormattedPrice(double amount){
        // Locale.ENGLISH fixes the dot as the decimal separator, so 12.5 gives "12.50".
        return String.format(Locale.ENGLISH,"%.2f", amount).replace(',', '.');
    }

    public static String getBigDecimalValue(double amount){
        // Keeps the double's exact binary value, then rounds it half up to two places. So 1.005,
        // which is stored just below that value, gives "1.00", and 0 gives "0.00".
        BigDecimal firstValue = new BigDecimal(amount);
        BigDecimal secondValue = new BigDecimal(1);
        BigDecimal finalValue = firstValue.divide(secondValue, 2, RoundingMode.HALF_UP);
        return finalValue.toString();
    }

    public static String getCommaFormattedPrice(double amount){
        // Zero goes through BigDecimal, whose text does not depend on locale, giving "0.00".
        if(amount==0) return getBigDecimalValue(amount);
        // DecimalFormat uses only the last group size, three, so 1234567.5 prints as
        // "1,234,567.50" under an English locale. Separators follow the default locale.
        DecimalFormat formatter = new DecimalFormat("#,###,##,##0.00");
        return formatter.format(amount);
    }

    /**
     * Reads the stored device serial through SharedUtil; the promotion view report sends this
     * value.
     */
    public static String getSerialNumber(Context context){
        SharedUtil sharedUtil = new SharedUtil(context);
        return sharedUtil.getDeviceSerialNumber();
    }


}
