/*
 * Drives the flower reward screen of media 201 through Robolectric, reached from the media home
 * after a guest logs in as "reader". One test walks the amount, agreement and pay-channel checks,
 * reading each result from the latest toast. The other buys two gifts through PayTask and collects
 * the PAY_SUCCESS_FLAG events on the default EventBus. It then checks that the media's flower
 * count grows by both gift counts. Payment only goes through after PayTask.setPaidForTest(true).
 */
package com.torralor.cjh.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.FlowerRewardActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.media.ScreenTestBase;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.util.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rewarding a media with flowers: the amount checks, the gift order handed to Alipay, its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class FlowerRewardTest extends ScreenTestBase {

    /** Hears the PAY_SUCCESS_FLAG events that the Alipay helper posts. */
    public static class PaidResults {
        /**
         * Holds the second value of each matching pair, in arrival order; the second test reads
         * entries 0 and 1 as its first and second gift.
         */
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void onEvent(StringPair pair) {
            // Other StringPair events on the same bus are ignored.
            if (pair.getFirst().equals(AppConstants.paySuccessFlag)) {
                results.add(pair.getSecond());
            }
        }
    }

    private MediaHomeActivity mediaHome() {
        MainActivity main = mainOnTab(2);
        MediaHomeActivity.start(main, "201");
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        // Media 201 must show the name 财经观察 before the home is handed back.
        waitFor("profile", () -> text(home, R.id.mediaName).equals("财经观察"));
        return home;
    }

    private FlowerRewardActivity reward() {
        MediaHomeActivity home = mediaHome();
        // This first tap is made as a guest and leads to log-in; only the tap after logInFrom
        // opens FlowerRewardActivity.
        click(home.findViewById(R.id.mediaInfoFlower));
        logInFrom(home, "reader");
        click(home.findViewById(R.id.mediaInfoFlower));
        return open(home, FlowerRewardActivity.class);
    }

    private static void custom(FlowerRewardActivity reward, String amount) {
        RecyclerView options = reward.findViewById(R.id.rewardRecycler);
        ((EditText) options.getChildAt(5).findViewById(R.id.priceEt)).setText(amount);
        click(options.getChildAt(5));
    }

    private static String pay(FlowerRewardActivity reward) {
        click(reward.findViewById(R.id.rewardBtn));
        // May return a toast left over from an earlier tap when this one shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void guestLogsInAndEachAmountAndPayCheckStopsTheReward() {
        FlowerRewardActivity reward = reward();
        // The options give 10 flowers per yuan, e.g. 188朵 for ￥18.8. The button text shows the
        // 188-flower option is preselected.
        assertTrue(visibleTexts(reward).contains("18朵\n￥\n1.8\n58朵\n￥\n5.8\n188朵\n￥\n18.8\n588朵\n￥\n58.8\n1888朵\n￥\n188.8\n自定义\n"));
        assertEquals("确认打赏18.8元", text(reward, R.id.rewardBtn));
        custom(reward, "");
        assertEquals("请输入打赏金额", pay(reward));
        custom(reward, "0");
        assertEquals("您的打赏金额不能低于0元", pay(reward));
        custom(reward, "100000");
        assertEquals("您的打赏金额不能高于100000元", pay(reward));
        custom(reward, "12.34");
        // 12.34 is cut to one decimal on the button: 12.3.
        assertEquals("确认打赏12.3元", text(reward, R.id.rewardBtn));
        // The agreement box starts ticked: this tap unticks it, and the tap two lines down ticks
        // it again.
        click(reward.findViewById(R.id.rewardCheckBox));
        assertEquals("请勾选增值服务协议，再支付", pay(reward));
        click(reward.findViewById(R.id.rewardCheckBox));
        click(reward.findViewById(R.id.rewardWallet));
        assertEquals("未开通该支付方式", pay(reward));
        click(reward.findViewById(R.id.rewardWx));
        // The wallet attempt left the same toast text, so the toast is cleared; otherwise the
        // WeChat check could pass on the old toast.
        ShadowToast.reset();
        assertEquals("未开通该支付方式", pay(reward));
    }

    @Test
    public void alipayGetsTheServersGiftOrderAndAPaidRewardIsConfirmedToTheMedia() {
        PaidResults paid = new PaidResults();
        EventBus.getDefault().register(paid);
        try {
            FlowerRewardActivity reward = reward();
            // setPaidForTest has not been called yet, so this attempt must end without a success
            // event.
            click(reward.findViewById(R.id.rewardBtn));
            settle();
            settle();
            assertTrue(paid.results.isEmpty());

            PayTask.setPaidForTest(true);
            // Opens a fresh media home to read the count before either gift is paid.
            long flowers = Long.parseLong(text(mediaHome(), R.id.flowerCount));
            click(reward.findViewById(R.id.rewardBtn));
            waitFor("paid answer", () -> paid.results.size() == 1);
            // This is the form Handlers.payResult parses: the order id after out_trade_no=, and
            // trade_status=TRADE_SUCCESS. Subject gift_201 is the one Handlers.gift builds for
            // media 201.
            assertTrue(paid.results.get(0).matches("out_trade_no=\\d+&total_amount=18\\.80&subject=gift_201&sign=[0-9a-f]+&trade_status=TRADE_SUCCESS"));
            custom(reward, "12.34");
            click(reward.findViewById(R.id.rewardBtn));
            waitFor("paid answer", () -> paid.results.size() == 2);
            assertTrue(paid.results.get(1).contains("&total_amount=12.30&subject=gift_201&"));

            // Each paid gift gets its own 支付成功 dialog, so two must be showing.
            waitFor("both confirmed", () -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && dialogTexts(d).contains("支付成功")).count() == 2);
            click(dialogOf(reward).findViewById(R.id.sureTv));
            assertTrue(reward.isFinishing());
            // At 10 flowers per yuan, 18.8 yuan gives 188 flowers and 12.3 yuan gives 123, so the
            // count grows by 311.
            assertEquals(flowers + 188 + 123, Long.parseLong(text(mediaHome(), R.id.flowerCount)));
        } finally {
            // Unregistering in finally keeps the subscriber off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(paid);
        }
    }
}
