/*
 * Shows one expert's media profile: a collapsing header with avatar, name, counts and a
 * description, plus a ViewPager of two list pages and a live page. initViews reads the expertID
 * extra and starts MediaPresenter.loadMedia. The presenter then calls onMediaLoaded, which fills
 * the header and stores the live and pricing fields that later bundles and clicks read. The header
 * action buttons stay inert until liveUserInfo is set, and then also require a network and a
 * login. EventBus events for login or payment success reload the profile. The registration in
 * initViews is undone in onDestroy.
 */
package com.torralor.cjh.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.TitledFragmentAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.contract.EmptyContract;
import com.torralor.cjh.contract.MediaContract;
import com.torralor.cjh.fragment.MediaHomeLiveFragment;
import com.torralor.cjh.fragment.MediaListFragment;
import com.torralor.cjh.presenter.ComplaintPresenter;
import com.torralor.cjh.presenter.MediaPresenter;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.CancelSubscribeDialog;
import com.torralor.cjh.util.FollowViewUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.CenterDialog;
import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity is passed as the view to both MediaPresenter and ComplaintPresenter, which report
 * back through the callback methods below.
 */
public class MediaHomeActivity extends BaseActivity implements EmptyContract.EmptyView, MediaContract.MediaView {

  @BindView(R.id.backButton)
  ImageView backButton;
  @BindView(R.id.appBarLayout)
  AppBarLayout appBarLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.collapsingToolbarLayout)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.mediaAvatar)
  ImageView mediaAvatar;
  @BindView(R.id.mediaName)
  TextView mediaName;
  @BindView(R.id.rightImage)
  ImageView rightImage;
  @BindView(R.id.mediaInfo)
  TextView mediaInfo;
  @BindView(R.id.fansCount)
  TextView fansCount;
  @BindView(R.id.readCount)
  TextView readCount;
  @BindView(R.id.articleCount)
  TextView articleCount;
  @BindView(R.id.flowerCount)
  TextView flowerCount;
  @BindView(R.id.mediaInfoSubscribe)
  TextView mediaInfoSubscribe;
  @BindView(R.id.mediaHomeTableLayout)
  TabLayout mediaHomeTableLayout;
  @BindView(R.id.mediaHomeViewPager)
  ViewPager mediaHomeViewPager;
  @BindView(R.id.appBarBottom)
  LinearLayout appBarBottom;
  @BindView(R.id.mediaInfoSkipBtn)
  LinearLayout mediaInfoSkipBtn;
  @BindView(R.id.mediaInfoAttention)
   TextView mediaInfoAttention;


  private MediaContract.MediaPresenter mediaPresenter;
  private ComplaintPresenter complaintPresenter;
  // 主页直播页
  private MediaHomeLiveFragment liveFragment;
  /**
   * Null until the first successful load. The subscribe, flower, complaint and follow clicks check
   * it and show a please-wait toast while it is null.
   */
  private LiveUserInfo liveUserInfo;

  private SharePopup sharePopup;
  private PreferenceStore preferenceStore;

  // 初始化数据
  private String expertId;
  /**
   * These start as empty strings so that bundles built before the load completes carry a value.
   * onMediaLoaded overwrites monthFee and monthIsCharge only when the response has non-empty
   * values, so earlier values survive a reply that lacks them.
   */
  private String liveUserId = "";
  private String mediaTitle = "";
  private String intro;
  private String isLive = "";
  private String monthFee="";
  private String monthIsCharge="";

  // 折叠状态
  private Boolean isCollapsed = false;
  /**
   * Holds the previous collapse state, so the title swap runs only when the header crosses the
   * threshold and not on every scroll offset.
   */
  private Boolean wasCollapsed = false;

  /**
   * The extra is read back in initViews, where a null or empty id is turned into an empty string.
   */
  public static void start(Context context, String expertID) {
    Intent starter = new Intent(context, MediaHomeActivity.class);
    starter.putExtra("expertID", expertID);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_media_home;
  }

  @Override
  protected void initViews() {
    // Registration here is paired with the unregister in onDestroy; onEvent receives events only
    // between the two.
    EventBus.getDefault().register(this);
    collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
    collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
    rightImage.setVisibility(View.VISIBLE);
    preferenceStore = new PreferenceStore(this);
    //设置AppBarLayout 监听事件
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 when the header is fully expanded and reaches minus the total scroll
        // range when it is fully collapsed. With a range of 300, i = -300 counts as collapsed and
        // i = -299 does not. When collapsed, the name moves into the toolbar title and the header
        // name is hidden.
        isCollapsed = (Math.abs(i) >= appBarLayout.getTotalScrollRange());
        if (isCollapsed != wasCollapsed) {
          wasCollapsed = isCollapsed;
          if (isCollapsed) {
            collapsingToolbarLayout.setTitle(mediaTitle);
            mediaName.setVisibility(View.INVISIBLE);
          } else {
            collapsingToolbarLayout.setTitle("");
            mediaName.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    expertId = getIntent().getStringExtra("expertID");
    if (TextUtils.isEmpty(expertId)) {
      expertId = "";
    } else {
      // This check applies only to a logged-in user of type "1". It compares the page's expert id
      // with that user's own media id. In all other cases the action row keeps the visibility set
      // in the layout.
      if (preferenceStore.isLoggedIn() && preferenceStore.getUserType().equals("1")) {
        LiveUserInfo mediaInfo = preferenceStore.getMediaInfo();
        if (expertId.equals(mediaInfo.getId())) {
          // 自己的主页不显示操作按钮
          mediaInfoSkipBtn.setVisibility(View.INVISIBLE);
        } else {
          mediaInfoSkipBtn.setVisibility(View.VISIBLE);
        }
      }
    }
    // The progress shown here is dismissed by onMediaLoaded, onMediaLoadFailed or onError,
    // whichever the load ends in.
    ToastUtil.showProgress(MediaHomeActivity.this, "", true);
    mediaPresenter = new MediaPresenter(ContentApi.INSTANCE, this);
    mediaPresenter.loadMedia(expertId);
    complaintPresenter = new ComplaintPresenter(ContentApi.INSTANCE, MediaHomeActivity.this);
    // Complaints submitted from the complain dialog go to this expert id.
    complaintPresenter.setTarget(expertId);
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tabTitles = new ArrayList<>();
    // Builds the three pages in tab order, each with its own Bundle carrying expertID. Pages 0 and
    // 1 are MediaListFragment instances told apart by type "0" and "1". Page 2 is the single live
    // fragment.
    for (int i = 0; i < 3; i++) {
      Bundle bundle = new Bundle();
      bundle.putString("expertID",expertId);
      if (i == 0) {
        Fragment fragment = new MediaListFragment();
        bundle.putString("type","0");
        fragment.setArguments(bundle);
        fragments.add(fragment);
      }
      else if (i == 1) {
        Fragment fragment = new MediaListFragment();
        bundle.putString("type","1");
        fragment.setArguments(bundle);
        fragments.add(fragment);
      }
      else if (i == 2) {
        // 直播页只创建一次
        if (liveFragment == null) {
          liveFragment = new MediaHomeLiveFragment();
        }
        // The profile load has not returned yet, so liveUserId and isLive still hold their
        // defaults here. They are pushed again from onMediaLoaded and onPageSelected.
        bundle.putString("liveUserId",liveUserId);
        bundle.putString("isLive",isLive);
        bundle.putString("",expertId);
        liveFragment.setArguments(bundle);
        fragments.add(liveFragment);
      }
    }
    tabTitles.add("");
    tabTitles.add("");
    tabTitles.add("");
    mediaHomeTableLayout.addTab(mediaHomeTableLayout.newTab().setText(tabTitles.get(0)));
    mediaHomeTableLayout.addTab(mediaHomeTableLayout.newTab().setText(tabTitles.get(1)));
    mediaHomeTableLayout.addTab(mediaHomeTableLayout.newTab().setText(tabTitles.get(2)));
    // The titles list and the fragments list are index-aligned, and the adapter serves both by
    // page position.
    adapter = new TitledFragmentAdapter(getSupportFragmentManager(),tabTitles,fragments);
    mediaHomeViewPager.setAdapter(adapter);
    mediaHomeTableLayout.setupWithViewPager(mediaHomeViewPager);
    mediaHomeTableLayout.setTabsFromPagerAdapter(adapter);
    mediaHomeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      // On every page selection, rebuilds the live fragment's arguments from the current
      // liveUserId and isLive, so it sees values that arrived after the pages were built.
      @Override
      public void onPageSelected(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("liveUserId",liveUserId);
        bundle.putString("isLive",isLive);
        bundle.putString("",expertId);
        liveFragment.setArguments(bundle);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Shows the full description in a dialog; intro is set only in onMediaLoaded.
    mediaInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          CenterDialog dialog = new CenterDialog(MediaHomeActivity.this, R.layout.dialog_jianjie);
          TextView dialogJianjie = dialog.findViewById(R.id.dialogJianjie);
          dialogJianjie.setText(intro);
          dialog.show();
      }
    });
  }
  private TitledFragmentAdapter adapter;

  @TargetApi(21)
  @Override
  public void onMediaLoaded(ObjectResponse<LiveUserInfo> mediaInfoBean) {
    ToastUtil.dismissProgress();
    liveUserInfo = mediaInfoBean.payload;
    ImageLoader.loadAvatar(mediaAvatar,MediaHomeActivity.this,liveUserInfo.getHead());
    mediaName.setText(liveUserInfo.getNickname().toString());
    mediaTitle = liveUserInfo.getNickname().toString();
    if (TextUtils.isEmpty(liveUserInfo.getDescription())) {
      intro = "";
      mediaInfo.setText("");
    }else {
      intro = liveUserInfo.getDescription();
      mediaInfo.setText(liveUserInfo.getDescription());
    }
    // The subscribe button is hidden only when monthIsCharge is exactly "0". For example, "1" or
    // an empty value keeps it visible.
    if (!TextUtils.isEmpty(liveUserInfo.getMonthIsCharge()) && liveUserInfo.getMonthIsCharge().equals("0")) {
      mediaInfoSubscribe.setVisibility(View.GONE);
    }else {
      mediaInfoSubscribe.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(liveUserInfo.getMonthIsCharge())) {
      monthIsCharge = liveUserInfo.getMonthIsCharge();
    }
    // Picks the button text by whether isBuy is "0"; the same isBuy values decide the click action
    // in OnClick.
    if (!TextUtils.isEmpty(liveUserInfo.getIsBuy()) && liveUserInfo.getIsBuy().equals("0")) {
      mediaInfoSubscribe.setText("");
    }else {
      mediaInfoSubscribe.setText("");
    }
    if (!TextUtils.isEmpty(liveUserInfo.getMonthFee())) {
      monthFee = liveUserInfo.getMonthFee();
    }
    // Sets the follow button's look from isAttention; onAttentionChanged uses the same helper
    // after a toggle.
    FollowViewUtils.setFollowState(this,liveUserInfo.getIsAttention(),mediaInfoAttention);
    readCount.setText(liveUserInfo.getReadNum());
    articleCount.setText(liveUserInfo.getArticleNum());
    fansCount.setText(liveUserInfo.getFans());
    flowerCount.setText(liveUserInfo.getFlowerNum());
    // Stored so that later page changes rebuild the live fragment's arguments with these values.
    liveUserId = liveUserInfo.getLiveUserId();
    isLive = liveUserInfo.getIsLive();
    Bundle bundle = new Bundle();
    bundle.putString("liveUserId",liveUserId);
    bundle.putString("isLive",isLive);
    bundle.putString("",expertId);
    liveFragment.setArguments(bundle);
  }

  @Override
  public void onMediaLoadFailed(ObjectResponse<LiveUserInfo> mediaBean) {
    ToastUtil.dismissProgress();
    ToastUtils.show(MediaHomeActivity.this,mediaBean.message);
  }

  @Override
  public void onError(Throwable e) {
    ToastUtil.dismissProgress();
    NetworkUtil.showNetworkError();
  }

  /**
   * Updates the cached isAttention as well as the view, so the next follow click chooses between
   * the unfollow confirmation and a direct toggle correctly.
   */
  @Override
  public void onAttentionChanged(String result) {
    FollowViewUtils.setFollowState(this,result,mediaInfoAttention);
    liveUserInfo.setIsAttention(result);
  }

  @Override
  protected void initData() {
  }

  /**
   * The popup is created once, from the first bundle, and only that bundle gets setNumber(0).
   * Later calls reuse the popup and hand the new bundle to show.
   */
  @Override
  public void onShareReady(TextBundle shareBundle) {
    if (sharePopup == null) {
      shareBundle.setNumber(0);
      sharePopup = new SharePopup(this, shareBundle);
    }
    sharePopup.show(false, shareBundle);
  }

  /**
   * Runs on the main thread. A login success and a payment success both reload the profile behind
   * a progress indicator; other actions are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(StringPair stringPair) {
      if (stringPair.getFirst().equals(AppConstants.loginSuccessAction)) {
          ToastUtil.showProgress(this, "", true);
          mediaPresenter.loadMedia(expertId);
      }else if (stringPair.getFirst().equals(AppConstants.paySuccessRefreshAction)){
          ToastUtil.showProgress(this, "", true);
          mediaPresenter.loadMedia(expertId);
      }
  }

  /**
   * Back closes the screen. Share needs a network and a login, and opens LoginActivity when logged
   * out. The other four buttons first need liveUserInfo, then a network, then a login, in that
   * order, and fall back to LoginActivity in the same way.
   */
  @OnClick({R.id.backButton, R.id.rightImage,R.id.mediaInfoSubscribe,R.id.mediaInfoFlower,R.id.mediaInfoComplain,R.id.mediaInfoAttention})
  public void OnClick(View view) {
    switch (view.getId()){
      case R.id.backButton:
        finish();
        break;
      case R.id.rightImage:
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast(getResources().getString(R.string.network_error));
        }else {
          if (preferenceStore.isLoggedIn()) {
              mediaPresenter.share();
          }else {
              LoginActivity.start(MediaHomeActivity.this);
          }
        }
        break;
      case R.id.mediaInfoSubscribe:
        if (liveUserInfo == null) {
          ToastUtils.showToast("数据加载中请稍后");
          break;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast(getResources().getString(R.string.network_error));
        }else {
          if (preferenceStore.isLoggedIn()) {
            // 订阅显示的逻辑
            if (!TextUtils.isEmpty(liveUserInfo.getIsBuy()) && liveUserInfo.getIsBuy().equals("0")) {
              ChargeActivity.start(MediaHomeActivity.this, "", monthFee, monthIsCharge, expertId);
            }
            // 退订显示的逻辑
            if (!TextUtils.isEmpty(liveUserInfo.getIsBuy()) && liveUserInfo.getIsBuy().equals("1")) {
              CancelSubscribeDialog.show(MediaHomeActivity.this);
            }
          }else {
            LoginActivity.start(MediaHomeActivity.this);
          }
        }
        break;
      case R.id.mediaInfoFlower:
        if (liveUserInfo == null) {
          ToastUtils.showToast("数据加载中请稍后");
          break;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast(getResources().getString(R.string.network_error));
        }else {
          if (preferenceStore.isLoggedIn()) {
            // The reward screen gets the expert id and the media-user endpoint built on
            // ApiUrls.apiHost.
            FlowerRewardActivity.startWithArticle(MediaHomeActivity.this,expertId, ApiUrls.apiHost + "app/media/user");
          } else {
            LoginActivity.start(MediaHomeActivity.this);
          }
        }
        break;
      case R.id.mediaInfoComplain:
        if (liveUserInfo == null) {
          ToastUtils.showToast("数据加载中请稍后");
          break;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast(getResources().getString(R.string.network_error));
        }else {
          if (preferenceStore.isLoggedIn()) {
            CustomDialog complaintDialog = new CustomDialog(MediaHomeActivity.this, R.layout.dialog_complaint_media);
            EditText complaintEdit = complaintDialog.findViewById(R.id.complaintMediaEdit);
            Button complaintBtn = complaintDialog.findViewById(R.id.complaintMediaBtn);
            complaintBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Empty text shows a toast and keeps the dialog open. Otherwise a progress
                // indicator is shown, the text is submitted through ComplaintPresenter, and the
                // dialog is closed.
                if (TextUtils.isEmpty(complaintEdit.getText().toString())) {
                  ToastUtils.showToast("");
                }else {
                  ToastUtil.showProgress(MediaHomeActivity.this, "", true);
                  complaintPresenter.submitComplaint(complaintEdit.getText().toString());
                  complaintDialog.dismiss();
                }
              }
            });
            complaintDialog.show();
          }else {
            LoginActivity.start(MediaHomeActivity.this);
          }
        }
        break;
      case R.id.mediaInfoAttention:
        if (liveUserInfo == null) {
          ToastUtils.showToast("数据加载中请稍后");
          break;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtils.showToast(getResources().getString(R.string.network_error));
        }else {
          if (preferenceStore.isLoggedIn()) {
            // An isAttention of "1" means already followed, so unfollowing asks for confirmation
            // first. Any other value toggles at once.
            if (!TextUtils.isEmpty(liveUserInfo.getIsAttention()) && liveUserInfo.getIsAttention().equals("1")) {
              CenterDialog dialog = new CenterDialog(this, R.layout.dialog_remove_follow);
              TextView cancelTv = dialog.findViewById(R.id.cancelTv);
              TextView sureTv = dialog.findViewById(R.id.sureTv);
              cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  dialog.dismiss();
                }
              });
              sureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mediaPresenter.toggleAttention(expertId);
                  dialog.dismiss();
                }
              });
              dialog.show();
            }else {
              mediaPresenter.toggleAttention(expertId);
            }
          }else {
              LoginActivity.start(MediaHomeActivity.this);
          }
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The share popup exists only after the first onShareReady, so results are forwarded to it
      // only then, before the superclass handling.
      if(sharePopup != null){
      sharePopup.onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    // The isRegistered check means unregister is called only when this activity is actually
    // registered.
    if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }
}
