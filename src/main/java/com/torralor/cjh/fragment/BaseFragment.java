/*
 * Gives fragments a template for building their view. onCreateView keeps the inflater and
 * container, then runs initData, initListener, initView and loadData in that order. It returns
 * whatever root view those steps set through inflateLayout or setRootView. Start-activity helpers
 * also play the forward slide animation.
 */
package com.torralor.cjh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torralor.cjh.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    private ViewGroup container;
    private LayoutInflater inflater;

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        // Keeps the host activity so subclasses can use it as a context.
        this.activity = getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /*
    初始化监听器
    */
    protected abstract void initListener();

    /*
    初始化布局
    */
    protected abstract void initView();

    /*
    页面加载数据
    */
    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both are stored first because inflateLayout, called from the init steps below, needs
        // them.
        this.inflater = inflater;
        this.container = container;

        initData(savedInstanceState);
        initListener();
        initView();
        loadData();

        // If no step set a root view, Fragment's default view creation is used instead.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Works only once rootView is set; before that rootView is null.
     */
    public View findViewById(int viewId) {
        return rootView.findViewById(viewId);
    }

    public void inflateLayout(int layoutId) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(layoutId, container, false);
        setRootView(rootView);
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public View getRootView() {
        return this.rootView;
    }

    public void startActivityWithAnim(Intent intent) {
        super.startActivity(intent);
        // Called right after the start so the new activity enters with the forward animation.
        getActivity().overridePendingTransition(R.anim.next_in, R.anim.next_out);//前进动画
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.next_in, R.anim.next_out);//前进动画

    }

}
