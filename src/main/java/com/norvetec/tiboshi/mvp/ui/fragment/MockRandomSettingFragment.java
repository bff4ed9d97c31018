/*
 * Shows the random-mock settings list: initData builds a MockRandomSettingAdapter from the
 * activity and the intentTypeKey argument and attaches it to the bound list view. The adapter and
 * list are exposed for the hosting screen to read, and no presenter is created.
 */
package com.norvetec.tiboshi.mvp.ui.fragment;

import android.widget.ListView;

import butterknife.BindView;

import app.base.BaseFragment;
import app.config.AppConfig;
import app.presenter2.MockPresenter;

import com.norvetec.tiboshi.R;
import com.norvetec.tiboshi.mvp.ui.adapter.MockRandomSettingAdapter;

public class MockRandomSettingFragment extends BaseFragment<MockPresenter> {
    @BindView(R.id.listView)
    public ListView mListView;
    public MockRandomSettingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mockrandomsetting;
    }

    @Override
    public MockPresenter createPresenter() {
        // The base class gets no presenter; nothing in this fragment calls one.
        return null;
    }

    @Override
    public void initData() {
        adapter = new MockRandomSettingAdapter(activity, getArguments().getString(AppConfig.intentTypeKey));
        mListView.setAdapter(adapter);
    }

    /**
     * Both accessors return null until initData and view binding have run.
     */
    public MockRandomSettingAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return mListView;
    }
}
