/*
 * Shows the home screen as a three-column grid of seven menu entries. Each tap is sent by its
 * label to the host activity through iHomeScreenFragmentClick, or to a share intent, and is logged
 * as an analytics event. onCreateView first builds the grid, which also creates the SharedUtil
 * that clearFilters needs. It then loads a banner ad and resets every stored filter selection and
 * both stored filter queries, so each new view of this screen starts without filters. The ad
 * view's pause, resume and destroy follow the fragment's lifecycle.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.HomeMenuRecyclerAdapter;
import com.base.BaseFragment;
import com.common.CommonVars;
import com.common.GridAdvanceListDecorator;
import com.common.RecyclerItemClickListener;
import com.galletra.R;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.model.Filter;
import com.model.FilterSubMenu;
import com.model.HomeMenu;
import com.util.CommonIntent;
import com.util.ResponseUtil;
import com.util.ValidationUtil;
import com.talritro.AppController;

import java.util.ArrayList;

public class HomeScreenFragment extends BaseFragment
{
	public static final String TAG = HomeScreenFragment.class.getSimpleName();
	public iHomeScreenFragmentClick iFragmentClickObj;
	public ArrayList<HomeMenu> homeMenus;
	public RecyclerView homeMenuRecyclerView;
	public HomeMenuRecyclerAdapter adapter;
	public SharedUtil sharedUtil;
	public Context context;
	public AdView mAdView;

	public HomeScreenFragment()
	{
		// Required empty public constructor
	}

	/**
	 * The host context is kept for views and intents. If the host does not implement
	 * iHomeScreenFragmentClick, the cast failure is logged and iFragmentClickObj stays null.
	 */
	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		this.context = context;
		try
		{
			iFragmentClickObj = (iHomeScreenFragmentClick) context;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Labels must match the strings used in initView exactly. Both add entries open the same
	 * income/expense form, passing "1" for income or "2" for expenses as its type. A label with no
	 * case does nothing here.
	 */
	private void displayActivity(String activityName)
	{
		switch(activityName)
		{
			case "Add Income":
				iFragmentClickObj.loadIncomeExpensesFragment("1");
				break;

			case "Add Expenses":
				iFragmentClickObj.loadIncomeExpensesFragment("2");
				break;

			case "All Transaction":
				iFragmentClickObj.loadAllTransactionFragment();
				break;

			case "Settings":
				iFragmentClickObj.loadSettingsFragment();
				break;

			case "Reports":
				iFragmentClickObj.loadReportsFragment();
				break;

			case "Share":
				CommonIntent.shareApp(context);
				break;
		}
	}

	/**
	 * For every submenu of every filter, writes false under its preference key and reads the value
	 * back into the submenu's selected flag, then blanks both filter queries. Any exception, such
	 * as a null sharedUtil if this ran before initView, is logged and ends the reset at that
	 * point.
	 */
	private void clearFilters()
	{
		try
		{
			ArrayList<Filter> llFilter = ResponseUtil.getFilter(context);
			for(int i = 0; i < llFilter.size(); i++)
			{
				for(int j = 0; j < llFilter.get(i).getFilterSubMenu().size(); j++)
				{
					// The key is the filter id and the submenu id, followed by the lowercased
					// filter name, an underscore and the lowercased submenu name.
					String id = llFilter.get(i).getId() + llFilter.get(i).getFilterSubMenu().get(j).getId() + llFilter.get(i).getName().toLowerCase() + "_" + llFilter.get(i).getFilterSubMenu().get(j).getName().toLowerCase();
					if(!ValidationUtil.isEmpty(id))
					{
						sharedUtil.addFilterSubMenu(id, false);
						boolean isSelected = sharedUtil.isFilterSubMenu(id);
						llFilter.get(i).getFilterSubMenu().get(j).setSelected(isSelected);
					}
				}
			}
			sharedUtil.addFilterQuery1("");
			sharedUtil.addFilterQuery2("");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initView(View view)
	{
		// The shared query type goes back to 0 whenever the home view is built.
		CommonVars.query_type = 0;

		sharedUtil = new SharedUtil(context);

		homeMenus = new ArrayList<>();
		homeMenus.add(new HomeMenu(R.drawable.income, "Pie Chart"));
		homeMenus.add(new HomeMenu(R.drawable.income, "Add Income"));
		homeMenus.add(new HomeMenu(R.drawable.expense, "Add Expenses"));
		homeMenus.add(new HomeMenu(R.drawable.list, "All Transaction"));
		homeMenus.add(new HomeMenu(R.drawable.reports, "Reports"));
		homeMenus.add(new HomeMenu(R.drawable.settings, "Settings"));
		homeMenus.add(new HomeMenu(R.drawable.share, "Share"));

		homeMenuRecyclerView = view.findViewById(R.id.homeMenuRecyclerView);

		LinearLayoutManager glm = new LinearLayoutManager(context);
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// Header positions span the full row of three and other items take one column.
				// adapter is read only during layout, which happens after it is assigned below.
				return adapter.isHeader(position) ? manager.getSpanCount() : 1;
			}
		});

		homeMenuRecyclerView.setLayoutManager(manager);
		homeMenuRecyclerView.addItemDecoration(new GridAdvanceListDecorator(context));

		glm.setOrientation(LinearLayoutManager.VERTICAL);
		homeMenuRecyclerView.setHasFixedSize(true);

		adapter = new HomeMenuRecyclerAdapter(context, homeMenus);
		homeMenuRecyclerView.setAdapter(adapter);

		homeMenuRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// The tapped position indexes homeMenus, and that entry's label drives both the
				// dispatch and the tracked event.
				HomeMenu homeMenu = homeMenus.get(position);
				displayActivity(homeMenu.getName());
				AppController.getInstance().trackEvent("Home Menu", "Click " + homeMenu.getName(), homeMenu.getName());
			}
		}));
	}

	/**
	 * Starts the Mobile Ads SDK with an empty completion callback and requests a banner into
	 * R.id.adView. A failure here is caught by onCreateView, so the menu still appears.
	 */
	private void loadAd(View view)
	{
		MobileAds.initialize(context, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		mAdView = view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_screen, container, false);
		initView(view);

		try
		{
			loadAd(view);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Must follow initView, which creates sharedUtil.
		clearFilters();
		return view;
	}

	@Override
	public void onDestroy()
	{
		// mAdView stays null when loadAd failed, which is why this method, onPause and onResume
		// all check for null.
		if(mAdView!=null)
			mAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		if(mAdView!=null)
			mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A screen view is logged on every resume, not only when the view is created.
		AppController.getInstance().trackScreenView(TAG);
		if(mAdView!=null)
			mAdView.resume();
	}

	// Container Activity must implement this interface
	public interface iHomeScreenFragmentClick
	{
		/**
		 * expenseType is "1" for income and "2" for expenses.
		 */
		void loadIncomeExpensesFragment(String expenseType);

		void loadAllTransactionFragment();

		void loadSettingsFragment();

		void loadReportsFragment();
	}
}
