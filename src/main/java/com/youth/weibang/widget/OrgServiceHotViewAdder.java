/*
 * Makes one TextTagView for each service entry, labelled with its name and selected flag, and
 * appends it to the container given at construction.
 */
package com.youth.weibang.widget;

import android.content.Context;

import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.widget.servicekeyview.ServiceKeyViewContainer;

/**
 * 组织服务热度按钮，效果视图创建添加者
 */
public class OrgServiceHotViewAdder {

    private Context context;
    private ServiceKeyViewContainer container;

    public OrgServiceHotViewAdder(Context context, ServiceKeyViewContainer container) {
        this.context = context;
        this.container = container;
    }

    private TextTagView createView(OrgServiceHotDef serviceHotDef) {
        TextTagView textTagView = new TextTagView(context);
        textTagView.setTagText(serviceHotDef.getServiceName(), serviceHotDef.isSelected());
        return textTagView;
    }

    /**
     * Each call appends a new view, so adding the same entry twice shows it twice; the view is
     * returned so the caller can keep a reference to it.
     */
    public TextTagView addService(OrgServiceHotDef serviceHotDef) {
        TextTagView view = createView(serviceHotDef);
        container.addView(view);
        return view;
    }
}
