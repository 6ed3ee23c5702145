/*
 * Lets the user pick a profession from a three-level list read from the profession_data.json
 * asset, then saves it to the user profile and returns it to the caller. onCreate reads the
 * current value from the curVal extra and loads the asset on a worker thread, which hands the text
 * to showIndustries on the UI thread. buildIndustryList turns the JSON into group entries and
 * fills industryPathMap. showIndustries uses that map to find and expand the group holding the
 * current value. A third-level click, or the adapter's empty-click view, goes through
 * saveProfession, which calls ContactSync.updateUserInfo and finishes with the result.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ChildItemAdapter;
import com.youth.weibang.adapter.GroupedChildAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业选择(职业选择)
 */

public class ChoiceIndustryActivity extends BaseActivity {

	public static final String TAG = ChoiceIndustryActivity.class.getSimpleName();
	
	private FloatingGroupExpandableListView mListView;
	private GroupedChildAdapter mAdapter = null;
	private WrapperExpandableListAdapter mWrapperAdapter = null;
	/**
	 * Profession passed in through the curVal extra; stays null when the intent or the extra is
	 * absent.
	 */
	private String currentValue;
	
	// 行业文件中每个条目对应的路径 (用于获取当前选中条目所在的组/子)
	private HashMap<String, String> industryPathMap = null;
	
	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choiceindustry);
		initData();
		initView();
		loadAssetData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			currentValue = intent.getStringExtra("curVal");
		}
		industryPathMap = new HashMap<String, String>();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setHeaderText("");
		showHeaderBackBtn(true);

		mListView = (FloatingGroupExpandableListView) findViewById(R.id.expandableList);
	}
	
	/**
	 * 获取assets文件
	 */
	private void loadAssetData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The whole asset is read into one buffer sized by available() and decoded as
					// UTF-8. Any exception is only printed, and the list is left without an
					// adapter.
					InputStream is = getResources().getAssets().open("profession_data.json");
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					final String text = EncodingUtils.getString(buffer, "UTF-8");
					// Adapter and list changes must happen on the UI thread, so the text is posted
					// back there.
					ChoiceIndustryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showIndustries(text);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 显示行业列表
	 * @param data 包含行业的json数据
	 */
	private void showIndustries(String data) {
		if (StringUtil.isBlank(data)) return;
		
		// Must run before the map lookup, because buildIndustryList is what fills industryPathMap.
		List<GroupedChildAdapter.GroupEntry> groupEntries = buildIndustryList(data);
		String curProfession = "";
		if (industryPathMap != null) {
			// Map keys are "child/grandchild" names. curProfession is a path like "2,0,3" only
			// when currentValue matches a key in that form; otherwise it is null.
			curProfession = industryPathMap.get(currentValue);
		}
		mAdapter = new GroupedChildAdapter(this, 
				childClickListener, 
				null,
				curProfession);
		mAdapter.setGroups(groupEntries);
		mWrapperAdapter = new WrapperExpandableListAdapter(mAdapter);
		mListView.setAdapter(mWrapperAdapter);
		mAdapter.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				String value = tv.getText().toString();
				if (TextUtils.equals(value, "")) {
					saveProfession("");
				}
			}
		});
		// The first path element is the group index; for "2,0,3", group 2 is expanded so the
		// current choice is visible.
		if (!StringUtil.isBlank(curProfession)) {
			String[] selectedArr = curProfession.split(",");
			int groupIndex = Integer.parseInt(selectedArr[0]);
			mListView.expandGroup(groupIndex);
		}
	}
	
	/**
	 * 构造数据
	 * @param data json数据
	 * @return 数据
	 */
	private List<GroupedChildAdapter.GroupEntry> buildIndustryList(String data) {
		List<GroupedChildAdapter.GroupEntry> groupEntries = new ArrayList<GroupedChildAdapter.GroupEntry>();
		if (StringUtil.isBlank(data)) return groupEntries;
		
		// Expects a top-level "data" array of groups. Each group has a "name" and an optional
		// "childs" array whose items have their own "childs". A missing array just yields a group
		// or child with no entries.
		JSONArray groupJson = JsonUtils.optJsonArrayFromJson(data, "data");
		if (groupJson != null && groupJson.length() > 0) {
			for (int i=0; i<groupJson.length(); i++) {
				String groupStr = String.valueOf(i);
				GroupedChildAdapter.GroupEntry ge = new GroupedChildAdapter.GroupEntry();
				JSONObject geJson = JsonUtils.optJsonObjectAt(groupJson, i);
				ge.title = JsonUtils.optStringEmpty(geJson, "name");
				
				// 解析孩子数据
				JSONArray childrenJson = JsonUtils.optJsonArrayNull(geJson, "childs");
				if (childrenJson != null && childrenJson.length() > 0) {
					for (int j=0; j<childrenJson.length(); j++) {
						// Paths are built from group, child and grandchild indexes; for example,
						// the fourth grandchild of the first child in the third group is "2,0,3".
						String childStr = groupStr + "," + String.valueOf(j);
						JSONObject childJson = JsonUtils.optJsonObjectAt(childrenJson, j);
						ChildItemAdapter.ChildItem cItem = new ChildItemAdapter.ChildItem();
						cItem.name = JsonUtils.optStringEmpty(childJson, "name");
						// 解析孙子数据
						JSONArray subChildrenJson = JsonUtils.optJsonArrayNull(childJson, "childs");
						if (subChildrenJson != null && subChildrenJson.length() > 0) {
							for (int k=0; k<subChildrenJson.length(); k++) {
								JSONObject subChildJson = JsonUtils.optJsonObjectAt(subChildrenJson, k);
								ChildItemAdapter.ChildItem scItem = new ChildItemAdapter.ChildItem();
								String content = JsonUtils.optStringEmpty(subChildJson, "name");
								scItem.name = content;
								// Marks a grandchild selected when its own name equals the
								// incoming value exactly.
								if (TextUtils.equals(content, currentValue)) {
									scItem.selected = true;
								}
								cItem.children.add(scItem);
								// 保存当前行业条目的数据
								String curPath = childStr + "," + String.valueOf(k);
								// A repeated child/grandchild name overwrites the earlier map
								// entry, so the last path found wins.
								String currentProfession = cItem.name + "/" + scItem.name;
								industryPathMap.put(currentProfession, curPath);
							}
						}
						ge.children.add(cItem);
					}
				}
				
				groupEntries.add(ge);
			} //end for
		}
		
		return groupEntries;
	}

	/*
	 *  孩子点击事件
	 **/
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView list, View view,
				int groupPosition, int childPosition, long id) {

			// 获取孩子数据
			ChildItemAdapter.ChildItem child = (ChildItemAdapter.ChildItem) ((ChildItemAdapter) list.getExpandableListAdapter()).getGroup(groupPosition);

			// The list's adapter is cast to ChildItemAdapter. getGroup yields the parent
			// ChildItem, whose name is the first half of the saved value; the clicked TextView's
			// text is the second half.
			if (null != child) {
				String profession = child.name.toString();
				TextView tv = (TextView) view;
				String subProfession = tv.getText().toString();
				String currentProfession = profession + "/" + subProfession;
				saveProfession(currentProfession);
			}
			
			// Returning false leaves the click unconsumed, so the list's default child-click
			// handling still runs.
			return false;
		}
	};
	
	/**
	 * 保存所选行业信息
	 * @param profession 行业信息
	 */
	private void saveProfession(String profession) {
		// The profile update is sent through ContactSync and the activity finishes at once without
		// waiting for a reply; a JSONException skips both.
		JSONObject jsonObject = new JSONObject();
		try {
			if (TextUtils.equals(profession, "")) {
				profession = "";
			}
			jsonObject.put("profession", profession);
			ContactSync.updateUserInfo(jsonObject);
			setResultAndFinish(profession);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回值给调用者并关闭当前页面
	 * @param profession 行业信息
	 */
	private void setResultAndFinish(String profession) {
		Intent mIntent = new Intent();
		// The caller reads the choice from the curProfession extra along with RESULT_OK.
		mIntent.putExtra("curProfession", profession);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
