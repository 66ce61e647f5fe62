/*
 * Drives the home screen list. Position 0 is a header holding a month summary and a pie chart, and
 * every later position is a menu entry with an icon and name. getItemViewType marks position 0 as
 * the header type, and onCreateViewHolder inflates the matching layout. onBindViewHolder either
 * queries DBUtil for totals and builds the chart or fills a menu row from homeMenus. The count is
 * homeMenus.size() and the header takes position 0, so the list element at index 0 is never drawn
 * as a menu row.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galletra.R;
import com.database.DBUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.model.HomeMenu;
import com.model.Transaction;
import com.util.CalenderUtil;
import com.util.ValidationUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class HomeMenuRecyclerAdapter extends RecyclerView.Adapter<HomeMenuRecyclerAdapter.HomeMenuDataHolder> {

    //Constant
    public static final int ITEM_VIEW_TYPE_HEADER = 0;
    public static final int ITEM_VIEW_TYPE_ITEM = 1;

    public Context context;
    public ArrayList<HomeMenu> homeMenus;

    public HomeMenuRecyclerAdapter(Context context,ArrayList<HomeMenu> homeMenuArrayList) {
        this.context = context;
        homeMenus = homeMenuArrayList;
    }

    @Override
    public int getItemCount() {
        return homeMenus != null ? homeMenus.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(HomeMenuDataHolder holder, final int position) {

        // Header totals are read from the database each time position 0 is bound, so the summary
        // reflects the data at that moment.
        if(isHeader(position)){
            //Local declarations
            DBUtil dbUtil = DBUtil.getInstance(context);
            double mainIncome, mainBalance, mainExpenses;

            // Totals come back as strings, with null meaning no amount, which is turned into 0
            // before parsing. The "1" query feeds the income figures and the "2" query the expense
            // figures.
            if(dbUtil.getCurrentMonthTotalAmount("1") == null) {
                mainIncome = 0;
            }else{
                mainIncome = Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("1"));
            }

            // The main balance is built from the all-time totals returned by getTotalAmount, while
            // the income and expense figures cover only the current month.
            Transaction transaction = dbUtil.getTotalBalance(dbUtil.getTotalAmount("1"),dbUtil.getTotalAmount("2"));
            if(transaction.getBalance() == null) {
                mainBalance = 0;
            }else{
                mainBalance = Double.parseDouble(transaction.getBalance());
            }

            if(dbUtil.getCurrentMonthTotalAmount("2") == null) {
                mainExpenses = 0;
            }else{
                mainExpenses = Double.parseDouble(dbUtil.getCurrentMonthTotalAmount("2"));
            }

            BigDecimal income1 = new BigDecimal(mainIncome );
            BigDecimal expenses1 = new BigDecimal(mainExpenses);
            // The month balance is income minus expenses for the month and is independent of the
            // main balance shown above it.
            BigDecimal balance1 = income1.subtract(expenses1);

            // Dividing by one with scale 2 and HALF_UP rounds to two decimals. An income of
            // 10.125, which a double holds exactly, becomes 10.13. Income 1500 with expenses 400.5
            // gives a balance of 1099.50.
            BigDecimal roundedIncome = income1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
            BigDecimal roundedExpenses = expenses1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
            BigDecimal roundedBalance = balance1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);

            holder.txt_month_name.setText("Current Month Chart - "+ CalenderUtil.getCurrentMonthYear());
            holder.txt_main_balance.setText("Main Balance  "+ ValidationUtil.formatValue(mainBalance));
            holder.txt_income.setText("◼ Income "+ ValidationUtil.formatValue(roundedIncome.doubleValue()));
            holder.txt_expenses.setText("◼ Expenses "+ ValidationUtil.formatValue(roundedExpenses.doubleValue()));
            holder.txt_balance.setText("◼ Balance "+ ValidationUtil.formatValue(roundedBalance.doubleValue()));

            //Pie Chart Start
            double xdouble = Double.parseDouble(String.valueOf(balance1));
            if(xdouble > 0){
                xdouble = Double.parseDouble(String.valueOf(balance1));
            }else{
                xdouble = 0;
            }

            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add("Income "+ roundedIncome);
            xVals.add("Expenses "+ roundedExpenses);
            xVals.add("Balance  "+ roundedBalance);

            ArrayList<Entry> yVals = new ArrayList<Entry>();
            // With no income and no expenses recorded this month, the chart gets one full slice of
            // 360 and two empty ones, so a complete ring is drawn instead of an empty chart.
            if(dbUtil.getCurrentMonthTotalAmount("1") == null && dbUtil.getCurrentMonthTotalAmount("2") == null) {
                yVals.add(new Entry(360, 0));
                yVals.add(new Entry(0, 1));
                yVals.add(new Entry(0, 1));
            }else {
                yVals.add(new Entry((float) xdouble, 0));
                yVals.add(new Entry(( float) mainExpenses, 1));
                double yy1 = Double.parseDouble(String.valueOf(balance1));
                // The third slice is zero when balance is positive and the shortfall, the size of
                // the negative balance, otherwise.
                if (yy1 > 0){
                    yVals.add(new Entry(0, 0));
                }else {
                    yVals.add(new Entry((float) -yy1, 0));
                }
            }

            PieDataSet dataSet = new PieDataSet(yVals, "");
            dataSet.setSelectionShift(1);

            // The x labels pair with the slices by order: income, expenses, balance.
            PieData data = new PieData(xVals, dataSet);

            //Color for chart
            if(dbUtil.getCurrentMonthTotalAmount("1") == null &&  dbUtil.getCurrentMonthTotalAmount("2") == null){
                dataSet.setColors(new int[]{Color.GRAY, Color.GRAY, Color.GRAY});
                holder.pie_chart.setCenterText(CalenderUtil.getCurrentMonthYear1());
            }else {
                dataSet.setColors(new int[]{context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.red), context.getResources().getColor(R.color.yellow)});
                holder.pie_chart.setCenterText(CalenderUtil.getCurrentMonthYear1());
            }

            //Chart Set Text
            holder.pie_chart.setDescription("");
            // setData must come before the getData calls below, which style the data just
            // attached.
            holder.pie_chart.setData(data);
            holder.pie_chart.setCenterTextColor(Color.WHITE);
            holder.pie_chart.setCenterTextSize(15);
            holder.pie_chart.getLegend().setEnabled(false);
            holder.pie_chart.getLegend().setFormSize(20f);
            holder.pie_chart.setDrawSliceText(false);
            // Touch is disabled and slice labels and values are hidden, so the chart is
            // display-only and the figures appear only in the text views.
            holder.pie_chart.setTouchEnabled(false);
            holder.pie_chart.getData().setDrawValues(false);
            holder.pie_chart.getData().setValueTextColor(Color.WHITE);
            holder.pie_chart.getData().setValueTextSize(12);
            //Center Holder Color & Radius
            holder.pie_chart.setHoleRadius(60);
            holder.pie_chart.setNoDataText("No Transaction Found");
            holder.pie_chart.setHoleColor(context.getResources().getColor(R.color.colorPrimary));
            //Animation
            holder.pie_chart.animateY(2000);
        }else{

            // Menu rows index homeMenus directly by adapter position, so position 1 shows the
            // list's second element.
            final HomeMenu homeMenu = homeMenus.get(position);
            //Start Texts
            holder.txt_name.setText(homeMenu.getName());
            holder.img_icon.setImageResource(homeMenu.getIcon());

        }

    }

    @NonNull
    @Override
    public HomeMenuDataHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            // Inflation uses the parent's context rather than the stored one.
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_header, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_home_menu, viewGroup, false);
        }
        return new HomeMenuDataHolder(view);
    }

    public class HomeMenuDataHolder extends RecyclerView.ViewHolder {

        public PieChart pie_chart;
        public ImageView img_icon;
        public TextView txt_name, txt_month_name, txt_main_balance, txt_income, txt_expenses, txt_balance;

        /**
         * The same holder class serves both layouts, and findViewById leaves null any view missing
         * from the inflated layout. Header rows therefore use only the chart and summary texts,
         * and menu rows only the icon and name.
         */
        public HomeMenuDataHolder(View view) {
            super(view);

            //Link all for this class
            pie_chart = (PieChart) view.findViewById(R.id.pie_chart);
            txt_month_name = (TextView) view.findViewById(R.id.txt_month_name);
            txt_main_balance = (TextView) view.findViewById(R.id.txt_main_balance);
            txt_income = (TextView) view.findViewById(R.id.txt_income);
            txt_expenses = (TextView) view.findViewById(R.id.txt_expenses);
            txt_balance = (TextView) view.findViewById(R.id.txt_balance);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            txt_name = (TextView) view.findViewById(R.id.txt_name);

        }
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

}
