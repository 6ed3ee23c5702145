package com.youth.weibang.zqplayer.emoji;

import com.youth.weibang.zqplayer.util.DisplayUtil;

/**
 * The name the emoji code uses for the player's DisplayUtil helpers (context first, unlike
 * com.youth.weibang.util.DensityUtil).
 */
public class DensityUtil extends DisplayUtil {
}
