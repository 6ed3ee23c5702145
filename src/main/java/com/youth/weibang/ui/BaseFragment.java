/*
 * Base for the app's fragments: it keeps a waiting dialog that is rebuilt when needed, records the
 * resumed fragment in AppContext.topActivity and clears it on destroy, and offers helpers that
 * show or hide two header icons found in a view the subclass passes in. Subclasses must supply
 * getFragmentName. onCreate calls it and builds the dialog before any subclass code that runs
 * after super.onCreate.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.PopMenuHelper;
import com.youth.weibang.widget.WaitingDialogHelper;

import java.util.List;

/**
 *所有子类Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set only by setHeaderRightIv, so hideHeaderRightIv does nothing while it is still null.
     */
    private PrintButton headerRightIv;
    private PrintButton                                          headerRightBtn2;


    /**
     * Created in onCreate, set to null by dismissLoading and rebuilt by showLoading when it is
     * null.
     */
    private WaitingDialogHelper loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentName();

        loadingDialog = new WaitingDialogHelper(getActivity(), "");
    }

    /**
     * 返回Fragment的名字，用作标识
     * @return 返回Fragment的名字
     */
    protected abstract String getFragmentName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this fragment as the top one on every resume. onDestroy clears the slot only if no
        // other screen has taken it since.
        AppContext.topActivity = this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppContext.topActivity == this) {
            AppContext.topActivity = null;
        }
        dismissLoading();
    }


    /**
     * 显示等待框
     * @param info 提示信息
     */
    public void showLoading(String info) {
        // After dismissLoading has dropped the helper, this builds a fresh one with the new text,
        // so showing and dismissing can alternate any number of times.
        if(loadingDialog == null) {
            loadingDialog = new WaitingDialogHelper(getActivity(), info);
        }
        loadingDialog.show();
        // The text is set after showing, so a helper built with other text still ends up showing
        // info.
        loadingDialog.setInfo(info);
    }

    /**
     * 关闭等待框
     */
    public void dismissLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示弹出菜单
     */
    public void showPopMenu(View view, List<PopMenuItem> menuItems){
        PopMenuHelper.showPopupMenu(getActivity(), view, menuItems);
    }


    /**
     * 获取当前用户的ID
     * @return 返回当前登录用户的ID
     */
    public String getCurrentUserId() {
        return SyncManager.getCurrentUid();
    }


    /**
     * 设置显示右边第一个图标
     */
    public void  setHeaderRightIv(View view, int icon,  View.OnClickListener listener){

        // The passed view must contain header_right_iv as a PrintButton. A null listener keeps
        // whatever listener was set earlier.
        headerRightIv = (PrintButton) view.findViewById(R.id.header_right_iv);
        headerRightIv.setIconText(icon);
        headerRightIv.setVisibility(View.VISIBLE);

        if(listener != null){
            headerRightIv.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏右边第一个图标
     */
    public void  hideHeaderRightIv(){

        if(headerRightIv != null){
            headerRightIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示右边第二个图标
     */
    public void  setHeaderRightBtn2(View view, int icon,  View.OnClickListener listener){

        // Same rules as setHeaderRightIv, applied to header_right_btn2.
        headerRightBtn2 = (PrintButton) view.findViewById(R.id.header_right_btn2);
        headerRightBtn2.setIconText(icon);
        headerRightBtn2.setVisibility(View.VISIBLE);

        if(listener != null){
            headerRightBtn2.setOnClickListener(listener);
        }
    }

    /**
     * 隐藏右边第二个图标
     */
    public void  hideHeaderRightBtn2(){

        if(headerRightBtn2 != null){
            headerRightBtn2.setVisibility(View.GONE);
        }
    }
}
