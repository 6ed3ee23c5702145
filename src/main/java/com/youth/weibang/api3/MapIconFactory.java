/*
 * Builds a ResDataICONIOSGetMapIcon by setting the three given strings on a new instance, without
 * checking any of them.
 */
package com.youth.weibang.api3;

import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;

/**
 * 描述：创建工厂类
 */

public class MapIconFactory {

    public static ResDataICONIOSGetMapIcon createMapIcon(String enName, String cnName, String iconUrl) {
        ResDataICONIOSGetMapIcon mapIcon = new ResDataICONIOSGetMapIcon();
        mapIcon.setEnName(enName);
        mapIcon.setCnName(cnName);
        mapIcon.setIconUrl(iconUrl);

        return mapIcon;
    }

}
