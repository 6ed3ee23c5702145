/*
 * Throttles visit reports from the discover page. A visit is posted through EntryTracker at most
 * once per 30 minutes for each combination of jump key and the two relation ids. The last report
 * time for each combination is kept through DiscoverVisitDef.
 */
package com.youth.weibang.event;

import android.text.TextUtils;

import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.DiscoverVisitDef;
import com.youth.weibang.util.TimeUtils;

import timber.log.Timber;

/**
 * 功能描述：发现的访问统计
 */

public class DiscoverVisitTracker {
	
	/**
	 * A missing record yields 0, so a first visit passes the 30-minute check.
	 */
	private static Long getLastVisitTime(String visitId) {
		DiscoverVisitDef def = DiscoverVisitDef.getVisitDef(visitId);

		if (def != null) {
			return def.getLastTime();
		} else {
			return 0l;
		}
	}
	
	/**
	 * 发现中心的访问统计
	 * @param shortName 组件类型名
	 * @param jumpKey 跳转名
	 * @param relationId 绑定Id1
	 * @param relationId2 绑定Id2
	 */
	public static void trackDiscoverVisit(final String shortName, final String jumpKey, final String relationId, final String relationId2) {
		
		if (TextUtils.isEmpty(shortName)) {
			return;
		}
		if (TextUtils.isEmpty(jumpKey)) {
			return;
		}
		
		// Example: jumpKey "open", relationId "12" and a null relationId2 give "open_12_null". A
		// null id and the literal string "null" therefore share one key.
		String visitId = String.format("%s_%s_%s", jumpKey, relationId, relationId2);
		
		Timber.i("discoverVisit >>> visitId = %s", visitId);
		
		Long lastTimestamp = getLastVisitTime(visitId);
		Long currentTimestamp = TimeUtils.now();
		
		// 1800000 ms is 30 minutes. The new time is saved before posting, so later calls inside
		// the window are skipped whatever the post's outcome.
		if ((currentTimestamp - lastTimestamp) > 1800000L) {
			// 记录当前的访问时间
			DiscoverVisitDef.saveDef(DiscoverVisitDef.newDef(visitId, currentTimestamp));
			
			EntryTracker.postVisit("", shortName, jumpKey, relationId, relationId2);
			
			Timber.i("discoverWeibangVisitPostAsync >>> action = %s, relationId= %s, relationId2 = %s", jumpKey, relationId, relationId2);
		}
	}

}
