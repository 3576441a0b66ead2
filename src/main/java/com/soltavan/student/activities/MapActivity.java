/*
 * Shows an address from the intent on a Baidu map: the address is geocoded in a fixed city and the
 * result is marked, while device location runs only between onStart and onStop. onCreate calls
 * SDKInitializer before setContentView, then initMap prepares the map, geocoder and route search,
 * and initLocation configures the location client. searchTransitRoute plans a transit route from
 * startLatitude/startLongitude to the geocoded destination, and routeListener draws every step of
 * the first route line as a labelled marker. Results from both searches arrive asynchronously
 * through the listeners registered in initMap.
 */
package com.soltavan.student.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.soltavan.student.util.MarkerBitmapFactory;
import com.soltavan.student.R;


/**
 * MapActivity 地图工具
 *
 */
public class MapActivity extends BaseActivity {
    boolean followLocation = true;// 是否跟随方向旋转
    GeoCoder geoCoder;
    BaiduMap baiduMap;
    private MapView mapView;
    /*百度地图位置管理*/
    private LocationClient locationClient;
    LocationMode locationMode;
    private MapLocationListener locationListener;
    private BitmapDescriptor markerIcon;//标识图片
    private RelativeLayout backLayout;
    private Context context;
    private RoutePlanSearch routeSearch = null;
    BitmapDescriptor locationIcon;
    /**
     * Origin for searchTransitRoute, used exactly as held.
     */
    double startLatitude, startLongitude;//起始经纬度
    /**
     * Assigned only when geocoding succeeds; null until then, so searchTransitRoute needs a
     * finished geocode first.
     */
    LatLng destination;//目的地址
    String startAddress; //起始地址
    String address; // 地址
    private String money;
    boolean routeRequested = false;
    boolean jumpRequested = false;

    // 地理编码查找监听器
    OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null result or any error code shows the toast and leaves destination unchanged;
            // otherwise the location is stored and marked.
            if (result == null
                    || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 提示信息
                Toast.makeText(MapActivity.this, "未找到该地址", Toast.LENGTH_SHORT).show();
            }
            else {
                destination = result.getLocation();
                showMarker(destination);
            }
        }

        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }
    };

    private void showMarker(LatLng latLng){
        // Clearing first removes every overlay, so only this single marker remains; newLatLng
        // recentres without changing the zoom.
        baiduMap.clear();
        MarkerOptions option =  new MarkerOptions().position(latLng).icon(markerIcon).zIndex(5);
        baiduMap.addOverlay(option);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    private void drawTransitSteps(TransitRouteLine transitRouteLine) {
        // Every step marker is drawn on top of the popup drawable and labelled with that step's
        // instructions.
        BitmapDescriptor texts =  BitmapDescriptorFactory.fromResource(R.drawable.popup);
        for(int i =0;i<transitRouteLine.getAllStep().size();i++){
            TransitRouteLine.TransitStep step = transitRouteLine.getAllStep().get(i);
            LatLng latLng = step.getEntrance().getLocation();
            String instructions = step.getInstructions();
           // A step that lacks a location or instructions is skipped; the later steps are drawn.
           if(latLng==null||instructions==null){
               continue;
           }
            // The popup drawable, black, 14 and the step's instructions go to MarkerBitmapFactory,
            // and its bitmap becomes the marker icon.
            BitmapDescriptor stepIcon  = BitmapDescriptorFactory.fromBitmap(new MarkerBitmapFactory(context,R.drawable.popup).createBitmap(Color.BLACK,14,instructions));
            MarkerOptions stepMarker = new MarkerOptions().position(latLng).icon(stepIcon).zIndex(5);
            baiduMap.addOverlay(stepMarker);
        }

    }

    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            // On failure nothing is drawn; on success only the first route line is drawn, and any
            // other candidate lines are ignored.
            if(result==null||result.error != SearchResult.ERRORNO.NO_ERROR){
                return;
            }else{
                drawTransitSteps(result.getRouteLines().get(0));
            }

        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }
    };

    /**
     * 搜索公交路径
     */
    final void searchTransitRoute() {

        // Removes the destination marker, so once the result arrives only the route's step markers
        // are on the map.
        baiduMap.clear();

        TransitRoutePlanOption transitRouteOption = new TransitRoutePlanOption();
        String city = "成都";
        transitRouteOption.city(city);
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLatitude,startLongitude));
        // Null if geocoding has not succeeded yet.
        PlanNode enNode = PlanNode.withLocation(destination);
        transitRouteOption.from(stNode);
        transitRouteOption.city(city);
        transitRouteOption.to(enNode);
        // Asynchronous; the result reaches routeListener.onGetTransitRouteResult.
        routeSearch.transitSearch(transitRouteOption);

    }

    private void initMap() {

        // Kept for drawTransitSteps, which passes it to MarkerBitmapFactory.
        context = this;
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.maker);


        geoCoder = GeoCoder.newInstance();
        routeSearch = RoutePlanSearch.newInstance();
        // Registered before any search is issued, so no result can arrive without a listener.
        routeSearch.setOnGetRoutePlanResultListener(routeListener);// 注册监听函数
        // Sets zoom level 15 before the marker is placed; showMarker later only recentres.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        baiduMap.setMapStatus(msu);
        geoCoder.setOnGetGeoCodeResultListener(geoListener);// 注册监听函数
        // Uses the "where" extra read in onCreate, searched within the fixed city; the answer goes
        // to geoListener.
        geoCoder.geocode(new GeoCodeOption().city("成都").address(address));
    }

    /**
     * Only configures the client; onStart starts it and onStop stops it.
     */
    private void initLocation() {
        // 设置定位模式
        locationMode = LocationMode.NORMAL;

        locationClient = new LocationClient(this);
        locationListener = new MapLocationListener(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // Requests bd09ll coordinates, the format the Baidu map uses, so fixes can be placed on
        // the map without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);

        // 设置扫描间隔，单位是毫秒
        option.setScanSpan(1000);

        // 设置 LocationClientOption
        locationClient.setLocOption(option);
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.map_mylocation_icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        Intent i = getIntent();
        // Read before initMap, which geocodes it at once.
        address = i.getStringExtra("where");
        money = i.getStringExtra("money");
        backLayout = (RelativeLayout) findViewById(R.id.map_rlytBack);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapActivity.this.finish();
            }
        });
        initMap();
        // onStart uses both baiduMap and locationClient, so both initialisers must run here,
        // before the first onStart.
        initLocation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before the map view and both search objects are released.
        if(locationClient != null)
            locationClient.stop();// 退出时停止定位
        mapView.onDestroy();
        geoCoder.destroy();
        routeSearch.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启图层定位
        baiduMap.setMyLocationEnabled(true);
        // Starts the client only if it is not already running.
        if (!locationClient.isStarted()) {
            // 开始定位
            locationClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 关闭图层定位
        baiduMap.setMyLocationEnabled(false);
        // Paired with the start in onStart, so location runs only while the activity is visible.
        locationClient.stop();
    }

}
