/*
 * Builds a row for an organization from an inflated layout holding an avatar and a name. create
 * fills it in one call with the name, the avatar and the click and long-click listeners.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ThemeHelper;

public class OrgItemView extends LinearLayout {

    private Context                 context;
    private View                    rootView;
    private SimpleDraweeView        avatarView;
    private TextView                nameView;
    private String                  orgName;
    private int                     avatarSize = 0;


    public OrgItemView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public static OrgItemView create(Context context, String orgName, String avatarUrl, OnClickListener listener, OnLongClickListener longClickListener) {
        OrgItemView orgItemView = new OrgItemView(context);
        // The name must be set before the avatar, because setAvatarUrl passes orgName to
        // ImageLoader.displayAvatar; in the other order that would be null.
        orgItemView.setOrgName(orgName);
        orgItemView.setAvatarUrl(avatarUrl);
        orgItemView.setOnClickListener(listener);
        orgItemView.setOnLongClickListener(longClickListener);

        return orgItemView;
    }

    private void initViews() {
        // With attachToRoot true the layout's views are added to this LinearLayout, and the
        // returned root is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_use_org_item, this, true);

        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.org_item_avatar);
        nameView   = (TextView) rootView.findViewById(R.id.org_item_nametv);

        avatarSize = ThemeHelper.getThemeStyle(context);
    }

    private void setAvatarUrl(String avatarUrl) {
        ImageLoader.displayAvatar(context, avatarView, avatarUrl, orgName, avatarSize);
    }

    private void setOrgName(String orgName) {
        this.orgName = orgName;
        nameView.setText(orgName);
    }

}
