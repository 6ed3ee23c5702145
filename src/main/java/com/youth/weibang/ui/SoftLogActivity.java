/*
 * Shows the change log read from the yjchangelog.txt asset in a text view, under a version-log
 * header.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoftLogActivity extends BaseActivity {
	
	private TextView logView;
	public String key = "SoftLogActivity";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_logs);
		logView = (TextView) findViewById(R.id.dialog_logs_tv);
		InputStream in = null;
		// A read failure is only logged and leaves the text view empty; the finally block closes
		// the stream whether or not reading succeeded.
		try {
			//读取Assets文件夹下的文本文件内容
			in = getAssets().open("yjchangelog.txt");
			String content = readStream(in);
			logView.setText(content);
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setHeaderText("版本日志");
		showHeaderBackBtn(true);
	}
	
	/**
	 * Copies the stream one byte at a time until read returns -1, then decodes all the bytes as
	 * GBK, so the asset must be stored in that encoding.
	 */
	private String readStream(InputStream inputStream) throws IOException{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = inputStream.read();
		while(i != -1){
			bo.write(i);
			i = inputStream.read();
		}
		
		return bo.toString("GBK");   //注意编码为GBK
	}

}
