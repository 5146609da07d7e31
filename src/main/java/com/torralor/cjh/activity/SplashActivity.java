/*
 * Runs as the launch screen and always ends by opening MainActivity through goMain. On first
 * launch it clears the first-launch flag and shows a four-page guide pager with a row of indicator
 * dots. The skip button and the last page's button leave the guide. On later launches it shows a
 * static page built from the last guide entry and moves on automatically after 3000 ms, or sooner
 * if the user taps. onCreate must call bindViews before initSizes and setListeners, because both
 * use the found views, and initSizes computes topImageHeight before any layout uses it.
 */
package com.torralor.cjh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.PreferenceStore;

public class SplashActivity extends Activity implements View.OnClickListener {


    private ViewPager guideViewPager;

    private RelativeLayout normalRoot;
    private LinearLayout pointRoot;

    private TextView jumpTextView;
    private FrameLayout jumpButtonLayout;


    private FrameLayout topImageRoot;
    private ImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView justNowView;


    /**
     * The image, title and subtitle arrays run in parallel by page index and must stay the same
     * length, because the pager count comes from guideImages alone.
     */
    private int[] guideImages = new int[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3,
            R.drawable.guide_4
    };


    private String[] guideTitles = new String[]{
            "股票频道",
            "直播互动",
            "黄金频道",
            "新版示例资讯改版来袭"
    };

    private String[] guideSubtitles = new String[]{
            "每日专家支招，名家解说",
            "业界大咖面对面讲解",
            "解读期货、外汇、原油购买时机",
            "财经大咖陪你看股！"
    };


    /**
     * Stays 0 until initSizes sets it from the screen height.
     */
    private int topImageHeight = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bindViews();
        initSizes();
        setListeners();

        final PreferenceStore prefStore = new PreferenceStore(this);
        if (prefStore.isFirstLaunch()) {
            normalRoot.setVisibility(View.GONE);
            guideViewPager.setVisibility(View.VISIBLE);
            // The flag is cleared before the guide is shown, so leaving in the middle of the guide
            // still skips it on the next launch.
            prefStore.setFirstLaunch(false);
            initGuidePages();
        } else {
            guideViewPager.setVisibility(View.GONE);
            normalRoot.setVisibility(View.VISIBLE);

            // Applies the height from initSizes to the static page's image area.
            topImageRoot.getLayoutParams().height = topImageHeight;

            // Index 3 is the last guide entry, which the static page reuses.
            imageView.setBackground(AppUtil.getDrawable(guideImages[3]));
            titleView.setText(guideTitles[3]);
            subTitleView.setText(guideSubtitles[3]);

            justNowView.setVisibility(View.VISIBLE);
            justNowView.setBackground(AppUtil.createRoundDrawable(Color.WHITE, 17, 1, Color.parseColor("#E00006")));

            // After 3000 ms this opens MainActivity and finishes the splash, unless a tap or Back
            // has already finished it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        goMain();
                    }
                }
            }, 3000);
        }


    }

    public void bindViews() {
        normalRoot = findViewById(R.id.normalRoot);
        guideViewPager = findViewById(R.id.guideVp);
        pointRoot = findViewById(R.id.pointRoot);
        jumpTextView = findViewById(R.id.jumpText);
        jumpButtonLayout = findViewById(R.id.jumpButton);
        topImageRoot = findViewById(R.id.topImageRoot);
        imageView = findViewById(R.id.imageView);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.subTitle);
        justNowView = findViewById(R.id.justNow);

    }

    public void initSizes() {
        // Gives the skip button its rounded translucent background.
        GradientDrawable background = AppUtil.createSolidRoundDrawable(AppUtil.getColor(R.color.color_30), 13);
        jumpTextView.setBackground(background);
        //高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scales the image area to the screen height. For example, heightPixels 1920 gives
        // (int)(1920 * 0.3953202f) = 759 px.
        topImageHeight = (int) (dm.heightPixels * 0.3953202f);

    }


    public void setListeners() {
        // Only the skip button and the static page's button use this listener; the last guide
        // page's button gets its own listener in the adapter.
        jumpButtonLayout.setOnClickListener(this);
        justNowView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jumpButton:
            // Both ids fall through to the same goMain call.
            case R.id.justNow: {
                goMain();
            }
            break;
            default:
                break;
        }
    }

    private void goMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, and also makes the delayed runnable
        // skip its goMain call.
        finish();
    }

    private void initGuidePages() {
        pointRoot.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) pointRoot.getLayoutParams()).topMargin = AppUtil.dpToPxInt(234) + topImageHeight;
        for (int i = 0; i<guideImages.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.dpToPx(10), AppUtil.dpToPx(10));
            // Each dot is 10 dp square; every dot after the first gets a 5 dp left gap.
            if (i != 0) {
                params.leftMargin = AppUtil.dpToPx(5);
            }

            dot.setBackgroundResource(R.drawable.point_viewpager);
            dot.setLayoutParams(params);
            // Only the first dot starts enabled; onPageSelected later moves the enabled state to
            // the current page.
            if (i == 0) {
                dot.setEnabled(true);
            } else {
                dot.setEnabled(false);
            }
            pointRoot.addView(dot);
        }

        guideViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_splash_pager, container, false);
                FrameLayout topImageRoot = view.findViewById(R.id.topImageRoot);
                topImageRoot.getLayoutParams().height = topImageHeight;
                ImageView imageView = view.findViewById(R.id.imageView);
                imageView.setBackground(AppUtil.getDrawable(guideImages[position]) );

                TextView title = view.findViewById(R.id.title);
                TextView subTitle = view.findViewById(R.id.subTitle);
                TextView justNow = view.findViewById(R.id.justNow);

                title.setText(guideTitles[position]);
                subTitle.setText(guideSubtitles[position]);

                // Only the last page shows the button that leaves the guide.
                if (position == guideImages.length - 1) {
                    justNow.setVisibility(View.VISIBLE);
                    justNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMain();
                        }
                    });
                } else {
                    justNow.setVisibility(View.GONE);
                }

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so a page matches its object by
                // identity.
                return view == object;
            }
        });
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the last page the dots and the skip button are hidden. On any other page they
                // are shown again and only the dot at the current position is enabled. This loop
                // assumes pointRoot holds exactly one child per guide image.
                if (position == guideImages.length - 1) {
                    pointRoot.setVisibility(View.GONE);
                    jumpButtonLayout.setVisibility(View.GONE);
                } else {
                    jumpButtonLayout.setVisibility(View.VISIBLE);
                    pointRoot.setVisibility(View.VISIBLE);
                    for (int i = 0; i < guideImages.length; i++) {
                        if (i == position) {
                            pointRoot.getChildAt(i).setEnabled(true);
                        } else {
                            pointRoot.getChildAt(i).setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press finishes the splash, so the delayed runnable does nothing. Every
        // path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }

        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
