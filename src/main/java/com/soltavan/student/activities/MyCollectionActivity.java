/*
 * Shows saved jobs and saved companies as two pages of a ViewPager, with two text tabs above it.
 * Tab clicks and page changes go to listener objects that hold this activity. selectTab recolors
 * the tabs and moves the pager, with index 0 for jobs and 1 for companies.
 */
package com.soltavan.student.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.student.R;
import com.soltavan.student.fragment.CompanyCollectionFragment;
import com.soltavan.student.fragment.JobCollectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

	RelativeLayout backLayout;
	TextView jobTab;
	TextView companyTab;

	private ViewPager viewPager;
	private CollectionPagerAdapter pagerAdapter;

	private JobCollectionFragment jobFragment;
	private CompanyCollectionFragment companyFragment;

	/**
	 * Order matters: position 0 holds the job fragment and position 1 the company fragment,
	 * matching the indexes selectTab uses.
	 */
	List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();

	private View.OnClickListener clickListener = new CollectionClickListener(this);

	/**
	 * Swaps the blue and white colors between the two tabs and moves the pager to the same index;
	 * any index other than 0 or 1 changes nothing.
	 */
	void selectTab(int index) {
		if (index == 0) {
			jobTab.setBackgroundColor(Color.parseColor("#8cc0e5"));
			jobTab.setTextColor(Color.parseColor("#ffffff"));
			companyTab.setBackgroundColor(Color.parseColor("#ffffff"));
			companyTab.setTextColor(Color.parseColor("#8cc0e5"));
			viewPager.setCurrentItem(0);
		} else if (index == 1) {
			companyTab.setBackgroundColor(Color.parseColor("#8cc0e5"));
			companyTab.setTextColor(Color.parseColor("#ffffff"));
			jobTab.setBackgroundColor(Color.parseColor("#ffffff"));
			jobTab.setTextColor(Color.parseColor("#8cc0e5"));
			viewPager.setCurrentItem(1);
		}
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.my_collection_rel_back);
		jobTab = (TextView) findViewById(R.id.collection_tvJob);
		companyTab = (TextView) findViewById(R.id.collection_tvCompany);

		backLayout.setOnClickListener(clickListener);
		jobTab.setOnClickListener(clickListener);
		companyTab.setOnClickListener(clickListener);
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.my_collection_view_pager);
		// The fragments are added to the list before the adapter is built with this activity.
		initFragments();
		pagerAdapter = new CollectionPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void initFragments() {
		jobFragment = new JobCollectionFragment();
		companyFragment = new CompanyCollectionFragment();
		fragments.add(jobFragment);
		fragments.add(companyFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);

		// Views are bound first and the pager second; selectTab needs jobTab, companyTab and
		// viewPager all bound.
		initViews();
		initViewPager();
	}
}
