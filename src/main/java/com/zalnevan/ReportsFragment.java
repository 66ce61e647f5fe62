/*
 * Builds a report screen that reads two stored totals through DBUtil and shows income, expenses
 * and their difference as text rows and as a pie chart, with two banner ads. onCreateView runs
 * initView, then loadAd, then events, so the chart and buttons exist before listeners attach. The
 * PDF and Excel buttons log an event and then pass the click to the hosting activity through
 * iAllReportsFragmentClick, which onAttach takes from the host. The ad views follow the fragment's
 * resume, pause and destroy callbacks.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.BaseFragment;
import com.galletra.R;
import com.database.DBUtil;
import com.github.clans.fab.FloatingActionButton;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.util.ValidationUtil;
import com.talritro.AppController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ReportsFragment extends BaseFragment {

    public static final String TAG = ReportsFragment.class.getSimpleName();
    public DBUtil dbUtil;
    public Context context;
    public FloatingActionButton fab_excel, fab_pdf;
    public PieChart pieChart;
    public TextView txt_income, txt_expenses, txt_balance;
    /**
     * Host callback for the two buttons; it stays null when the host does not implement the
     * interface, since onAttach only logs the failed cast.
     */
    public iAllReportsFragmentClick iFragmentClickObj;
    public AdView mAdView1, mAdView2;

    public static ReportsFragment getInstance() {
        return (new ReportsFragment());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = activity;
        try {
            iFragmentClickObj = (iAllReportsFragmentClick) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView(View v) {
        // The view fields are bound here, so initView must run on the inflated view before
        // events() touches the buttons.
        dbUtil = DBUtil.getInstance(context);
        fab_excel = v.findViewById(R.id.fab_excel);
        fab_pdf = v.findViewById(R.id.fab_pdf);
        pieChart = (PieChart) v.findViewById(R.id.chart);
        txt_income = v.findViewById(R.id.txt_income);
        txt_expenses = v.findViewById(R.id.txt_expenses);
        txt_balance = v.findViewById(R.id.txt_balance);

        // A null total from DBUtil counts as zero, so a missing total still yields a usable
        // balance.
        double total_income = 0.00;
        double total_expenses = 0.00;
        if (dbUtil.getTotalAmount("1") != null) {
            total_income = Double.parseDouble(dbUtil.getTotalAmount("1"));
        }
        if (dbUtil.getTotalAmount("2") != null) {
            total_expenses = Double.parseDouble(dbUtil.getTotalAmount("2"));
        }
        BigDecimal finalAmount1 = new BigDecimal(total_income);
        BigDecimal finalAmount2 = new BigDecimal(total_expenses);
        BigDecimal balance = finalAmount1.subtract(finalAmount2);

        // Dividing by one with scale 2 and HALF_UP rounds to cents for display; for example,
        // 1200.5 and 800.25 give 1200.50, 800.25 and a balance of 400.25.
        finalAmount1 = finalAmount1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
        finalAmount2 = finalAmount2.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
        BigDecimal roundedBalance = balance.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);

        txt_income.setText("\u25FC" + " Income " + ValidationUtil.getCommaFormattedPrice(finalAmount1.doubleValue()));
        txt_expenses.setText("\u25FC" + " Expenses " + ValidationUtil.getCommaFormattedPrice(finalAmount2.doubleValue()));
        txt_balance.setText("\u25FC" + " Balance " + ValidationUtil.getCommaFormattedPrice(roundedBalance.doubleValue()));


        // The first slice is the unrounded balance clamped at zero, so with income 300 and
        // expenses 500 it becomes 0 while expenses keep 500.
        double income = Double.parseDouble(String.valueOf(balance));
        if (income <= 0) {
            income = 0.00;
        }
        ArrayList<String> xvalues = new ArrayList<String>();
        xvalues.add("Income " + finalAmount1);
        xvalues.add("Expenses " + finalAmount2);
        xvalues.add("Balance  " + roundedBalance);

        ArrayList<Entry> yvalues = new ArrayList<Entry>();
        // With neither total stored, one slice of 360 and two of 0 draw a whole gray ring under
        // the no-transaction text.
        if (dbUtil.getTotalAmount("1") == null && dbUtil.getTotalAmount("2") == null) {
            yvalues.add(new Entry(360, 0));
            yvalues.add(new Entry(0, 1));
            yvalues.add(new Entry(0, 1));
        } else {
            yvalues.add(new Entry((float) income, 0));
            yvalues.add(new Entry((float) total_expenses, 1));
            // A positive balance adds an empty third slice; otherwise the third slice is the
            // shortfall, so 300 against 500 adds 200 and the ring splits 0, 500 and 200.
            if (Double.parseDouble(String.valueOf(balance)) > 0) {
                yvalues.add(new Entry(0, 0));
            } else {
                // the shortfall: a slice's size cannot be negative
                yvalues.add(new Entry((float) -Double.parseDouble(String.valueOf(balance)), 0));
            }
        }
        //create the data set
        PieDataSet dataSet = new PieDataSet(yvalues, "");
        dataSet.setSelectionShift(1);

        // Labels in xvalues line up with yvalues by position, and the three colors below are
        // applied in that same order.
        PieData data = new PieData(xvalues, dataSet);

        if (dbUtil.getTotalAmount("1") == null && dbUtil.getTotalAmount("2") == null) {
            dataSet.setColors(new int[]{Color.GRAY, Color.GRAY, Color.GRAY});
            pieChart.setCenterText("No Transaction\nFound");
        } else {
            dataSet.setColors(new int[]{getResources().getColor(R.color.green), getResources().getColor(R.color.red)
                    , getResources().getColor(R.color.yellow)});
            // The center shows income rounded to two places, recomputed from the raw double rather
            // than from the formatted text.
            pieChart.setCenterText("Income\n" + new BigDecimal(total_income).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP));

        }

        pieChart.setDescription("");
        pieChart.setData(data);

        pieChart.setCenterTextColor(Color.WHITE);
        pieChart.setCenterTextSize(15f);
        // Legend, slice labels, values and touch are all turned off, so the chart shows colored
        // proportions around the center text.
        pieChart.getLegend().setEnabled(false);
        pieChart.getLegend().setFormSize(20f);
        pieChart.setDrawSliceText(false);
        pieChart.setTouchEnabled(false);
        pieChart.getData().setDrawValues(false);
        pieChart.getData().setValueTextColor(Color.WHITE);
        pieChart.getData().setValueTextSize(12f);
        pieChart.setHoleRadius(60f);
        pieChart.setNoDataText("No Transaction Found");
        pieChart.setHoleColor(getResources().getColor(R.color.colorPrimary));


        pieChart.animateY(2000);

    }

    /**
     * Each banner gets its own request; any exception here is caught in onCreateView, which can
     * leave the ad fields null for the lifecycle methods.
     */
    private void loadAd(View view) {
        MobileAds.initialize(context, initializationStatus -> {
        });
        mAdView1 = view.findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        mAdView2 = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
    }

    /**
     * Each click is logged under the Reports category before the host callback runs, so the event
     * is recorded whatever the host's handler does.
     */
    private void events() {
        fab_pdf.setOnClickListener(v -> {
            AppController.getInstance().trackEvent("Reports", "Click PDF Button", "PDF");
            iFragmentClickObj.setPDFButtonClick();
        });

        fab_excel.setOnClickListener(v -> {
            AppController.getInstance().trackEvent("Reports", "Click Excel Button", "Excel");
            iFragmentClickObj.setExcelButtonClick();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reports, container, false);
        initView(v);
        try {
            loadAd(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        events();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(TAG);
        // These null checks cover the case where loadAd threw before assigning the ad views.
        if (mAdView1 != null) {
            mAdView1.resume();
        }
        if (mAdView2 != null) {
            mAdView2.resume();
        }
    }


    @Override
    public void onPause() {
        // Ads are paused before super.onPause and destroyed before super.onDestroy, so they stop
        // while the fragment is still in its current state.
        if (mAdView1 != null) {
            mAdView1.pause();
        }
        if (mAdView2 != null) {
            mAdView2.pause();
        }
        super.onPause();
    }

    /*Call when fragment destroy*/
    @Override
    public void onDestroy() {
        if (mAdView1 != null) {
            mAdView1.destroy();
        }
        if (mAdView2 != null) {
            mAdView2.destroy();
        }
        super.onDestroy();
    }

    /**
     * Implemented by the host activity to act on the PDF and Excel buttons; the fragment itself
     * only logs the clicks.
     */
    public interface iAllReportsFragmentClick {
        void setPDFButtonClick();

        void setExcelButtonClick();
    }

}
