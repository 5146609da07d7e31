/*
 * Shows full-screen, swipeable images. initData reads the "images" URL list and the "currentUrl"
 * string from the launching intent, and loadImages builds the pager adapter, jumps to the current
 * image and sets the "n/total" counter. The waiting dialog opened in initViews is closed at the
 * end of loadImages. Page callbacks update the counter, and the dragging flag from
 * onPageScrollStateChanged lets a drag on the first page close the viewer.
 */
package com.torralor.cjh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;
import com.torralor.cjh.util.LogUtils;
import com.torralor.app.view.ImagesZoom.HackyViewPager;
import com.torralor.app.view.ImagesZoom.ImagePagerAdapter;
import com.torralor.app.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowPicDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener{
    private final String logTag = "YaoWenPictureArticleDetailsActivity";
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING.
     */
    private boolean dragging = false;
    @BindView(R.id.vp_images_article)
    HackyViewPager viewPager;
    @BindView(R.id.backButton)
    ImageView iv_turn;
    private WaitingDialog loadingDialog;
    /**
     * Index of currentUrl in imageUrls; it is -1 when that URL is not in the list.
     */
    private int currentIndex;

    private String currentUrl;
    private ArrayList < String > imageUrls;
    @BindView(R.id.textnum)
    TextView textnum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_pic_detail;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.black;
    }
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setFitStatusBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Stays visible until loadImages dismisses it.
        loadingDialog = new WaitingDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.please_later));
        loadingDialog.show();
        findViewById(R.id.titleBar).setBackgroundColor(getResources().getColor(R.color.black));
        iv_turn.setImageResource(R.mipmap.turn_left_white);
    }

    private void loadImages() {
        // Gives the adapter its own list, separate from imageUrls.
        List < String > urls = new ArrayList < > ();
        for (int i = 0; i < imageUrls.size(); i++) {
            urls.add(imageUrls.get(i));
        }
        // With zero or one image the counter is hidden. Otherwise it starts at "1/total", and if
        // the pager moves to another page, onPageSelected rewrites it, e.g. the second of three
        // images shows "2/3".
        if(imageUrls.size()<=1){
            textnum.setVisibility(View.GONE);
        }else{
            textnum.setText("1/"+imageUrls.size());
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        currentIndex = imageUrls.indexOf(currentUrl);
        viewPager.setCurrentItem(currentIndex);
        loadingDialog.dismiss();
    }

    @OnClick({
            R.id.backButton
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton: {
                finish();
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.error(logTag + "===position==" + position);
        LogUtils.error(logTag + "===positionOffset==" + positionOffset);
        LogUtils.error(logTag + "===positionOffsetPixels==" + positionOffsetPixels);
        // dragging right on the first page closes the viewer
        if (dragging && position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
            LogUtils.debug(logTag + "===第一页右滑=");
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the displayed index within 1..size. For example, position 2 with 3
        // images gives 2 % 3 + 1 = 3, shown as "3/3".
        int i=position % imageUrls.size() + 1;
        textnum.setText(i +"/"+ imageUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // onPageScrolled uses the dragging state to tell a user drag on page 0 from the pager
        // settling there.
        dragging = state == ViewPager.SCROLL_STATE_DRAGGING;
    }

    @Override
    protected void onDestroy() {
        // Dismissal is wrapped so a failure while the activity is torn down only prints a message
        // and does not stop super.onDestroy.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            System.out.println("myDialog取消，失败！");
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        imageUrls = getIntent().getStringArrayListExtra("images");
        currentUrl = getIntent().getStringExtra("currentUrl");
        loadImages();
    }
}
