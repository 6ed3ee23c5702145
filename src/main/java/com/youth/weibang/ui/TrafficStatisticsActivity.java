/*
 * Draws two seven-day bar charts of traffic, one for Wi‑Fi and one for mobile, from rows of the
 * traffic_stats_list table. On each resume it has TrafficStatistics save stats, then builds each
 * chart in turn. For each type it builds seven bar values and picks KB or MB and the y-axis
 * maximum from the row with the largest eachDayAppTotalKbytes. It labels alternate x positions
 * with dates counted back from the newest row and swaps the new chart into its layout. Mobile
 * traffic is the app total minus the old app total minus Wi‑Fi, and both types add the traffic
 * recorded as shutdown.
 */
package com.youth.weibang.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ChartUtils;
import com.youth.weibang.util.TrafficStatistics;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TrafficStatisticsActivity extends BaseActivity{

	public static final String TAG = TrafficStatisticsActivity.class.getSimpleName();

	// 流量单位类型
	public enum TrafficUnit {
		/**
		 * TYPE_NONE is returned only when no peak row is found; getTrafficStatistics then fills no
		 * bars and leaves all seven at 0.
		 */
		TYPE_NONE,
		TYPE_MB,
		TYPE_KB,
	}


	/**
	 * Applied to the x and y labels and passed twice to ChartUtils.configureRenderer for both
	 * charts.
	 */
	private int textColor = Color.parseColor("#282828");

	/**
	 * 获得显示的流量单位
	 */
	private TrafficUnit getTrafficUnit(String type){
		// The unit comes from the single peak row by total app traffic, not from the largest bar
		// of this type, so one unit serves all seven bars. For example, Wi‑Fi 900 KB plus 200 KB
		// shutdown gives 1100, which is at least 1024, so MB. An unknown type leaves showBytes at
		// 0 and gives KB.
		TrafficStatsDef stats = findPeakStats();
		if(stats != null){
			long orginBytes = 0;  // 原始流量
			long showBytes = 0; // 实际显示的流量

			if(TextUtils.equals("wifi", type)){
				orginBytes = stats.getWifiKbytes();
				showBytes = orginBytes + stats.getShutdownWifiKbytes();
			}else if(TextUtils.equals("mobile", type)){
				orginBytes = (stats.getAppTotalKbytes() - stats.getOldAppTotalKbytes() - stats.getWifiKbytes());
				showBytes = orginBytes + stats.getShutdownMobileKbytes();
			}

			if(showBytes >= 1024){
				return TrafficUnit.TYPE_MB;
			}else{
				return TrafficUnit.TYPE_KB; // 小于1MB的流量统一用KB
			}
		}
		return TrafficUnit.TYPE_NONE;
	}

	/**
	 * 设置图表标题、Y轴单位和Y轴最大值
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer, String type) {
		// As in getTrafficUnit, the unit here counts the shutdown traffic too. Peak MB maps to a
		// y-axis maximum of 10, 30 or 60; for example 40960 KB is 40 MB, which gives 60. KB always
		// gives 1000, and an empty table keeps 100 KB.
		double yAxisMax = 100;
		String yLabel = "(KB)";
		TrafficStatsDef stats = findPeakStats();
		if(stats != null){
			long orginBytes = 0;  // 原始流量
			long showBytes = 0; // 即将显示的流量
			if(TextUtils.equals("wifi", type)){
				orginBytes = stats.getWifiKbytes();
				showBytes = orginBytes + stats.getShutdownWifiKbytes();
			}else if(TextUtils.equals("mobile", type)){
				orginBytes = stats.getAppTotalKbytes() - stats.getOldAppTotalKbytes() - stats.getWifiKbytes();
				showBytes = orginBytes + stats.getShutdownMobileKbytes();
			}

			// The 100 set here is always replaced, because mb is at least 1 and falls into exactly
			// one of the three ranges below.
			if(showBytes >= 1024){
				yAxisMax = 100;
				yLabel = "(MB)";
				long mb = showBytes / 1024;
				if(mb <= 10){
					yAxisMax = 10;
				}else if(mb > 10 && mb <= 30){
					yAxisMax = 30;
				}else if(mb > 30){
					yAxisMax = 60;
				}
			}else{
				yAxisMax = 1000;
				yLabel = "(KB)";
			}

		}
		// For any type other than wifi or mobile the renderer gets no title, axis label or range.
		if(TextUtils.equals("wifi", type)){ // 无线局域网
			ChartUtils.configureRenderer(renderer, "无线局域网消耗的流量", "", yLabel,
					0, 8, 0, yAxisMax, textColor, textColor);
		}else if(TextUtils.equals("mobile", type)){ // 移动网络
			ChartUtils.configureRenderer(renderer, "移动网络消耗的流量", "", yLabel,
					0, 8, 0, yAxisMax, textColor, textColor);
		}
	}

	/**
	 * Labels x positions 7, 5, 3 and 1 with the newest row's day and then two, four and six days
	 * before it. Each step formats the previous date with dayFormat and parses it back. getDayTime
	 * must be in the form java.sql.Date.valueOf accepts, or it throws IllegalArgumentException.
	 * The even positions stay blank, since drawGraphicalView requests no automatic x labels.
	 */
	private void addXTitles(XYMultipleSeriesRenderer renderer) {
		TrafficStatsDef latestStats = findLatestStats();
		if(latestStats != null){
			String time = latestStats.getDayTime();
			Date d = Date.valueOf(time);
			renderer.addXTextLabel(7,TrafficStatistics.monthDayFormat.format(d));

			java.util.Date before6d = TrafficStatistics.minusDays(time, 2);
			renderer.addXTextLabel(5, TrafficStatistics.monthDayFormat.format(before6d));

			java.util.Date before5d = TrafficStatistics.minusDays(TrafficStatistics.dayFormat.format(before6d), 2);
			renderer.addXTextLabel(3, TrafficStatistics.monthDayFormat.format(before5d));

			java.util.Date before4d = TrafficStatistics.minusDays(TrafficStatistics.dayFormat.format(before5d), 2);
			renderer.addXTextLabel(1, TrafficStatistics.monthDayFormat.format(before4d));
		}
	}

	/**
	 * Returns seven bars, oldest first; index 6 is today. Each row of the newest-first query goes
	 * to slot 6-d, where d is how many days its day lies before today, only if d is below 7 and its
	 * traffic is positive; otherwise that slot stays 0.
	 */
	private double[] getTrafficStatistics(String type){
		double totalFlow[] = new double[7];
		// Only the seven newest rows are read. A missing day leaves its slot at 0, and rows seven
		// or more days old get offset -1 and are skipped.
		String sql = "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 7";
		List<TrafficStatsDef> trafficStatsList = TrafficStatsDef.findAllBySql(sql);
		if (trafficStatsList != null && trafficStatsList.size() > 0) {
			java.util.Date date = new java.util.Date();
			String nowTime = TrafficStatistics.dayFormat.format(date);
			DebugLog.logInfo("getTrafficStatsList", String.valueOf(trafficStatsList.size()));

			if(TextUtils.equals("wifi", type)) { // 无线局域网
				// setChartSettings applies the same rule to the same peak row, so bar values and
				// axis unit agree. An MB bar holds the KB sum divided by 1024 and passed through
				// roundUpTwoDecimals; for example, 3000 KB plus 72 KB shutdown is 3072 KB, or 3.0
				// MB.
				if(TrafficUnit.TYPE_MB == getTrafficUnit("wifi")){ // 单位是MB

					for (int i = 0; i < trafficStatsList.size(); i++) {
						long wifiBytes = (trafficStatsList.get(i).getWifiKbytes());
						long shutdownWifiBytes = trafficStatsList.get(i).getShutdownWifiKbytes();
						String dbTime = trafficStatsList.get(i).getDayTime();
						java.util.Date before6d = TrafficStatistics.minusDays(nowTime, i);
						DebugLog.logInfo("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiBytes + " + " + shutdownWifiBytes);
						DebugLog.logInfo("TrafficStatistics", "wifi " + "dbTime = " + dbTime + ", beforeTime = " + TrafficStatistics.dayFormat.format(before6d));
						int day = findDayOffset(nowTime, dbTime);
						// A row whose own Wi‑Fi count is 0 or less gets a 0 bar, even if it has
						// shutdown Wi‑Fi traffic.
						if (day >= 0 && wifiBytes > 0) {
							// The KB sum, shutdown traffic included, is converted and rounded.
							totalFlow[6 - day] = TrafficStatistics.roundUpTwoDecimals((wifiBytes + shutdownWifiBytes) / 1024.0); // 加上取消掉的流量后把KB转换成MB
						} else if (day >= 0) {
							totalFlow[6 - day] = 0;
						}
					}
				}else if(TrafficUnit.TYPE_KB == getTrafficUnit("wifi")){ // 单位是KB

					for (int i = 0; i < trafficStatsList.size(); i++) {
						long wifiBytes = (trafficStatsList.get(i).getWifiKbytes());
						long shutdownWifiBytes = trafficStatsList.get(i).getShutdownWifiKbytes();
						String dbTime = trafficStatsList.get(i).getDayTime();
						java.util.Date before6d = TrafficStatistics.minusDays(nowTime, i);
						DebugLog.logInfo("TrafficStatistics", "wifiKbytes + shutdownWifiKbytes : " + wifiBytes + " + " + shutdownWifiBytes);
						DebugLog.logInfo("TrafficStatistics", "wifi " + "dbTime = " + dbTime + ", beforeTime = " + TrafficStatistics.dayFormat.format(before6d));
						int day = findDayOffset(nowTime, dbTime);
						if (day >= 0 && wifiBytes > 0) {
							totalFlow[6 - day] = wifiBytes + shutdownWifiBytes; // KB单位下不需要转换，且最后加上取消掉的流量
						} else if (day >= 0) {
							totalFlow[6 - day] = 0;
						}
					}

				}
			}else if(TextUtils.equals("mobile", type)) { // 移动网络
				if(TrafficUnit.TYPE_MB == getTrafficUnit("mobile")){ // 单位是MB

					for (int i = 0; i < trafficStatsList.size(); i++) {
						// Derived as in getTrafficUnit, and a result of 0 or less gives a 0 bar.
						// For example, app total 500, old total 600 and Wi‑Fi 0 give -100, so the
						// bar is 0.
						long mobileBytes =(trafficStatsList.get(i).getAppTotalKbytes() - trafficStatsList.get(i).getOldAppTotalKbytes() - trafficStatsList.get(i).getWifiKbytes());
						long shutdownMobileBytes = trafficStatsList.get(i).getShutdownMobileKbytes();
						String dbTime = trafficStatsList.get(i).getDayTime();
						java.util.Date before6d = TrafficStatistics.minusDays(nowTime, i);
						DebugLog.logInfo("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes : " +
								trafficStatsList.get(i).getAppTotalKbytes() + " - " + trafficStatsList.get(i).getOldAppTotalKbytes() + " - " + trafficStatsList.get(i).getWifiKbytes() + " + " + shutdownMobileBytes + " = " + mobileBytes);
						DebugLog.logInfo("TrafficStatistics", "mobile " + "dbTime = " + dbTime + ", beforeTime = " + TrafficStatistics.dayFormat.format(before6d));
						int day = findDayOffset(nowTime, dbTime);
						if (day >= 0 && mobileBytes > 0) {
							totalFlow[6 - day] = TrafficStatistics.roundUpTwoDecimals((mobileBytes + shutdownMobileBytes) / 1024.0); // 加上取消掉的流量后把KB转换成MB
						} else if (day >= 0) {
							totalFlow[6 - day] = 0;
						}
					}

				}else if(TrafficUnit.TYPE_KB == getTrafficUnit("mobile")){ // 单位是KB
					for (int i = 0; i < trafficStatsList.size(); i++) {
						long mobileBytes =(trafficStatsList.get(i).getAppTotalKbytes() - trafficStatsList.get(i).getOldAppTotalKbytes() - trafficStatsList.get(i).getWifiKbytes());
						long shutdownMobileBytes = trafficStatsList.get(i).getShutdownMobileKbytes();
						String dbTime = trafficStatsList.get(i).getDayTime();
						java.util.Date before6d = TrafficStatistics.minusDays(nowTime, i);
						DebugLog.logInfo("TrafficStatistics", "mobilebytes = appTotalKbytes - oldAppTotalKbytes - wifiKbytes + shutdownMobileKbytes: " +
								trafficStatsList.get(i).getAppTotalKbytes() + " - " + trafficStatsList.get(i).getOldAppTotalKbytes() + " - " + trafficStatsList.get(i).getWifiKbytes() + " + " + shutdownMobileBytes + " = " + mobileBytes);
						DebugLog.logInfo("TrafficStatistics", "mobile " + "dbTime = " + dbTime + ", beforeTime = " + TrafficStatistics.dayFormat.format(before6d));
						int day = findDayOffset(nowTime, dbTime);
						if (day >= 0 && mobileBytes > 0) {
							totalFlow[6 - day] = mobileBytes + shutdownMobileBytes; // KB单位下不需要转换,且最后加上取消掉的流量
						}else if (day >= 0) {
							totalFlow[6 - day] = 0;
						}
					}
				}
			}
		}
		return totalFlow;
	}

	/**
	 * 绘制条形图
	 */
	private void drawGraphicalView(String type){
		// titles[0] is overwritten below for wifi and mobile before buildDataset reads it. colors
		// has one entry for the one value array in totalFlow.
		String[] titles = new String[] { "圆角" };
		int[] colors = new int[] { Color.parseColor("#77be30") };

		List<double[]> totalFlow = new ArrayList<double[]>();
		if(TextUtils.equals("wifi", type)){ // 无线局域网
			totalFlow.add(getTrafficStatistics("wifi"));
		}else if(TextUtils.equals("mobile", type)){ // 移动网络
			totalFlow.add(getTrafficStatistics("mobile"));
		}

		XYMultipleSeriesRenderer renderer = ChartUtils.buildRenderer(colors);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);

		renderer.setPanEnabled(false);// 设置图表不可拖动
		renderer.setShowGridX(true); // 设置X轴方向上的网格
		renderer.setMarginsColor(Color.WHITE); // 设置背景色
		renderer.setBarSpacing(0.5d);// 设置图表中条形之间的空间
		renderer.setFitLegend(false);// 调整是否显示图例
		renderer.setLabelsTextSize(18);// 设置轴标签文本的大小。
		renderer.setChartValuesTextSize(16);// 设置图表值文本的大小。
		renderer.setYLabelsColor(0, textColor);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsColor(textColor);

		// No automatic x labels are requested, which leaves the axis to the text labels added by
		// addXTitles.
		renderer.setXLabels(0);// 设置要显示的X轴坐标刻度值的个数,如：setXLabels(7)
		renderer.getSeriesRendererAt(0).setShowLegendItem(false);//隐藏图例项

		// Runs after the sizes set above, so on wide screens its larger sizes replace them.
		applyFontSize(renderer);

		// 设置图表的标尺、轴的颜色、坐标轴名称等
		if(TextUtils.equals("wifi", type)){ // 无线局域网
			titles[0] = "无线局域网消耗的流量";
			setChartSettings(renderer, "wifi");
		}else if(TextUtils.equals("mobile", type)){ // 移动网络
			titles[0] = "移动网络消耗的流量";
			setChartSettings(renderer, "mobile");
		}

		addXTitles(renderer); // 坐标轴显示日期

		LinearLayout mChartView = null;
		GraphicalView chartView = ChartFactory.getBarChartView(this, ChartUtils.buildDataset(titles, totalFlow), renderer,
				BarChart.Type.DEFAULT);
		if(TextUtils.equals("wifi", type)){ // 无线局域网
			mChartView = (LinearLayout)findViewById(R.id.graph1);
		}else if(TextUtils.equals("mobile", type)){ // 移动网络
			mChartView = (LinearLayout)findViewById(R.id.graph2);
		}
		if(mChartView != null){
			// onResume redraws on every return, so the old chart is removed before the new one is
			// added, or charts would stack.
			mChartView.removeAllViews();
			mChartView.addView(chartView);
		}
	}

	/**
	 * Returns how many days dbTime lies before nowTime, from 0 to 6. It formats each candidate day
	 * with dayFormat and compares strings, so dbTime must use the same pattern. A future day, or
	 * one 7 or more days back, returns -1.
	 */
	private int findDayOffset(String nowTime, String dbTime){
		for (int d = 0; d < 7; d++) {
			if (TextUtils.equals(dbTime, TrafficStatistics.dayFormat.format(TrafficStatistics.minusDays(nowTime, d)))) {
				return d;
			}
		}
		return -1;
	}

	/**
	 * Returns the newest row by millisecond, or null when the table is empty or the query throws;
	 * the exception is printed and not rethrown.
	 */
	private TrafficStatsDef findLatestStats(){
		TrafficStatsDef info = null;
		try {
			String sql = "SELECT * FROM traffic_stats_list ORDER BY millisecond DESC LIMIT 1";
			List<TrafficStatsDef> trafficStatsList = TrafficStatsDef.findAllBySql(sql);
			if (trafficStatsList != null && trafficStatsList.size() > 0) {
				info = trafficStatsList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Returns the row with the highest eachDayAppTotalKbytes; its Wi‑Fi or mobile figure sets the
	 * unit and axis range for that type. Returns null when the table is empty or the query throws.
	 */
	private TrafficStatsDef findPeakStats(){
		TrafficStatsDef info = null;
		try {
			String sql = "SELECT * FROM traffic_stats_list ORDER BY eachDayAppTotalKbytes DESC LIMIT 1";
			List<TrafficStatsDef> trafficStatsList = TrafficStatsDef.findAllBySql(sql);
			if (trafficStatsList != null && trafficStatsList.size() > 0) {
				info = trafficStatsList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_traffic_statistics);

		((TextView)findViewById(R.id.header_title)).setText("流量统计");
		this.showHeaderBackBtn(true);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Stats are saved before both charts are drawn, so every query below runs after the save.
		TrafficStatistics.saveTrafficStatsDb(this);
		drawGraphicalView("wifi");
		drawGraphicalView("mobile");
	}

	@Override
	public String getKey() {
		return TAG;
	}

	/**
	 * 自适应屏幕，调整字体的大小
	 */
	public void applyFontSize(XYMultipleSeriesRenderer renderer) {
		// Display.getWidth is in pixels. Only widths above 800 raise the sizes; otherwise the
		// sizes set in drawGraphicalView stay.
		int size = getWindowManager().getDefaultDisplay().getWidth();
		DebugLog.logInfo("TrafficStatistics", "FontSize  --- "+size);
		if (size > 800) {
			renderer.setChartTitleTextSize(40);
			renderer.setChartValuesTextSize(26);
			renderer.setAxisTitleTextSize(26);
			renderer.setLabelsTextSize(26);
			renderer.setLegendTextSize(26);
		}
	}
}
