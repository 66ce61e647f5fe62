/*
 * Turns JSON response text into model objects and supplies fixed or database-backed option lists
 * for the country and filter menus. The JSON readers share one pattern. Most fields become null
 * when absent or JSON null and are otherwise read as strings. Results go into a single model
 * object created before parsing, and any exception is printed and swallowed, so a non-null,
 * possibly partial object always comes back. getAppVersion and getPromotion take no JSON argument;
 * they parse the splash response text that SharedUtil returns, so that text must be saved first.
 * getFilter combines the fixed getExpenseType list with lists queried through DBUtil, and getSort
 * builds date ranges from CalenderUtil at call time.
 */
package com.util;

import android.content.Context;

import com.galletra.R;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.model.AppVersion;
import com.model.Country;
import com.model.DEM;
import com.model.Filter;
import com.model.FilterSubMenu;
import com.model.Notification;
import com.model.Password;
import com.model.Promotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers never need an instance and nothing is
 * carried between calls. Calls may come in any order, except that the splash-based readers give
 * data only once SharedUtil holds a splash response.
 */
public class ResponseUtil {

    /**
     * Parses a raw JSON string into a DEM. The top-level error_code and msg are copied first, then
     * each element of the app_password array becomes a Password and is handed to dem.setPassword.
     * The same setter runs for every element, so only the last one survives: for an array with ids
     * "1" and "2", the returned DEM holds the Password with id "2". An empty array leaves the
     * password unset but still keeps error_code and msg.
     */
    public static DEM getAppPassword(String response) {
        // Created outside the try so that this object is returned on every path, including when
        // parsing fails part-way; callers always get a non-null DEM holding whatever was set
        // before the failure.
        DEM dem = new DEM();
        try {
            // Throws JSONException if the text is not a JSON object, which jumps straight to the
            // catch with nothing set on dem.
            JSONObject responseObject = new JSONObject(response);
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // gives a null Integer instead of reaching getInt, which throws on an absent key. A
            // value that cannot be read as an int still throws and ends parsing here.
            Integer error_code = responseObject.isNull("error_code") ? null : responseObject.getInt("error_code");
            String msg = responseObject.isNull("msg") ? null : responseObject.getString("msg");
            // These two setters run before the array lookup, so a response that carries error_code
            // and msg but no app_password array still delivers them to the caller; getJSONArray
            // below then throws and is caught.
            dem.setError_code(error_code);
            dem.setMsg(msg);
            // A missing key or a value that is not an array throws here, and the catch swallows
            // it, so callers must inspect the DEM fields rather than expect an exception.
            JSONArray array = responseObject.getJSONArray("app_password");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject appPasswordObject = array.getJSONObject(i);
                // Every field below uses the same guard: null when absent or JSON null, otherwise
                // the value read as a string, so numeric ids or counts in the JSON arrive as their
                // text form.
                String id = appPasswordObject.isNull("id") ? null : appPasswordObject.getString("id");
                String name = appPasswordObject.isNull("name") ? null : appPasswordObject.getString("name");
                // The JSON key email_id feeds the local email, which is passed to setEmail_id; the
                // local name and the key differ.
                String email = appPasswordObject.isNull("email_id") ? null : appPasswordObject.getString("email_id");
                String _password = appPasswordObject.isNull("password") ? null : appPasswordObject.getString("password");
                String device_serial_no = appPasswordObject.isNull("device_serial_no") ? null : appPasswordObject.getString("device_serial_no");
                String last_updated = appPasswordObject.isNull("last_updated") ? null : appPasswordObject.getString("last_updated");
                String count = appPasswordObject.isNull("count") ? null : appPasswordObject.getString("count");
                String date_time = appPasswordObject.isNull("date_time") ? null : appPasswordObject.getString("date_time");

                // A new Password is built per element; only the one from the final iteration is
                // still referenced by dem after the loop.
                Password password = new Password();
                password.setId(id);
                password.setName(name);
                password.setEmail_id(email);
                password.setPassword(_password);
                password.setDevice_serial_no(device_serial_no);
                // The JSON key last_updated is stored through setLast_update, a differently
                // spelled setter, so renaming either side must keep this pairing.
                password.setLast_update(last_updated);
                password.setCount(count);
                password.setDate_time(date_time);

                // Replaces any Password set by an earlier iteration instead of collecting them.
                dem.setPassword(password);
            }
        } catch (Exception e){
            // The error is only printed; the method still returns normally with a partly filled
            // DEM.
            e.printStackTrace();
        }
        // Reached on every path, after success or after a caught exception.
        return dem;
    }

    /**
     * Reads the splash response text stored by SharedUtil instead of taking it as a parameter, so
     * it yields data only after that response has been saved. Each element of the app_version
     * array writes all nine fields onto one AppVersion, so the last element's values win. For an
     * empty or missing array, the returned AppVersion keeps its default field values.
     */
    public static AppVersion getAppVersion(Context context) {
        AppVersion appVersion = new AppVersion();
        try {
            // A fresh SharedUtil is built from the given Context on each call; no instance is kept
            // between calls.
            SharedUtil sharedUtil = new SharedUtil(context);
            // If the stored text is not a JSON object, the constructor throws and the method
            // returns the unfilled AppVersion.
            JSONObject responseObject = new JSONObject(sharedUtil.getSplashResponse());
            Integer error_code = responseObject.isNull("error_code") ? null : responseObject.getInt("error_code");
            String msg = responseObject.isNull("msg") ? null : responseObject.getString("msg");
            // The same splash object also feeds getPromotion, which reads its own promotion array;
            // the two arrays are read independently, so a missing app_version does not stop
            // promotions from being parsed.
            JSONArray array = responseObject.getJSONArray("app_version");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject appVersionObject = array.getJSONObject(i);
                String id = appVersionObject.isNull("id") ? null : appVersionObject.getString("id");
                String version_name = appVersionObject.isNull("version_name") ? null : appVersionObject.getString("version_name");
                // is_compulsory and version_code stay as strings, exactly as the JSON text gives
                // them; any numeric or yes/no comparison has to convert them where they are used.
                String is_compulsory = appVersionObject.isNull("is_compulsory") ? null : appVersionObject.getString("is_compulsory");
                String version_code = appVersionObject.isNull("version_code") ? null : appVersionObject.getString("version_code");
                String app_name = appVersionObject.isNull("app_name") ? null : appVersionObject.getString("app_name");
                String app_description = appVersionObject.isNull("app_description") ? null : appVersionObject.getString("app_description");
                String package_name = appVersionObject.isNull("package_name") ? null : appVersionObject.getString("package_name");
                String datetime = appVersionObject.isNull("datetime") ? null : appVersionObject.getString("datetime");
                String status = appVersionObject.isNull("status") ? null : appVersionObject.getString("status");

                // These setters run once per array element on the same object. With two elements,
                // the second element's values replace the first's, and a key missing from the
                // second element sets that field back to null.
                appVersion.setId(id);
                appVersion.setVersion_name(version_name);
                appVersion.setIs_compulsory(is_compulsory);
                appVersion.setVersion_code(version_code);
                appVersion.setApp_name(app_name);
                appVersion.setApp_description(app_description);
                appVersion.setPackage_name(package_name);
                appVersion.setDatetime(datetime);
                appVersion.setStatus(status);
            }
        } catch (Exception e){
            // The failure is only printed; the caller receives the AppVersion with whatever fields
            // were set before the exception.
            e.printStackTrace();
        }
        // Always non-null, since the AppVersion is created before the try.
        return appVersion;
    }

    /**
     * Builds a new list from hard-coded entries on every call, with no caching, so a caller may
     * change the returned list without affecting later calls. Every entry passes 1 as its first
     * argument, the same R.drawable.income resource and false as its last argument. Entries
     * therefore differ only in their three strings: a place name, a currency name and a short
     * symbol or code.
     */
    public static ArrayList<Country> getCountryList() {
        // A plain ArrayList in insertion order, so an index into it stays valid only while the add
        // calls below stay in the same order.
        ArrayList<Country> countries = new ArrayList<Country>();
        //list of all country
        countries.add(new Country(1, R.drawable.income, "Afghanistan", "Afghanistani Afghani", "AFN", false));
        // Java resolves the backslash-u escapes to single characters, so the stored string holds
        // those characters themselves, not the escape text.
        countries.add(new Country(1, R.drawable.income, "Aland Islands", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Albania", "Albanian Lek", "ALL", false));
        countries.add(new Country(1, R.drawable.income, "Algeria", "Algerian Dinar", "\u062f\u062c", false));
        countries.add(new Country(1, R.drawable.income, "Andorra", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Angola", "Angolan Kwanza", "Kz", false));
        countries.add(new Country(1, R.drawable.income, "Anguilla", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Antigua & Barbuda", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Argentina", "Argentine Peso", "AR$", false));
        countries.add(new Country(1, R.drawable.income, "Armenia", "Armenian Dram", "\u0564\u0580", false));
        countries.add(new Country(1, R.drawable.income, "Aruba", "Aruban Florin", "\u0192", false));
        countries.add(new Country(1, R.drawable.income, "Australia", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Austria", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Azerbaijan", "Azerbaijani Manat", "\u043c\u0430\u043d", false));
        countries.add(new Country(1, R.drawable.income, "Bahamas", "Bahamian Dollar", "BS$", false));
        countries.add(new Country(1, R.drawable.income, "Bahrain", "Bahraini Dinar", "\u0628.\u062f", false));
        countries.add(new Country(1, R.drawable.income, "Bangladesh", "Bangladeshi Taka", "\u09f3", false));
        countries.add(new Country(1, R.drawable.income, "Barbados", "Barbados Dollar", "Bds$", false));
        countries.add(new Country(1, R.drawable.income, "Belarus", "Belarusian Ruble", "Br", false));
        countries.add(new Country(1, R.drawable.income, "Belgium", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Belize", "Belize Dollar", "BZ$", false));
        // Each CFA entry, Benin here, uses the word franc as its third string, where most other
        // entries use a short code or symbol; callers receive exactly this text.
        countries.add(new Country(1, R.drawable.income, "Benin", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Bermuda", "Bermuda Dollar", "BD$", false));
        countries.add(new Country(1, R.drawable.income, "Bhutan", "Bhutanese Ngultrum", "Nu", false));
        countries.add(new Country(1, R.drawable.income, "Bolivia", "Bolivian Boliviano", "Bs", false));
        countries.add(new Country(1, R.drawable.income, "Bosnia & Herzegovina", "Bosnia-Herzegovina Convertible Mark [Bosnia and Herzegovina]", "KM", false));
        countries.add(new Country(1, R.drawable.income, "Botswana", "Botswana Pula", "P", false));
        countries.add(new Country(1, R.drawable.income, "Brazil", "Brazilian Real", "R$", false));
        countries.add(new Country(1, R.drawable.income, "Brunei", "Brunei Dollar", "B$", false));
        countries.add(new Country(1, R.drawable.income, "Bulgaria", "Bulgarian Lev", "\u043b\u0432", false));
        countries.add(new Country(1, R.drawable.income, "Burkina Faso", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Burundi", "Burundian Franc", "FBu", false));
        countries.add(new Country(1, R.drawable.income, "Cambodia", "Cambodian Riel", "\u17db", false));
        countries.add(new Country(1, R.drawable.income, "Cameroon", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Canada", "Canadian Dollar", "CA$", false));
        countries.add(new Country(1, R.drawable.income, "Cape Verde", "Cape Verde Escudo", "CV$", false));
        countries.add(new Country(1, R.drawable.income, "Cayman Islands", "Cayman Islands Dollar", "CI$", false));
        countries.add(new Country(1, R.drawable.income, "Central African Republic", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Chad", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Chile", "Chilean Peso", "CL$", false));
        countries.add(new Country(1, R.drawable.income, "China", "Chinese Yuan Renminbi", "CN\u00a5", false));
        countries.add(new Country(1, R.drawable.income, "Christmas Island", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Cocos (Keeling) Islands", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Colombia", "Colombian Peso", "Col$", false));
        countries.add(new Country(1, R.drawable.income, "Comoros", "Comorian Franc", "KMF", false));
        countries.add(new Country(1, R.drawable.income, "Congo (Dem. Rep.)", "Congolese franc", "CDFr", false));
        countries.add(new Country(1, R.drawable.income, "Congo (Rep.)", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Cook Islands", "New Zealand Dollar", "NZ$", false));
        countries.add(new Country(1, R.drawable.income, "Costa Rica", "Costa Rican Colon", "\u20a1", false));
        countries.add(new Country(1, R.drawable.income, "Cote d'Ivoire", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Croatia (Hrvatska)", "Croatian Kuna", "HRK", false));
        countries.add(new Country(1, R.drawable.income, "Cuba", "Cuban Convertible Peso", "CU$", false));
        countries.add(new Country(1, R.drawable.income, "Cyprus", "Cypriot Pound", "CY\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Czech Republic", "Czech Koruna", "K\u010d", false));
        countries.add(new Country(1, R.drawable.income, "Denmark", "Danish Krone", "\u00f8", false));
        countries.add(new Country(1, R.drawable.income, "Djibouti", "Djiboutian Franc", "Fdj", false));
        countries.add(new Country(1, R.drawable.income, "Dominica", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Dominican Republic", "Dominican Peso", "RD$", false));
        countries.add(new Country(1, R.drawable.income, "Ecuador", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Egypt", "Egyptian Pound", "\u062c.\u0645", false));
        countries.add(new Country(1, R.drawable.income, "El Salvador", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Equatorial Guinea", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Eritrea", "Eritrean Nakfa", "Nfk", false));
        countries.add(new Country(1, R.drawable.income, "Estonia", "Estonian Kroon", "KR", false));
        countries.add(new Country(1, R.drawable.income, "Ethiopia", "Ethiopian Birr", "Br", false));
        countries.add(new Country(1, R.drawable.income, "Faeroe Islands", "Danish Krone", "\u00f8", false));
        countries.add(new Country(1, R.drawable.income, "Falkland Islands (Malvinas)", "Falkland Pound", "FK\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Fiji", "Fiji Dollar", "FJ$", false));
        countries.add(new Country(1, R.drawable.income, "Finland", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "France", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "French Guiana", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "French Polynesia", "French Pacific Franc", "CFP", false));
        // The list keeps insertion order rather than strict alphabetical order: TAAF sits between
        // French Polynesia and Gabon, and UK and USA follow United Arab Emirates, so a screen that
        // needs sorted names must sort the list itself.
        countries.add(new Country(1, R.drawable.income, "TAAF", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Gabon", "Central African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Gambia", "Gambian Dalasi", "D", false));
        countries.add(new Country(1, R.drawable.income, "Georgia", "Georgian Lari", "GEL", false));
        countries.add(new Country(1, R.drawable.income, "Germany", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Ghana", "Ghanaian Cedi", "\u20b5", false));
        countries.add(new Country(1, R.drawable.income, "Gibraltar", "Gibraltar Pound", "GI\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Greece", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Greenland", "Danish Krone", "\u00f8", false));
        countries.add(new Country(1, R.drawable.income, "Grenada", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Guadeloupe", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Guam", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Guatemala", "Guatemalan Quetzal", "Q", false));
        countries.add(new Country(1, R.drawable.income, "Guinea", "Guinean Franc", "FG", false));
        countries.add(new Country(1, R.drawable.income, "Guinea-Bissau", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Guyana", "Guyanese Dollar", "GY$", false));
        countries.add(new Country(1, R.drawable.income, "Haiti", "Haitian Gourde", "G", false));
        countries.add(new Country(1, R.drawable.income, "Honduras", "Honduran Lempira", "L", false));
        countries.add(new Country(1, R.drawable.income, "Hong Kong", "Hong Kong Dollar", "HK$", false));
        countries.add(new Country(1, R.drawable.income, "Hungary", "Hungarian Forint", "Ft", false));
        countries.add(new Country(1, R.drawable.income, "Iceland", "Icelandic Krona", "ISK", false));
        countries.add(new Country(1, R.drawable.income, "India", "Indian Rupee", "\u20b9", false));
        countries.add(new Country(1, R.drawable.income, "Indonesia", "Indonesian Rupiah", "Rp", false));
        countries.add(new Country(1, R.drawable.income, "Iran", "Iranian Rial", "\u0631\u064a\u0627\u0644,", false));
        countries.add(new Country(1, R.drawable.income, "Iraq", "Iraqi Dinar", "\u0639.\u062f", false));
        countries.add(new Country(1, R.drawable.income, "Ireland", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Isle of Man", "United Kingdom Pound Sterling", "UK\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Israel", "Israeli New Sheqel", "\u20aa", false));
        countries.add(new Country(1, R.drawable.income, "Italy", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Jamaica", "Jamaican Dollar", "JA$", false));
        countries.add(new Country(1, R.drawable.income, "Japan", "Japanese Yen", "JP\u00a5", false));
        countries.add(new Country(1, R.drawable.income, "Jersey", "United Kingdom Pound Sterling", "UK\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Jordan", "Jordanian Dinar", "JD", false));
        countries.add(new Country(1, R.drawable.income, "Kazakhstan", "Kazakhstani Tenge", "KZT", false));
        countries.add(new Country(1, R.drawable.income, "Kenya", "Kenyan Shilling", "KSh", false));
        countries.add(new Country(1, R.drawable.income, "Kiribati", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Korea, North", "North Korean Won", "\u20a9", false));
        // This entry has the same third string as the entry above it, and many entries share the
        // euro or dollar strings, so that string alone does not identify a country.
        countries.add(new Country(1, R.drawable.income, "Korea, South", "Korean Won", "\u20a9", false));
        countries.add(new Country(1, R.drawable.income, "Kuwait", "Kuwaiti Dinar", "\u062f.\u0643", false));
        countries.add(new Country(1, R.drawable.income, "Kyrgyzstan", "Kyrgyzstani Som", "KGS", false));
        countries.add(new Country(1, R.drawable.income, "Laos", "Lao Kip", "\u20ad", false));
        countries.add(new Country(1, R.drawable.income, "Latvia", "Latvian Lats", "Ls", false));
        countries.add(new Country(1, R.drawable.income, "Lebanon", "Lebanese Pound", "\u0644.\u0644", false));
        countries.add(new Country(1, R.drawable.income, "Lesotho", "Lesotho Loti", "L", false));
        countries.add(new Country(1, R.drawable.income, "Liberia", "Liberian Dollar", "L$", false));
        countries.add(new Country(1, R.drawable.income, "Libya", "Libyan Dinar", "\u0644.\u062f", false));
        countries.add(new Country(1, R.drawable.income, "Liechtenstein", "Swiss Franc", "CHF", false));
        countries.add(new Country(1, R.drawable.income, "Lithuania", "Lithuanian Litas", "Lt", false));
        countries.add(new Country(1, R.drawable.income, "Luxembourg", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Macau", "Macanese Pataca", "MO$", false));
        countries.add(new Country(1, R.drawable.income, "Macedonia", "Macedonian Denar", "MKD", false));
        countries.add(new Country(1, R.drawable.income, "Madagascar", "Malagasy Ariary", "MGA", false));
        countries.add(new Country(1, R.drawable.income, "Malawi", "Malawian Kwacha", "MK", false));
        countries.add(new Country(1, R.drawable.income, "Malaysia", "Malaysian Ringgit", "RM", false));
        countries.add(new Country(1, R.drawable.income, "Maldives", "Maldives Rufiyaa", "MRf", false));
        countries.add(new Country(1, R.drawable.income, "Mali", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Malta", "Maltese Lira", "Lm", false));
        countries.add(new Country(1, R.drawable.income, "Marshall Islands", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Martinique", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Mauritania", "Mauritanian Ouguiya", "UM", false));
        countries.add(new Country(1, R.drawable.income, "Mauritius", "Mauritian Rupee", "MU\u20a8", false));
        countries.add(new Country(1, R.drawable.income, "Mayotte", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Mexico", "Mexican Peso", "Mex$", false));
        countries.add(new Country(1, R.drawable.income, "Micronesia", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Moldova", "Moldovan Leu", "MDL", false));
        countries.add(new Country(1, R.drawable.income, "Monaco", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Mongolia", "Mongolian Tugrik", "\u20ae", false));
        countries.add(new Country(1, R.drawable.income, "Montenegro", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Montserrat", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Morocco", "Moroccan Dirham", "\u062f.\u0645", false));
        countries.add(new Country(1, R.drawable.income, "Mozambique", "Mozambican Metical", "MTn", false));
        countries.add(new Country(1, R.drawable.income, "Myanmar (Burma)", "Myanmar Kyat", "K", false));
        countries.add(new Country(1, R.drawable.income, "Namibia", "Namibian Dollar", "N$", false));
        countries.add(new Country(1, R.drawable.income, "Nauru", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Nepal", "Nepalese Rupee", "NP\u20a8", false));
        countries.add(new Country(1, R.drawable.income, "Netherlands", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Netherlands Antilles", "Netherlands Antillean Gulden", "NA\u0192", false));
        countries.add(new Country(1, R.drawable.income, "New Caledonia", "French Pacific Franc", "CFP", false));
        countries.add(new Country(1, R.drawable.income, "New Zealand", "New Zealand Dollar", "NZ$", false));
        countries.add(new Country(1, R.drawable.income, "Nicaragua", "Nicaraguan C\u00f3rdoba", "C$", false));
        countries.add(new Country(1, R.drawable.income, "Niger", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Nigeria", "Nigerian Naira", "\u20a6", false));
        countries.add(new Country(1, R.drawable.income, "Niue", "New Zealand Dollar", "NZ$", false));
        countries.add(new Country(1, R.drawable.income, "Norfolk Island", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Northern Mariana Islands", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Norway", "Norwegian Kroner", "\u00f8re", false));
        countries.add(new Country(1, R.drawable.income, "Oman", "Omani Rial", "\u0631.\u0639", false));
        countries.add(new Country(1, R.drawable.income, "Pakistan", "Pakistan Rupee", "PKRs", false));
        countries.add(new Country(1, R.drawable.income, "Palau", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Palestine", "Jordanian Dinar", "JD", false));
        countries.add(new Country(1, R.drawable.income, "Panama", "Panamanian Balboa", "PAB", false));
        countries.add(new Country(1, R.drawable.income, "Papua New Guinea", "Papua New Guinea Kina", "K", false));
        countries.add(new Country(1, R.drawable.income, "Paraguay", "Paraguay Guarani", "G", false));
        countries.add(new Country(1, R.drawable.income, "Peru", "Peruvian Nuevo Sol", "S./", false));
        countries.add(new Country(1, R.drawable.income, "Philippines", "Philippine Peso", "P", false));
        countries.add(new Country(1, R.drawable.income, "Pitcairn Islands", "New Zealand Dollar", "NZ$", false));
        countries.add(new Country(1, R.drawable.income, "Poland", "Polish Zloty", "z\u0142", false));
        countries.add(new Country(1, R.drawable.income, "Portugal", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Puerto Rico", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Qatar", "Qatari Riyal", "\u0631.\u0642", false));
        countries.add(new Country(1, R.drawable.income, "Reunion", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Romania", "Romanian Leu", "ROL", false));
        countries.add(new Country(1, R.drawable.income, "Russia", "Russian Ruble", "RU\u0440\u0443\u0431", false));
        countries.add(new Country(1, R.drawable.income, "Rwanda", "Rwandan Franc", "RF", false));
        countries.add(new Country(1, R.drawable.income, "St Helena", "St Helena Pound", "SH\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "St Kitts & Nevis", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "St Lucia", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "St Pierre & Miquelon", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "St Vincent & Grenadines", "East Caribbean Dollar", "EC$", false));
        countries.add(new Country(1, R.drawable.income, "Samoa", "Samoan Tala", "WS$", false));
        countries.add(new Country(1, R.drawable.income, "Samoa (American)", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "San Marino", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Sao Tome & Principe", "Sao Tome Dobra", "Db", false));
        countries.add(new Country(1, R.drawable.income, "Saudi Arabia", "Saudi Arabian Riyal", "\u0631.\u0633", false));
        countries.add(new Country(1, R.drawable.income, "Senegal", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Serbia", "Serbian Dinar", "\u0434\u0438\u043d", false));
        countries.add(new Country(1, R.drawable.income, "Seychelles", "Seychelles Rupee", "SRe", false));
        countries.add(new Country(1, R.drawable.income, "Sierra Leone", "Sierra Leonean Leone", "Le", false));
        countries.add(new Country(1, R.drawable.income, "Singapore", "Singapore Dollar", "S$", false));
        countries.add(new Country(1, R.drawable.income, "Slovakia", "Slovak Koruna", "SK", false));
        countries.add(new Country(1, R.drawable.income, "Slovenia", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Solomon Islands", "Solomon Islands Dollar", "SI$", false));
        countries.add(new Country(1, R.drawable.income, "Somalia", "Somali Shilling", "Sh", false));
        countries.add(new Country(1, R.drawable.income, "South Africa", "South African Rand", "SAR", false));
        countries.add(new Country(1, R.drawable.income, "South Georgia Islands", "United Kingdom Pound Sterling", "UK\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Spain", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Sri Lanka", "Sri Lankan Rupee", "LKRp", false));
        countries.add(new Country(1, R.drawable.income, "Sudan", "Sudanese Dinar", "\u00a3Sd", false));
        countries.add(new Country(1, R.drawable.income, "Suriname", "Suriname Dollar", "SR$", false));
        countries.add(new Country(1, R.drawable.income, "Svalbard & Jan Mayen", "Norwegian Kroner", "\u00f8re", false));
        countries.add(new Country(1, R.drawable.income, "Swaziland", "Swazi Lilangeni", "SZL", false));
        countries.add(new Country(1, R.drawable.income, "Sweden", "Swedish Krona", "kr", false));
        countries.add(new Country(1, R.drawable.income, "Switzerland", "Swiss Franc", "CHF", false));
        countries.add(new Country(1, R.drawable.income, "Syria", "Syrian Pound", "S\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "Taiwan", "New Taiwan Dollar", "NT$", false));
        countries.add(new Country(1, R.drawable.income, "Tajikistan", "Tajikistan Somoni", "TJS", false));
        countries.add(new Country(1, R.drawable.income, "Tanzania", "Tanzanian Shilling", "TSh", false));
        countries.add(new Country(1, R.drawable.income, "Thailand", "Thai Baht", "\u0e3f", false));
        countries.add(new Country(1, R.drawable.income, "Timor-Leste", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Togo", "West African CFA", "franc", false));
        countries.add(new Country(1, R.drawable.income, "Tokelau", "New Zealand Dollar", "NZ$", false));
        countries.add(new Country(1, R.drawable.income, "Tonga", "Tongan Pa'Anga", "PT$", false));
        countries.add(new Country(1, R.drawable.income, "Trinidad & Tobago", "Trinidad and Tobago Dollar", "TT$", false));
        countries.add(new Country(1, R.drawable.income, "Tunisia", "Tunisian Dinar", "\u062f.\u062a", false));
        countries.add(new Country(1, R.drawable.income, "Turkey", "Turkish New Lira", "YTL", false));
        countries.add(new Country(1, R.drawable.income, "Turkmenistan", "Turkmenistani Manat", "m", false));
        countries.add(new Country(1, R.drawable.income, "Turks & Caicos Islands", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Tuvalu", "Australian Dollar", "AU$", false));
        countries.add(new Country(1, R.drawable.income, "Uganda", "Ugandan Shilling", "USh", false));
        countries.add(new Country(1, R.drawable.income, "Ukraine", "Ukrainian Hryvnia", "\u20b4", false));
        countries.add(new Country(1, R.drawable.income, "United Arab Emirates", "United Arab Emirates Dirham", "\u062f.\u0625", false));
        countries.add(new Country(1, R.drawable.income, "UK", "United Kingdom Pound Sterling", "UK\u00a3", false));
        countries.add(new Country(1, R.drawable.income, "USA", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Uruguay", "Uruguayan peso", "UR$", false));
        countries.add(new Country(1, R.drawable.income, "Uzbekistan", "Uzbekistani Som", "UZS", false));
        countries.add(new Country(1, R.drawable.income, "Vanuatu", "Vanuatu Vatu", "Vt", false));
        countries.add(new Country(1, R.drawable.income, "Vatican City", "European Euro", "\u20ac", false));
        countries.add(new Country(1, R.drawable.income, "Venezuela", "Venezuelan Bolivar", "Bs", false));
        countries.add(new Country(1, R.drawable.income, "Vietnam", "Viet Nam Dong", "\u20ab", false));
        countries.add(new Country(1, R.drawable.income, "Virgin Islands, British", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Virgin Islands, United States", "United States Dollar", "US$", false));
        countries.add(new Country(1, R.drawable.income, "Wallis & Futuna", "French Pacific Franc", "CFP", false));
        countries.add(new Country(1, R.drawable.income, "Yemen", "Yemeni Rial", "YER", false));
        countries.add(new Country(1, R.drawable.income, "Zambia", "Zambian Kwacha", "ZK", false));
        countries.add(new Country(1, R.drawable.income, "Zimbabwe", "Zimbabwean Dollar", "Z$", false));
        // Returns the freshly built list; its size and order change only by editing the add calls
        // above.
        return countries;
    }

    /**
     * Returns a new three-entry list with ids 0, 1 and 2, which getFilter uses as the fixed
     * sub-menu of the Expense Type filter. Each entry ends with false as its last argument.
     */
    public static ArrayList<FilterSubMenu> getExpenseType() {
        ArrayList<FilterSubMenu> filterSubMenus = new ArrayList<FilterSubMenu>();
        // Uses the three-argument FilterSubMenu constructor, so this entry carries no condition
        // text, unlike Income below.
        filterSubMenus.add(new FilterSubMenu(0, "All", false));
        // Only this entry passes an extra string, the text expense_type = 1, which names the same
        // column as the expense_type key given to the Expense Type filter in getFilter. Expenses,
        // at id 2, gets no such text.
        filterSubMenus.add(new FilterSubMenu(1, "Income", "expense_type = 1", false));
        filterSubMenus.add(new FilterSubMenu(2, "Expenses", false));
        return filterSubMenus;
    }

    /**
     * Builds time-range options whose date values come from CalenderUtil at the moment of the
     * call, so a list built before midnight keeps the previous day's values until it is rebuilt.
     * Ids run 1 and then 3 to 7, so code matching entries by id must use these exact values.
     */
    public static ArrayList<FilterSubMenu> getSort() {
        ArrayList<FilterSubMenu> filterSubMenus = new ArrayList<FilterSubMenu>();
        filterSubMenus.add(new FilterSubMenu(1, "All", false));
        // getTodaysDate is called here rather than cached, so each call of getSort reflects the
        // current date.
        filterSubMenus.add(new FilterSubMenu(3, "Today", CalenderUtil.getTodaysDate(), false));
        filterSubMenus.add(new FilterSubMenu(4, "Yesterday", CalenderUtil.getYesterdayDate(), false));
        // Last 7 days, This Month and Last Month each take their extra value from a separate
        // CalenderUtil call, and that value is passed through unchanged in whatever form
        // CalenderUtil returns it.
        filterSubMenus.add(new FilterSubMenu(5, "Last 7 days", CalenderUtil.getLastSevenDays(), false));
        filterSubMenus.add(new FilterSubMenu(6, "This Month", CalenderUtil.getThisMonth(), false));
        filterSubMenus.add(new FilterSubMenu(7, "Last Month", CalenderUtil.getLastMonth(), false));
        return filterSubMenus;
    }

    /**
     * Assembles the filter menu. Expense Type is always first; Months, Years, Categories and
     * Payment Modes each appear only when their DBUtil query returns a non-empty list. For a
     * database with months and years but no categories or payment modes, the result is Expense
     * Type (id 1), Months (id 5) and Years (id 6). List order is fixed by the code, not by the
     * ids, which run 1, 5, 6, 3, 4.
     */
    public static ArrayList<Filter> getFilter(Context context) {
        // Obtained through getInstance with the caller's Context; this one reference serves every
        // query in this call.
        DBUtil dbUtil = DBUtil.getInstance(context);
        ArrayList<Filter> filters = new ArrayList<Filter>();
        // The only entry whose boolean argument is false and the only one whose options come from
        // a fixed list rather than the database; its key expense_type matches the condition text
        // in getExpenseType.
        filters.add(new Filter(1, "Expense Type", "expense_type", 1, false, getExpenseType()));
        // The size check and the argument below call getMonths separately, so the query runs twice
        // and the list attached to the filter is the second result.
        if(dbUtil.getMonths().size() != 0) {
            filters.add(new Filter(5, "Months", "mm", 1, true, dbUtil.getMonths()));
        }
        // Same pattern for years, keyed yyyy; an empty result leaves out the Years filter entirely
        // instead of adding one with no options.
        if(dbUtil.getYears().size() != 0) {
            filters.add(new Filter(6, "Years", "yyyy", 1, true, dbUtil.getYears()));
        }
        // Categories get id 3 yet are added after Months and Years, so position in the list and id
        // differ.
        if(dbUtil.getFilterCategories().size() != 0) {
            filters.add(new Filter(3, "Categories", "category_id", 1, true, dbUtil.getFilterCategories()));
        }
        // Payment modes, keyed payment_mode_id, are added last when present.
        if(dbUtil.getFilterPaymentMode().size() != 0) {
            filters.add(new Filter(4, "Payment Modes", "payment_mode_id", 1, true, dbUtil.getFilterPaymentMode()));
        }
        // Never empty, because Expense Type is always added, so callers can rely on at least one
        // entry.
        return filters;
    }

    /**
     * Follows the same flow as getAppVersion, but over the promotion array of the stored splash
     * response. Each element writes onto one Promotion, so the last array element wins. An empty
     * array, a missing key or unreadable stored text all return the Promotion with default field
     * values.
     */
    public static Promotion getPromotion(Context context) {
        Promotion promotion = new Promotion();
        try {
            SharedUtil sharedUtil = new SharedUtil(context);
            // Parses the stored splash text anew on each call; no parsed object is shared with
            // getAppVersion.
            JSONObject responseObject = new JSONObject(sharedUtil.getSplashResponse());
            Integer error_code = responseObject.isNull("error_code") ? null : responseObject.getInt("error_code");
            String msg = responseObject.isNull("msg") ? null : responseObject.getString("msg");
            // Missing or non-array promotion data throws here, and the catch returns the
            // still-empty Promotion.
            JSONArray array = responseObject.getJSONArray("promotion");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject promotionObject = array.getJSONObject(i);
                String id = promotionObject.isNull("id") ? null : promotionObject.getString("id");
                String title = promotionObject.isNull("title") ? null : promotionObject.getString("title");
                String image = promotionObject.isNull("image") ? null : promotionObject.getString("image");
                String type = promotionObject.isNull("type") ? null : promotionObject.getString("type");
                String url = promotionObject.isNull("url") ? null : promotionObject.getString("url");
                // seconds stays a string as the JSON gives it, so any timing based on it must
                // convert the value where it is read.
                String seconds = promotionObject.isNull("seconds") ? null : promotionObject.getString("seconds");
                String button_text = promotionObject.isNull("button_text") ? null : promotionObject.getString("button_text");

                // As in getAppVersion, a later element that lacks a key resets that field to null
                // on the shared object.
                promotion.setId(id);
                promotion.setTitle(title);
                promotion.setImage(image);
                promotion.setType(type);
                promotion.setUrl(url);
                promotion.setSeconds(seconds);
                promotion.setButton_text(button_text);
            }
        } catch (Exception e){
            // Only printed; the caller still gets a Promotion, possibly partly filled.
            e.printStackTrace();
        }
        // Always non-null, since the Promotion is created before the try.
        return promotion;
    }

    /**
     * Reads the data object of a message given as JSON and copies six string fields into a new
     * Notification. Unlike the other readers, there is no array and no error_code. A missing data
     * object throws at once, and an empty Notification is returned.
     */
    public static Notification getNotification(JSONObject remoteMessageObject) {
        Notification notification = new Notification();
        try {
            // getJSONObject throws if data is absent or not an object, so in that case every field
            // of the Notification stays unset.
            JSONObject dataObject = remoteMessageObject.getJSONObject("data");
            // Each field is null when absent or JSON null and is otherwise read as a string, so a
            // numeric id or timestamp arrives as its text.
            String id = dataObject.isNull("id") ? null : dataObject.getString("id");
            String title = dataObject.isNull("title") ? null : dataObject.getString("title");
            String message = dataObject.isNull("message") ? null : dataObject.getString("message");
            String image = dataObject.isNull("image") ? null : dataObject.getString("image");
            String intent_type = dataObject.isNull("intent_type") ? null : dataObject.getString("intent_type");
            // The JSON key is timestamp, but it is stored through setDate_time, the same setter
            // name Password uses for its date_time key.
            String timestamp = dataObject.isNull("timestamp") ? null : dataObject.getString("timestamp");

            notification.setId(id);
            notification.setTitle(title);
            notification.setMessage(message);
            notification.setImage(image);
            notification.setIntent_type(intent_type);
            notification.setDate_time(timestamp);
        } catch (Exception e){
            // The failure is only printed; the method returns normally.
            e.printStackTrace();
        }
        // Always non-null, since the Notification is created before the try.
        return notification;
    }
}
