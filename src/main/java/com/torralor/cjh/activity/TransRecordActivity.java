/*
 * Shows the transaction record screen, which only sets its layout and closes when the back header
 * is tapped; initViews and initData do nothing.
 */
package com.torralor.cjh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torralor.cjh.R;

public class TransRecordActivity extends BaseActivity{
    @BindView(R.id.layoutHeadTitle)
    TextView layoutHeadTitle;
    /**
     * Opens this screen from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TransRecordActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initViews() {
       
    }

    @Override
    protected void initData() {
    	
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_record;
    }
    @OnClick({R.id.layoutHeadBack})
    public void OnClick(View view) {
        // Only the back header id is bound, so it is the only case handled.
        switch (view.getId()) {
            case R.id.layoutHeadBack:
                finish();
                break;
        }
    }

}
