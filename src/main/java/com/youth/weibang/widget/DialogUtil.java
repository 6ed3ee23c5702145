/*
 * Builds and shows the app's modal dialogs and one bottom popup, each from a single static call.
 * Most show methods create a CustomDialog and call show(). They then set a layout on its window,
 * find views by id, fill in text and wire buttons to caller callbacks before dismissing. Results
 * go back through the small listener interfaces declared at the top: chosen rows, typed text, a
 * member level, tag names or a rose count. Most dialogs live only inside one call. A few park
 * themselves in the static currentDialog, so that a later call can skip, replace or close them
 * through dismissCurrentDialog. The overloads at the end route older call shapes to the general
 * dialogs.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.weibang.swaggerclient.model.Tag;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgBtmSingleSelectAdapter;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.adapter.DlgZhenAiAdapter;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.WalletChargeActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds no instance state; every member is static and every show method must be called on the UI
 * thread, since each one creates and shows windows directly.
 */
public class DialogUtil {

    /**
     * Dialog shared by the anonymous input, mobile, singleton, replacing and text-with-buttons
     * dialogs; dismissCurrentDialog dismisses it and sets it back to null, and
     * showSingletonTuanDialog uses it to refuse a second dialog while one is showing.
     */
    private static CustomDialog currentDialog;

    /**
     * Filled by showSendRoseDialog: announce is the postscript field text (read even when that
     * field is hidden), count is the parsed, non-zero count field, and anonymous is true when the
     * organization row was chosen instead of the nickname row.
     */
    public static interface RoseSendListener {
        public void onRoseSent(String announce,int count,boolean anonymous);
    }

    /**
     * Receives the tapped row of showBottomSingleSelectDialog, after the dialog has already been
     * dismissed.
     */
    public static interface SingleSelectListener {
        public void onItemChosen(ContentValues item);
    }

    /**
     * showVideoTagDialog passes onTagsSelected the same list that its grid adapter and
     * TagInputListener add to and remove from; onError is never called here directly, the listener
     * is handed on to TagInputListener.
     */
    public static interface TagSelectListener {
        public void onTagsSelected(List<VideoTagDef> tags);
        public void onError(String errorMsg);
    }

    /**
     * Every click callback of showQRCodeShareDialog gets the QR content container view, not the
     * view that was touched; onDismiss fires however the dialog closes.
     */
    public static interface QRCodeShareListener {
        public void onDismiss();
        public void onShareClick(View view);
        public void onQRCodeClick(View view);
        public void onLongClick(View view);
    }



    /**
     * Receives the rows whose "item_checked" value is true when the sure button is pressed; the
     * list is empty when nothing is checked.
     */
    public static interface MultiSelectListener {
        public void onConfirm(List<ContentValues> items);
    }

    /**
     * showBottomMenuDialog maps the adapter's help click to onSelectionCleared and its detail
     * click to onItemSelected; onSureClick gets the first checked row or null, and onLeftClick and
     * onClearClick fire after the dialog closes.
     */
    public static interface BottomMenuListener {
        public void onLeftClick();
        public void onSureClick(ContentValues item);
        public void onClearClick();
        public void onItemSelected(ContentValues item);
        public void onSelectionCleared();
    }

    /**
     * showTextInputDialog calls onInput even when the combined text is blank; in that case the
     * dialog stays open.
     */
    public static interface TextInputListener {
        public void onInput(String text);
    }

    /**
     * Fired by the clear button of showBottomMultiSelectWithClear after the dialog is dismissed.
     */
    public static interface ClearListener {
        public void onClear();
    }

    /**
     * Gets the raw name and address field texts; nothing is trimmed or checked for emptiness
     * before the call.
     */
    public static interface UrlAddListener {
        public void onUrlAdded(String name,String url);
    }

    /**
     * Gets the names of the selected tag views in container order; the tag dialogs never call it
     * with an empty list, they show a toast instead.
     */
    public static interface TagsCallback {
        public void onTagsConfirmed(List<String> tags);
    }

    /**
     * Gets the full edit text, possibly empty, when the sure button is pressed.
     */
    public static interface InputConfirmListener {
        public void onClick(String text);
    }

    /**
     * msgType is 1 when the "send to all" box is checked and 0 otherwise; text is never empty
     * here.
     */
    public static interface InputCallback {
        public void onCallback(String text,int msgType);
    }

    /**
     * anonymous is false whenever the anonymous box is hidden; each of the click callbacks is
     * followed by hiding the keyboard and closing the shared dialog.
     */
    public static interface InputDialogListener {
        public void onClick(String text,boolean anonymous);
        public void onCancel(View view);
        public void onImgClick(View view,String text,boolean anonymous);
        public void onFileClick(View view,String text,boolean anonymous);
    }

    /**
     * Called by showTuanFailureDialog type 4 on confirm; that dialog does not dismiss itself, so
     * the callback must close it or leave it open on purpose.
     */
    public static interface SimpleCallback {
        public void onConfirmed();
    }

    /**
     * level is one of the OrgUserListDefRelational.OrgUserLevels values: super admin, system
     * manager, guest or other member.
     */
    public static interface OrgLevelListener {
        public void onLevelSelected(int level);
    }

    /**
     *  显示退出弹出窗口
     */
    public static PopupWindow showExitPopup(final BaseActivity activity, View root) {
        // The popup is sized to the activity's full screen width and height, so its content view
        // covers the screen and any touch outside the exit view lands on the content view's touch
        // listener.
        View contentView = activity.getLayoutInflater().inflate(R.layout.exit, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, activity.getScreenWidth(), activity.getScreenHeight());

        View exitView = contentView.findViewById(R.id.dialog_exit);
        View vSpace = contentView.findViewById(R.id.dialog_exit_v);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vSpace.getLayoutParams();
        // The spacer is 20 dp high on Android M and later and 0 dp on older versions.
        layoutParams.height = DensityUtil.dpToPx(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 20.0F : 0.0F, activity);
        vSpace.setLayoutParams(layoutParams);
        // Dismissing first removes the popup window before AppContext exit starts tearing the app
        // down.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                AppContext.getInstance().exit();
            }
        });
        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);

        // The popup is shown before the touch and focus flags are changed; the update() call
        // further down pushes those later changes to the window that is already showing.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A non-focusable popup does not take key events, so the back key keeps going to the
        // activity.
        popupWindow.setFocusable(false);

        // Touches on the exit view are taken by its click listener first; any other touch on the
        // full-screen content view dismisses the popup, and returning true stops the event there.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.update();
        // Returned so the caller can dismiss the popup itself, for example when its screen goes
        // away.
        return popupWindow;
    }


    /**
     * 失败提示弹窗
     * @param type  1点击确定关闭弹窗，4点击确定回调
     */
    public static void showTuanFailureDialog(Activity activity, int type, String title, String content, SimpleCallback callback){

        // The dialog is shown before its layout is set on the window; every CustomDialog method
        // below follows the same order.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        final View confirmBtn = window.findViewById(R.id.dialog_tuan_sure_btn);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        tvTitle.setText(title);
        tvContent.setText(content);
        // Long content scrolls inside the text view itself rather than stretching the dialog.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        // Type 1 closes on confirm and on outside touch; type 4 calls the callback without closing
        // and ignores outside touches; any other type leaves the button without a listener and
        // keeps the dialog's default outside-touch behaviour.
        switch (type){
            case 1:
                dialog.setCanceledOnTouchOutside(true);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog != null)
                            dialog.dismiss();
                    }
                });
                break;
            case 4:
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null callback, a type 4 confirm does nothing and the dialog stays
                        // open.
                        if (callback != null){
                            Log.i("DialogUtil", "onClick");
                            callback.onConfirmed();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                break;
        }

        // Centred gravity and full opacity are applied after the content is set; the same three
        // steps end most dialogs in this class.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);

    }

    /**
     *  显示空标题、空内容的确认弹窗
     */
    public static void showEmptyConfirmDialog(Activity activity, View.OnClickListener listener) {
        // Goes through showNormalTextDialog with an empty title and body, so only the two buttons
        // carry meaning; the listener fires on the sure button.
        DialogUtil.showNormalTextDialog(activity, "", "", listener);
    }

    /**
     * 生成二维码图片到ImageView
     */
    public static void showQRCodeImage(final Activity activity, final ImageView img, final String qrCode, Bitmap bitmap) {
        Timber.i("buildQRCode >>> url = %s", qrCode);
        // An empty or null code gives a toast and leaves the image view unchanged.
        if (!TextUtils.isEmpty(qrCode)) {
            if (bitmap == null) {
                // A missing logo is replaced with the org_avatar_24 drawable, so the encoder
                // always receives a centre logo.
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.org_avatar_24);
            }
            // The side length is the smaller of 300 dp and half the screen height: at density 3,
            // 300 dp is 900 px, and a 1280 px screen gives 640 px, so the code is 640 × 640 px.
            int UIDefaultSize = DensityUtil.dpToPx(300.0F, activity);
            int screenHeight = ScreenUtil.getScreenHeight(activity);
            int maxSize = screenHeight / 2;
            if (maxSize > UIDefaultSize) maxSize = UIDefaultSize;
            Timber.i("buildQRCode >>> width = %s", maxSize);
            // With a null image view the bitmap is still built, just not shown anywhere.
            Bitmap qrCodeBitmap = QRCodeEncoder.createQRCode(qrCode, maxSize, maxSize, bitmap);
            if (img != null) {
                img.setImageBitmap(qrCodeBitmap);
            }
        } else {
            ToastUtils.showText(activity, "二维码生成失败");
        }
    }

    /**
     * 修改组织成员身份的对话框
     */
    public static void showChangeUserStatusDialog(final Activity activity,final OrgUserListDefRelational customerRelational, final OrgUserListDefRelational curRelational, final OrgLevelListener listener){
        // Four rows (super admin, manager, guest, normal member) act as one radio group. Each row
        // pairs a PrintCheck with a label. The sure button reports the first row in that order
        // whose box is both enabled and checked.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_org_change_user_status);
        final LinearLayout superAdmin = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn0);
        final LinearLayout manager = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn1);
        final LinearLayout guest = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn2);
        final LinearLayout normalMember = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn3);

        final PrintCheck cbSuperAdmin = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck0);
        final PrintCheck cbManager = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck1);
        final PrintCheck cbGuest = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck2);
        final PrintCheck cbNormalMember = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck3);
        final TextView tvSuperAdmin = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv0);
        final TextView tvManager = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv1);
        final TextView tvGuest = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv2);
        final TextView tvNormalMember = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv3);

        //复选框只随所在行的点击而变化
        cbSuperAdmin.setClickable(false);
        // A disabled row view ignores taps, so a row switched off further down can never change
        // its box; with the boxes unclickable, a row tap is the only way to check one.
        cbManager.setClickable(false);
        cbGuest.setClickable(false);
        cbNormalMember.setClickable(false);

        View sure = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        View cancel = window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        sure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null) {
                            // Disabled boxes are skipped, so the level a row was disabled for is
                            // never reported; if no enabled box is checked the listener is not
                            // called, but the dialog still closes.
                            if (cbSuperAdmin.isEnabled() && cbSuperAdmin.isChecked())
                                listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                            else if (cbManager.isEnabled() && cbManager.isChecked())
                                listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                            else if (cbGuest.isEnabled() && cbGuest.isChecked())
                                listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                            else if (cbNormalMember.isEnabled() && cbNormalMember.isChecked())
                                listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
                        }
                        dialog.dismiss();
                    }
                });

        cancel.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        dialog.dismiss();
                    }
                });

        final TextView tips = (TextView) window.findViewById(R.id.dialog_org_change_status_tip_tv);
        // colorRes is the current skin's main colour resource; the chosen row's label takes it and
        // the other enabled labels go back to black.
        final int colorRes =  SkinUtil.getCurrentMainColorId(activity);
        // Row handlers mirror one another: check their own box, colour their own label, clear and
        // blacken every other row that is still enabled, then show a tip; disabled rows are left
        // untouched.
        superAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbSuperAdmin.setChecked(true);
                tvSuperAdmin.setTextColor(activity.getResources().getColor(colorRes));
                if (manager.isEnabled()){
                    cbManager.setChecked(false);
                    tvManager.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (guest.isEnabled()){
                    cbGuest.setChecked(false);
                    tvGuest.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (normalMember.isEnabled()){
                    cbNormalMember.setChecked(false);
                    tvNormalMember.setTextColor(activity.getResources().getColor(R.color.black));
                }
                // The tip line stays hidden until the first row tap; this one warns that the
                // caller hands over the supervisor role and becomes an assistant manager.
                tips.setVisibility(View.VISIBLE);
                tips.setText("您将转让主管身份给对方，转让后您在此组织的身份变为协管。");
            }
        });

        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbManager.setChecked(true);
                tvManager.setTextColor(activity.getResources().getColor(colorRes));
                if (superAdmin.isEnabled()){
                    cbSuperAdmin.setChecked(false);
                    tvSuperAdmin.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (guest.isEnabled()){
                    cbGuest.setChecked(false);
                    tvGuest.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (normalMember.isEnabled()){
                    cbNormalMember.setChecked(false);
                    tvNormalMember.setTextColor(activity.getResources().getColor(R.color.black));
                }
                tips.setVisibility(View.VISIBLE);
                // Tip for making the other member an assistant manager of the organization.
                tips.setText("对方将成为此组织的协管。");
            }
        });

        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbGuest.setChecked(true);
                tvGuest.setTextColor(activity.getResources().getColor(colorRes));
                if (manager.isEnabled()){
                    cbManager.setChecked(false);
                    tvManager.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (superAdmin.isEnabled()){
                    cbSuperAdmin.setChecked(false);
                    tvSuperAdmin.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (normalMember.isEnabled()){
                    cbNormalMember.setChecked(false);
                    tvNormalMember.setTextColor(activity.getResources().getColor(R.color.black));
                }
                tips.setVisibility(View.VISIBLE);
                // Tip for making the other member a VIP of the organization.
                tips.setText("对方将成为此组织VIP。");
            }
        });

        normalMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNormalMember.setChecked(true);
                tvNormalMember.setTextColor(activity.getResources().getColor(colorRes));
                if (manager.isEnabled()){
                    cbManager.setChecked(false);
                    tvManager.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (guest.isEnabled()){
                    cbGuest.setChecked(false);
                    tvGuest.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (superAdmin.isEnabled()){
                    cbSuperAdmin.setChecked(false);
                    tvSuperAdmin.setTextColor(activity.getResources().getColor(R.color.black));
                }
                tips.setVisibility(View.VISIBLE);
                // Tip for removing the member's manager or VIP status and returning them to a
                // plain member.
                tips.setText("取消其管理员/VIP身份，对方将变为组织普通成员。");
            }
        });

        //---为对方当前身份设置为不可选
        switch (curRelational.getOrgUserLevel()){
            // curRelational is the caller's own level. At 400 only the row matching the target's
            // current level is disabled, so the caller can move the target to any other level.
            case 400:
                if (customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()){
                    cbSuperAdmin.setEnabled(false);
                    superAdmin.setEnabled(false);
                }else if (customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()){
                    cbManager.setEnabled(false);
                    manager.setEnabled(false);
                }else if (customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    cbGuest.setEnabled(false);
                    guest.setEnabled(false);
                }else if (customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                    cbNormalMember.setEnabled(false);
                    normalMember.setEnabled(false);
                }
                break;
            // At 300 the super admin and manager rows are always off; a guest target loses only
            // the guest row, an other-member target only the normal-member row, and any other
            // target level disables both remaining rows, leaving nothing selectable.
            case 300:
                //前两个不能设置
                cbSuperAdmin.setEnabled(false);
                superAdmin.setEnabled(false);
                cbManager.setEnabled(false);
                manager.setEnabled(false);
                if (customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    cbGuest.setEnabled(false);
                    guest.setEnabled(false);
                }else if(customerRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                    cbNormalMember.setEnabled(false);
                    normalMember.setEnabled(false);
                }else {
                    cbGuest.setEnabled(false);
                    guest.setEnabled(false);
                    cbNormalMember.setEnabled(false);
                    normalMember.setEnabled(false);
                }
                break;
            // Any other caller level disables all four rows and boxes, so the sure button can only
            // close the dialog.
            default:
                cbSuperAdmin.setEnabled(false);
                superAdmin.setEnabled(false);
                cbManager.setEnabled(false);
                manager.setEnabled(false);
                cbGuest.setEnabled(false);
                guest.setEnabled(false);
                cbNormalMember.setEnabled(false);
                normalMember.setEnabled(false);
                break;
        }
        //如果该用户没有接受邀请，那么不能转让
        if (!customerRelational.isAgree()){
            // Only the row is disabled, not its box, so the super admin row ignores taps while
            // cbSuperAdmin still counts as enabled; it cannot become checked because taps on the
            // row are the only path.
            superAdmin.setEnabled(false);
        }
    }

    /**
     * 显示弹窗，用于输入名称和地址
     */
    public static void showAddUrlDialog(final Activity activity, final UrlAddListener listener){
        // A plain Dialog rather than CustomDialog; the transparent background drawable removes the
        // default window frame around the layout.
        final Dialog dialog = new Dialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_add_url);

        View sure = window.findViewById(R.id.url_dialog_sure_btn);
        View cancel = window.findViewById(R.id.url_dialog_cancel_btn);
        final EditText etName = (EditText) window.findViewById(R.id.dialog_add_url_display);
        final EditText etUrl = (EditText) window.findViewById(R.id.dialog_add_url_urltext);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrap-content sizing lets the layout decide the dialog's width and height.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so callers must pass one; the
                // dialog closes after it returns.
                listener.onUrlAdded(etName.getText().toString(), etUrl.getText().toString());
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        params.alpha = 1.0f;
        window.setAttributes(params);

    }

    /**
     * A one-button dialog with no title; the two flags are set before show so back and outside
     * touches follow the caller's choice from the first frame.
     */
    public static void showConfirmDialog(Activity context, CharSequence info, String btnText, boolean cancelTouchOut, boolean cancelable, View.OnClickListener listener) {
        final Activity activity = context;
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dlg_notitle);
        final TextView confirmBtn = (TextView) window.findViewById(R.id.confirm_dlg_btn);
        android.widget.TextView infoText = (android.widget.TextView)window.findViewById(R.id.confirm_dlg_content_tv);
        infoText.setText(info);
        if(TextUtils.isEmpty(btnText)){
            confirmBtn.setText("");
        }else {
            confirmBtn.setText(btnText);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it can still read views of this dialog.
                if(listener != null)
                    listener.onClick(view);
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }
    public static void showAdHelpDialog(Activity activity, String type) {
        // Shows help for an ad slot: "corner" and "start" give one entry, "marquee" gives two
        // (landscape and portrait), and any other type leaves the layout as inflated with nothing
        // filled in.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ad_help);
        final TextView tvTitle = (TextView) window.findViewById(R.id.dlg_ad_title_tv);
        final TextView tvDescOne = (TextView) window.findViewById(R.id.dlg_ad_desc_one_tv);
        final TextView tvSubDescOne = (TextView) window.findViewById(R.id.dlg_ad_desc_one_sub_tv);
        final ImageView ivPhoto1 = (ImageView) window.findViewById(R.id.dlg_ad_img_one_iv);
        final View viewTwo = window.findViewById(R.id.dlg_content_two_view);
        final TextView tvSubDescTwo = (TextView) window.findViewById(R.id.dlg_ad_desc_two_sub_tv);
        final ImageView ivPhoto2 = (ImageView) window.findViewById(R.id.dlg_ad_img_two_iv);
        // The bottom strip is the only close control wired here; back and outside touch also close
        // the dialog.
        window.findViewById(R.id.dlg_ad_bottom_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each entry holds "title", "desc", optional "desc_sub" and "res", a drawable id used as
        // an image background.
        final List<ContentValues> contentValues = new ArrayList<>();
        if (TextUtils.equals("corner", type)) {
            ContentValues cv = new ContentValues();
            cv.put("title", "");
            cv.put("desc", "横屏时：播放器左下角的广告");
            cv.put("res", R.drawable.ad_corne_help);
            contentValues.add(cv);
        } else if (TextUtils.equals("start", type)) {
            ContentValues cv = new ContentValues();
            cv.put("title", "");
            cv.put("desc", "视频播放前的广告");
            cv.put("res", R.drawable.ad_start_help);
            contentValues.add(cv);
        } else if (TextUtils.equals("marquee", type)) {
            ContentValues cv = new ContentValues();
            cv.put("title", "");
            cv.put("desc", "播放器下面的滚动文字广告：");
            cv.put("desc_sub", "（1）横屏时：");
            cv.put("res", R.drawable.ad_marqee_l_help);
            contentValues.add(cv);

            cv = new ContentValues();
            cv.put("title", "");
            cv.put("desc_sub", "（2）竖屏时：");
            cv.put("res", R.drawable.ad_marqee_p_help);
            contentValues.add(cv);
        }

        // One entry hides the second block and the first sub-description; two entries fill both
        // blocks, with the second taking only its sub-description and image.
        if (contentValues.size() == 1) {
            ContentValues contentValue = contentValues.get(0);
            viewTwo.setVisibility(View.GONE);
            tvTitle.setText(ContentValuesUtils.getString(contentValue, "title"));
            tvDescOne.setText(ContentValuesUtils.getString(contentValue, "desc"));
            tvSubDescOne.setVisibility(View.GONE);
            ivPhoto1.setBackgroundResource(ContentValuesUtils.getIntegerOrZero(contentValue, "res"));
        } else if (contentValues.size() == 2) {
            viewTwo.setVisibility(View.VISIBLE);

            ContentValues contentValueOne = contentValues.get(0);
            tvTitle.setText(ContentValuesUtils.getString(contentValueOne, "title"));
            tvDescOne.setText(ContentValuesUtils.getString(contentValueOne, "desc"));
            tvSubDescOne.setText(ContentValuesUtils.getString(contentValueOne, "desc_sub"));
            ivPhoto1.setBackgroundResource(ContentValuesUtils.getIntegerOrZero(contentValueOne, "res"));

            ContentValues contentValueTwo = contentValues.get(1);
            tvSubDescTwo.setText(ContentValuesUtils.getString(contentValueTwo, "desc_sub"));
            ivPhoto2.setBackgroundResource(ContentValuesUtils.getIntegerOrZero(contentValueTwo, "res"));

        }


    }

    /**
     *  因钱包币不足显示的弹窗
     */
    public static void showInsufficientBalanceDialog(Activity activity, String orgId, int orgSource) {
        // Sure opens WalletChargeActivity for the given organization; the cancel listener is null,
        // so cancel only closes the dialog.
        showDialogWithTwoButtons(activity, "", "余额不足，发送失败，请先充值", "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletChargeActivity.start(activity, orgId, orgSource);
            }
        }, null);
    }

    public static void showQRCodeShareDialog(final Activity activity, String qrCodeTitle, QRCodeDef qrCodeDef, OrgListDef orgDef, int shareBtnVisibility, final QRCodeShareListener listener) {
        // A null QR definition shows nothing; orgDef is read unconditionally further down and must
        // not be null.
        if (qrCodeDef == null) return;

        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();

        window.setContentView(R.layout.qrcode_share_dialog);

        final SimpleDraweeView draweeView = (SimpleDraweeView) window.findViewById(R.id.dlg_video_qr_avatar);
        final ImageView imageView = (ImageView) window.findViewById(R.id.dlg_qrcode_share_iv);
        final TextView tvTitle = (TextView) window.findViewById(R.id.dlg_video_qr_title_tv);
        final TextView tvDesc = (TextView) window.findViewById(R.id.dlg_video_qr_desc_tv);
        final View shareBtn = window.findViewById(R.id.dlg_qrcode_share_btn);
        final View contentView = window.findViewById(R.id.dlg_video_qr_content_view);


        // Fires on every way the dialog closes, including back and outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // Tapping the QR image and tapping the surrounding content both report the content
        // container, so callers handle one target.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onQRCodeClick(contentView);
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onQRCodeClick(contentView);
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(contentView);
                }
            }
        });
        // Returning true marks the long press as consumed, so no click follows it.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(contentView);
                }
                return true;
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(contentView);
                }
                return true;
            }
        });


        tvTitle.setText(qrCodeTitle);
        tvDesc.setText(qrCodeDef.getFuncDesc());
        ImageLoader.display(activity, draweeView, orgDef.getOrgAvatarThumbnailImgUrl(), false);


        // Without an avatar address the QR code is drawn at once with the default logo; otherwise
        // it is drawn only after the avatar load finishes.
        if (TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) {
            showQRCodeImage(activity, imageView, qrCodeDef.getQrCode(), null);
        } else {

            // The avatar is fetched as a 50 dp square, centre-cropped bitmap and used as the QR
            // code's centre logo.
            int size = DensityUtil.dpToPx(50.0F, activity);

            BitmapTypeRequest<String> request = Glide.with(activity)
                    .load(orgDef.getOrgAvatarThumbnailImgUrl())
                    .asBitmap();
            request.centerCrop();
            // Success uses the loaded avatar and failure falls back to the default logo, so the QR
            // image appears in both cases; returning false leaves Glide's own handling in place.
            request.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    DialogUtil.showQRCodeImage(activity, imageView, qrCodeDef.getQrCode(), resource);
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    DialogUtil.showQRCodeImage(activity, imageView, qrCodeDef.getQrCode(), null);
                    return false;
                }
            });
            // into(size, size) starts the load without a view target; until a callback runs, the
            // QR image view stays empty.
            request.into(size, size);
        }


    }




    /**
     * 带标题的tuan弹窗
     */
    public static void showTitledDialog(final Activity activity, String title, CharSequence message, String btnText, boolean touchOutSide, boolean cancelable, View.OnClickListener listener){
        // Reuses the tuan failure layout with a caller-chosen button label and listener, and
        // caller control over back and outside touch.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(touchOutSide);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        Button btnSure = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        tvTitle.setText(title);
        tvContent.setText(message);
        final ScrollView scrollview = (ScrollView) window.findViewById(R.id.dialog_tuan_scrollview);

        if(TextUtils.isEmpty(btnText)){
            btnSure.setText("");
        }else{
            btnSure.setText(btnText);
        }
        // The listener gets the button view and runs before the dialog closes.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }

    public static void showAnonymousInputDialog(final Activity activity, String title, String content, int maxLines, String sureBtnText, String cancelBtnText, String hint, int inputType, int maxLength, boolean cancelTouchOut, boolean showAnonymous, boolean isAnonymous, boolean canClickAnonymous, boolean showImgBtn, boolean showFileBtn, final InputDialogListener listener){
        // The dialog is kept in currentDialog, and every button closes it through
        // dismissCurrentDialog, which also clears that field.
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(cancelTouchOut);

        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dlg_anonymity_input_layout);

        // Clearing these two flags lets the dialog's edit field take the soft keyboard, and the
        // visible soft-input state asks for the keyboard when the dialog opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final TextView tvTitle = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText etInput = (EditText) window.findViewById(R.id.input_dialog_et);
        final Button buttonSure = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        final Button buttonCancel = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        // The clear-text button starts hidden and is shown by the text watcher once the field
        // holds text.
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        View imgBtn = window.findViewById(R.id.input_dialog_img_btn);
        View fileView = window.findViewById(R.id.input_dialog_file_btn);
        View anonymousLayout = window.findViewById(R.id.input_dialog_anonymous_layout);
        PrintCheck anonymousBtn = (PrintCheck) window.findViewById(R.id.input_dialog_anonymous_box);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(sureBtnText)) {
            buttonSure.setText(sureBtnText);
        } else {
            buttonSure.setText("");
        }
        if (!TextUtils.isEmpty(cancelBtnText)) {
            buttonCancel.setText(cancelBtnText);
        } else {
            buttonCancel.setText("");
        }

        // content must not be null; the cursor is placed after the preset text.
        etInput.setText(content);
        etInput.setSelection(content.length());

        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        } else {
            etInput.setHint("");
        }

        // A maxLines of zero or less falls back to a single line.
        if (maxLines <= 0) {
            etInput.setMaxLines(1);
        } else {
            etInput.setMaxLines(maxLines);
        }

        // Zero or less keeps the layout's own input type.
        if (inputType > 0) {
            etInput.setInputType(inputType);
        }

        // A positive maxLength replaces the field's filters with one length filter; zero or less
        // leaves the length unlimited unless the layout sets one.
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        // With canClickAnonymous false the box keeps its initial isAnonymous state for the life of
        // the dialog.
        if (showAnonymous) {
            anonymousBtn.setChecked(isAnonymous);
            anonymousBtn.setClickable(canClickAnonymous);
            anonymousLayout.setVisibility(View.VISIBLE);
        } else {
            anonymousLayout.setVisibility(View.GONE);
        }

        if (showImgBtn) {
            imgBtn.setVisibility(View.VISIBLE);
        } else {
            imgBtn.setVisibility(View.GONE);
        }

        if (showFileBtn) {
            fileView.setVisibility(View.VISIBLE);
        } else {
            fileView.setVisibility(View.GONE);
        }

        // The watcher is added after the preset text is set, so a non-empty preset leaves the
        // clear button hidden until the first edit.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                etInput.setText("");
            }
        });

        buttonSure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null) {
                            // The anonymous flag is only read when the box is shown; a hidden box
                            // always reports false.
                            listener.onClick(showAnonymous ? etInput.getText().toString() : etInput.getText().toString(), showAnonymous ? anonymousBtn.isChecked() : false);
                        }

                        // The keyboard is hidden through the field's window token before the
                        // window goes away.
                        ActivityLauncher.hideKeyboard(activity, etInput.getWindowToken());
                        dismissCurrentDialog();
                    }
                });

        buttonCancel.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null) {
                            listener.onCancel(v);
                        }

                        ActivityLauncher.hideKeyboard(activity, etInput.getWindowToken());
                        dismissCurrentDialog();
                    }
                });

        // Image and file buttons pass the current text and flag, then close the dialog the same
        // way as the sure button.
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImgClick(v, showAnonymous ? etInput.getText().toString() : etInput.getText().toString(), showAnonymous ? anonymousBtn.isChecked() : false);
                }
                ActivityLauncher.hideKeyboard(activity, etInput.getWindowToken());
                DialogUtil.dismissCurrentDialog();
            }
        });

        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileClick(v, showAnonymous ? etInput.getText().toString() : etInput.getText().toString(), showAnonymous ? anonymousBtn.isChecked() : false);
                }
                ActivityLauncher.hideKeyboard(activity, etInput.getWindowToken());
                DialogUtil.dismissCurrentDialog();
            }
        });

        // The attributes are written back unchanged; only the centred gravity is new.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
    }

    public static void showTitledInputDialog(final Activity activity, String title, String remark, int sendType, String content, boolean edible, final InputCallback callback){
        // Confirms a message before it is sent: the text is capped at 140 characters, and sendType
        // 2 adds a choice between offline-only and all recipients.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        final TextView tvTitle = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText etContent = (EditText) window.findViewById(R.id.input_dlg_et);
        etContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
        // The preset text is set before the watcher is attached, so a long preset produces no
        // toast.
        etContent.setText(content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(etContent.getText().toString())){
                    return;
                }
                // The length filter stops input at 140, so the toast repeats on every change while
                // the text sits at the limit.
                if(etContent.getText().toString().length() >= 140)
                    ToastUtils.showText(activity, "确认内容最多输入140个字");
            }
        });

        // When edible is false the text is shown but cannot be changed.
        etContent.setEnabled(edible);
        View offlineSendLayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offlineSend = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allSend = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);
        // Offline sending is the default; with any sendType other than 2 the rows are not wired,
        // so msgType stays 0.
        allSend.setChecked(false);
        offlineSend.setChecked(true);
        if(sendType == 2){
            offlineSendLayout.setVisibility(View.VISIBLE);
            allSendLayout.setVisibility(View.VISIBLE);
            // Row taps keep exactly one of the two boxes checked.
            offlineSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSend.setChecked(true);
                    allSend.setChecked(false);
                }
            });

            allSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineSend.setChecked(false);
                    allSend.setChecked(true);
                }
            });
        }


        tvTitle.setText(title);
        if(TextUtils.isEmpty(title))
            tvTitle.setText("");
        else
            tvTitle.setText(title);
        remarkTv.setText(remark);
        View sure = window.findViewById(R.id.input_dlg_sure_btn );
        sure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        // Empty text shows a toast and keeps the dialog open; otherwise the
                        // callback runs and the dialog closes.
                        if(TextUtils.isEmpty(etContent.getText().toString()))
                            ToastUtils.showText(activity, "");
                        else {
                            if(callback != null)
                                callback.onCallback(etContent.getText().toString(),allSend.isChecked()?1:0);
                            dialog.dismiss();
                        }
                    }
                });

        View cancel = window.findViewById(R.id.input_dlg_cancel_btn );
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard before closing.
                ActivityLauncher.hideKeyboard(activity, etContent.getWindowToken());
                dialog.dismiss();
            }
        });

    }

    public static void showMobileDialog(Activity activity, String title, String content, DialogInterface.OnDismissListener listener) {

        // A mobile dialog that is still showing is closed first, which also fires its own dismiss
        // listener; only the newest one stays on screen.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        // The caller's listener fires however this dialog closes.
        currentDialog.setOnDismissListener(listener);

        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_mobile);
        Button bt = (Button) window.findViewById(R.id.dialog_mobile_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        // The button closes whatever currentDialog refers to at the moment of the
                        // click.
                        currentDialog.dismiss();
                    }
                });
        bt.setText("");
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_mobile_title_tv);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_mobile_content_tv);

        tvTitle.setText(title);
        tvContent.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }


    public static void showNormalTextDialog(final Activity activity, String title, String content, final View.OnClickListener listener) {
        // A title, a body and two buttons; sure runs the listener and closes, cancel only closes.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        View bt = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(v);
                        dialog.dismiss();
                    }
                });
        // The same variable is reused for the cancel button.
        bt = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // A null title is shown as empty text.
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);
        // content must not be null; text containing a "<font" tag is parsed as HTML so coloured
        // spans render, and any other text is shown literally.
        if (content.contains("<font"))
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(Html.fromHtml(content));
        else
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(content);
    }

    public static void showNormalTextDialogWithDismiss(final Activity activity, String title, String content, final View.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
        // Same as showNormalTextDialog, plus a dismiss listener that fires after either button,
        // back or an outside touch.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        View bt = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(v);
                        dialog.dismiss();
                    }
                });
        bt = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        dialog.dismiss();
                    }
                });
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);
        if (content.contains("<font"))
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(Html.fromHtml(content));
        else
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(content);
    }

    public static void showNormalTextDialogWithCancel(final Activity activity, String title, String content, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Like showNormalTextDialog, but cancel runs its own listener first; outside touches close
        // the dialog without calling either listener.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        View bt = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(v);
                        dialog.dismiss();
                    }
                });
        bt = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(v);
                        dialog.dismiss();
                    }
                });
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);
        if (content.contains("<font"))
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(Html.fromHtml(content));
        else
            ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv)).setText(content);
    }

    public static void showEditTextDialog(final Activity activity, String title, String content, String hint, final TextWatcher watcher, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // A single-line editor capped at 20 characters, with a live length label and a sure button
        // that is enabled only while the text is non-empty.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);

        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        tvTitle.setText(title);

        /*
        content text length label; max = 20
         */
        final TextView lengthLBTV = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);

        final EditText editer = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        final Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        // Sure starts disabled; the watcher enables it once text is present.
        sureBtn.setEnabled(false);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);

        editer.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The caller's watcher only gets afterTextChanged, after the label and button state
            // are updated.
            @Override
            public void afterTextChanged(Editable s) {

                /*
                 *  content text length label;
                 */
                lengthLBTV.setText(String.valueOf(s.length()));
                if (!StringUtil.isNullOrEmpty(editer.getText().toString())) {
                    sureBtn.setEnabled(true);
                } else {
                    sureBtn.setEnabled(false);
                }
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }

            }
        });

        editer.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            // The preset text goes through the watcher, so it fills the length label and enables
            // the sure button at once.
            editer.setText(content);
            editer.setSelection(content.length());
        }

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before anything else happens.
                ActivityLauncher.hideKeyboard(activity, editer.getWindowToken());

                // An enabled sure button implies non-empty text, so the dialog closes here and the
                // listener gets the EditText itself to read the value.
                if (!TextUtils.isEmpty(editer.getText())) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(editer);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog before calling its listener, unlike sure.
                ActivityLauncher.hideKeyboard(activity, editer.getWindowToken());

                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }


    public static void showTextDialogWithDefaults(Activity activity, String title, String content, String btnText, View.OnClickListener listener) {
        // Both an outside touch and back close the dialog without calling the listener.
        showScrollableTuanDialog(activity, title, content, btnText, true, true, listener);
    }


    /** The sure button hands back the dialog's check box, or null when there is no desc. */
    public static void showOrgSmsJoinDialog(final Activity activity, String title, String content, String desc, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Cancel uses cancel() rather than dismiss(), so the cancel button, back and outside
        // touches all reach the cancel listener; sure uses dismiss and skips it.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_org_sms_join_layout);

        ((TextView) window.findViewById(R.id.dialog_org_sms_join_header)).setText(title);
        ((TextView) window.findViewById(R.id.dialog_org_sms_join_content)).setText(content);
        ((TextView) window.findViewById(R.id.dialog_org_sms_join_desc_tv)).setText(desc);
        // Hands the sure listener this check box so the caller can read its state.
        final PrintCheck newcode = (PrintCheck) window.findViewById(R.id.dialog_org_sms_join_newcode_cb);

        window.findViewById(R.id.dialog_org_sms_join_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(TextUtils.isEmpty(desc) ? null : newcode);
                }
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_org_sms_join_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (cancelListener != null) {
                    // The cancel listener always receives null as its view.
                    cancelListener.onClick(null);
                }
            }
        });

        // An empty desc hides the check box row, matching the null handed to the sure listener in
        // that case.
        if (TextUtils.isEmpty(desc)) {
            window.findViewById(R.id.dialog_org_sms_join_newcode_layout).setVisibility(View.GONE);
        }

    }

    public static void showDisbandOrgDialog(final Activity activity, String title, String content, String sureText, String cancelText, int sureTextColor, int normalColor, int disColor, boolean showIcon, final View.OnClickListener listener, final View.OnClickListener cancelListener){
        // Both listeners receive null as their view; the title, content and header icon all take
        // sureTextColor.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.disband_org_dig);
        TextView sure = (TextView) window.findViewById(R.id.disband_org_text_view_sure_btn);
        sure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(null);
                        dialog.dismiss();
                    }
                });
        // sureText and cancelText must not be null, since the colour choice further down calls
        // equals on sureText.
        sure.setText(sureText);
        TextView cancel = (TextView) window.findViewById(R.id.disband_org_text_view_cancel_btn);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(null);
                        dialog.dismiss();
                    }
                });
        cancel.setText(cancelText);
        if(sureText.equals("")){
            sure.setTextColor(DrawableUtils.createTintStateList(normalColor, disColor));
            cancel.setTextColor(sureTextColor);
        }else{
            cancel.setTextColor(DrawableUtils.createTintStateList(normalColor, disColor));
            sure.setTextColor(sureTextColor);
        }
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.disband_org_text_view_header);
        tvTitle.setText(mTitle);
        tvTitle.setTextColor(sureTextColor);
        PrintView ivIcon = (PrintView) window.findViewById(R.id.disband_org_header_icon);
        // The icon's tint list uses one colour for both states, so it looks the same enabled or
        // not.
        ivIcon.setIconColor(DrawableUtils.createTintStateList(sureTextColor, sureTextColor));
        // showIcon alone decides whether the header icon is shown.
        if(showIcon){
            ivIcon.setVisibility(View.VISIBLE);
        }else
            ivIcon.setVisibility(View.GONE);
        TextView tvContent = (TextView) window.findViewById(R.id.disband_org_text_view_content_tv);
        tvContent.setTextColor(sureTextColor);
        tvContent.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);

    }

    public static void showDialogWithTwoButtons(final Activity activity, String title, String content, String sureText, String cancelText, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Back closes the dialog, but outside touches do not; the outside-touch flag is set after
        // show.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        TextView sure = (TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        sure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        // Both buttons pass null to their listeners and close the dialog
                        // afterwards.
                        if (listener != null)
                            listener.onClick(null);
                        dialog.dismiss();
                    }
                });

        Button cancel = (Button) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(null);
                        dialog.dismiss();
                    }
                });
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);

        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        // content must not be null; "<font" content is parsed as HTML, and long text scrolls
        // inside the text view.
        if (content.contains("<font"))
            tvContent.setText(Html.fromHtml(content));
        else
            tvContent.setText(content);
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        sure.setText(sureText);
        if(sureText.equals("") || sureText.equals(""))
            sure.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        else
            sure.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        cancel.setText(cancelText);
        if(cancelText.equals("")||cancelText.equals("")||cancelText.equals(""))
            cancel.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        else
            cancel.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }

    public static void showGroupSmsNoticeDialog(Activity activity, String orgNum, String num, String amount, String orgName, String balance, String mark, final View.OnClickListener listener) {
        // Builds an HTML notice with the recipient count, message count and amount in highlighted
        // spans, appends mark inside the last span, and passes orgName and balance to
        // showMsgNoticeDialog.
        showMsgNoticeDialog(activity, "", "<font color=\"#333333\">您将通过圆角向</font><font color=\"#45c01a\">" + orgNum + "</font><font color=\"#333333\">人发送短信公告(共计</font>"
                        + "<font color=\"#45c01a\">" + num + "</font><font color=\"#333333\"> 条)。将从本组织钱包支付</font><font color=\"#45c01a\">" + amount + "</font><font color=\"#333333\""
                        + "> 元。" + mark + "</font>",
                orgName, balance, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the caller's listener so it receives null instead of the button
                        // view.
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                });
    }


    public static void showNormalTextWithButtons(final Activity activity, String title, String content, String sureBtnTxt, String cancelBtnTxt,
                                                 boolean cancelTouchOut, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Any dialog held in currentDialog is closed before this one replaces it.
        dismissCurrentDialog();
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(cancelTouchOut);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);

        Button buttonSure = (Button) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        Button buttonCancel = (Button) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);

        // Title and content are set as plain text, with no HTML parsing.
        tvTitle.setText(title);
        tvContent.setText(content);

        buttonSure.setText(sureBtnTxt);
        buttonCancel.setText(cancelBtnTxt);

        // Both buttons run their listener and then close through dismissCurrentDialog, so the
        // shared field is cleared.
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dismissCurrentDialog();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                dismissCurrentDialog();
            }
        });

    }


    public static void showNormalTextWithCancelable(final Activity activity, String title, String content, String sureBtnText, String cancelBtnText, boolean cancelTouch,
                                                    boolean cancelable, final View.OnClickListener listener, final View.OnClickListener cancelListener) {

        // The caller controls outside touch and back separately; both listeners get null as their
        // view.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(cancelTouch);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        View bt = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(null);
                        dialog.dismiss();
                    }
                });
        // cancelBtnText must not be null; its text picks the cancel button's colour.
        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        if (!cancelBtnText.equals("") && !cancelBtnText.equals("")) {
            cancelBtn.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        }
        cancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(null);
                        dialog.dismiss();
                    }
                });
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);

        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        // content must not be null; "<font" content is parsed as HTML.
        if (content.contains("<font"))
            tvContent.setText(Html.fromHtml(content));
        else
            tvContent.setText(content);
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        ((TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn)).setText(sureBtnText);
        cancelBtn.setText(cancelBtnText);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    public static void showTextInputDialog(final Activity activity, String title, String hint, String content, boolean edible, final TextInputListener listener) {
        // Reuses the titled input layout: the remark and both send-option rows are hidden, and the
        // header line shows the hint text.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        final TextView tvTitle = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        final TextView headerView = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        final TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText etContent = (EditText) window.findViewById(R.id.input_dlg_et);
        final Button buttonSure = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        final Button buttonCancel = (Button) window.findViewById(R.id.input_dlg_cancel_btn);

        // When edible is false the field cannot be edited, yet its content still forms part of the
        // result.
        etContent.setEnabled(edible);
        etContent.setMovementMethod(new ScrollingMovementMethod());

        headerView.setVisibility(View.VISIBLE);
        remarkTv.setVisibility(View.GONE);

        View offlineSendLayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        offlineSendLayout.setVisibility(View.GONE);
        View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        allSendLayout.setVisibility(View.GONE);

        tvTitle.setText(title);
        // The size is in scaled pixels, the unit setTextSize uses when none is given.
        tvTitle.setTextSize(22.0F);
        headerView.setText(hint);
        etContent.setText(content);

        buttonSure.setText("");
        buttonCancel.setText("");

        // The result is hintInput, derived from hint, followed by the typed text; hint must not be
        // null.
        buttonSure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {

                        if (listener != null) {
                            String hintInput = hint.replace("", "");
                            String input = hintInput + etContent.getText().toString();
                            // The dialog closes and the keyboard hides only when the trimmed
                            // result is non-empty; the listener is called in every case.
                            if (!TextUtils.isEmpty(input.trim())) {
                                dialog.dismiss();
                                ActivityLauncher.hideKeyboard(activity, etContent.getWindowToken());
                            }
                            listener.onInput(input);
                        }
                    }
                });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public static void showPutForwardConfirmDialog(
            Activity activity, String title, String content, String desc, boolean cancelTouchOut,
            String sureBtn, String cancelBtn,
            View.OnClickListener listener, View.OnClickListener cancelListener) {

        // cancelTouchOut governs both outside touches and back.
        final Dialog mDialog = new CustomDialog(activity);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(cancelTouchOut);
        mDialog.setCancelable(cancelTouchOut);
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.putforwardconfirmdialog);

        final TextView tvTitle = (TextView) window.findViewById(R.id.dialog_put_forward_title);
        final TextView tvContent = (TextView) window.findViewById(R.id.dialog_put_forward_content);
        final TextView tvDesc = (TextView) window.findViewById(R.id.dialog_put_forward_desc);

        Button buttonSure = (Button) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        Button buttonCancel = (Button) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);

        View descLine = window.findViewById(R.id.dialog_desc_line);

        // Both listeners get the clicked button view and run before the dialog closes.
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                mDialog.dismiss();
            }
        });

        if (TextUtils.isEmpty(title)){
            title = "";
        }
        // cancelBtn picks the cancel button's colour.
        if (!TextUtils.equals(cancelBtn,"") && !TextUtils.equals(cancelBtn,"")) {
            buttonCancel.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        // content and desc must not be null; "<font" text is reparsed as HTML with the newlines
        // removed, so separate lines join without a break.
        if (content.contains("<font"))
            tvContent.setText(Html.fromHtml(content.replace("\n","")));
        tvDesc.setText(desc);

        if (desc.contains("<font"))
            tvDesc.setText(Html.fromHtml(desc.replace("\n","")));
        // An empty description also hides its separator line.
        if (TextUtils.isEmpty(desc))
            descLine.setVisibility(View.GONE);

    }

    public static void showListConfirmDialog(
            final Activity activity, String title, String topText, List<ContentValues> items,
            final View.OnClickListener listener, final View.OnClickListener cancelListener) {

        // Shows caller rows in a DlgZhenAiAdapter list between a title line and a top line, with
        // sure and cancel.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_zhenai);

        TextView tvTitle = (TextView) window.findViewById(R.id.dlg_zhenai_title_tv);
        TextView tvTop = (TextView) window.findViewById(R.id.dlg_zhenai_top_tv);
        Button buttonSure = (Button) window.findViewById(R.id.dlg_zhenai_sure_btn);
        Button buttonCancel = (Button) window.findViewById(R.id.dlg_zhenai_cancel_btn);
        ListView listView = (ListView) window.findViewById(R.id.dlg_zhenai_list_view);

        tvTitle.setText(title);
        tvTop.setText(topText);

        // items may be null; the size checks below handle that.
        DlgZhenAiAdapter adapter = new DlgZhenAiAdapter(activity, items);
        listView.setAdapter(adapter);

        // 列表过长时限制窗口高度
        if (items != null && items.size() > 10) {
            // Over ten rows, the whole window is set to five times the first row's unmeasured
            // height: rows of 120 px with 12 items give a 600 px window. Lists of 6 to 10 rows
            // keep their natural height.
            WindowManager.LayoutParams params = window.getAttributes();
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            params.height = view.getMeasuredHeight() * 5;
            window.setAttributes(params);
        }

        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Both buttons pass the clicked view to their listener before closing.
                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public static void showVideoTagDialog(
            final Activity activity, String title, List<VideoTagDef> tags, final int style,
            final TagSelectListener listener) {

        // selectedTags is shared by the grid adapter, the add-button listener and the sure button,
        // so all three see one selection.
        final List<VideoTagDef> selectedTags = new ArrayList<>();
        // A null tag list becomes an empty one, so the adapter and listeners never see null.
        if (tags == null) {
            tags = new ArrayList<>();
        }

        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.gridview_dialog_for_tag);

        // These flags let the tag entry field receive the soft keyboard, which opens with the
        // dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ((TextView) window.findViewById(R.id.gridview_dlg_tag_title)).setText(title);

        GridView gridView = (GridView) window.findViewById(R.id.gridview_dlg_tag_gv);
        BaseAdapter adapter = new TagGridAdapter(tags, activity, selectedTags, style);
        gridView.setAdapter(adapter);

        // 标签过多时限制表格高度
        if (tags != null && tags.size() > 24) {
            // Over 24 tags, the grid height is capped at eight times the first cell's height, for
            // example 8 × 90 px = 720 px.
            View itemView = adapter.getView(0, null, gridView);
            itemView.measure(0, 0);
            // The grid's parent in this layout must be a LinearLayout, since its layout params are
            // cast to that type.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.height = itemView.getMeasuredHeight() * 8;
            gridView.setLayoutParams(layoutParams);
        }

        // The add button's background must be a shape drawable; its fill is set to the current
        // theme's skin colour.
        EditText etTag = (EditText) window.findViewById(R.id.gridview_dlg_tag_et);
        TextView addBtn = (TextView) window.findViewById(R.id.gridview_dlg_tag_addbtn);
        ((GradientDrawable) addBtn.getBackground())
                .setColor(Color.parseColor(SkinUtil.getSkinColorHex(ThemeHelper.getThemeStyle(activity))));
        // TagInputListener gets every shared piece so it can add typed tags to the grid and the
        // selection, and report errors to the listener.
        addBtn.setOnClickListener(new TagInputListener(selectedTags, style, activity, etTag, tags, listener, adapter, gridView));

        window.findViewById(R.id.gridview_dlg_tag_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the selection is handed over.
                dialog.dismiss();
                if (listener != null) {
                    listener.onTagsSelected(selectedTags);
                }
            }
        });

        window.findViewById(R.id.gridview_dlg_tag_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void showListDialog(
            Activity activity, final String title, List<ContentValues> items,
            DlgListAdapter.OnItemClickListener listener
    ) {

        // Tapping a row closes the dialog; there are no buttons.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_list_view);

        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_list_title);
        ListView listView = (ListView) window.findViewById(R.id.dlg_list_view);

        tvTitle.setText(title);

        DlgListAdapter adapter = new DlgListAdapter(activity, items);
        listView.setAdapter(adapter);

        // Over five rows, the window height is five times the first row's height: 8 rows of 150 px
        // give a 750 px window.
        if (items != null && items.size() > 5) {
            WindowManager.LayoutParams params = window.getAttributes();
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            params.height = view.getMeasuredHeight() * 5;
            window.setAttributes(params);
        }


        // The caller's listener is wrapped so that the dialog closes after each row tap.
        adapter.setListener(new DlgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContentValues values) {
                if (listener != null) {
                    listener.onItemClick(values);
                }
                dialog.dismiss();
            }
        });


    }

    /**
     * 底部单选菜单
     *
     * @param items       ListView items
     */
    public static void showBottomSingleSelectDialog(
            final Activity activity, final List<ContentValues> items, SingleSelectListener menuListener
    ) {

        // Slides in from the bottom at full screen width; each row shows its "item_str" value.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.bottom_list_menu_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(params);

        ListView listView = (ListView) window.findViewById(R.id.bottom_menu_list_view);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null or empty list gives no rows.
                if (items == null || items.size() <= 0) {
                    return 0;
                }
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                if (items == null || items.size() <= 0) {
                    return null;
                }

                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                // Each call inflates a fresh row instead of reusing the recycled view.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.bottom_list_menu_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.buttom_listmenu_item_tv);

                ContentValues item = items.get(i);
                String itemStr = item.getAsString("item_str");

                textView.setText(itemStr);
                textView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));

                textView.setGravity(Gravity.CENTER);

                // The dialog closes before the chosen row is reported.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        if (menuListener != null)
                            menuListener.onItemChosen(item);

                    }
                });

                return itemView;
            }
        });
    }


    /**
     * 多选对话框
     *
     * @param items    ListView items
     */
    public static void showBottomMultiSelectDialog(
            final Activity activity, final List<ContentValues> items, final MultiSelectListener listener
    ) {
        // Selection lives in each row's "item_checked" value, so the caller's rows are changed in
        // place, and a reopened dialog on the same list shows the previous choice.
        final List<ContentValues> selectedItems = new ArrayList<>();

        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.bottom_list_menu_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(params);

        View topView = window.findViewById(R.id.bottom_menu_top_view);
        topView.setVisibility(View.VISIBLE);

        // Sure is the only control that reports; back and outside touches close without a
        // callback.
        View sureBtn = window.findViewById(R.id.bottom_menu_sure_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {

                    // items must not be null here, and every row must carry "item_checked", since
                    // a missing value cannot be unboxed to a boolean.
                    for (ContentValues item : items) {
                        boolean checked = item.getAsBoolean("item_checked");
                        if (checked) {
                            selectedItems.add(item);
                        }
                    }

                    listener.onConfirm(selectedItems);

                }
            }
        });


        final ListView listView = (ListView) window.findViewById(R.id.bottom_menu_list_view);


        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                if (items == null || items.size() <= 0) {
                    return 0;
                }
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                if (items == null || items.size() <= 0) {
                    return null;
                }

                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                View itemView = LayoutInflater.from(activity).inflate(R.layout.bottom_multi_list_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.bottom_multi_list_item_tv);

                final ContentValues item = items.get(i);
                String itemStr = item.getAsString("item_str");

                textView.setText(itemStr);

                final PrintCheck checkBox = (PrintCheck) itemView.findViewById(R.id.bottom_multi_list_item_cb);
                // The row starts from its stored state; getAsBoolean needs the "item_checked" key
                // to be present.
                checkBox.setChecked(item.getAsBoolean("item_checked"));

                // Tapping the row flips the box and stores the new state in the row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        checkBox.setChecked(!checkBox.isChecked());
                        item.put("item_checked", checkBox.isChecked());

                    }
                });

                // A direct tap on the box stores the state the box holds after that tap.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.put("item_checked", checkBox.isChecked());
                    }
                });

                return itemView;
            }
        });
    }



    public static void showBottomMenuDialog(
            final Activity activity, final List<ContentValues> items, String leftText, String clearText, String sureText, final BottomMenuListener listener) {

        // A bottom, full-width menu with an optional top bar of three text buttons over a
        // DlgBtmSingleSelectAdapter list.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_common_bottom_list_menu);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        // The width is set on params now but applied together with the optional height once the
        // list is built.
        params.width = ScreenUtil.getScreenWidth(activity);

        final View topView = window.findViewById(R.id.dlg_bottom_menu_top_view);

        final TextView leftTv = (TextView) window.findViewById(R.id.dlg_bottom_menu_left_tv);
        final TextView sureTv = (TextView) window.findViewById(R.id.dlg_bottom_menu_sure_tv);
        final TextView clearTv = (TextView) window.findViewById(R.id.dlg_bottom_menu_clear_tv);
        final ListView listView = (ListView) window.findViewById(R.id.dlg_bottom_menu_list_view);


        leftTv.setText(leftText);
        sureTv.setText(sureText);
        clearTv.setText(clearText);


        // With all three labels empty the top bar is hidden and the menu is only the list.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(sureText) && TextUtils.isEmpty(clearText)) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }

        DlgBtmSingleSelectAdapter adapter = new DlgBtmSingleSelectAdapter(activity, items);
        listView.setAdapter(adapter);

        // More than four rows caps the window at five times the first row's height, so a five-row
        // list is already fixed: 5 × 110 px = 550 px.
        if (items != null && items.size() > 4) {
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            params.height = view.getMeasuredHeight() * 5;
        }

        window.setAttributes(params);


        // The adapter's help and detail clicks are forwarded as onSelectionCleared and
        // onItemSelected without closing the menu.
        adapter.setSelectListener(new DlgBtmSingleSelectAdapter.OnSelectListener() {
            @Override
            public void onHelpClick() {

                if (listener != null) {
                    listener.onSelectionCleared();
                }
            }

            @Override
            public void onDetailClick(ContentValues values) {
                if (listener != null) {
                    listener.onItemSelected(values);
                }
            }
        });


        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    ContentValues checkedItem = null;
                    // items must not be null here; the first row whose "item_checked" is true is
                    // sent, or null when none is.
                    for (ContentValues item : items) {
                        if (ContentValuesUtils.getBoolean(item, "item_checked")) {
                            checkedItem = item;
                            break;
                        }
                    }
                    listener.onSureClick(checkedItem);
                }

                dialog.dismiss();
            }
        });

        // The left and clear buttons close the menu before calling back.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (listener != null) {
                    listener.onLeftClick();
                }

            }
        });

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (listener != null) {
                    listener.onClearClick();
                }

            }
        });
    }


    /**
     * 单选对话框(可显示清除按钮)
     *
     * @param items    ListView items
     */
    public static void showBottomMultiSelectWithClear(
            final Activity activity, final List<ContentValues> items, boolean isShowClear, final MultiSelectListener listener, final ClearListener clearListener
    ) {
        // Despite the name, row taps keep at most one row checked; the optional clear button
        // closes the dialog and calls the clear listener.
        final List<ContentValues> selectedItems = new ArrayList<>();

        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.bottom_list_menu_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(params);

        View topView = window.findViewById(R.id.bottom_menu_top_view);
        topView.setVisibility(View.VISIBLE);

        // The clear button is only made visible when asked for, but its listener is wired either
        // way.
        if (isShowClear) {
            View clearBtn = window.findViewById(R.id.bottom_menu_clear_btn);
            clearBtn.setVisibility(View.VISIBLE);
        }

        View sureBtn = window.findViewById(R.id.bottom_menu_sure_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {

                    // items must not be null, and every row must carry "item_checked".
                    for (ContentValues item : items) {
                        boolean checked = item.getAsBoolean("item_checked");
                        if (checked) {
                            selectedItems.add(item);
                        }
                    }

                    listener.onConfirm(selectedItems);

                }
            }
        });

        View clearBtn = window.findViewById(R.id.bottom_menu_clear_btn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (clearListener != null) {
                    clearListener.onClear();
                }

            }
        });


        final ListView listView = (ListView) window.findViewById(R.id.bottom_menu_list_view);


        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                if (items == null || items.size() <= 0) {
                    return 0;
                }
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                if (items == null || items.size() <= 0) {
                    return null;
                }

                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                View itemView = LayoutInflater.from(activity).inflate(R.layout.bottom_multi_list_item, null);
                TextView textView = (TextView) itemView.findViewById(R.id.bottom_multi_list_item_tv);

                final ContentValues item = items.get(i);
                String itemStr = item.getAsString("item_str");

                textView.setText(itemStr);

                final PrintCheck checkBox = (PrintCheck) itemView.findViewById(R.id.bottom_multi_list_item_cb);
                // The box ignores direct taps, so row taps alone change the selection.
                checkBox.setClickable(false);
                checkBox.setChecked(item.getAsBoolean("item_checked"));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap clears every row, sets this row to the opposite of its old box
                        // state, then redraws all rows from the data. Tapping an already checked
                        // row therefore leaves nothing checked.
                        for (ContentValues other : items) {
                            other.put("item_checked", false);
                        }
                        item.put("item_checked", !checkBox.isChecked());

                        checkBox.setChecked(!checkBox.isChecked());
                        notifyDataSetChanged();

                    }
                });

                return itemView;
            }
        });
    }

    /**
     * 送玫瑰花对话框
     * @param isPerson true时显示附言输入框
     * @param nick 昵称
     * @param orgName 组织名
     * @param orgMark 组织备注
     */
    public static void showSendRoseDialog(final Activity activity, boolean isPerson, final String nick, String orgName, final String orgMark, final RoseSendListener listener){
        // Sends roses with a count from 1 to 999, an optional 20-character postscript for a
        // person, and a choice of signing with the nickname or the organization.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.send_rose_dialog);

        final EditText etCount = (EditText) window.findViewById(R.id.send_rose_dlg_et);
        // The count starts at 1, with the cursor after it.
        etCount.setText("1");
        etCount.setSelection(1);
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = s.toString();
                if (!TextUtils.isEmpty(count)) {
                    // A value over 999 is replaced by "999"; that setText runs this watcher again,
                    // which then sees 999 and stops, so typing 1200 leaves 999.
                    int c = Integer.valueOf(count);
                    if (c > 999) {
                        etCount.setText("999");
                        etCount.setSelection(3);
                    }
                }
            }
        });
        final EditText etAnnounce = (EditText) window.findViewById(R.id.send_rose_dlg_edittext);

        // The postscript is capped at 20 characters, and the toast appears while it sits at that
        // limit.
        etAnnounce.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        etAnnounce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 20) {
                    ToastUtils.showText(activity, "最多输入20个字");
                }
            }
        });

        // The postscript field is shown only for a person; its text is still passed on sure when
        // it is hidden.
        if(isPerson) etAnnounce.setVisibility(View.VISIBLE);
        else etAnnounce.setVisibility(View.GONE);
        final PrintCheck cbNick = (PrintCheck) window.findViewById(R.id.send_rose_dlg_cb1);
        final PrintCheck cbOrgName = (PrintCheck) window.findViewById(R.id.send_rose_dlg_cb2);
        // Signing with the nickname is the default.
        cbNick.setChecked(true);
        cbOrgName.setChecked(false);
        View orgView = window.findViewById(R.id.send_rose_dlg_org_layout);
        TextView tvNick = (TextView) window.findViewById(R.id.send_rose_dlg_nicktv);
        TextView tvOrgName= (TextView) window.findViewById(R.id.send_rose_dlg_orgremarktv);
        tvNick.setText(nick);
        // An empty organization remark hides the organization option; otherwise it reads as the
        // name with the remark in brackets.
        if(TextUtils.isEmpty(orgMark)){
            orgView.setVisibility(View.GONE);
        }else {
            orgView.setVisibility(View.VISIBLE);
            tvOrgName.setText(orgName+"("+orgMark+")");
        }
        // The row and box handlers keep exactly one of the two signing options checked.
        window.findViewById(R.id.send_rose_dlg_nick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNick.setChecked(true);
                cbOrgName.setChecked(false);
            }
        });

        cbNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNick.setChecked(true);
                cbOrgName.setChecked(false);
            }
        });

        orgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbOrgName.setChecked(true);
                cbNick.setChecked(false);
            }
        });

        cbOrgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbOrgName.setChecked(true);
                cbNick.setChecked(false);
            }
        });
        window.findViewById(R.id.send_rose_dlg_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrease stops at 1 and leaves an empty field empty.
                String count = etCount.getText().toString();
                if(!TextUtils.isEmpty(count)) {
                    int c = Integer.valueOf(count);
                    if(c>1){
                        c-=1;
                        etCount.setText(String.valueOf(c));
                        etCount.setSelection(String.valueOf(c).length());
                    }
                }
            }
        });

        window.findViewById(R.id.send_rose_dlg_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increase stops at 999 and turns an empty field into 1.
                String count = etCount.getText().toString();
                if(!TextUtils.isEmpty(count)) {
                    int c = Integer.valueOf(count);
                    if(c<999){
                        c+=1;
                        etCount.setText(String.valueOf(c));
                        etCount.setSelection(String.valueOf(c).length());
                    }
                }
                else{
                    etCount.setText("1");
                    etCount.setSelection(1);
                }
            }
        });
        window.findViewById(R.id.send_rose_dlg_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count shows a toast and keeps the dialog open.
                if(TextUtils.isEmpty(etCount.getText().toString())){
                    ToastUtils.showText(activity, "");
                }
                else{
                    int count = Integer.valueOf(etCount.getText().toString());
                    // A zero count is refused with a toast and the dialog stays open; any other
                    // count closes it first and then calls the listener.
                    if(count==0){
                        ToastUtils.showText(activity, "鲜花数量不能为零");
                        return;
                    }
                    dialog.dismiss();
                    if(listener != null){
                        listener.onRoseSent(etAnnounce.getText().toString(), count, cbOrgName.isChecked());
                    }
                }
            }
        });
        window.findViewById(R.id.send_rose_dlg_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * 显示点赞提醒对话框
     */
    public static void showPraiseReminderDialog(Context context,final View.OnClickListener nowListener, final View.OnClickListener laterListener) {
        // Both listeners are called without null checks and must be passed; each button calls its
        // listener, then closes the dialog.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_praise_reming_layout);
        window.findViewById(R.id.dialog_label_now_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowListener.onClick(v);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_label_later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                laterListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示标签选择对话框
     *
     * @param title     对话框标题
     * @param labelType 标签类型
     * @param style     标签样式
     */
    public static void showTagSelectDialog(Context context, String title, LabelsDef.LabelType labelType, List<Tag> tags, int style,
                                           final TagsCallback callback, final View.OnClickListener singleCallback) {

        // Fills the container with one selectable label view per tag; the sure button returns the
        // names of the labels still selected.
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();


        window.setContentView(R.layout.tag_isadd_dialog);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_add_tag_content);
        tvTitle.setText(title);

        /*
        标签所在容器
         */
        final PersionViewContainer container = (PersionViewContainer) window.findViewById(R.id.dialog_add_tags_container);
        // tagMaxCount and tagCount are static fields shared by every LabelItemView; tutor demand
        // and supply tags allow 5, all other types allow 10.
        LabelItemView.tagMaxCount = (LabelsDef.LabelType.TUTOR_DEMAND == labelType || LabelsDef.LabelType.TUTOR_SUPPLY == labelType) ? 5 : 10;
        container.removeAllViews();

        if (tags != null && tags.size() > 0) {

            container.setVisibility(View.VISIBLE);

            // The counter is reset only when there are tags to add, before any are created.
            LabelItemView.tagCount = 0;

            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);

                // The first tagMaxCount tags start selected: 7 tutor tags give 5 selected and 2
                // not.
                boolean selected = i < LabelItemView.tagMaxCount;

                container.addView(LabelItemView.createSelectable(context, tag.getTagName(), selected, style));
            }

        } else {

            container.setVisibility(View.GONE);
        }


        window.findViewById(R.id.dialog_add_tag_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> items = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {

                    LabelItemView labelView = (LabelItemView) container.getChildAt(i);
                    if (labelView.isLabelSelected()) {
                        items.add(labelView.getName());
                    }

                }

                // With nothing selected a toast is shown and the dialog stays open.
                if (items.size() == 0) {
                    ToastUtils.showText(context, "请至少选择一个标签");
                    return;
                }

            /* 回调 */
                callback.onTagsConfirmed(items);

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_add_tag_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // singleCallback must not be null; it is called before the dialog closes.
                singleCallback.onClick(v);
                dialog.dismiss();
            }
        });

    }


    /**
     * 输入文字窗口
     * @param title 标题
     *
     */
    public static void showInputDialog(Context context, String title, String content, int maxLines, String sureBtnText, String cancelBtnText, String hint, int inputType, int maxLength, boolean cancelTouchOut, final InputConfirmListener confirmListener, final View.OnClickListener listener) {

        // Same flow as showAnonymousInputDialog with no anonymous, image or file options; the
        // dialog is local, so it is closed directly rather than through currentDialog.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dialog_layout);

        // These flags let the edit field receive the soft keyboard, which is asked to open with
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final TextView tvTitle = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText etInput = (EditText) window.findViewById(R.id.input_dialog_et);
        final Button buttonSure = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        final Button buttonCancel = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(sureBtnText)) {
            buttonSure.setText(sureBtnText);
        } else {
            buttonSure.setText("");
        }

        if (!TextUtils.isEmpty(cancelBtnText)) {
            buttonCancel.setText(cancelBtnText);
        } else {
            buttonCancel.setText("");
        }

        // content must not be null.
        etInput.setText(content);
        etInput.setSelection(content.length());

        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        } else {
            etInput.setHint("");
        }

        if (maxLines <= 0) {
            etInput.setMaxLines(1);
        } else {
            etInput.setMaxLines(maxLines);
        }

        // A positive maxLength installs one length filter; zero or less keeps the layout's
        // filters.
        if (maxLength > 0) {
            etInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        if (inputType > 0) {
            etInput.setInputType(inputType);
        }

        // The clear button appears only after the first edit that leaves text, because the preset
        // text was set before this watcher.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });


        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm listener gets the text, possibly empty, before the keyboard is
                // hidden and the dialog closes.
                if (confirmListener != null) {
                    confirmListener.onClick(etInput.getText().toString());
                }

                ActivityLauncher.hideKeyboard(context, etInput.getWindowToken());

                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel listener gets the clicked button view.
                if (listener != null) {
                    listener.onClick(v);
                }

                ActivityLauncher.hideKeyboard(context, etInput.getWindowToken());

                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

        window.setAttributes(params);
    }


    public static void showInputDialogWithHint(Context context, String title, String content, String sureBtnText, String cancelBtnText, String hint, int inputType, boolean cancelTouchOut, final InputConfirmListener confirmListener, final View.OnClickListener listener) {
        // Like showInputDialog without line or length limits; the hint shows only when the preset
        // content is empty.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancelTouchOut);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dialog_layout);

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final TextView tvTitle = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText etInput = (EditText) window.findViewById(R.id.input_dialog_et);
        final Button buttonSure = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        final Button buttonCancel = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(sureBtnText)) {
            buttonSure.setText(sureBtnText);
        } else {
            buttonSure.setText("");
        }

        if (!TextUtils.isEmpty(cancelBtnText)) {
            buttonCancel.setText(cancelBtnText);
        } else {
            buttonCancel.setText("");
        }

        // content must not be null.
        etInput.setText(content);
        etInput.setSelection(content.length());

        if (TextUtils.isEmpty(content) && (!TextUtils.isEmpty(hint))) {
            etInput.setHint(hint);
        }

        if (inputType > 0) {
            etInput.setInputType(inputType);
        }

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });


        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (confirmListener != null) {
                    confirmListener.onClick(etInput.getText().toString());
                }

                ActivityLauncher.hideKeyboard(context, etInput.getWindowToken());

                dialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                ActivityLauncher.hideKeyboard(context, etInput.getWindowToken());

                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
    }


    /**
     * Shows an HTML notice with a name line and a remainder line; the cancel button only closes.
     */
    public static void showMsgNoticeDialog(final Context context, String title, String content, String name, String remain, String sureText, final View.OnClickListener listener) {
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        window.findViewById(R.id.dialog_msg_notice_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });

        // An empty sureText keeps the button label from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            ((Button) window.findViewById(R.id.dialog_msg_notice_sure_btn)).setText(sureText);
        }

        ((TextView) window.findViewById(R.id.dialog_msg_notice_header)).setText(title);

        ((TextView) window.findViewById(R.id.dialog_msg_notice_content_tv)).setText(Html.fromHtml(content));
        ((TextView) window.findViewById(R.id.dialog_msg_notice_name_tv)).setText(name);
        ((TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv)).setText(remain + "");

    }


    /**
     * 显示标签选择对话框(带文字标题)
     *
     * @param title  对话框标题
     * @param style 标签样式
     */
    public static void showStringTagSelectDialog(Context context, String title,List<String> tags, int style,
                                           final TagsCallback callback, final View.OnClickListener singleCallback) {

        // Tag picker for plain strings: up to 10 tags, each created with its delete flag set and a
        // position index.
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();


        window.setContentView(R.layout.tag_isadd_dialog);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_add_tag_content);
        tvTitle.setText(title);

        /*
        标签所在容器
         */
        final PersionViewContainer container = (PersionViewContainer) window.findViewById(R.id.dialog_add_tags_container);
        container.removeAllViews();

        if (tags != null && tags.size() > 0) {

            container.setVisibility(View.VISIBLE);

            LabelItemView.tagCount = 0;

            LabelItemView.tagMaxCount = 10;

            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);

                // The index is the child count, up to 8; from the tenth tag on it is 0, so 12 tags
                // get 0 to 8 followed by 0, 0, 0.
                int index = (container.getChildCount() >= 9) ? 0 : container.getChildCount();
                Boolean delete = true;
                container.addView(LabelItemView.createIndexed(context, delete, tag, 0, style,index));
            }

        } else {

            container.setVisibility(View.GONE);
        }


        window.findViewById(R.id.dialog_add_tag_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> items = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {

                    LabelItemView labelView = (LabelItemView) container.getChildAt(i);
                    if (labelView.isLabelSelected()) {
                        items.add(labelView.getName());
                    }

                }

                // With nothing selected a toast is shown and the dialog stays open.
                if (items.size() == 0) {
                    ToastUtils.showText(context, "请至少选择一个标签");
                    return;
                }

            /* 回调 */
                callback.onTagsConfirmed(items);

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_add_tag_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleCallback.onClick(v);
                dialog.dismiss();
            }
        });

    }

    public static void showLabelCommentDialog(Context context,List<LabelRelationDef> ansrLabels,List<LabelRelationDef> quizrLabels, final O2OSessionActivity1.LabelClickListener labelListener ,int style) {

        // Shows the answerer's labels as tappable views; tapping one closes the dialog and reports
        // that label.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_label_comment);
        ((TextView) window.findViewById(R.id.dialog_label_title_tv)).setText("请选择一个标签点赞或评论");

        LableViewGroup l_vg = (LableViewGroup) window.findViewById(R.id.dialog_ans_lable_group);
        // With no answerer labels, the empty-state text is shown and the label group hidden.
        if (ansrLabels != null && ansrLabels.size() > 0) {
            for (final LabelRelationDef label : ansrLabels) {
                RelativeLayout labelView = LabelItemView.create(context, LabelsDef.LabelType.getType(label.getLabelType()), label.getLabelDef().getLabelName(), style);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        labelListener.onLabelClick(label);
                    }
                });
                l_vg.addView(labelView);
            }
        }
        else {
            window.findViewById(R.id.dialog_ans_no_label_tv).setVisibility(View.VISIBLE);
            window.findViewById(R.id.dialog_ans_lable_group).setVisibility(View.GONE);
        }
        // The asker's label section is always hidden.
        window.findViewById(R.id.dialog_quiz_lable_layout).setVisibility(View.GONE);

        window.findViewById(R.id.dialog_label_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    public static void dismissCurrentDialog() {
        // Dismisses and forgets the shared dialog, so later calls see none showing; a second call
        // does nothing because the field is then null.
        Timber.i("dismiss >>> ");
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }


    public static void showUsingHelpDialog(Activity activity, final View.OnClickListener listener){
        // Neither back nor outside touches close this dialog; only its two buttons do, and confirm
        // closes it before calling the listener.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_using_help);

        View confirmBtn = window.findViewById(R.id.dlg_sure_btn);
        View cancelBtn = window.findViewById(R.id.dlg_cancel_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onClick(v);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 带滚动的tuan弹窗，内容过高时限制为屏幕高度的三分之一
     */
    public static void showScrollableTuanDialog(final Activity activity, String title, CharSequence message, String btnText, boolean touchOutSide, boolean cancelable, View.OnClickListener listener){
        // Like showTitledDialog, but the scroll view is limited to a third of the screen height
        // when the content is taller.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(touchOutSide);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        Button btnSure = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        final TextView tvContent = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        tvTitle.setText(title);
        tvContent.setText(message);
        final ScrollView scrollview = (ScrollView) window.findViewById(R.id.dialog_tuan_scrollview);
        ViewTreeObserver vto = tvContent.getViewTreeObserver();
        // Runs before every draw; when the content is taller than a third of the screen, the
        // scroll view is given that height. A 1920 px screen gives 640 px, so 900 px of text
        // scrolls inside 640 px.
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean
                    onPreDraw() {
                        if(tvContent.getHeight() > ScreenUtil.getScreenHeight(activity)/3){
                            // The new params are LinearLayout params, so the scroll view's parent
                            // in this layout must be a LinearLayout.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollview.getLayoutParams());
                            params.height = ScreenUtil.getScreenHeight(activity) /3;
                            scrollview.setLayoutParams(params);
                        }
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

        if(TextUtils.isEmpty(btnText)){
            btnSure.setText("");
        }else{
            btnSure.setText(btnText);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClick(v);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }

    public static void showMobileDialogNoCancel(Activity activity, String title, String content, DialogInterface.OnDismissListener listener) {

        // Same as showMobileDialog, except outside touches do not close it and the button clears
        // the shared field through dismissCurrentDialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnDismissListener(listener);

        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_mobile);
        Button bt = (Button) window.findViewById(R.id.dialog_mobile_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        dismissCurrentDialog();
                    }
                });
        bt.setText("");
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_mobile_title_tv);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_mobile_content_tv);

        tvTitle.setText(title);
        tvContent.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }

    public static void showCopyDialog(final Activity activity,String content,String btnText, final View.OnClickListener onClickListener){
        // The dialog's width is the screen width minus 100 px, for example 1080 px becomes 980 px;
        // the button runs its listener and then closes.
        Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_copy_layout);
        TextView contentText = (TextView) window.findViewById(R.id.dialog_copy_content_tv);
        contentText.setText(content);
        Button button = (Button) window.findViewById(R.id.dialog_copy_sure);
        button.setText(btnText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null)
                    onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        int screenWidth = ScreenUtil.getScreenWidth(activity);

        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth - 100;
        window.setAttributes(params);

    }

    public static void showColoredTextDialog(final Activity activity, String title, String content, String sureBtnTxt, String cancelBtnTxt, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        // Same frame as showDialogWithTwoButtons with the body in red and shown as plain text;
        // back closes it but outside touches do not.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        TextView sure = (TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        sure.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        // Both listeners receive null as their view.
                        if (listener != null)
                            listener.onClick(null);
                        dialog.dismiss();
                    }
                });

        TextView cancel = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(null);
                        dialog.dismiss();
                    }
                });
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        tvTitle.setText(mTitle);

        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        tvContent.setText(content);
        tvContent.setTextColor(Color.RED);
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        sure.setText(sureBtnTxt);
        if(sureBtnTxt.contains(""))
            sure.setTextColor(activity.getResources().getColor(R.color.red_text_color));
        else
            sure.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        cancel.setText(cancelBtnTxt);
        if(cancelBtnTxt.contains(""))
            cancel.setTextColor(activity.getResources().getColor(R.color.gray));
        else
            cancel.setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL);
        params.alpha=1.0f;
        window.setAttributes(params);
    }

    public static void showRoseConfirmDialog(Activity activity, String content, String cast, final View.OnClickListener listener){
        // The content is always parsed as HTML; cast + "" shows "null" for a null value.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.rose_confirm_dialog);
        TextView contentText = (TextView) window.findViewById(R.id.rose_confirm_dlg_content);
        TextView castText = (TextView) window.findViewById(R.id.rose_confirm_dlg_cast);
        contentText.setText(Html.fromHtml(content));
        castText.setText(cast+"");
        window.findViewById(R.id.rose_confirm_dlg_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the button view before the dialog closes; cancel only closes.
                if(listener != null)
                    listener.onClick(v);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.rose_confirm_dlg_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void showThemedTextDialog(final Activity activity, String title, String content, final View.OnClickListener listener) {
        // A two-button text dialog with the sure button in the theme colour and cancel in gray;
        // only sure calls the listener.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        View bt = window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        if (listener != null)
                            listener.onClick(v);
                        dialog.dismiss();
                    }
                });
        bt = window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        bt.setOnClickListener(
                new View.OnClickListener() {
                    public void
                    onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // A null or empty title is shown as empty text.
        String mTitle = StringUtil.isNullOrEmpty(title) ? "" : title;
        ((TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn)).setTextColor(SkinUtil.getColorStateListByAttr(activity, R.attr.text_color_to_theme));
        ((TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn)).setTextColor(activity.getResources().getColor(R.color.gray));
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        // content must not be null.
        if(content.contains(""))
            tvContent.setTextColor(Color.RED);

        tvTitle.setText(mTitle);
        tvContent.setText(content);
    }


    public static void showSingletonTuanDialog(final Activity activity, String title, String content, final View.OnClickListener listener){

        // While a shared dialog is showing this call does nothing, so the first message stays and
        // the new one is dropped.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        // Neither back nor outside touches close it; the button is the only way out, and it clears
        // the shared field.
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        tvTitle.setText(title);
        tvContent.setText(content);

        window.findViewById(R.id.dialog_tuan_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onClick(view);
                dismissCurrentDialog();
            }
        });
    }

    public static void showReplacingDialog(final Activity activity, String title, String content, final View.OnClickListener listener){
        // The opposite of the singleton rule: any shared dialog is closed first and this one takes
        // its place.
        dismissCurrentDialog();
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);
        TextView tvTitle = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView tvContent = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        tvTitle.setText(title);
        tvContent.setText(content);

        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sure runs the listener and then closes through dismissCurrentDialog; cancel only
                // closes.
                if(listener != null) listener.onClick(view);
                dismissCurrentDialog();
            }
        });
        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurrentDialog();
            }
        });
    }

    // The screens call some dialogs under these names; each is the dialog above of the same shape.

    public static void showConfirmDialog(Activity activity, String title, String content, View.OnClickListener listener) {
        // Sure passes the clicked view to the listener; cancel has no callback.
        showNormalTextDialog(activity, title, content, listener);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Cancel gets its own listener; both listeners receive the clicked view.
        showNormalTextDialogWithCancel(activity, title, content, listener, cancelListener);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String sureText, String cancelText, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Custom button labels; both listeners receive null, and back closes the dialog while
        // outside touches do not.
        showDialogWithTwoButtons(activity, title, content, sureText, cancelText, listener, cancelListener);
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String sureText, String cancelText, boolean cancelTouch, boolean cancelable, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Custom labels, and the caller controls outside touch and back separately.
        showNormalTextWithCancelable(activity, title, content, sureText, cancelText, cancelTouch, cancelable, listener, cancelListener);
    }

    public static void showTitledDialog(Activity activity, CharSequence info, String btnText, boolean cancelTouchOut, boolean cancelable, View.OnClickListener listener) {
        // This overload has no title and goes to the one-button confirm dialog, not the titled
        // tuan layout.
        showConfirmDialog(activity, info, btnText, cancelTouchOut, cancelable, listener);
    }

    public static void showInputDialog(Context context, String title, String content, String sureBtnText, String cancelBtnText, String hint, int inputType, boolean cancelTouchOut, InputConfirmListener confirmListener, View.OnClickListener listener) {
        // The input overload without maxLines or maxLength; the hint shows only when content is
        // empty.
        showInputDialogWithHint(context, title, content, sureBtnText, cancelBtnText, hint, inputType, cancelTouchOut, confirmListener, listener);
    }
}
