package com.common;

import android.os.Environment;

/**
 * Screen state shared through static fields between the screens, fragments and threads.
 */
public class CommonVars {

    /**
     * The screen MainActivity shows: "home", "income_expenses", "all_transaction", "reports",
     * "settings" or "search_keyword". Never null, since MainActivity compares it with equals.
     */
    public static String status = "home";

    /**
     * The list mode of the transaction list: 0 or 1 all, 3 today, 4 yesterday, 5 last 7 days,
     * 6 this month, 7 last month, 8 filters.
     */
    public static int query_type = 0;

    /**
     * The SQL condition of the last sorted load, reused by the exports; null until a sort runs.
     */
    public static String sort_query = null;

    /**
     * Set when a category or payment mode was added, so the add screens reload their spinners.
     */
    public static boolean isCategoryAdd = false;
    public static boolean isPaymentModeAdd = false;

    /**
     * The folder every export writes to and the import screen lists.
     */
    public static String ExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DEM";
}
