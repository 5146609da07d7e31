/*
 * Shows the signed-in user's comment messages in a vertical list. initViews builds an empty list
 * shared with NewsListAdapter, plus an ErrorHintView whose retry calls loadMessages again.
 * initData reads the user id and starts the first load with a progress dialog. loadMessages signs
 * a request from the user id and fetches the list off the main thread. On the main thread it then
 * either replaces the shared list's contents and refreshes the adapter, or leaves the hint view to
 * react to an empty list.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.NewsListAdapter;
import com.torralor.cjh.model.ArticleMessage;
import com.torralor.cjh.model.ListResponse;
import com.torralor.api.ApiClient;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.ErrorHintView;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表页面
 */
public class NewsActivity extends BaseActivity {


    @BindView(R.id.layoutHeadBack)
    ImageView layoutHeadBack;
    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
    @BindView(R.id.newsRecyclerView)
    RecyclerView mRecyclerView;

    private PreferenceStore preferenceStore;
    /**
     * The adapter holds this same instance, so the list is only cleared and refilled, never
     * reassigned, for the adapter to see changes.
     */
    private ArrayList<ArticleMessage> newsList;
    private NewsListAdapter adapter;
    private ErrorHintView loadingView;
    /**
     * Set only when the store reports a login; otherwise it stays null when loadMessages runs.
     */
    private String userId;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initViews() {
        preferenceStore = new PreferenceStore(this);
        newsList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsListAdapter(NewsActivity.this, newsList);
        mRecyclerView.setAdapter(adapter);
        // Retry reloads the list without showing the progress dialog.
        loadingView =new ErrorHintView(NewsActivity.this, new ErrorHintView.RetryListener() {
            @Override
            public void onRetry() {
                loadMessages();
            }
        });
    }


    @Override
    protected void initData() {
        layoutHeadTitle.setText("消息");
        if (preferenceStore.isLoggedIn()) {
            userId = preferenceStore.getUserInfo().getUserId();
        }
        ToastUtil.showProgress(this, "加载中...", true);
        loadMessages();
    }


    @OnClick({R.id.layoutHeadBack})
    public void OnClick(View v) {
        int id = v.getId();
        if (id == R.id.layoutHeadBack) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    // 消息列表
    private void loadMessages() {
        HashMap<String, String> baseData = new HashMap<>();
        baseData.put("vid", "4");
        String tid = DeviceUtils.getTid();
        baseData.put("tid", tid);
        baseData.put("imei", DeviceUtils.getImei());
        baseData.put("sysid", "7");
        baseData.put("u_id", userId);
        // keystr is the user id hashed twice with md5Lower and then signed with tid and the action
        // name; unlike the bind requests, this uses makeSignature rather than makeSignatureSlice.
        String keyStr = Md5Utils.md5Lower(userId);
        keyStr = Md5Utils.md5Lower(keyStr);
        keyStr = Md5Utils.makeSignature(tid, "messagesgetcommentmsglist", keyStr);
        baseData.put("keystr", keyStr);
        ApiClient.getService().getCommentMessageList(baseData).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ListResponse<ArticleMessage>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ListResponse<ArticleMessage> articleMessageListResponse) {
                handleResponse(articleMessageListResponse);
            }

            @Override
            public void onError(Throwable e) {
                // An error empties the shared list and passes it to the hint view, which decides
                // what to show from the empty list.
                newsList.clear();
                loadingView.updateByList(newsList);
                ToastUtil.showError(e, "数据异常，请稍后重试");
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            public void handleResponse(ListResponse<ArticleMessage> listResponse) {
                // Either successCode or "10101" counts as success. Any other flag leaves newsList
                // untouched.
                if (listResponse.flag.equals(AppConstants.successCode) || listResponse.flag.equals("10101")) {
                    //数据获取成功，隐藏错误提示
                    loadingView.hide();
                    // A null or empty item list keeps the previous entries and only shows a toast.
                    if (listResponse.items != null && (listResponse.items.size() > 0)) {
                        newsList.clear();
                        newsList.addAll(listResponse.items);
                        adapter.notifyDataSetChanged(); //adapter刷新
                    } else {
                        ToastUtils.showToast("暂无消息");
                    }
                }
                // Runs for every flag, so the hint view reflects the list as it stands after each
                // response.
                loadingView.updateByList(newsList);
                ToastUtil.dismissProgress();
            }
        });
    }
}
