/*
 * Shows the details of one chosen file and hands it back for sending. initData reads the session
 * type, file URI and description from the launch intent, plus the size limit from AppPrefs.
 * initView binds the views and calls loadFile, which resolves the URI to a path and fills in the
 * path, name, size, time and an icon or image preview. The description text can be recoloured from
 * a palette that toggles open and closed. When the send button's file and size checks pass,
 * sendFileToSession packs the path, name, size, description and colour into an intent, sets it as
 * this activity's result and finishes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathResolver;

import java.io.File;

import timber.log.Timber;

/**
 * 上传文件
 */
public class UploadFileActivity extends BaseActivity {
	
	private static final String TAG = UploadFileActivity.class.getSimpleName();
	
	/**
	 * Any value other than 0, 1 or 2 takes the default branch in sendFileToSession, which returns
	 * RESULT_OK.
	 */
	private int sessionType = 0; //0为个人; 1为组织; 2为群组;
	
	TextView pathText, nameText, sizeText, createTimeText; //路径，名称，大小，创建时间
	
	/**
	 * Raw URI string from the "selected_file_path" extra; loadFile parses it and resolves it to a
	 * file path.
	 */
	private String selectedUri = "";

	/**
	 * Set in onCreate; hideKeyboard does nothing while it is null.
	 */
	private InputMethodManager imm = null;
	private EditText descEdit ;
	private long fileSize = 0;
	/**
	 * The limit is in megabytes and is compared with fileSize in bytes after multiplying by 1024
	 * twice; for example, 20 gives 20,971,520 bytes.
	 */
	private long maxSizeMb = 0;
	
	private String fileName = "";
	private String filePath = "";
	private String fileDesc = "";

	private TableLayout colorLayout;
	private PrintButton colorButton;
	private PrintView previewView;
	private SimpleDraweeView bgImageView;
	
	private TextView sendBtn;
    /**
     * Launches for a personal session with request code 12293 and grants read and write permission
     * on the URIs in the intent.
     */
    public static void start(Activity context, String filepath, String filedesc) {
		Intent intent = new Intent(context, UploadFileActivity.class);
		intent.putExtra("selected_file_path", filepath);
		intent.putExtra("file_desc", filedesc);
		intent.putExtra("session_type", 0); // 发送到个人
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		context.startActivityForResult(intent, 12293);
		
	}
	
	/**
	 * Also stores the path, name and size in the fields that sendFileToSession reads later. An
	 * oversized file only gets a warning here; the send button is what refuses it.
	 */
	private void showFileInfo(String fPath, String fileName, long fileSize, long modifyTime) {
		
		pathText.setText(fPath);
		this.filePath = fPath;
		this.fileName = fileName;
		
		nameText.setText(fileName);
		
		this.fileSize = fileSize;
		
		// Sizes below 1024 are shown as raw bytes; larger ones become KB or MB rounded to two
		// decimals through Math.round(x*100)/100.0. For example, 1536 bytes gives 1.5 KB, and
		// 3145728 bytes gives kb 3072 and so 3.0 MB.
		if (fileSize < 1024) {
			
			sizeText.setText(fileSize + " byte");
		}
		else {
			
			double sizeDouble = Double.valueOf(fileSize);
			double kb = sizeDouble / 1024;
			if (kb >= 1024) {
				
				sizeText.setText(Math.round(kb / 1024 * 100) / 100.0 + " MB");
				
			} else {
				
				sizeText.setText(Math.round(kb * 100) / 100.0 + " KB");
			}
		}
		
		createTimeText.setText(TimeUtils.formatDate(modifyTime, "yyyy-MM-dd HH:mm"));
		if (fileSize > maxSizeMb * 1024 * 1024) {
			ToastUtils.showText(this, "文件不能超过" + maxSizeMb + "MB");
		}
		
		showFileIcon(fPath);
		
	}

	/**
	 * The icon colour and text are always set on the preview view, but image files show the loaded
	 * picture instead and hide the icon view.
	 */
	private void showFileIcon(String fPath){
		previewView.setIconColor(FileUtil.getFileIconColor(this, fPath));
		previewView.setIconText(FileUtil.getFileIconText(this, fPath));
		if (FileUtil.isImageFile(fPath)) {
			bgImageView.setVisibility(View.VISIBLE);
			previewView.setVisibility(View.GONE);
			ImageLoader.showImage(this, bgImageView, fPath);
		} else {
			bgImageView.setVisibility(View.GONE);
			previewView.setVisibility(View.VISIBLE);
		}
	}
    
	private void sendFileToSession() {
		DebugLog.logInfo(TAG, "sendFileToSession");
		
		// Without a network the method stops here with a toast, and the activity stays open.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showText(this, "请检查网络连接");
			return;
		}
	
		String sendDesc = "";
		// A blank description is sent as "".
		if (descEdit.getText() != null && descEdit.getText().toString().length() > 0) {
			
			sendDesc = descEdit.getText().toString();
		}
		
		Intent toSendSessionIntent = null;
		
		// The target screen class is chosen by session type; the intent is not started here but
		// returned through setResult.
		if (sessionType == 0) { // 个人
			toSendSessionIntent = new Intent(this, O2OSessionActivity1.class);
		}
		else if (2 == sessionType) { // 群组
			
			toSendSessionIntent = new Intent(this, GroupSessionActivity.class);
			
		}
		else if (1 == sessionType){ // 组织
			
			toSendSessionIntent = new Intent(this, OrgSessionTabActivity.class);
		}else {
			// Any other sessionType returns RESULT_OK with the same extras, but the colour is
			// written as the decimal int string rather than the hex form that SkinUtil produces
			// below.
			Intent intent = new Intent();
			intent.putExtra("file_path", filePath);
			intent.putExtra("file_name", fileName);
			intent.putExtra("file_size", fileSize);
			intent.putExtra("file_desc", sendDesc);
			intent.putExtra("file_color", String.valueOf(descEdit.getCurrentTextColor()));
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
			return;
		}
		
		toSendSessionIntent.putExtra("file_path", filePath);
		toSendSessionIntent.putExtra("file_name", fileName);
		toSendSessionIntent.putExtra("file_size", fileSize);
		toSendSessionIntent.putExtra("file_desc", sendDesc);
		toSendSessionIntent.putExtra("file_color", SkinUtil.formatColorHex(descEdit.getCurrentTextColor()));
		
		// Result code 0 is the value of Activity.RESULT_CANCELED; the caller receives this intent
		// as the data in onActivityResult.
		setResult(0, toSendSessionIntent);
		finish();
	}
	
	private void initData() {
		
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0, the personal session, when the extra is absent.
			sessionType = intent.getIntExtra("session_type", 0);
			intent.getStringExtra("send_notice_dialog_title");
			selectedUri = intent.getStringExtra("selected_file_path");
			fileDesc = intent.getStringExtra("file_desc");
		}
		
		// Read again every time the activity is created.
		maxSizeMb = AppPrefs.getSendFileMaxSize(this);
	}
	
	private void initView() {
        setHeaderText("上传文件");
        showHeaderBackBtn(true);
		
		pathText = (TextView) findViewById(R.id.send_file_path_tv);
		nameText = (TextView) findViewById(R.id.send_file_name_tv);
		sizeText = (TextView) findViewById(R.id.send_file_size_tv);
		createTimeText = (TextView) findViewById(R.id.send_file_create_time_tv);
		colorLayout = (TableLayout) findViewById(R.id.send_file_choice_color_layout);
		descEdit = (EditText) findViewById(R.id.send_file_wd_et);
		colorButton = (PrintButton) findViewById(R.id.send_file_wordcolor_btn);
		previewView = (PrintView) findViewById(R.id.send_file_ptvv);
		bgImageView = (SimpleDraweeView) findViewById(R.id.send_file_bg_siv);
		// A description from the caller pre-fills the field only when it is non-empty.
		if (!TextUtils.isEmpty(fileDesc)) {
			descEdit.setText(fileDesc);
		}

		sendBtn = (TextView) findViewById(R.id.send_file_sended_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				hideKeyboard();

				// filePath is set only after loadFile finds an existing file, so an empty value
				// means resolution failed.
				if (TextUtils.isEmpty(filePath)) {
					ToastUtils.showText(UploadFileActivity.this, "没有找到文件，请重新选择");
					return;
				}

				// Repeats the size check from showFileInfo, this time blocking the send.
				if (fileSize > maxSizeMb * 1024 * 1024) {
					ToastUtils.showText(UploadFileActivity.this, "文件不能超过" + maxSizeMb + "MB");
					return;
				}

				sendFileToSession();
			}
		});

		// Must run after the views are bound, because showFileInfo writes into them.
		loadFile(selectedUri);
	}

    /**
     * Resolves the URI with UriPathResolver. An empty path or a file that does not exist leads to
     * the "文件路径无法解析" toast and leaves filePath, fileName and fileSize unset.
     */
    public void loadFile(String uriStr) {
		Timber.i("initFileView >>> uriStr = %s", uriStr);
		
		String fPath = UriPathResolver.getPath(this, Uri.parse(uriStr));
		
		Timber.i("initFileView >>> fPath = %s", fPath);
		
		if (!TextUtils.isEmpty(fPath)) {
			
			File f = new File(fPath);
			if (f.exists()) {
				
				showFileInfo(f.getAbsolutePath(), f.getName(), f.length(), f.lastModified());
				return;
			}
		}
		
		ToastUtils.showText(UploadFileActivity.this, "文件路径无法解析");
	}
    
	/**
	 * The ten changewdcN handlers follow one pattern: load a colour resource, apply it to the
	 * description text and tint the colour button. The colour chosen last is the one
	 * sendFileToSession reads back from descEdit.
	 */
	public void changewdc1(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_11);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_11);


	}

	public void changewdc2(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_12);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_12);
	}

	public void changewdc3(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_13);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_13);
	}

	public void changewdc4(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_14);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_14);
	}

	public void changewdc5(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_15);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_15);
	}

	public void changewdc6(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_21);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_21);
	}

	public void changewdc7(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_22);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_22);
	}

	public void changewdc8(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_23);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_23);
	}

	public void changewdc9(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_24);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_24);
	}

	public void changewdc10(View v){
		ColorStateList color = getResources().getColorStateList(R.color.record_wordc_25);
		descEdit.setTextColor(color);
		colorButton.setIconColor(R.color.record_wordc_25);
	}
	/**
	 * Uses the description field's window token; does nothing if imm was not obtained.
	 */
	public void hideKeyboard() {
		if (null != imm) {
			imm.hideSoftInputFromWindow(descEdit.getWindowToken(), 0);
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_file_activity);
		// Obtained before initView, so the send button's hideKeyboard call has a manager to use.
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		initData();
		initView();
	}

	public void wordColorChange(View v) {
		// Switches the palette between visible and gone, and also closes the keyboard.
		colorLayout.setVisibility(colorLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		hideKeyboard();
	}

    @Override
    public String getKey() {
        return TAG;
    }
}
