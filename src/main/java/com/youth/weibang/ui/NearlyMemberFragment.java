/*
 * Shows one list of search results. It inflates a layout holding a ListView, attaches the adapter
 * given to the constructor or to newInstance, and hands that ListView back to the adapter. The
 * adapter lives only in a field, so it must be supplied before onCreateView runs.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NearlyMemberSearchAdapter;

/**
 * The adapter is passed through the constructor instead of arguments, so a fragment recreated by
 * the system gets no adapter and shows an empty list.
 */
@SuppressLint("ValidFragment")
public class NearlyMemberFragment extends Fragment {

    private NearlyMemberSearchAdapter adapter;

    public NearlyMemberFragment() {
    }

    public NearlyMemberFragment(NearlyMemberSearchAdapter adapter) {
        this.adapter = adapter;
    }

    public static NearlyMemberFragment newInstance(NearlyMemberSearchAdapter adapter) {

        return new NearlyMemberFragment(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the XML root's layout params are not resolved against the container.
        View view = inflater.inflate(R.layout.nearlymember_contentframe,null);
        ListView list = (ListView) view.findViewById(R.id.nearlymember_list);
        // setAdapter(null) just leaves the list empty; the check below skips the back-reference
        // when there is no adapter.
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.setListView(list);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
