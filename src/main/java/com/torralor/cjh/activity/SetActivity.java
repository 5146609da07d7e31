/*
 * Drives the settings screen: initViews and initData copy saved preferences, the app version and
 * the cache size into the bound views, and then user actions write changes back. Push status,
 * article text size and the no-Wi-Fi warning rate live in one PreferenceStore field, which the
 * switch listener and the dialog handlers share. Every tap on the eight clickable views goes to
 * the single OnClick dispatcher, which finishes the screen, opens a dialog or another screen,
 * checks for updates, clears the cache, shares, or logs out. initViews and initData read the bound
 * view fields, so they must run only after binding.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

import com.torralor.cjh.R;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.TextBundle;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.CacheManager;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.util.PreferenceStore;
import com.torralor.cjh.util.UpdateUtils;
import com.torralor.app.view.CustomDialog;
import com.torralor.app.view.SharePopup;
import com.torralor.app.view.ToastUtils;

public class SetActivity extends BaseActivity {
	@BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
    @BindView(R.id.dataClean)
    TextView dataClean;
    @BindView(R.id.infoNotice)
    Switch infoNotice;
    @BindView(R.id.logoutBtn)
    Button logoutBtn;
    @BindView(R.id.settextsize)
    TextView settextsize;
    @BindView(R.id.verisonName)
    TextView verisonName;
    /**
     * Built with the activity as its context when the instance is created; the switch listener,
     * initData and both dialogs use this shared instance.
     */
    PreferenceStore settings=new PreferenceStore(this);
    private SharePopup shareDialog;
    /**
     * Holds the share content and is reused on every share call, so it is filled only once, when
     * the popup is first built.
     */
    private TextBundle shareInfo = new TextBundle();
    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initViews() {
    	// A stored status of 0 shows the switch off; any other value shows it on.
    	if(settings != null && settings.getPushStatus() == 0){
    		infoNotice.setChecked(false);
    	}else{
    		infoNotice.setChecked(true);
    	}
    	// The listener is attached only after the initial checked state is set, so restoring the
    	// state does not itself stop or resume push.
    	infoNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
		    		JPushInterface.resumePush(getApplicationContext());
		    		settings.setPushStatus(1);
		    	}else{
		    		JPushInterface.stopPush(getApplicationContext());
		    		settings.setPushStatus(0);
		    	}
			}
		});
    }
	  @Override
     protected void initData() {
		layoutHeadTitle.setText("设置");
    	verisonName.setText(DeviceUtils.getVersionName());
    	// If reading the cache size throws, the stack trace is printed and dataClean keeps its
    	// layout text.
    	try {
			String cacheSize=new CacheManager(this).getCacheSize();
			dataClean.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Maps the stored size to the label that the size dialog sets for the same value: 70, 100,
    	// 150 or 200. Any other stored value leaves the label unchanged.
    	if(settings.getArticleTextSize()==70){
    		settextsize.setText("小");
    	}else if(settings.getArticleTextSize()==100){
    		settextsize.setText("中");
    	}else if(settings.getArticleTextSize()==150){
    		settextsize.setText("大");
    	}else if(settings.getArticleTextSize()==200){
    		settextsize.setText("超大");
    	}
    }
	@Override
	protected int getLayoutId() {
		return R.layout.activity_set;
	}
	/**
	 * One handler serves all eight ids; the switch uses its own change listener instead.
	 */
	@OnClick({R.id.layoutHeadBack, R.id.textSizeChange, R.id.noWifiWarn,
			R.id.versionUpdate, R.id.dataClean, R.id.shareApp,
			R.id.mineDataChange, R.id.logoutBtn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
            case R.id.textSizeChange:
            	showTextSizeDialog();
            	break;
            case R.id.noWifiWarn:
            	showNoWifiDialog();
            	break;
            case R.id.versionUpdate:
            	// The update check runs only when a network is available; otherwise it shows the
            	// network error toast.
            	if(!NetworkUtil.isNetworkAvailable()){
            		ToastUtils.showToast(getResources().getString(R.string.network_error));
    			}else{
    				UpdateUtils.checkUpdate(this, false);
    			}
            	break;
            case R.id.dataClean:
            	// After clearing, a new CacheManager reads the size again so the label shows what
            	// is left.
            	new CacheManager(this).clearAllCache();
				String cacheSize=new CacheManager(this).getCacheSize();
				dataClean.setText(cacheSize);
            	break;
            case R.id.shareApp:
            	share();
            	break;
            case R.id.mineDataChange:
                MineInfoActivity.start(this);
                break;
            case R.id.logoutBtn:
               // Logout clears the login flag, posts the logout action on the default EventBus so
               // subscribers can react, and then closes this screen.
               PreferenceStore settings=new PreferenceStore(this);
               settings.setLoginState(false);
               EventBus.getDefault().post(new StringPair(AppConstants.logoutSuccessAction));
               finish();
               break;
		default:
			break;
        }
    }
	/**
	 * Each option stores its size value and sets the label that initData shows for that value,
	 * then dismisses the dialog. For example, textSize36 stores 100 and shows "中".
	 */
	private void showTextSizeDialog() {
		final CustomDialog dialog=new CustomDialog(this,R.layout.dialog_text_size);
		TextView textSize30=dialog.findViewById(R.id.textSize30);
		textSize30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setArticleTextSize(70);
				settextsize.setText("小");
				dialog.dismiss();
			}
		});
		TextView textSize36=dialog.findViewById(R.id.textSize36);
		textSize36.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setArticleTextSize(100);
				settextsize.setText("中");
				dialog.dismiss();
			}
		});
		TextView textSize40=dialog.findViewById(R.id.textSize40);
		textSize40.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setArticleTextSize(150);
				settextsize.setText("大");
				dialog.dismiss();
			}
		});
		TextView textSize48=dialog.findViewById(R.id.textSize48);
		textSize48.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setArticleTextSize(200);
				settextsize.setText("超大");
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * "Once" stores rate 1 and "every time" stores 0; cancel dismisses without changing the stored
	 * rate.
	 */
	private void showNoWifiDialog() {
		final CustomDialog dialog=new CustomDialog(this,R.layout.dialog_nowifi_player_warn);
		TextView noWifiPlayerOne=dialog.findViewById(R.id.nowifiPlayerOne);
		TextView noWifiPlayerEvery=dialog.findViewById(R.id.nowifiPlayerEvery);
		TextView noWifiPlayerCancel=dialog.findViewById(R.id.nowifiPlayerCancel);
		noWifiPlayerOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setNoWifiWarnRate(1);
				dialog.dismiss();
			}
		});
		noWifiPlayerEvery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settings.setNoWifiWarnRate(0);
				dialog.dismiss();
			}
		});
		noWifiPlayerCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * The popup is created on the first call only; later calls show the same popup with the same
	 * shareInfo.
	 */
	private void share() {
        if (shareDialog == null) {
	    	shareInfo.setNumber(0);
			shareInfo.setWebUrl("");
			shareInfo.setTitle("财经号下载");
            shareInfo.setDescription("财经号下载");
        	shareDialog = new SharePopup(this,shareInfo);
		}
        shareDialog.show(false, shareInfo);
    }
}
