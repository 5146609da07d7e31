/*
 * Shows the signed-in user's profile screen. Nickname, phone, mail and avatar come from the cached
 * user in PreferenceStore, and three switches show which third-party accounts are linked. A new
 * avatar goes from the picture dialog to the camera or gallery, back through onActivityResult and
 * a Handler message, and ends as a decoded bitmap for the preview plus a multipart upload. Linking
 * goes from a switch change through UMShareAPI authorization to ThirdPartyAuthListener, which
 * posts the returned ids to the bind endpoint; when a bind cannot proceed or fails, resetBindState
 * puts the switches back. The ready flags, bound flags and pendingPlatform are shared by the
 * switch listeners, the binding query, the bind result and the reset, so that switches changed
 * from code do not start a bind.
 */
package com.torralor.cjh.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.api.ApiClient;
import com.torralor.cjh.model.ListResponse;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.OriginalFlag;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.FileUtils;
import com.torralor.cjh.util.ImageLoader;
import com.torralor.cjh.util.LogUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.StorageUtil;
import com.torralor.cjh.util.ToastUtil;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MineInfoActivity extends BaseActivity {
    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;   //标题
    @BindView(R.id.headImg)
    ImageView headImg;  //头像
    @BindView(R.id.nickName)
    TextView nickName;  //昵称
    @BindView(R.id.phoneNum)
    TextView phoneNum;  //手机
    @BindView(R.id.phoneNumYz)
    TextView phoneNumYz;  //手机是否验证
    @BindView(R.id.mailTv)
    TextView mailTv;  //邮箱绑定
    @BindView(R.id.mailTvYz)
    TextView mailTvYz;  //是否验证
    //绑定
    @BindView(R.id.bindWx)
    Switch bindWx;
    @BindView(R.id.bindQQ)
    Switch bindQQ;
    @BindView(R.id.bindWb)
    Switch bindWb;
    /**
     * Created in initViews and read by initData and the phone and mail helpers for the cached user
     * record.
     */
    private PreferenceStore preferenceStore;
    /**
     * Set from whether the cached user has a mobile number or mail address, then passed to the
     * bind screens as "1" or "0".
     */
    private boolean phoneBound = false;
    private boolean mailBound = false;
    // a switch only starts binding once its first state change has been skipped
    private boolean wxToggleReady = false;
    private boolean wbToggleReady = false;
    private boolean qqToggleReady = false;
    /**
     * Last binding state accepted by the server. resetBindState sets the switches back to these
     * values, and a successful bind copies all three from the switches.
     */
    private boolean wxBound = false;
    private boolean wbBound = false;
    private boolean qqBound = false;
    /**
     * Holds the planned camera output path before the camera starts, then the resolved image file
     * once a photo is applied; uploadHead reads the file at this path.
     */
    private String photoPath;
    /**
     * shareApi and authListener are created in initViews before the switch listeners that use them
     * are attached.
     */
    private UMShareAPI shareApi;
    private ThirdPartyAuthListener authListener;
    /**
     * Taken from the cached user in initData; loadBindings, bindThirdAccount and the avatar URL
     * all use it.
     */
    private String userId;
    /**
     * Records which platform the latest bind attempt was for, so resetBindState knows which ready
     * flag to clear.
     */
    private int pendingPlatform = -1; // 1=微信, 2=QQ, 3=微博

    public static void start(Context context) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initViews() {
        preferenceStore = new PreferenceStore(this);
        shareApi = UMShareAPI.get(this);
        authListener = new ThirdPartyAuthListener();

        // Each of the three listeners ignores isChecked: once its ready flag is set, any change,
        // on or off, runs the bind flow for that platform.
        bindWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (wxToggleReady) {
                    bindWeixin();
                }
                wxToggleReady = true;
            }
        });
        bindQQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("sysout", "222");
                if (qqToggleReady) {
                    bindQq();
                }
                qqToggleReady = true;
            }
        });

        bindWb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("sysout", "333");
                if (wbToggleReady) {
                    bindWeibo();
                }
                wbToggleReady = true;
            }
        });
    }

    /**
     * Unlike the QQ and SINA paths, this one first checks that the package in
     * AppConstants.wechatPackage is installed; if it is missing, or there is no network, the
     * switch is rolled back through resetBindState.
     */
    private void bindWeixin() {
        pendingPlatform = 1;
        boolean isInstalled = DeviceUtils.isAppInstalled(MineInfoActivity.this, AppConstants.wechatPackage);
        if (isInstalled) {
            // Clears any stored authorization for the platform before asking for user info. The
            // delete completion reaches authListener with action 1 and is only logged, while the
            // info result carries the ids used for binding.
            shareApi.deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
            if (NetworkUtil.isNetworkAvailable()) {
                shareApi.getPlatformInfo(MineInfoActivity.this, SHARE_MEDIA.WEIXIN, authListener);
            } else {
                ToastUtils.show(MineInfoActivity.this, getString(R.string.net_no));
                resetBindState();
            }
        } else {
            ToastUtils.show(MineInfoActivity.this, getResources().getString(R.string.no_weixin));
            resetBindState();
        }
    }

    /**
     * Same flow as bindWeixin but without the install check; with no network it shows a toast and
     * rolls the switch back.
     */
    private void bindQq() {
        pendingPlatform = 2;
        shareApi.deleteOauth(MineInfoActivity.this, SHARE_MEDIA.QQ, authListener);
        if (NetworkUtil.isNetworkAvailable()) {
            shareApi.getPlatformInfo(MineInfoActivity.this, SHARE_MEDIA.QQ, authListener);
        } else {
            ToastUtils.show(MineInfoActivity.this, getString(R.string.net_error));
            resetBindState();
        }
    }


    private void bindWeibo() {
        pendingPlatform = 3;
        shareApi.deleteOauth(MineInfoActivity.this, SHARE_MEDIA.SINA, authListener);
        if (NetworkUtil.isNetworkAvailable()) {
            LogUtils.error("SINA");
            shareApi.getPlatformInfo(MineInfoActivity.this, SHARE_MEDIA.SINA, authListener);
        } else {
            ToastUtils.show(MineInfoActivity.this, getString(R.string.net_error));
            resetBindState();
        }
    }

    /**
     * Fills the screen from the cached user; the switch states arrive later, asynchronously, from
     * loadBindings.
     */
    @Override
    protected void initData() {
        layoutHeadTitle.setText("");
        nickName.setText(preferenceStore.getUserInfo().getNickname());
        userId = preferenceStore.getUserInfo().getUserId();

        updatePhoneState();
        updateMailState();
        loadBindings();

        // The avatar URL is derived only from the user id; see buildHeadUrl.
        ImageLoader.loadAvatar(headImg, this, buildHeadUrl(userId));
    }
    /**
     * phoneBound follows whether the cached mobile number is empty, and TextUtils.isEmpty treats
     * null as empty.
     */
    private void updatePhoneState() {
        if (TextUtils.isEmpty(preferenceStore.getUserInfo().getMobile())) {
            phoneNum.setText("");
            phoneNumYz.setText("");
            phoneBound = false;
        } else {
            phoneNum.setText(preferenceStore.getUserInfo().getMobile());
            phoneNumYz.setText("");
            phoneBound = true;
        }
    }
    /**
     * Same rule as updatePhoneState, applied to the mail address.
     */
    private void updateMailState() {
        if (TextUtils.isEmpty(preferenceStore.getUserInfo().getEmail())) {
            mailTvYz.setText("");
            mailTv.setText("");
            mailBound = false;
        } else {
            mailTv.setText(preferenceStore.getUserInfo().getEmail());
            mailTvYz.setText("");
            mailBound = true;
        }
    }
    /**
     * Handles the back button, the avatar row and the two bind rows.
     */
    @OnClick({R.id.layoutHeadBack, R.id.headImgRelative, R.id.bindMailRelative, R.id.bindPhoneRelative})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.headImgRelative:
                // Each click asks for at most one missing permission and then returns. The picture
                // dialog opens only when camera and storage write are both already granted.
                if (ContextCompat.checkSelfPermission(MineInfoActivity.this, "android.permission.CAMERA")
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MineInfoActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                    return;
                }
                if (ContextCompat.checkSelfPermission(MineInfoActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MineInfoActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    return;
                }
                showChoosePicDialog();
                break;
            case R.id.bindMailRelative:
                // The target screen receives "1" when an address is already bound and "0"
                // otherwise.
                MailBindActivity.start(MineInfoActivity.this, mailBound ? "1" : "0");
                break;
            case R.id.bindPhoneRelative:
                MobileBindActivity.start(MineInfoActivity.this, phoneBound ? "1" : "0");
                break;
            default:
                break;
        }
    }
    /**
     * Offers camera, album or cancel, and each button dismisses the dialog after acting.
     */
    private void showChoosePicDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_choose_pic);
        TextView tvCamera = dialog.findViewById(R.id.choosePicCamera);
        TextView tvAlbum = dialog.findViewById(R.id.choosePicAlbum);
        TextView tvCancel = dialog.findViewById(R.id.choosePicCancel);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInfoActivity.this, CameraPermissionActivity.class);
                // A new path is created for every camera start and kept in photoPath, because on
                // API 24 and later a content URI result is mapped back to this path.
                photoPath = createPhotoPath();
                intent.putExtra("photoFullPathName", photoPath);
                startActivityForResult(intent, AppConstants.requestCodeCamera);
                dialog.dismiss();
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks any image type via ACTION_GET_CONTENT; the result arrives in
                // onActivityResult under requestCodeGallery.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, AppConstants.requestCodeGallery);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so that authorization results started by shareApi reach
        // ThirdPartyAuthListener. The photo handling below acts only on RESULT_OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == AppConstants.requestCodeCamera) {
                // The camera URI comes from the returned intent when present, otherwise from
                // CameraPermissionActivity.outputUri, and it may still be null here.
                Uri uri = null;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                }
                if (uri == null) {
                    if (CameraPermissionActivity.outputUri != null) {
                        uri = CameraPermissionActivity.outputUri;
                    }
                }
                // Photo processing is queued as a Handler message whose what is the request code,
                // so it runs on a later main-thread pass instead of inside this callback.
                Message msg = Message.obtain();
                msg.obj = uri;
                msg.what = AppConstants.requestCodeCamera;
                handler.sendMessage(msg);
            } else if (requestCode == AppConstants.requestCodeGallery) {
                // A gallery result without an intent is dropped silently.
                if (null == data) {
                    return;
                } else {
                    Uri uri = data.getData();
                    Message msg = Message.obtain();
                    msg.obj = uri;
                    msg.what = AppConstants.requestCodeGallery;
                    handler.sendMessage(msg);
                }
            }
        }
    }
    /**
     * 生成照片的存储路径字串
     */
    public static String createPhotoPath() {
        //存储路径
        String photoPath = StorageUtil.getCameraPath();
        // The directory from StorageUtil.getCameraPath is created if it is absent. The file name
        // is DateFormat.format of the current time with ".jpg" appended, and the file itself is
        // not created here.
        new DateFormat();
        String filename = DateFormat.format("", System.currentTimeMillis()) + ".jpg";
        //创建文件夹
        new File(photoPath).mkdirs();
        return photoPath + "/" + filename;
    }
    /**
     * Dispatches the queued photo messages by request code to the camera or gallery handler; other
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstants.requestCodeCamera:
                    Uri cameraUri = (Uri) msg.obj;
                    applyCameraPhoto(cameraUri);
                    break;
                case AppConstants.requestCodeGallery:
                    Uri albumUri = (Uri) msg.obj;
                    applyGalleryPhoto(albumUri);
                    break;
            }
        }
    };
    /**
     * Turns the camera result into a file path. Below API 24, FileUtils resolves the URI; from 24
     * on, a content URI maps to the path chosen before the camera started, and any other scheme
     * uses the URI path directly.
     */
    private void applyCameraPhoto(Uri uri) {
        String filePath;
        if (Build.VERSION.SDK_INT < 24) {
            filePath = FileUtils.getFilePath(getApplicationContext(), uri);
        } else {
            if (uri.getScheme() != null && "content".equalsIgnoreCase(uri.getScheme())) {
                filePath = photoPath;
            } else {
                filePath = uri.getPath();
            }
        }

        // An empty path or an undecodable image shows the same rejection toast and stops before
        // the preview or the upload is touched.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(MineInfoActivity.this, "该图片不符合要求");
            return;
        }

        // Decoded with 450 by 450 as arguments, then written back as JPEG at quality 100 over the
        // same file, so the upload sends the decoded bitmap rather than the raw capture.
        Bitmap bitmap = CameraPermissionActivity.decodeScaledBitmap(filePath,450,450);
        if (bitmap == null) {
            ToastUtils.show(MineInfoActivity.this, "该图片不符合要求");
            return;
        }

        headImg.setImageBitmap(bitmap);
        photoPath = filePath;
        CameraPermissionActivity.saveBitmapJpeg100(bitmap, filePath);
        uploadHead();
    }
    /**
     * Gallery images are resolved through FileUtils on every API level and are not rewritten, so
     * the upload sends the chosen file unchanged; the bitmap only updates the preview.
     */
    private void applyGalleryPhoto(Uri uri) {
        String filePath = FileUtils.getFilePath(getApplicationContext(), uri);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.show(MineInfoActivity.this, "该图片不符合要求");
            return;
        }

        Bitmap bitmap = CameraPermissionActivity.decodeScaledBitmap(filePath,450,450);
        if (bitmap == null) {
            ToastUtils.show(MineInfoActivity.this, "该图片不符合要求");
            return;
        }

        headImg.setImageBitmap(bitmap);
        photoPath = filePath;
        uploadHead();
    }

    /**
     * Uploads the file at photoPath as the multipart part "file", with text parts for version,
     * user id, IMEI and a keystr signature. The request runs on the io scheduler and its result is
     * handled on the main thread.
     */
    private void uploadHead() {
        ToastUtil.showProgress(MineInfoActivity.this, "", true);
        final PreferenceStore preferenceStore = new PreferenceStore(MineInfoActivity.this);
        final UserSession user = preferenceStore.getUserInfo();

        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("", ApiClient.toTextBody(""));
        String deviceId = DeviceUtils.getDeviceId();
        params.put("version", ApiClient.toTextBody(AppConstants.appVersion));
        params.put("", ApiClient.toTextBody(deviceId));
        params.put("sysid", ApiClient.toTextBody(""));
        params.put("userid", ApiClient.toTextBody(user.getUserId()));
        String imei = DeviceUtils.getImei();
        params.put("imei", ApiClient.toTextBody(imei));
        // The device id passed to the signature is the same value sent in the form. The third
        // input is the user id followed directly by the IMEI.
        params.put("keystr", ApiClient.toTextBody(Md5Utils.makeSignatureSlice(deviceId,
                "useredituserhead", user.getUserId() + imei)));
        File file = new File(photoPath);
        // The part is declared as image/jpg whatever the real type of the picked file is.
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        List<MultipartBody.Part> imgsList = new ArrayList<>();
        imgsList.add(MultipartBody.Part.createFormData("file", file.getName(), imgBody));
        ApiClient.getService()
                .uploadFile(ApiUrls.editHeadUrl,params, imgsList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<UserSession>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ListResponse<UserSession> response) {
                        handleUploadResult(response);
                    }

                    // Shows a success or failure toast, then dismisses the progress dialog shown
                    // at the start of uploadHead. onError reports through ToastUtil.showError
                    // instead.
                    public void handleUploadResult(ListResponse<UserSession> response) {
                        if (response.flag.equals(AppConstants.successCode)) {
                            ToastUtils.showToast("修改成功，审核通过后展示！");
                            buildHeadUrl(user.getUserId());
                        } else {
                            if (!TextUtils.isEmpty(response.message)) {
                                ToastUtils.showToast(response.message);
                            } else {
                                ToastUtils.showToast("");
                            }
                        }
                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Asks the server which third-party accounts are linked and sets the switches to match.
     */
    private void loadBindings() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "4");
        // time is in Unix seconds. It is sent in the form and is the first input to the keystr
        // signature, along with the operation name and the user id followed by the sysid value
        // "7".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("", time);
        params.put("sysid", "7");
        params.put("userid", userId);
        params.put("keystr", Md5Utils.makeSignatureSlice(time, "usergetthirdaccountinfo",userId + "7"));
        ApiClient.getService()
                .fetchThirdAccounts(ApiUrls.getThirdAccountUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListResponse<OriginalFlag>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ListResponse<OriginalFlag> response) {
                        handleBindings(response);
                    }

                    public void handleBindings(ListResponse<OriginalFlag> response) {
                        if (response.flag.equals(AppConstants.successCode)) {
                            if (response.items != null && response.items.size() > 0) {
                                for (OriginalFlag flag : response.items) {
                                    // Each item's original code selects a switch: "1" for bindQQ,
                                    // "2" for bindWb, "10" for bindWx; other codes are skipped.
                                    // Turning a switch on here fires its listener while its ready
                                    // flag is still false, so the change is swallowed and the flag
                                    // becomes true.
                                    if (flag.getOriginal().equals("1")) {
                                        qqBound = true;
                                        bindQQ.setChecked(qqBound);
                                    } else if (flag.getOriginal().equals("2")) {
                                        wbBound = true;
                                        bindWb.setChecked(wbBound);
                                    } else if (flag.getOriginal().equals("10")) {
                                        wxBound = true;
                                        bindWx.setChecked(wxBound);
                                    }
                                }

                                // A switch left off got no change event, so its ready flag is set
                                // here directly; otherwise the user's first toggle would be
                                // swallowed.
                                if(!bindQQ.isChecked()){
                                    qqBound = false;
                                    bindQQ.setChecked(qqBound);
                                    qqToggleReady = true;
                                }
                                if(!bindWb.isChecked()){
                                    wbBound = false;
                                    bindWb.setChecked(wbBound);
                                    wbToggleReady = true;
                                }
                                if(!bindWx.isChecked()){
                                    wxBound = false;
                                    bindWx.setChecked(wxBound);
                                    wxToggleReady = true;
                                }
                            } else{
                                // An empty item list means nothing is linked, so all switches go
                                // off and all become ready.
                                qqBound = false;
                                wxBound = false;
                                wbBound = false;
                                bindWx.setChecked(wxBound);
                                bindQQ.setChecked(qqBound);
                                bindWb.setChecked(wbBound);
                                wxToggleReady = true;
                                qqToggleReady = true;
                                wbToggleReady = true;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed query the switches keep their layout state and are made
                        // ready, so a user toggle starts a bind at once.
                        wxToggleReady = true;
                        qqToggleReady = true;
                        wbToggleReady = true;
                        ToastUtil.showError(e, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Posts the platform code and the ids from the auth callback to the bind endpoint. The caller
     * shows the progress dialog, and handleBindResult dismisses it.
     */
    private void bindThirdAccount(String type, String openId, String token, String unionId) {
        HashMap<String, String> form = new HashMap<>();
        form.put("", "4");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        form.put("", time);
        form.put("sysid", "7");
        form.put("original", type);
        form.put("userid", userId);
        String imei = DeviceUtils.getImei();
        form.put("imei", imei);
        form.put("openid", openId);
        form.put("token", token);
        form.put("unionid", unionId);
        // The signature input is the user id, open id, token and union id joined in that order; a
        // null part appears as the text null.
        String keystr = userId + openId + token + unionId;
        form.put("keystr", Md5Utils.makeSignatureSlice(time, "userbinduser", keystr));

        ApiClient.getService()
                .bindUser(ApiUrls.bindUserUrl,form)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<OriginalFlag>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ObjectResponse<OriginalFlag> response) {
                        handleBindResult(response);
                    }
                    public void handleBindResult(ObjectResponse<OriginalFlag> response) {
                        if (response.flag.equals(AppConstants.successCode)) {
                            ToastUtils.showToast("");
                            // On success the bound flags are read back from all three switches,
                            // which now hold the state the user just chose.
                            qqBound = bindQQ.isChecked();
                            wxBound = bindWx.isChecked();
                            wbBound = bindWb.isChecked();
                        } else {
                            if (TextUtils.isEmpty(response.message)) {
                                ToastUtils.showToast("");
                            } else {
                                ToastUtils.showToast(response.message);
                            }
                            // On failure the switches go back to the last bound flags.
                            resetBindState();
                        }
                        ToastUtil.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        resetBindState();
                        ToastUtil.showError(e, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Rolls the switches back to the bound flags. The pending platform's ready flag is cleared
     * first, so the setChecked that reverts its switch fires the listener once without starting a
     * new bind and sets the flag true again. Example: with wxBound false the user turns bindWx on
     * and then cancels auth; pendingPlatform is 1, so wxToggleReady becomes false,
     * setChecked(false) triggers the listener, and the listener skips the bind and sets the flag
     * back to true.
     */
    private void resetBindState() {
        if (pendingPlatform == 1) {
            wxToggleReady = false;
        } else if (pendingPlatform == 2) {
            qqToggleReady = false;
        } else if (pendingPlatform == 3) {
            wbToggleReady = false;
        }
        bindQQ.setChecked(qqBound);
        bindWx.setChecked(wxBound);
        bindWb.setChecked(wbBound);
    }
    /**
     * Builds the avatar URL from the string returned by Md5Utils.md5Lower for the user id. Its
     * first two and next two characters become two directory levels, so that string must have at
     * least four characters. For a hash starting with ab12, the path under ApiUrls.apiHost is
     * headpst/head/ab/12/<userId>/head.<userId>.96.
     */
    public static String buildHeadUrl(String userId) {
        String md5Part = Md5Utils.md5Lower(userId);
        String dir1 = md5Part.substring(0, 2);
        String dir2 = md5Part.substring(2, 4);
        return ApiUrls.apiHost + "headpst/head/" + dir1 + "/" + dir2
                + "/" + userId + "/head." + userId + ".96";
    }
    /**
     * Dismisses any progress dialog still showing, such as when the screen closes during an upload
     * or bind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.dismissProgress();
    }
    /**
     * Receives both the deleteOauth and the getPlatformInfo callbacks for all three platforms; the
     * action argument tells them apart.
     */
    private class ThirdPartyAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.error(action + "");
            // Only action 2 starts a bind; action 1 follows the delete, and any other action is
            // only logged.
            if (action == 2) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String weixinOpenid = data.get("openid");                //openID
                    String unionid = data.get("unionid");
                    String weixinAccessToken = data.get("accessToken");      //token
                    String weixinHashCode = platform.hashCode() + "";
                    LogUtils.error("" + weixinOpenid + "\nunionid：" + unionid
                            + "\nhashCode：" + weixinHashCode);

                    //微信请求成功
                    ToastUtil.showProgress(MineInfoActivity.this, "", true);
                    // WEIXIN binds with code "10", sending openid, accessToken and unionid from
                    // the returned map.
                    bindThirdAccount("10", weixinOpenid, weixinAccessToken, unionid);
                } else if (platform == SHARE_MEDIA.SINA) { //微博
                    String weiboOpenid = data.get("uid");
                    String weiboAccessToken = data.get("accessToken");
                    LogUtils.error("" + weiboOpenid);

                    //微博请求成功
                    ToastUtil.showProgress(MineInfoActivity.this, "", true);
                    // SINA gets no separate union id here, so uid is sent as both open id and
                    // union id under code "2".
                    bindThirdAccount("2", weiboOpenid, weiboAccessToken, weiboOpenid);
                } else {
                    //qq请求成功
                    String unionID = data.get("unionid");
                    String openid = data.get("uid");
                    String qqAccessToken = data.get("accessToken");

                    LogUtils.error("" + unionID + "\nunionID：" + openid + "\nopenid:" + data.get("openid"));
                    ToastUtil.showProgress(MineInfoActivity.this, "", true);
                    // The else branch serves QQ and also catches any other platform. It sends the
                    // map's openid as the open id and its uid as the union id, under code "1".
                    bindThirdAccount("1", data.get("openid"), qqAccessToken, openid);
                }
            } else if (action == 1) {
                LogUtils.error("====删除授权成功====");
            } else {
                LogUtils.error(action + "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.error("");
            // Errors and cancellations both roll the pending switch back.
            resetBindState();
            ToastUtils.showToast("");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.error("");
            resetBindState();
            ToastUtils.showToast("");
        }
    }
}
