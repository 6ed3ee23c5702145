package com.youth.weibang.zqplayer.util;

/**
 * The name some screens use for the player's DisplayUtil helpers.
 */
public class PlayerUtils extends DisplayUtil {
}
