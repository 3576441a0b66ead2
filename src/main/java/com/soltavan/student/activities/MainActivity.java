/*
 * Hosts four child activities as pages of a ViewPager under a bottom tab bar, and asks a server
 * whether the installed version needs an update. onCreate starts the version check and registers a
 * connectivity receiver. initViews then starts the four children through the LocalActivityManager
 * and shows their decor views as pages. Tab clicks and page swipes both go through setSelectedTab,
 * so the bar and the pager stay in step. Static fields expose the new-message badge, the adapter
 * and the instance to other screens, so those calls work only after onCreate has run.
 * updateCallback shows an UpdateDialog when the server's answer asks for one.
 */
package com.soltavan.student.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.soltavan.student.callback.ResponseCallback;
import com.soltavan.student.http.HttpHelper;
import com.soltavan.student.util.ActivityHelper;
import com.soltavan.student.util.NetworkChangeReceiver;
import com.soltavan.student.util.UserSession;
import com.soltavan.student.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * Main entrance activity.
 */
public class MainActivity extends ActivityGroup implements OnClickListener {
    /* Statics field */
    private static View newMessageView;
    /**
     * Shared with refreshPages, which tolerates it still being null before initViews has created
     * it.
     */
    private static PagerAdapter pagerAdapter;
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static Activity instance;
    /**
     * Read from the "posation" extra. Only the value 3 is acted on in onCreate; any other value
     * leaves the pager on its first page.
     */
    private int startPosition;

    /* Bissiness field */
    String updateUrl, updateDesc;
    private LinearLayout topCityLayout;
    private ImageView topSearchImg;
    TextView topCityText;
    ImageView topTriangleImg;

    private ViewPager viewPager;
    /**
     * Pages in tab order: a view's index here equals its tag, its pager position and its tab
     * number, which getItemPosition and setSelectedTab rely on.
     */
    List<View> pageViews = new ArrayList<View>();
    private View homePageView = null, nearbyPageView = null;
    private View chatPageView = null, personalPageView = null;

    private LinearLayout tabHome, tabNearby, tabChat, tabPersonal;
    private ImageView tabHomeImg, tabNearbyImg, tabChatImg, tabPersonalImg;
    private TextView tabHomeText, tabNearbyText, tabChatText,
            tabPersonalText;

    private NetworkChangeReceiver networkReceiver;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Needs onCreate to have looked up newMessageView first.
     */
    public static void showNewMessage() {
        newMessageView.setVisibility(View.VISIBLE);
    }

    public static void hideNewMessage() {
        // INVISIBLE rather than GONE keeps the badge's layout space, so the tab bar does not shift
        // when it hides.
        newMessageView.setVisibility(View.INVISIBLE);
    }

    public static Activity getInstance() {
        return instance;
    }

    public static void refreshPages() {
        if (pagerAdapter != null) {
            // The pager then asks getItemPosition for each page; every page is still in pageViews,
            // so each keeps its index.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    android.util.ArrayMap<String, String> params = new android.util.ArrayMap<String, String>();
    private void checkUpdate(String versionName){
        // If getVersionName failed, the version sent is null.
        Log.e("checkUpdate", "开启请求"+versionName);
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // The version name travels as "id" alongside a fixed app_id; the reply is handled
        // asynchronously by updateCallback.
        urlParams.add(new BasicNameValuePair("id", versionName));
        urlParams.add(new BasicNameValuePair("app_id", "1"));
        HttpHelper.request("http://server.example/index.php/Admin/Common/checkversion", urlParams,
                updateCallback);
    }
    /**
     * 百度统计
     */
    private void initStatistics(){
        // Tags statistics with a channel label, then sets the session timeout, no send delay and a
        // send-on-app-start strategy.
        StatService.setAppChannel(this, "YiTongPro", true);
        StatService.setSessionTimeOut(30);
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,false);

    }
    /**
     * 初始化所有控件
     */
    private void initViews() {
        topCityLayout = (LinearLayout) findViewById(R.id.id_home_top_city);
        topSearchImg = (ImageView) findViewById(R.id.id_top_search);
        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tabHome = (LinearLayout) findViewById(R.id.id_tab_home);
        tabNearby = (LinearLayout) findViewById(R.id.id_tab_nearby);
        tabChat = (LinearLayout) findViewById(R.id.id_tab_chat);
        tabPersonal = (LinearLayout) findViewById(R.id.id_tab_personal);

        tabHomeImg = (ImageView) findViewById(R.id.id_tab_home_img);
        tabNearbyImg = (ImageView) findViewById(R.id.id_tab_nearby_img);
        // The chat tab's icon and label are looked up by the ids named for search.
        tabChatImg = (ImageView) findViewById(R.id.id_tab_search_img);
        tabPersonalImg = (ImageView) findViewById(R.id.id_tab_personal_img);

        tabHomeText = (TextView) findViewById(R.id.id_tab_home_text);
        tabNearbyText = (TextView) findViewById(R.id.id_tab_nearby_text);
        tabChatText = (TextView) findViewById(R.id.id_tab_search_text);
        tabPersonalText = (TextView) findViewById(R.id.id_tab_personal_text);

        topCityText = (TextView) findViewById(R.id.id_top_textview);
        topTriangleImg = (ImageView) findViewById(R.id.id_top_taiangle);

        UserSession userSession = new UserSession(this);
        // If no city is stored, or the stored one is empty, the text stays empty and the check
        // below puts in the prompt instead.
        if (userSession.hasCity())topCityText.setText(userSession.getCity());
        if (topCityText.getText().equals("")) {
            topCityText.setText("选择城市");
        }

        tabHome.setOnClickListener(this);
        tabNearby.setOnClickListener(this);
        tabChat.setOnClickListener(this);
        tabPersonal.setOnClickListener(this);

        topCityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 主页选择城市界面
                Intent intent = new Intent(MainActivity.this, CityActivity.class);
                // Opened for a result with request code 0.
                startActivityForResult(intent, 0);
            }
        });

        topSearchImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        HomeSearchActivity.class);
                // 主页搜索界面
                startActivity(intent);
            }
        });

        // Must fill pageViews before setAdapter, because the pager queries getCount and
        // instantiateItem from that list.
        initPages();
        pagerAdapter = new TabPagerAdapter();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // Swipes reach the same highlighting routine as tab clicks, so the bar follows the page
        // however it was changed.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int viewPagerIdx) {
                setSelectedTab(viewPagerIdx);// item选择状态
            }
        });

    }

    @SuppressWarnings("deprecation")
    private void initPages() {
        // Each child activity is started under its own id, and its window's decor view becomes the
        // page; the tag records the page's position.
        homePageView = getLocalActivityManager().startActivity("home", new Intent(this,HomePageActivity.class)).getDecorView();
        homePageView.setTag(0);
        pageViews.add(homePageView);

        // Same pattern with part_time_type 3 passed to HomeTypeActivity as an extra.
        nearbyPageView = getLocalActivityManager().startActivity("neatby",new Intent(this, HomeTypeActivity.class).putExtra("part_time_type", 3)).getDecorView();
        nearbyPageView.setTag(1);
        pageViews.add(nearbyPageView);

        chatPageView = getLocalActivityManager().startActivity("find",new Intent(this, ChatActivity.class)).getDecorView();
        chatPageView.setTag(2);
        pageViews.add(chatPageView);

        personalPageView = getLocalActivityManager().startActivity("personal", new Intent(this, PersonalActivity.class)).getDecorView();
        personalPageView.setTag(3);
        pageViews.add(personalPageView);
    }

    /**
     * Works over the fixed pageViews list. Each page view is also its own key object, which is why
     * instantiateItem returns the view and isViewFromObject compares identity.
     */
    protected class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews, so instantiateItem can attach it
            // again without restarting the child activity.
            View view = pageViews.get(position);

            container.removeView(view);

        }

        @SuppressWarnings("deprecation")
        @Override
        public void finishUpdate(View container) {

        }

        public int getItemPosition(Object object) {
            // A view no longer in the list yields POSITION_NONE, which makes the pager drop it on
            // the next notifyDataSetChanged; views still present keep their index.
            int index = pageViews.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Re-attaches the same view each time the pager needs this position.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        /**
         * The ViewGroup overload above already detaches the view, so this View-based overload does
         * nothing.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    }

    /**
     * 重置所有TextView的字体颜色
     */
    final void resetTabs() {
        // Puts every tab back to its normal icon and text colour, so setSelectedTab can then
        // highlight exactly one.
        tabHomeImg.setImageResource(R.drawable.tab_home_normal);
        tabNearbyImg.setImageResource(R.drawable.tab_nearby_nomal);
        tabChatImg.setImageResource(R.drawable.tab_chat_normal);
        tabPersonalImg.setImageResource(R.drawable.tab_personal_normal);

        tabHomeText.setTextColor(0xff717071);
        tabNearbyText.setTextColor(0xff717071);
        tabChatText.setTextColor(0xff717071);
        tabPersonalText.setTextColor(0xff717071);


    }
    private String getVersionName() {
        // Stays null when the package lookup throws, and that null is returned to checkUpdate.
        String versionName = null;
        try {
            versionName = getApplication().getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 设置当前页面，并且选中Tab
     */
    private void setSelectedTab(int position) {
        resetTabs();
        // Positions outside 0–3 match no case and leave all four tabs in their normal state.
        switch (position) {
            case 0:
                tabHomeImg.setImageResource(R.drawable.tab_home_passed);
                tabHomeText.setTextColor(0xff8cc0e5);
                break;
            case 1:
                tabNearbyImg.setImageResource(R.drawable.tab_nearby_passed);
                tabNearbyText.setTextColor(0xff8cc0e5);
                break;
            case 2:
                tabChatImg.setImageResource(R.drawable.tab_chat_passed);
                tabChatText.setTextColor(0xff8cc0e5);
                break;
            case 3:
                tabPersonalImg.setImageResource(R.drawable.tab_personal_passed);
                tabPersonalText.setTextColor(0xff8cc0e5);
                break;
        }
    }

    private void selectTab(int tabPosition) {
        setSelectedTab(tabPosition);
        // setCurrentItem fires onPageSelected when the page actually changes, which runs
        // setSelectedTab again with the same index.
        viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onClick(View v) {
        // Only the four tab layouts register this listener; each one maps to its page index.
        switch (v.getId()) {
            case R.id.id_tab_home:
                selectTab(0);
                break;
            case R.id.id_tab_nearby:
                selectTab(1);
                break;
            case R.id.id_tab_chat:
                selectTab(2);
                break;
            case R.id.id_tab_personal:
                selectTab(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        setContentView(R.layout.activity_main);
        // Starts before the views exist; the callback needs only the FragmentManager, not the
        // views.
        checkUpdate(getVersionName());
        // Looked up right after setContentView, so showNewMessage and hideNewMessage work from
        // here on.
        newMessageView = findViewById(R.id.tab_newMessage);

        // Published before initViews, so the child activities started there can already reach it
        // through getInstance.
        instance = this;

        startPosition = getIntent().getIntExtra("posation", 0);
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter
                .addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, localIntentFilter);
        // Calls the receiver directly with a null intent to run its check once at start-up; this
        // relies on onReceive accepting null.
        networkReceiver.onReceive(this, null);

        initViews();
        // Only position 3 needs a call, since the pager already starts at 0; moving there fires
        // onPageSelected, which highlights the personal tab.
        if (startPosition == 3) {
            viewPager.setCurrentItem(startPosition);
        }
        initStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(networkReceiver);// 停止接受广播
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at time T (last 0) shows the hint and stores T; a press at T+1500 is
        // within 2000 ms and exits; a press at T+2500 would show the hint again and store the new
        // time.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再次点击退出",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(0);
            }

            // Returning true consumes the back press, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Expects a JSON object holding a "result" object. updateCode 2 shows the dialog, and
     * updateStatus "1" makes it forced. Any parse failure is caught and no dialog is shown.
     */
    ResponseCallback updateCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String result) {
            Log.i("MainActivity", "成功获得更新账号信息:" + result);
            try {
                JSONObject json = new JSONObject(result).getJSONObject("result");
                  // optInt yields 0 when updateCode is missing, which shows no dialog.
                  if(json.optInt("updateCode") == 2) {//更新到不合法即需要更新
                    FragmentManager fm = getFragmentManager();
                    UpdateDialog updateDialog = null;
                    // Reuses a dialog already registered under the class's simple name, so
                    // repeated callbacks do not stack new instances.
                    updateDialog = (UpdateDialog) fm
                            .findFragmentByTag(UpdateDialog.class
                                    .getSimpleName());
                    if (updateDialog == null) {
                        updateDialog = new UpdateDialog();
                    }
                    Bundle bundle = new Bundle();
                    // getString throws when updateStatus is missing; the catch below then skips
                    // the dialog.
                    if (json.getString("updateStatus").equals("1")) {
                        bundle.putBoolean("forced", true);
                    } else {
                        bundle.putBoolean("forced", false);
                    }
                    updateDialog.setArguments(bundle);
                    updateDialog.show(fm, UpdateDialog.class.getSimpleName());
                }
            } catch (Exception e) {
            }
        }
    };
}
