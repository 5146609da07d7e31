package com.torralor.cjh.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.api.ApiClient;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.ToastUtils;
import com.torralor.cjh.R;
import com.torralor.cjh.model.ObjectResponse;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.FileUtils;
import com.torralor.cjh.util.Md5Utils;
import com.torralor.cjh.util.StorageUtil;
import com.torralor.cjh.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Real-name verification: name, ID number, photos of the ID card's front and back, a date and
 * the sex, sent together as one multipart form.
 */
public class CertificationActivity extends BaseActivity {

    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
    @BindView(R.id.certificationName)
    EditText certificationName;
    @BindView(R.id.certificationCardId)
    EditText certificationCardId;
    @BindView(R.id.certificationImgZM)
    ImageView certificationImgZM;
    @BindView(R.id.certificationImgFM)
    ImageView certificationImgFM;
    @BindView(R.id.certificationTime)
    TextView certificationTime;
    @BindView(R.id.certificationSex)
    TextView certificationSex;
    @BindView(R.id.certificationCommit)
    Button certificationCommit;
    @BindView(R.id.certificaedLinear)
    LinearLayout certificaedLinear;

    private String frontPath;//正面照片（压缩后）
    private String backPath;//反面照片（压缩后）
    private String selectedTime;
    private String selectedSex;
    private boolean pickingFront;//当前选择的是否为正面照片
    private String cameraPath;

    public static void start(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initViews() {
        layoutHeadTitle.setText("实名认证");
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.layoutHeadBack, R.id.certificationImgZM, R.id.certificationImgFM,
            R.id.certificationTime, R.id.certificationSex, R.id.certificationCommit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.certificationImgZM:
                showChoosePicDialog(true);
                break;
            case R.id.certificationImgFM:
                showChoosePicDialog(false);
                break;
            case R.id.certificationTime:
                showDateDialog();
                break;
            case R.id.certificationSex:
                showSexDialog();
                break;
            case R.id.certificationCommit:
                if (TextUtils.isEmpty(certificationName.getText().toString().trim())) {
                    ToastUtils.showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(certificationCardId.getText().toString().trim())) {
                    ToastUtils.showToast("请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(frontPath)) {
                    ToastUtils.showToast("请上传身份证正面照片");
                    return;
                }
                if (TextUtils.isEmpty(backPath)) {
                    ToastUtils.showToast("请上传身份证反面照片");
                    return;
                }
                if (TextUtils.isEmpty(selectedTime)) {
                    ToastUtils.showToast("请选择证件有效期");
                    return;
                }
                if (TextUtils.isEmpty(selectedSex)) {
                    ToastUtils.showToast("请选择性别");
                    return;
                }
                ToastUtil.showProgress(this, "提交中...", true);
                submit();
                break;
        }
    }

    private void showChoosePicDialog(final boolean front) {
        final CustomDialog dialog = new CustomDialog(this, R.layout.dialog_choose_pic);
        TextView tvCamera = dialog.findViewById(R.id.choosePicCamera);
        TextView tvAlbum = dialog.findViewById(R.id.choosePicAlbum);
        TextView tvCancel = dialog.findViewById(R.id.choosePicCancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingFront = front;
                cameraPath = StorageUtil.getCameraPath() + "/certification_" + (front ? "zm" : "fm")
                        + AppConstants.jpgSuffix;
                Intent intent = new Intent(CertificationActivity.this, CameraPermissionActivity.class);
                intent.putExtra("photoFullPathName", cameraPath);
                startActivityForResult(intent, AppConstants.requestCodeCamera);
                dialog.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingFront = front;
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
        if (resultCode != RESULT_OK) {
            return;
        }
        String filePath = null;
        if (requestCode == AppConstants.requestCodeCamera) {
            filePath = cameraPath;
        } else if (requestCode == AppConstants.requestCodeGallery && data != null) {
            Uri uri = data.getData();
            filePath = FileUtils.getFilePath(getApplicationContext(), uri);
        } else {
            return;
        }
        Bitmap bitmap = TextUtils.isEmpty(filePath) ? null
                : CameraPermissionActivity.decodeScaledBitmap(filePath, 800, 800);
        if (bitmap == null) {
            ToastUtils.show(this, "该图片不符合要求");
            return;
        }
        // The scaled copy is what gets uploaded; the picked picture itself stays untouched.
        String savedPath = new File(getCacheDir(), "certification_" + (pickingFront ? "zm" : "fm")
                + AppConstants.jpgSuffix).getAbsolutePath();
        CameraPermissionActivity.saveBitmapJpeg100(bitmap, savedPath);
        if (pickingFront) {
            certificationImgZM.setImageBitmap(bitmap);
            frontPath = savedPath;
        } else {
            certificationImgFM.setImageBitmap(bitmap);
            backPath = savedPath;
        }
    }

    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selectedTime = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                certificationTime.setText(selectedTime);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showSexDialog() {
        final String[] sexes = {"男", "女"};
        new AlertDialog.Builder(this)
                .setItems(sexes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedSex = sexes[which];
                        certificationSex.setText(selectedSex);
                    }
                })
                .show();
    }

    private void submit() {
        String userId = userManager.getUserInfo().getUserId();
        String name = certificationName.getText().toString().trim();
        String cardId = certificationCardId.getText().toString().trim();

        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("vid", ApiClient.toTextBody("4"));
        String tid = DeviceUtils.getTid();
        params.put("tid", ApiClient.toTextBody(tid));
        params.put("sysid", ApiClient.toTextBody("7"));
        String imei = DeviceUtils.getImei();
        params.put("imei", ApiClient.toTextBody(imei));
        params.put("userid", ApiClient.toTextBody(userId));
        params.put("name", ApiClient.toTextBody(name));
        params.put("cardid", ApiClient.toTextBody(cardId));
        params.put("time", ApiClient.toTextBody(selectedTime));
        params.put("sex", ApiClient.toTextBody(selectedSex));
        params.put("keystr", ApiClient.toTextBody(Md5Utils.makeSignatureSlice(tid,
                "usercertification", userId + name + cardId)));

        List<MultipartBody.Part> files = new ArrayList<>();
        File front = new File(frontPath);
        files.add(MultipartBody.Part.createFormData("zmfile", front.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), front)));
        File back = new File(backPath);
        files.add(MultipartBody.Part.createFormData("fmfile", back.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), back)));

        ApiClient.getService()
                .postCertification(ApiUrls.certificationUrl, params, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ObjectResponse<UserSession>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ObjectResponse<UserSession> response) {
                        ToastUtil.dismissProgress();
                        if (AppConstants.successCode.equals(response.flag)) {
                            ToastUtils.showToast("提交成功，请等待审核");
                            finish();
                        } else if (TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast("提交失败");
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showError(e, "提交失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastUtil.dismissProgress();
    }
}
