/*
 * Lists the regular files in the app's external root directory, newest first, and opens a tapped
 * file with whatever app the system offers. The directory is read once in onCreate. The names
 * shown and the file list share one order, so a row position indexes straight into files. When
 * nothing is found, the list is hidden and a text hint is shown in its place.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 我的下载: the files FileDownloader saved (FileUtil.getDownloadFile puts them in
 * FileUtil.getExternalRootDir), newest first; a tap opens one with the app the system offers.
 */
public class MyDownloadActivity extends BaseActivity {

    public static final String TAG = MyDownloadActivity.class.getSimpleName();

    private List<File> files = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyDownloadActivity.class));
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        setHeaderText("我的下载");
        showHeaderBackBtn(true);

        // A null directory or a failed listFiles leaves the list empty, and the empty hint is
        // shown.
        File dir = FileUtil.getExternalRootDir(this);
        File[] list = dir != null ? dir.listFiles() : null;
        if (list != null) {
            for (File file : list) {
                // Subdirectories are skipped; only regular files are listed.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        // Sorts by modification time, descending. For a at 100 and b at 200, compare(a, b) is
        // compare(200, 100) > 0, so b comes first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        Timber.i("onCreate >>> dir = %s, count = %s", dir, files.size());

        // Names are built after sorting, so position i in the adapter is files.get(i).
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView alertTextView = (TextView) findViewById(R.id.alert_textview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because files is never changed after the adapter is set.
                openFile(files.get(position));
            }
        });

        if (files.isEmpty()) {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("暂无下载的文件");
        } else {
            alertTextView.setVisibility(View.GONE);
        }
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The wildcard type leaves the choice of app entirely to the system.
        intent.setDataAndType(Uri.fromFile(file), "*/*");
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showText(this, "没有可以打开该文件的应用");
        }
    }
}
