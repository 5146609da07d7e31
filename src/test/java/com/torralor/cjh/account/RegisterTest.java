/*
 * Drives the registration screen and the two agreement pages under Robolectric, using helpers
 * inherited from AccountTestBase and the test server reached through `server`. The first test
 * starts on the log-in screen and registers with an SMS code read back from the server. It then
 * logs in on that same log-in activity, which is still open. The second test submits a table of
 * incomplete forms and checks which message each one raises. The third opens each agreement link
 * and checks three things: the URL the WebView loaded, the `<title>` the server serves for it, and
 * the header text after the title callback.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.ChargeActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.ProtocolActivity;
import com.torralor.cjh.activity.RegisterActivity;
import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Registering from the log-in screen, its form checks, and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /**
     * Sets the four text fields of the form but not the code field. Callers type the code
     * separately because only some steps need one.
     */
    private static void fill(RegisterActivity register, String name, String mobile, String password, String again) {
        type(register, R.id.registerName, name);
        type(register, R.id.registerPhoneNum, mobile);
        type(register, R.id.registerPassword, password);
        type(register, R.id.registerOncePassword, again);
    }

    @Test
    public void registerWithSmsCodeThenLogInWithTheNewAccount() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.registerAccount);
        RegisterActivity register = open(login, RegisterActivity.class);
        // The code for this number is read back with `server.lastCode`, so the same value is used
        // for the form and for the lookup.
        String mobile = freshMobile();
        fill(register, "新读者", mobile, "abc123", "abc123");
        clickToast(register, R.id.codeBtn, "验证码已发送");
        type(register, R.id.registerCode, server.lastCode(mobile));
        clickToast(register, R.id.registerBtn, "注册成功");
        assertTrue(register.isFinishing());
        // Registration finishes the screen without storing a logged-in session, so the test logs
        // in explicitly below.
        assertFalse(new PreferenceStore(register).isLoggedIn());

        // The `login` activity launched first is still live after registration closes, so its
        // fields are reused.
        type(login, R.id.loginAccount, mobile);
        type(login, R.id.loginPassword, "abc123");
        click(login, R.id.loginBtn);
        // Log-in success is detected by the activity finishing. Only then does the stored user
        // info hold the nickname given at registration.
        waitFor("log-in", login::isFinishing);
        assertEquals("新读者", new PreferenceStore(login).getUserInfo().getNickname());
    }

    /**
     * Each row holds name, mobile, password, repeat and the expected message. An optional sixth
     * element makes the loop type code "123456". Rows fill one more field at a time, so each
     * message is the first check that fails. Password "12345" has length 5 and the 21-digit one
     * has length 21, so both fall outside 6–20. The last row is fully valid but no code was ever
     * requested, so it gets "请重新获取验证码".
     */
    @Test
    public void formIsCheckedInOrderBeforeAnyRequest() {
        RegisterActivity register = launch(RegisterActivity.class);
        String mobile = freshMobile();
        String[][] steps = {
                {"", "", "", "", "请输入用户名"},
                {"读者", "", "", "", "请输入手机号"},
                {"读者", mobile, "", "", "请输入验证码"},
                {"读者", mobile, "", "", "请输入密码", "code"},
                {"读者", mobile, "12345", "", "密码长度为6-20位", "code"},
                {"读者", mobile, "123456789012345678901", "", "密码长度为6-20位", "code"},
                {"读者", mobile, "123456", "", "请再次输入密码", "code"},
                {"读者", mobile, "123456", "654321", "注册密码不一致", "code"},
                {"读者", mobile, "123456", "123456", "请重新获取验证码", "code"},
        };
        for (String[] step : steps) {
            fill(register, step[0], step[1], step[2], step[3]);
            // The code field is typed on every step, cleared to "" on the short rows, so a code
            // typed by an earlier row cannot leak forward.
            type(register, R.id.registerCode, step.length > 5 ? "123456" : "");
            clickToast(register, R.id.registerBtn, step[4]);
        }
        // None of the rejected submissions reached the server's code sender, including the row
        // with a typed code.
        assertNull(server.lastCode(mobile));
        // The form still holds the last row's valid values, so only the agreement box is left to
        // fail.
        clickToast(register, R.id.codeBtn, "验证码已发送");
        ((CheckBox) register.findViewById(R.id.registerCheck)).setChecked(false);
        // With a code requested and the agreement box unchecked, registration is blocked by the
        // box check.
        clickToast(register, R.id.registerBtn, "注册前，请阅览服务协议并勾选");
        assertFalse(register.isFinishing());
    }

    /**
     * Each row gives the activity showing the link, the link's view id, the URL it must load and
     * the title its page must carry. The charge row needs its own activity, launched with fee and
     * media extras.
     */
    @Test
    public void agreementLinksOpenTheServersPages() {
        RegisterActivity register = launch(RegisterActivity.class);
        Intent charge = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)
                .putExtra("singleFee", "300").putExtra("monthFee", "1800").putExtra("monthIsCharge", "1").putExtra("mediaId", "201");
        Object[][] links = {{register, R.id.registerAgreement, ApiUrls.registerAgreementUrl, "用户注册协议"},
                {launch(ChargeActivity.class, charge), R.id.chargeAgreement, ApiUrls.mpProtocolUrl, "增值服务协议"}};
        for (Object[] link : links) {
            // Tapping the link starts ProtocolActivity; `open` returns that started activity.
            click((Activity) link[0], (int) link[1]);
            ProtocolActivity protocol = open((Activity) link[0], ProtocolActivity.class);
            WebView web = protocol.findViewById(R.id.protocolWebView);
            assertEquals(link[2], shadowOf(web).getLastLoadedUrl());
            // The shadow WebView loads nothing, so the page is fetched directly to confirm the
            // server serves the expected title.
            String html = new String(fetch((String) link[2], null), StandardCharsets.UTF_8);
            assertTrue(html.contains("<title>" + link[3] + "</title>"));
            // The title callback is invoked by hand, as a real WebView would after loading. The
            // header must then show that title.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, (String) link[3]);
            assertEquals(link[3], text(protocol, R.id.layoutHeadTitle));
        }
    }
}
