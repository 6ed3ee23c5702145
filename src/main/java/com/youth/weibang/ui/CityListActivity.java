/*
 * Lets the user pick a city from a list read out of the bundled asset city_list.txt and hands the
 * choice back to the calling activity. initData fills allCities from the JSON asset, and initView
 * binds the two lists and the current-city row. Typing in the search box filters allCities into
 * searchResults, and tapping the search box swaps the full-list layout for the search list. A tap
 * on either list or on the current city ends in finishWithResult, which returns RESULT_OK with the
 * code, name and coordinates. The Back key swaps the search list back out before the normal back
 * handling runs.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.CityListAdapter;
import com.youth.weibang.adapter.SearchCityListAdapter;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.widget.AlphaIndexBar;
import com.youth.weibang.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public String tag = CityListActivity.class.getSimpleName();
    /**
     * Shown in place of cityLayout while the user is searching; its rows index into searchResults.
     */
    private ListView searchListView; //搜索结果
    private LinearLayout cityLayout;
    private AlphaIndexBar indexBar; //侧边索引
    private TextView searchEdit;
    private ListView cityListView; //主列表
    private TextView currentCityView;
    private CityListAdapter cityAdapter;
    private SearchCityListAdapter searchAdapter;
    private double latitude;
    private double longitude;
    private String cityCode;
    private String cityName;
    /**
     * Backs the main list and is the set that every search scans. initData refills it in place
     * rather than reassigning it.
     */
    private List<CityMapInfo> allCities = new ArrayList<>();
    /**
     * Holds the matches for the current search text, rebuilt on every text change.
     */
    private List<CityMapInfo> searchResults = new ArrayList<>();

    /**
     * The caller gets the selection back in onActivityResult under request code 46. Only the code
     * and name are sent, so Latitude and Longitude read in initData default to 0 on this path.
     */
    public static void start(Activity act, String cityCode, String cityName) {
        Intent intent = new Intent(act, CityListActivity.class);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        act.startActivityForResult(intent, 46);
    }

    LoadingDialog loadingDialog = new LoadingDialog();
    private void showLocating(String currentLoc) {
        loadingDialog.show(this, "位置转换中...", true);
    }

    /**
     * The result extras use the same key names that initData reads from the launch intent, so a
     * caller can pass a result straight back in.
     */
    private void finishWithResult(String cityCodeString, String cityName, double lon, double lat) {
        Intent data = new Intent();
        data.putExtra("cityCode", cityCodeString);
        data.putExtra("cityName", cityName);
        data.putExtra("Longitude", lon);
        data.putExtra("Latitude", lat);
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    /*初始化界面上城市列表*/
    private void initData() {
        // Keeps the current city passed in by the caller so the current-city row can return it
        // unchanged.
        Intent intent = getIntent();
        cityCode = intent.getStringExtra("cityCode");
        cityName = intent.getStringExtra("cityName");
        latitude = intent.getDoubleExtra("Latitude", 0);
        longitude = intent.getDoubleExtra("Longitude", 0);

        // Clearing both lists first keeps repeated calls, from the search click and the Back key,
        // from adding every city twice.
        allCities.clear();
        searchResults.clear();
        try {
            AssetManager am = getResources().getAssets();
            InputStream is = am.open("city_list.txt");
            // Sizes the buffer from available() and reads everything in one call, so the whole
            // asset is expected to arrive in a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = EncodingUtils.getString(buffer, "UTF-8");
            JSONArray arr = new JSONArray(json);
            // Every element must carry cityCode as an int plus cityName, lat, lon and sortKey. A
            // missing key throws JSONException and stops the loop, keeping the cities added so
            // far.
            for (int i = 0; i < arr.length(); i++) {
                CityMapInfo cityInfo = new CityMapInfo();
                JSONObject jsonObj = (JSONObject) arr.get(i);
                cityInfo.setCityCode(jsonObj.getInt("cityCode"));
                cityInfo.setCityName(jsonObj.getString("cityName"));
                cityInfo.setLat(jsonObj.getDouble("lat"));
                cityInfo.setLon(jsonObj.getDouble("lon"));
                cityInfo.setSortKey(jsonObj.getString("sortKey"));
                allCities.add(cityInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException ex) {
            DebugLog.logInfo(tag, "json error");
            ex.printStackTrace();
        }
    }

    /*初始化控件*/
    private void initView() {
        searchListView = (ListView) findViewById(R.id.citylist_searchlist_lv);
        cityLayout = (LinearLayout) findViewById(R.id.citylist_linearlayout);
        indexBar = (AlphaIndexBar) findViewById(R.id.citylist_indexbar);
        searchEdit = (TextView) findViewById(R.id.citylist_search_et);
        cityListView = (ListView) findViewById(R.id.activity_citylist_city_lv);

        cityAdapter = new CityListAdapter(this, allCities);
        searchAdapter = new SearchCityListAdapter(searchResults, this);

        searchListView.setAdapter(searchAdapter);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(searchResults, position);
            }
        });
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(this);

        /*用户当前城市*/
        currentCityView = (TextView) findViewById(R.id.activity_citylist_curcity_tv);
        currentCityView.setOnClickListener(this);
        if (TextUtils.isEmpty(cityName)) {
            currentCityView.setText("未确定");
        } else {
            currentCityView.setText(cityName);
        }

        indexBar.setListView(cityListView);
        // Hands the index bar's section callback to the adapter so the side index can follow the
        // main list's sections.
        cityAdapter.sectionCallback = this.indexBar.getSectionInterface();
        searchEdit.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the Done action and the Enter key so they cause no further editor
                // action. All other actions fall through and return false.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if(event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });

        //用户输入地址时搜索
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Matching lowercases the input and checks whether each city's sortKey contains
                // it. For example, typing "Be" searches for "be" and keeps every city whose
                // sortKey includes "be". The sortKey is not lowercased, so an uppercase key will
                // not match.
                searchResults.clear();
                String nameStr = s.toString().toLowerCase();
                int searchLen = nameStr.length();
                if (searchLen > 0) {
                    if (searchResults != null) {
                        for (CityMapInfo cityInfo : allCities) {
                            String mapName = cityInfo.getSortKey();
                            if (mapName.contains(nameStr)) {
                                searchResults.add(cityInfo);
                            }
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                    // Scrolls back to the top so the best new match is visible after the list
                    // shrinks or grows.
                    searchListView.smoothScrollToPosition(0);
                } else {
                    // When the text is cleared, searchResults is already empty, so this refresh
                    // blanks the search list.
                    searchAdapter.notifyDataSetChanged();
                }
            }

        });

    }

    /**
     * The position comes straight from the list view and indexes the list that backs that view. A
     * null entry leaves the activity open.
     */
    public void selectCity(List<CityMapInfo> list, int position) {
        CityMapInfo cityInfo = list.get(position);
        if (cityInfo != null) {
            double lat = cityInfo.getLat();
            double lon = cityInfo.getLon();
            finishWithResult(String.valueOf(cityInfo.getCityCode()), cityInfo.getCityName(), lon, lat);
        }
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.citylist_search_et:
                // Reloads the city data before showing the search list, so searches run against a
                // fresh copy of the asset.
                initData();
                cityLayout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_citylist_curcity_tv: //返回用户当前城市
                // Returns the values the activity was started with, not a city from the list.
                finishWithResult(String.valueOf(cityCode), cityName, longitude, latitude);
                break;
            case R.id.citylist_search_btn: //点击实现搜索
                if (searchEdit.getText().toString().equals("")) {
                    break;
                } else {
                    showLocating(searchEdit.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citylist);
        setHeaderText("选择地区");
        showHeaderBackBtn(true);

        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        allCities = null;
        searchResults = null;
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCity(allCities, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled here, so a held key does not toggle the views
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (searchListView.getVisibility() == View.VISIBLE) { //点击返回键时切换列表
                searchListView.setVisibility(View.GONE);
                cityLayout.setVisibility(View.VISIBLE);
                // Reloads and refreshes the main list when leaving search, then consumes the key
                // so the activity stays open.
                initData();
                cityAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
