/*
 * Shows a bottom popup for an article with share targets, link copy, refresh and a report dialog.
 * The constructor runs init, which builds the share action from a TextBundle through
 * fillShareMedia, inflates the layout and routes every button to onClick. show dims the activity
 * window to half alpha and places the popup at the bottom of the content view, and DismissListener
 * restores full alpha. fillShareMedia keeps the link, article id, media id and creation time in
 * fields that copyToClipboard and submitReport read later. The report dialog collects its results
 * into the reportReasons and reportRemark fields before submitReport sends them. The host activity
 * must forward onActivityResult so the share SDK can deliver its callbacks.
 */
package com.torralor.app.view;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torralor.cjh.R;
import com.torralor.cjh.adapter.ReportListAdapter;
import com.torralor.cjh.api.ContentApi;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.StringResponse;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.model.TripleText;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.TimeUtil;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.PermissionUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SharePopup implements View.OnClickListener {

    /**
     * Used to inflate views, dim the window, reach the clipboard and build every ShareAction.
     */
    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Set on the first show to the activity's content view and kept after that.
     */
    private View anchorView;

    /**
     * Rebuilt by every fillShareMedia call; each share method sets the platform just before
     * share().
     */
    private ShareAction shareAction;
    /**
     * isBlocked treats 1 as blocking. init and every "app not installed" path set it back to 0.
     */
    private int shareState = 0;

    private LinearLayout moreFunctionSecondLine;
    /**
     * Holds the constructor's bundle. show(true, info) does not replace it, but
     * shareToWeixinCircle reads and rewrites its description.
     */
    private TextBundle shareInfo;

    private String shareLink;
    private ShareListener shareListener;

    /**
     * These are overwritten only by non-empty values, so an update with empty fields keeps the
     * previous ids.
     */
    private String articleId;
    private String mediaId;
    private String createTime;
    private String reportReasons;
    /**
     * Filled by the report button handler and read by submitReport.
     */
    private String reportRemark;


    public SharePopup(Activity activity, TextBundle info) {
        this.activity = activity;
        this.shareInfo = info;
        // Runs eagerly so the popup and its views exist before the first show.
        init();
    }

    private void init() {
        try {
            // Must be created before fillShareMedia, which passes it to setCallback.
            shareListener = new ShareListener();
            // 设置分享内容
            fillShareMedia(shareInfo);
            shareState = 0;

            contentView = LayoutInflater.from(this.activity).inflate(R.layout.new_share_pop_layout, null);
            // The true argument makes the popup focusable, so it takes touch and key input while
            // it is showing.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.SelectAnimationShow_DynamicDetail);

            //设置点击活动遮罩层自动消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // 添加pop窗口关闭事件
            popupWindow.setOnDismissListener(new DismissListener());
            // show toggles this row of buttons each time the popup is shown.
            moreFunctionSecondLine = contentView.findViewById(R.id.more_function_second_line);

            contentView.findViewById(R.id.dynamic_detail_share_to_weixin).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_share_to_friends).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_share_to_sina).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_share_to_qq).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_share_to_qqzone).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_share_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_pop_refresh).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_pop_copy).setOnClickListener(this);
            contentView.findViewById(R.id.dynamic_detail_report).setOnClickListener(this);
        } catch (Exception e) {
            // On any setup failure the user sees a toast. dismissPopup tolerates a popupWindow
            // that was never created.
            ToastUtils.showToast("分享失败");
            dismissPopup();
            LogUtils.error("e="+e);
        }

    }


    /**
     * 设置屏幕窗口透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; show sets 0.5 and DismissListener sets
        // 1.
        Window window = activity.getWindow();
        // 获取当前窗口的布局参数
        WindowManager.LayoutParams lp = window.getAttributes();
        // 修改透明度
        lp.alpha = bgAlpha;
        // 为窗口设置属性
        window.setAttributes(lp);
    }


    // pop窗口关闭监听
    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs for every dismissal, whether from a button, an outside tap or dismissPopup.
            setWindowAlpha(1);
        }
    }

    /**
     * @param refresh 是否重新设置分享内容
     */
    public void show(boolean refresh, TextBundle info) {
        if (anchorView == null) anchorView = activity.findViewById(android.R.id.content);
        // With refresh false, the share content from the previous fill is kept.
        if (refresh) fillShareMedia(info);

        // Concatenating with "" always yields a non-empty string, so only getNumber() == 0 decides
        // that the row is hidden.
        if (!TextUtils.isEmpty("" + info.getNumber()) && info.getNumber() == 0) {
            // 类型为0时隐藏第二行功能按钮
            moreFunctionSecondLine.setVisibility(View.GONE);
        } else {
            moreFunctionSecondLine.setVisibility(View.VISIBLE);
        }

        // The window is dimmed before the popup appears, and DismissListener undoes it.
        setWindowAlpha(0.5f);
        // 显示窗口
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    // 设置分享内容
    private void fillShareMedia(TextBundle info) {
        UMImage umImage;
        // A network image URL is used as the thumbnail when present; otherwise the launcher icon
        // is used.
        if (!TextUtils.isEmpty(info.getImageUrl())) //网络图片
            umImage = new UMImage(activity, info.getImageUrl());
        else//本地图片
            umImage = new UMImage(activity, R.mipmap.ic_launcher);
        // The share is sent as a web page carrying the bundle's URL, title and description.
        UMWeb web = new UMWeb(info.getWebUrl());
        web.setThumb(umImage);
        web.setTitle(info.getTitle());
        web.setDescription(info.getDescription());

        shareAction = new ShareAction(activity).withMedia(web).setCallback(shareListener);

        // 复制链接和投诉需要
        if (!TextUtils.isEmpty(info.getLink())) shareLink = info.getLink();
        // These fields feed copyToClipboard and submitReport later.
        if (!TextUtils.isEmpty(info.getArticleId())) articleId = info.getArticleId();
        if (!TextUtils.isEmpty(info.getMediaId())) mediaId = info.getMediaId();
        if (!TextUtils.isEmpty(info.getCreateTime())) createTime = info.getCreateTime();
    }


    @Override
    public void onClick(View v) {

        // A rapid second tap returns before dispatch and before the dismiss below.
        if (TimeUtil.isDoubleClick()) return;

        // Cancel and unknown ids fall through to default, so they only dismiss the popup.
        switch (v.getId()) {
            case R.id.dynamic_detail_share_to_weixin: //微信渠道
                shareToWeixin();
                break;
            case R.id.dynamic_detail_share_to_friends: //朋友圈
                shareToWeixinCircle();
                break;
            case R.id.dynamic_detail_share_to_sina: //新浪微博
                shareToSina();
                break;
            case R.id.dynamic_detail_share_to_qq: //qq
                shareToQq();
                break;
            case R.id.dynamic_detail_share_to_qqzone:  //qq空间
                shareToQzone();
                break;
            case R.id.dynamic_detail_pop_copy:  //复制链接
                copyToClipboard(shareLink);
                break;
            case R.id.dynamic_detail_report:  //投诉
                showReportDialog();
                break;
            case R.id.dynamic_detail_pop_refresh:
                postRefreshEvent();
                break;
            case R.id.dynamic_detail_share_cancel: //取消
            default:
                break;
        }

        // Runs after every dispatched action, including report, whose dialog is separate from the
        // popup.
        dismissPopup();
    }

    // qq空间
    private void shareToQzone() {
        // If the target app is missing, the user gets a toast, shareState is reset and nothing is
        // shared.
        if (!DeviceUtils.isAppInstalled(activity, AppConstants.qqPackage)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.no_qq));
            shareState = 0;
            return;
        }

        shareAction.setPlatform(SHARE_MEDIA.QZONE);
        shareAction.share();
    }

    // qq好友
    private void shareToQq() {
        if (!DeviceUtils.isAppInstalled(activity, AppConstants.qqPackage)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.no_qq));
            shareState = 0;
            return;
        }
        shareAction.setPlatform(SHARE_MEDIA.QQ);
        shareAction.share();
    }

    // 新浪微博
    private void shareToSina() {
        if (!DeviceUtils.isAppInstalled(activity, AppConstants.weiboPackage)) {
            shareState = 0;
        }

        // The install check above only resets shareState, and share() runs in either case.
        shareAction.setPlatform(SHARE_MEDIA.SINA);
        shareAction.share();
    }

    // 微信朋友圈
    private void shareToWeixinCircle() {
        if (!DeviceUtils.isAppInstalled(activity, AppConstants.wechatPackage)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.no_weixin));
            shareState = 0;
            return;
        }

        //对朋友圈分享进行文字截取
        String description = shareInfo.getDescription();
        // Example: a 30-character description becomes its first 22 characters plus "...", 25 in
        // all. A description of 24 characters stays as it is.
        if (description != null && description.length() >= 25) {
            description = description.substring(0, 22) + "...";
        }
        shareInfo.setDescription(description);

        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.share();

    }

    // 微信好友
    private void shareToWeixin() {


        // Only this share target checks isBlocked before the install check.
        if (isBlocked()) return;

        if (!DeviceUtils.isAppInstalled(activity, AppConstants.wechatPackage)) {
            ToastUtils.showToast(activity.getResources().getString(R.string.no_weixin));
            shareState = 0;
        } else {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            shareAction.share();
        }
    }


    // 刷新
    private void postRefreshEvent() {
        // 刷新文章详情
        EventBus.getDefault().post(new StringPair(AppConstants.articleDetailRefreshAction));
    }

    // 复制链接
    private void copyToClipboard(String copyStr) {

        try {

            // An empty or null link gives a failure toast and copies nothing.
            if (TextUtils.isEmpty(copyStr)) {
                ToastUtils.showToast("复制链接失败");
                return;
            }

            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip holds plain text under a fixed label.
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast("复制链接成功");
        } catch (Exception e) {
        }

    }

    /**
     * Shows one toast per outcome reported by the share SDK; onStart does nothing.
     */
    private class ShareListener implements UMShareListener {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToast(AppUtil.getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast(AppUtil.getString(R.string.share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast(AppUtil.getString(R.string.share_cancle));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    }

    /**
     * 关闭pop窗口
     */
    public void dismissPopup() {
        // The null check lets the failure path in init call this before popupWindow exists.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 检查分享状态和权限（重复点击已在onClick中检查）
    public boolean isBlocked() {
        // 防止重复点击
        if (shareState == 1) {
            // 事件被拦截
            return true;
        } else {
            // 检查权限
            if (!PermissionUtil.isPermissionDenied("android.permission.REQUEST_INSTALL_PACKAGES")) {
                ToastUtils.show(activity, "请先开启获取应用列表权限!");
                return true;
            }

            // Reached only when shareState is not 1 and isPermissionDenied returned true;
            // shareToWeixin then goes on to the install check.
            return false;
        }
    }


    // 将分享回调结果交给友盟处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the share SDK so it can call shareListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }




    private void showReportDialog(){

        // Each report entry starts with second = "0". The button handler counts an entry as chosen
        // when second is "1", and reads the free-text remark from the last entry's third field.
        final CustomDialog dialog = new CustomDialog(activity,R.layout.dialog_report);
        final ArrayList<TripleText> items = new ArrayList<TripleText>();
        String[] reports = {"已举报 广告","重复、旧闻","格式问题","低俗","标题夸张","与事实不符","疑似抄袭","其他问题，我要吐槽"};
        for (int i = 0; i< reports.length; i++){
            TripleText item = new TripleText();
            item.setFirst(reports[i]);
            item.setSecond("0");
            items.add(item);

        }
        RecyclerView recyclerView = dialog.findViewById(R.id.reportRecyclerView);
        ReportListAdapter reportListAdapter = new ReportListAdapter(activity,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(reportListAdapter);
        Button reportBtn = dialog.findViewById(R.id.reportBtn);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset on every tap so values from an earlier attempt are not kept.
                reportReasons = "";
                reportRemark = "";
                for (int i = 0; i < items.size(); i++){
                    if (items.get(i).getSecond().equals("1")){
                        reportReasons +=items.get(i).getFirst()+",";
                    }
                }
                // Drops the trailing comma, e.g. "A,B," becomes "A,B".
                if (reportReasons.contains(",")){
                    reportReasons = reportReasons.substring(0,reportReasons.length()-1);
                }
                if (!TextUtils.isEmpty(items.get(items.size()-1).getThird())){
                    reportRemark = items.get(items.size()-1).getThird();
                }
                // At least one reason or a remark is required. Otherwise a toast is shown and the
                // dialog stays open.
                if (TextUtils.isEmpty(reportReasons) && TextUtils.isEmpty(reportRemark)){
                    ToastUtils.showToast("请提交举报原因");
                }else {
                    // submitReport reads the fields set above, so they must be filled before this
                    // call.
                    submitReport();
                    dialog.dismiss();
                }


            }
        });
        dialog.show();

    }

    /**
     * 文章举报
     */
    private void submitReport() {
        // The progress indicator is dismissed at the end of handleResponse.
        ToastUtil.showProgress(activity, "加载中...", true);
        ContentApi api = new ContentApi();
        // The user id and nickname come from the stored session.
        UserSession userSession = new PreferenceStore(activity).getUserInfo();
        api.reportArticle(userSession.getUserId(), userSession.getNickname(), articleId,
                mediaId, createTime, reportReasons, reportRemark, new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each item is cast; an item of another type
                        // throws ClassCastException.
                        handleResponse((StringResponse) o);
                    }

                    public void handleResponse(StringResponse response) {
                        // A null response or null flag shows no toast, but the progress indicator
                        // is still dismissed.
                        if (response != null) {
                            String code = response.flag;
                            if (code != null) {
                                // A message from the server takes precedence over the default
                                // success or failure text.
                                if (code.equals(AppConstants.successCode)) {
                                    if (TextUtils.isEmpty(response.message)) {
                                        ToastUtils.showToast("举报成功");
                                    } else {
                                        ToastUtils.showToast(response.message);
                                    }
                                } else {
                                    if (TextUtils.isEmpty(response.message)) {
                                        ToastUtils.showToast("举报失败");
                                    } else {
                                        ToastUtils.showToast(response.message);
                                    }
                                }
                            }
                        }
                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "举报失败");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



}
