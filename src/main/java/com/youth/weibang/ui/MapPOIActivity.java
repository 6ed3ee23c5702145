/*
 * Searches places by keyword within one city using Baidu's PoiSearch, and returns the picked
 * place's latitude and longitude as the activity result. The search box triggers doSearch. The
 * listener fills poiList and rows in step, one entry each per result, so a list position indexes
 * both. The PoiSearch instance is created in onCreate and destroyed in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.youth.weibang.R;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 地点搜索: searches places by keyword in the given city and returns the picked place's "lat" and
 * "lng" to the caller (request code 41, MapServiceSelectLocationActivity).
 */
public class MapPOIActivity extends BaseActivity {

    private static final String TAG = MapPOIActivity.class.getSimpleName();

    /**
     * Empty when no "city_name" extra is given; the search still runs with that value.
     */
    private String cityName = "";
    private PoiSearch poiSearch;
    private EditText searchEditText;
    private ListView listView;
    private View emptyView;
    /**
     * Parallel to rows: poiList keeps each full PoiInfo for the result, while rows holds only the
     * two strings the adapter displays.
     */
    private final List<PoiInfo> poiList = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    public static void start(Activity activity, String cityName) {
        Intent intent = new Intent(activity, MapPOIActivity.class);
        intent.putExtra("city_name", cityName);
        // The caller gets the result in onActivityResult under request code 41.
        activity.startActivityForResult(intent, 41);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_poi_activity);

        if (getIntent() != null && getIntent().getStringExtra("city_name") != null) {
            cityName = getIntent().getStringExtra("city_name");
        }

        initView();
        initPoiSearch();
    }

    @Override
    protected void onDestroy() {
        if (poiSearch != null) {
            // Guarded because the search object only exists once initPoiSearch has run.
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        setHeaderText("搜索地点");
        showHeaderBackBtn(true);

        searchEditText = (EditText) findViewById(R.id.map_poi_search_et);
        listView = (ListView) findViewById(R.id.map_poi_list_view);
        emptyView = findViewById(R.id.map_poi_empty_tv);

        // Each row shows the name in text1 and the address in text2 of the stock two-line layout.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo info = poiList.get(position);
                // A place without coordinates cannot be returned, so the tap is ignored and the
                // screen stays open.
                if (info.location == null) {
                    return;
                }
                Intent data = new Intent();
                // Returned as the doubles "lat" and "lng" with RESULT_OK.
                data.putExtra("lat", info.location.latitude);
                data.putExtra("lng", info.location.longitude);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        findViewById(R.id.map_poi_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
    }

    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Both lists are cleared before filling, so an error or empty result leaves an
                // empty list with the empty view shown instead of stale rows.
                poiList.clear();
                rows.clear();
                // Any error code or null result counts as no results.
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                        && poiResult.getAllPoi() != null) {
                    for (PoiInfo info : poiResult.getAllPoi()) {
                        poiList.add(info);
                        Map<String, String> row = new HashMap<>();
                        row.put("name", info.name);
                        row.put("address", info.address);
                        rows.add(row);
                    }
                }
                Timber.i("onGetPoiResult >>> size = %s", poiList.size());
                adapter.notifyDataSetChanged();
                // The empty view is toggled by hand after each result.
                emptyView.setVisibility(poiList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        });
    }

    private void doSearch() {
        String keyword = searchEditText.getText().toString().trim();
        // A blank or whitespace-only keyword sends nothing.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showText(this, "请输入地点关键字");
            return;
        }
        Timber.i("doSearch >>> city = %s, keyword = %s", cityName, keyword);
        // Asks only for the first page, at most 50 places; later pages are never requested.
        poiSearch.searchInCity(new PoiCitySearchOption()
                .pageCapacity(50)
                .city(cityName)
                .keyword(keyword)
                .pageNum(0));
    }
}
