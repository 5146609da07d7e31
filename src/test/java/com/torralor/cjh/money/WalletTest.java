/*
 * A guest on Mine tab 3 logs in as "reader" from the wallet entry. The test then checks each
 * figure FinanceActivity shows against that user's server values, waiting for the total balance of
 * 5 before reading the rest.
 */
package com.torralor.cjh.money;

import static org.junit.Assert.assertEquals;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.FinanceActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.media.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet, opened from the Mine tab: the user's flowers, balance, coins and frozen amounts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ScreenTestBase {

    @Test
    public void guestLogsInAndSeesTheServersBalances() {
        MainActivity main = mainOnTab(3);
        // This first tap is made as a guest; only the tap after log-in opens the wallet.
        click(main.findViewById(R.id.financLinear));
        logInFrom(main, "reader");
        click(main.findViewById(R.id.financLinear));
        FinanceActivity wallet = open(main, FinanceActivity.class);
        waitFor("balances", () -> text(wallet, R.id.userTotalProperty).equals("5"));
        assertEquals("5", text(wallet, R.id.userAbleProperty));
        assertEquals("10", text(wallet, R.id.userTotalCoin));
        assertEquals("10", text(wallet, R.id.userAbleCoin));
        assertEquals("0", text(wallet, R.id.freezingAmount));
        assertEquals("0", text(wallet, R.id.freezingCoin));
        assertEquals("0", text(wallet, R.id.flowerTotal));
        assertEquals("0", text(wallet, R.id.flowerExchange));
    }
}
