/*
 * Shows one media account's profile header above its live message feed, and keeps the feed current
 * by polling the server. initData reads the two ids from the intent, fills the header through
 * loadMediaInfo and loads the whole feed through loadLiveMessages. A successful feed load records
 * the newest message id in lastMsgId and starts startPolling, whose ticks ask for messages newer
 * than that id and insert them at the top of messageList. messageList is the same list the adapter
 * shows, so each change is followed by a notify call and updateImageUrls. Login and payment events
 * and the refresh button repeat both loads, and onDestroy stops the poller and leaves EventBus.
 */
package com.torralor.cjh.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.LiveContentAdapter;
import com.torralor.cjh.contract.EmptyContract;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.LiveMessage;
import com.torralor.cjh.model.LiveRoomInfo;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.model.UserSession;
import com.torralor.api.ApiClient;
import com.torralor.cjh.presenter.ComplaintPresenter;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.FollowViewUtils;
import com.torralor.cjh.util.CancelSubscribeDialog;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as the view to ComplaintPresenter, which reports the complaint result back through this
 * screen.
 */
public class MediaLiveContentActivity extends BaseActivity implements EmptyContract.EmptyView {
    /**
     * The extra keys must match the ones initData reads; either id may be null, and initData turns
     * a missing one into "".
     */
    public static void start(Context context, String mediaCJHId, String mediaUserId) {
        Intent intent = new Intent(context, MediaLiveContentActivity.class);
        intent.putExtra("mediaCJHId", mediaCJHId);
        intent.putExtra("mediaUserId", mediaUserId);
        context.startActivity(intent);
    }

    @BindView(R.id.mediaLiveContentRecycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.mediaAvatar)
    ImageView mediaAvatar;
    @BindView(R.id.mediaName)
    TextView mediaName;
    @BindView(R.id.mediaInfo)
    TextView mediaInfo;
    @BindView(R.id.readCount)
    TextView readCount;
    @BindView(R.id.articleCount)
    TextView articleCount;
    @BindView(R.id.flowerCount)
    TextView flowerCount;
    @BindView(R.id.fansCount)
    TextView fansCount;
    @BindView(R.id.mediaInfoSkipBtn)
    LinearLayout mediaInfoSkipBtn;
    @BindView(R.id.mediaInfoAttention)
    TextView mediaInfoAttention;
    @BindView(R.id.mediaInfoSubscribe)
    TextView mediaInfoSubscribe;
    @BindView(R.id.rightImage)
    ImageView rightImage;
    @BindView(R.id.appBarBottom)
    LinearLayout appBarBottom;
    private ComplaintPresenter complaintPresenter;
    /**
     * Id of the newest message known, sent as live_msgid by each poll and mixed into its
     * signature; "0" when the feed is empty or its first id is blank, and null until the first
     * successful load, which is also when polling starts.
     */
    private String lastMsgId;
    private LiveContentAdapter messageAdapter;
    private PreferenceStore preferenceStore;
    /**
     * Profile from the last successful loadMediaInfo; it stays null until then, and the click
     * handlers treat null as "still loading"; toggleFollow updates its attention flag in place.
     */
    private LiveUserInfo mediaDetail;
    /**
     * Handle to the running interval poller; each restart replaces it and onDestroy disposes it.
     */
    private io.reactivex.disposables.Disposable pollingDisposable;
    /**
     * Never null after initData; it keys the live message requests and the flower reward.
     */
    private String mediaUserId;
    /**
     * Never null after initData; it keys the profile, follow, complaint, charge and media home
     * calls.
     */
    private String mediaId;
    /**
     * Newest-first list shared with LiveContentAdapter; it must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<LiveMessage> messageList = new ArrayList<>();
    /**
     * isCollapsed is the collapse state seen by the latest offset callback, wasCollapsed the last
     * state acted on; comparing them limits the title swap to transitions.
     */
    private Boolean isCollapsed = false;
    private Boolean wasCollapsed = false;
    /**
     * Filled once, the first time the share popup is built.
     */
    private TextBundle shareData = new TextBundle();
    private SharePopup shareDialog;
    private String mediaIntro;
    /**
     * Nickname used as the collapsed toolbar title; empty until the profile arrives.
     */
    private String mediaTitle = "";
    /**
     * mediaPrice and mediaSubId are handed to ChargeActivity; each keeps its previous value when
     * the reply leaves the field empty.
     */
    private String mediaPrice = "";
    private String mediaSubId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_live;
    }

    /**
     * Registering here lets onEvent receive login and payment events; preferenceStore must exist
     * before initData, which reads it.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        preferenceStore = new PreferenceStore(this);
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        rightImage.setVisibility(View.VISIBLE);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // Collapsed once the offset reaches the full scroll range: with a range of 300, an
                // offset of -300 counts as collapsed and -299 does not.
                isCollapsed = (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange());
                // The listener fires for every pixel scrolled, so only a change of state goes on.
                if (isCollapsed == wasCollapsed) {
                    return;
                }
                wasCollapsed = isCollapsed;
                // When collapsed the name moves into the toolbar title; INVISIBLE keeps the
                // header's space so its layout does not shift.
                if (isCollapsed) {
                    collapsingToolbarLayout.setTitle(mediaTitle);
                    mediaName.setVisibility(View.INVISIBLE);
                } else {
                    collapsingToolbarLayout.setTitle("");
                    mediaName.setVisibility(View.VISIBLE);
                }
            }
        });
        mediaInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // mediaIntro stays null until the profile loads, so an early tap shows an empty
                // intro.
                CenterDialog dialog = new CenterDialog(MediaLiveContentActivity.this, R.layout.dialog_jianjie);
                TextView intro = dialog.findViewById(R.id.dialogJianjie);
                intro.setText(mediaIntro);
                dialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mediaUserId = intent.getStringExtra("mediaUserId");
        // Missing extras become "" so the later equals calls and request fields never meet null.
        if (mediaUserId == null) {
            mediaUserId = "";
        }
        mediaId = intent.getStringExtra("mediaCJHId");
        if (mediaId == null) {
            mediaId = "";
        }
        // Only logged-in users of type "1" are checked: the skip button hides when the shown media
        // is their own, otherwise the layout default stays.
        if (preferenceStore.isLoggedIn() && preferenceStore.getUserType().equals("1")) {
            LiveUserInfo mediaInfo = preferenceStore.getMediaInfo();
            if (mediaId.equals(mediaInfo.getId())) {
                mediaInfoSkipBtn.setVisibility(View.INVISIBLE);
            } else {
                mediaInfoSkipBtn.setVisibility(View.VISIBLE);
            }
        }
        // This progress indicator is dismissed by loadMediaInfo's callbacks; the feed load never
        // dismisses it.
        ToastUtil.showProgress(this, "加载中...", true);
        loadMediaInfo();
        initRecycler();
        // The complaint target is set once here to mediaId, before any complaint can be submitted
        // from the header.
        complaintPresenter = new ComplaintPresenter(ContentApi.INSTANCE, this);
        complaintPresenter.setTarget(mediaId);
    }

    /**
     * The adapter is bound to messageList before the first load so the notify calls in the
     * response always reach it.
     */
    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new LiveContentAdapter(this, messageList);
        mRecyclerView.setAdapter(messageAdapter);
        loadLiveMessages();
    }

    /**
     * Full reload of the feed; the keystr signature combines tid, the method name
     * "getapptotallivemsg" and an MD5 over the same sysid, user id and IMEI sent in the map.
     */
    private void loadLiveMessages() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", "4");
        String tid = DeviceUtils.getTid();
        map.put("tid", tid);
        map.put("sysid", "7");
        map.put("imei", DeviceUtils.getImei());
        map.put("live_userid", mediaUserId);
        map.put("sort", "0");
        String imei = DeviceUtils.getImei();
        // The fields are joined with no separator: for user id "42" the hashed text is "742"
        // followed by the IMEI.
        final String signedPart = Md5Utils.md5Lower("7" + mediaUserId + imei);
        String keyStr = Md5Utils.makeSignature(tid, "getapptotallivemsg", signedPart);
        map.put("keystr", keyStr);
        ApiClient.getService().getTotalLiveMsg(ApiUrls.totalLiveMsgUrl, map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<LiveRoomInfo>>()
        {
            @Override
            public void onNext(ObjectResponse<LiveRoomInfo> t) {
                try {
                    // Any other flag shows the server message and leaves polling as it was.
                    if (t.flag.equals(AppConstants.successCode)) {
                        // Clearing first makes a reload replace the feed instead of appending to
                        // it.
                        messageList.clear();
                        if (t.payload != null && t.payload.getLiveMsg() != null && !t.payload.getLiveMsg().isEmpty()) {
                            messageList.addAll(t.payload.getLiveMsg());
                            messageAdapter.notifyDataSetChanged();
                            for (LiveMessage liveMsg : messageList) {
                                if (liveMsg.getType().equals("0")) {
                                    break;
                                }
                            }
                            // Rebuilt after the list is filled so the adapter's image list matches
                            // the new messages.
                            updateImageUrls();
                            // The first item is taken as the newest, matching how polls insert new
                            // messages at index 0.
                            if (TextUtils.isEmpty(t.payload.getLiveMsg().get(0).getLiveMsgId())) {
                                lastMsgId = "0";
                            } else {
                                lastMsgId = t.payload.getLiveMsg().get(0).getLiveMsgId();
                            }
                        } else {
                            lastMsgId = "0";
                            messageAdapter.notifyDataSetChanged();
                        }
                        // Runs on every successful load, reloads included; the new poller's
                        // onSubscribe disposes the previous one.
                        startPolling();
                    } else {
                        ToastUtils.show(MediaLiveContentActivity.this, t.message);
                    }

                } catch (Exception e) {
                    // Any exception while handling the reply, such as a null flag, is only
                    // printed, and polling then does not start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only a network message is shown; the progress indicator is left to
                // loadMediaInfo.
                NetworkUtil.showNetworkError();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Collects the non-empty image URLs in feed order, so the adapter's image index differs from
     * message position: messages [image a, no image, image b] give [a, b].
     */
    private synchronized void updateImageUrls() {
        List<String> images = new ArrayList<>();
        for (LiveMessage msg : messageList) {
            if (!TextUtils.isEmpty(msg.getImg())) {
                images.add(msg.getImg());
            }
        }
        messageAdapter.setImageUrls(images);
    }

    @SuppressLint("CheckResult")
    private void startPolling() {
        // First tick 5 seconds after subscribing, then every 30 seconds (5 s, 35 s, 65 s...);
        // ticks arrive on RxJava's computation scheduler and replies are handled on the main
        // thread.
        io.reactivex.Observable.interval(5L, 30L, TimeUnit.SECONDS).subscribe(new Observer<Long>()
        {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                // A reload starts a new poller; the one it replaces stops here.
                if (pollingDisposable != null) {
                    pollingDisposable.dispose();
                }
                pollingDisposable = d;
                // A load answered after the screen closed starts no poller.
                if (isDestroyed()) {
                    d.dispose();
                }
            }

            @Override
            public void onNext(Long t) {
                // Each tick asks only for messages after lastMsgId, and signs with
                // "getappnewlivemsg" over sysid, user id, lastMsgId and IMEI joined in that order.
                HashMap<String, String> map = new HashMap<>();
                map.put("vid", "4");
                String tid = DeviceUtils.getTid();
                map.put("tid", tid);
                map.put("sysid", "7");
                map.put("imei", DeviceUtils.getImei());
                map.put("live_userid", mediaUserId);
                map.put("live_msgid", lastMsgId);
                map.put("sort", "0");
                final String signedPart = Md5Utils.md5Lower("7" + mediaUserId + lastMsgId + DeviceUtils.getImei());
                LogUtils.error("====other==========$other");
                String keyStr = Md5Utils.makeSignature(tid, "getappnewlivemsg", signedPart);
                map.put("keystr", keyStr);
                // Each tick sends its own request; a slow reply does not hold back the next tick.
                ApiClient.getService().getNewLiveMsg(ApiUrls.newLiveMsgUrl, map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ListResponse<LiveMessage>>()
                {
                    @Override
                    public void onNext(ListResponse<LiveMessage> t) {
                        // A failed flag is only logged; nothing is shown and the next tick tries
                        // again.
                        if (t.flag.equals(AppConstants.successCode)) {
                            // With no message shown yet, any new ones are taken.
                            if (t.items != null && !t.items.isEmpty() && messageList != null && (messageList.isEmpty() || t.items.get(t.items.size() - 1).getLiveMsgId().compareTo(messageList.get(0).getLiveMsgId()) > 0)) {
                                if (TextUtils.isEmpty(t.items.get(0).getLiveMsgId())) {
                                    lastMsgId = "0";
                                } else {
                                    // The batch's first item becomes the new head id, so the next
                                    // poll starts after it.
                                    lastMsgId = t.items.get(0).getLiveMsgId();
                                }
                                // New messages go on top in batch order; for 3 new items positions
                                // 0 to 2 are inserted and the old rows move down by 3.
                                messageList.addAll(0, t.items);
                                messageAdapter.notifyItemRangeInserted(0, t.items.size());
                                // The image list is rebuilt because the inserted messages may
                                // carry images.
                                updateImageUrls();
                            }
                        } else {
                            LogUtils.error("==t.msg=====${t.msg}=====");
                        }
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the profile header; u_id is the logged-in user's id or "0" for a guest, and the follow
     * and purchase flags in the reply are read as that user's state.
     */
    private void loadMediaInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", "4");
        String tid = DeviceUtils.getTid();
        map.put("tid", tid);
        map.put("sysid", "7");
        map.put("userid", mediaId);
        String userId = "0";
        if (preferenceStore.isLoggedIn()) {
            userId = preferenceStore.getUserInfo().getUserId();
        }
        map.put("u_id", userId);
        // Here the id comes before "7", the reverse of the feed signatures: id "15" hashes "157".
        final String other = mediaId + "7";
        String signedPart = Md5Utils.md5Lower(other);
        LogUtils.error("====other==========$other");
        String keystr = Md5Utils.makeSignature(tid, "mediauser", signedPart);
        map.put("keystr", keystr);
        ApiClient.getService().getMediaUser(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ObjectResponse<LiveUserInfo>>()
        {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onNext(ObjectResponse<LiveUserInfo> t) {
                // The progress indicator is dismissed after either branch and in onError.
                if (t.flag.equals(AppConstants.successCode)) {
                    mediaDetail = t.payload;
                    ImageLoader.loadAvatar(mediaAvatar, MediaLiveContentActivity.this, mediaDetail.getHead());
                    mediaName.setText(mediaDetail.getNickname().toString());
                    mediaTitle = mediaDetail.getNickname().toString();
                    // An empty description shows the same placeholder in the header and in the
                    // intro dialog.
                    if (TextUtils.isEmpty(mediaDetail.getDescription())) {
                        mediaIntro = "暂无";
                        mediaInfo.setText("暂无");
                    } else {
                        mediaIntro = mediaDetail.getDescription();
                        mediaInfo.setText(mediaDetail.getDescription());
                    }
                    // A monthIsCharge of "0" hides the subscribe button; empty or any other value
                    // shows it, and a non-empty value is kept in mediaSubId.
                    if (!TextUtils.isEmpty(mediaDetail.getMonthIsCharge()) && mediaDetail.getMonthIsCharge().equals("0")) {
                        mediaInfoSubscribe.setVisibility(View.GONE);
                    } else {
                        mediaInfoSubscribe.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(mediaDetail.getMonthIsCharge())) {
                        mediaSubId = mediaDetail.getMonthIsCharge();
                    }
                    // Only an isBuy of "0" shows the unsubscribed label; empty or any other value
                    // shows the subscribed one.
                    if (!TextUtils.isEmpty(mediaDetail.getIsBuy()) && mediaDetail.getIsBuy().equals("0")) {
                        mediaInfoSubscribe.setText("订阅");
                    } else {
                        mediaInfoSubscribe.setText("已订阅");
                    }
                    if (!TextUtils.isEmpty(mediaDetail.getMonthFee())) {
                        mediaPrice = mediaDetail.getMonthFee();
                    }
                    // The follow button follows isAttention; toggleFollow later updates both
                    // together.
                    FollowViewUtils.setFollowState(MediaLiveContentActivity.this, mediaDetail.getIsAttention(), mediaInfoAttention);
                    // Counts arrive as strings and go straight into the views.
                    readCount.setText(mediaDetail.getReadNum());
                    articleCount.setText(mediaDetail.getArticleNum());
                    flowerCount.setText(mediaDetail.getFlowerNum());
                    fansCount.setText(mediaDetail.getFans());
                } else {
                    ToastUtils.show(MediaLiveContentActivity.this, t.message);
                }
                ToastUtil.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                NetworkUtil.showNetworkError();
                ToastUtil.dismissProgress();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 监听登录成功的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPair text) {
        // Login success and payment refresh both repeat the full reload with progress, which also
        // restarts polling; other actions are ignored.
        if (text.getFirst().equals(AppConstants.loginSuccessAction)) {
            ToastUtil.showProgress(this, "加载中...", true);
            loadMediaInfo();
            loadLiveMessages();
        } else if (text.getFirst().equals(AppConstants.paySuccessRefreshAction)) {
            ToastUtil.showProgress(this, "加载中...", true);
            loadMediaInfo();
            loadLiveMessages();
        }
    }

    @OnClick({R.id.articlemedialinear, R.id.mediaInfoAttention, R.id.mediaInfoComplain, R.id.mediaInfoFlower, R.id.mediaInfoSubscribe, R.id.freshenImage, R.id.backButton, R.id.rightImage, R.id.topImage, R.id.mediaAvatar})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.articlemedialinear:
            // The avatar and the article area both open the media home page.
            case R.id.mediaAvatar:
                if (mediaDetail == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                MediaHomeActivity.start(this, mediaId);
                break;
            case R.id.topImage:
                // Index 0 holds the newest message.
                mRecyclerView.scrollToPosition(0);
                break;
            case R.id.backButton:
                this.finish();
                break;
            // The same full reload that onEvent triggers, but only when the network is available.
            case R.id.freshenImage:
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                ToastUtil.showProgress(this, "加载中...", true);
                loadMediaInfo();
                loadLiveMessages();
                break;
            case R.id.rightImage:
                showShareDialog();
                break;
            case R.id.mediaInfoAttention: {
                if (mediaDetail == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    // When already following ("1"), a confirm dialog guards the unfollow; the
                    // return keeps toggleFollow from also running at once below.
                    if (!TextUtils.isEmpty(mediaDetail.getIsAttention()) && mediaDetail.getIsAttention().equals("1")) {
                        final CenterDialog dialog = new CenterDialog(MediaLiveContentActivity.this, R.layout.dialog_remove_follow);
                        TextView cancelTv = dialog.findViewById(R.id.cancelTv);
                        TextView sureTv = dialog.findViewById(R.id.sureTv);
                        cancelTv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        sureTv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                toggleFollow(mediaId);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }

                    toggleFollow(mediaId);
                } else {
                    LoginActivity.start(this);
                }
            }
            break;
            case R.id.mediaInfoComplain: {
                if (mediaDetail == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    final CustomDialog dialog = new CustomDialog(MediaLiveContentActivity.this, R.layout.dialog_complaint_media);
                    final EditText complaintEdit = dialog.findViewById(R.id.complaintMediaEdit);
                    Button complaintBtn = dialog.findViewById(R.id.complaintMediaBtn);
                    complaintBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Empty text is rejected with the dialog left open; otherwise the
                            // dialog closes right after submitting and the result arrives through
                            // the presenter.
                            if (TextUtils.isEmpty(complaintEdit.getText().toString())) {
                                ToastUtils.showToast("请输入投诉内容");
                                return;
                            }
                            ToastUtil.showProgress(MediaLiveContentActivity.this, "正在投诉中...", true);
                            complaintPresenter.submitComplaint(complaintEdit.getText().toString());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    LoginActivity.start(MediaLiveContentActivity.this);
                }
            }
            break;
            case R.id.mediaInfoFlower: {
                if (mediaDetail == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    // The reward is addressed by the live user id, with the profile endpoint URL
                    // passed along.
                    FlowerRewardActivity.startWithArticle(MediaLiveContentActivity.this, mediaUserId, ApiUrls.apiHost + "app/media/user");
                } else {
                    LoginActivity.start(MediaLiveContentActivity.this);
                }
            }
            break;
            case R.id.mediaInfoSubscribe: {
                if (mediaDetail == null) {
                    ToastUtils.showToast("数据加载中请稍后");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                if (preferenceStore.isLoggedIn()) {
                    // isBuy "0" opens payment with the stored price and monthIsCharge value, "1"
                    // offers cancellation, and any other value does nothing.
                    if (!TextUtils.isEmpty(mediaDetail.getIsBuy()) && mediaDetail.getIsBuy().equals("0")) {
                        ChargeActivity.start(MediaLiveContentActivity.this, "", mediaPrice, mediaSubId, mediaId);
                    }
                    if (!TextUtils.isEmpty(mediaDetail.getIsBuy()) && mediaDetail.getIsBuy().equals("1")) {
                        CancelSubscribeDialog.show(MediaLiveContentActivity.this);
                    }
                } else {
                    LoginActivity.start(MediaLiveContentActivity.this);
                }
            }
            break;
        }
    }

    /**
     * The popup is built from the first loaded profile; later calls reuse it and shareData as
     * filled then, even after a profile reload.
     */
    private void showShareDialog() {
        if (mediaDetail != null) {
            if (shareDialog == null) {
                shareData.setNumber(0);
                shareData.setTitle(mediaDetail.getNickname());
                if (!TextUtils.isEmpty(mediaDetail.getDescription())) {
                    shareData.setDescription(mediaDetail.getDescription());
                } else {
                    shareData.setDescription("暂无媒体描述");
                }
                shareData.setWebUrl(mediaDetail.getLiveUrl());
                shareData.setImageUrl(mediaDetail.getHead());
                shareDialog = new SharePopup(this, shareData);
            }
            shareDialog.show(false, shareData);
        } else {
            ToastUtils.showToast("数据加载中请稍后");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share popup before the base class, but only once the popup has been
        // created.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the poller's ticks; together with the isDestroyed check in onSubscribe, a load
        // answered after the screen closes leaves no poller running.
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
        }
        // The check makes unregistering safe even when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Callers check login first; one server call switches the follow state, and the reply flag
     * says which way it went.
     */
    public void toggleFollow(String id) {
        UserSession userInfo  = new PreferenceStore(this).getUserInfo();
        ContentApi.INSTANCE.operateAttention(userInfo.getUserId(), id, new Observer<StringResponse>() {

            @Override
            public void onNext(StringResponse t) {
                if (t != null&&t.flag!=null) {
                    // The success code means the user now does not follow ("0") and "10001" means
                    // they now follow ("1"); both update the button and mediaDetail so the next
                    // tap picks the right branch.
                    if (t.flag.equals(AppConstants.successCode)||t.flag.equals("10001")) {
                        ToastUtils.showToast(t.message);
                        String atn = "";
                        if (t.flag.equals(AppConstants.successCode)) {
                            atn = "0";
                        } else if(t.flag.equals("10001")) {
                            atn = "1";
                        }
                        FollowViewUtils.setFollowState(MediaLiveContentActivity.this, atn, mediaInfoAttention);
                        mediaDetail.setIsAttention(atn);
                    }  else {
                        // Other flags show the server message, or a generic failure text when it
                        // is empty; a null reply or flag is ignored.
                        if (TextUtils.isEmpty(t.message)) {
                            ToastUtils.showToast("操作失败");
                        } else {
                            ToastUtils.showToast(t.message);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error's own message as the toast.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
