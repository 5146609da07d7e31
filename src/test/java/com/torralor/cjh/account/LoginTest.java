/*
 * Drives the log-in screens against the replacement server and checks what a successful log-in
 * leaves behind: the stored session, the logged-in flag, the push alias "cjh_" plus the user id,
 * and the Mine tab's text. Failure cases press submit after each field and expect the toast of the
 * first check that fails. The last of these is the server's own message or the no-network prompt.
 * Phone log-in types the code the server recorded for that mobile. The third-party case ends with
 * the device's QQ account unbound again.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MineInfoActivity;
import com.torralor.cjh.activity.PhoneLoginActivity;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in with account and password, with phone and SMS code, and with QQ, Weibo and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void passwordLogInFromMineTabSavesSessionAndRemembersAccount() {
        MainActivity main = openMineTab();
        main.findViewById(R.id.userHeadImg).performClick();
        LoginActivity login = open(main, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.loginStatus)).setChecked(true);
        type(login, R.id.loginAccount, "test");
        type(login, R.id.loginPassword, "123456");
        click(login, R.id.loginBtn);
        // The reply is awaited by polling until the activity finishes itself.
        waitFor("log-in", login::isFinishing);

        PreferenceStore store = new PreferenceStore(login);
        assertTrue(store.isLoggedIn());
        // For the account test, both id fields are expected to hold 1001, and the alias is built
        // from that id.
        assertEquals("1001", store.getUserInfo().getTuId());
        assertEquals("1001", store.getUserInfo().getUid());
        assertEquals("cjh_1001", JPushInterface.getAliasForTest());
        waitFor("the Mine tab shows the user", () -> visibleTexts(main).startsWith("测试用户\n"));
        // A freshly launched LoginActivity reads the remembered account back into its field.
        assertEquals("test", text(launch(LoginActivity.class), R.id.loginAccount));
    }

    @Test
    public void passwordFormIsCheckedInOrderAndWrongPasswordShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        clickToast(login, R.id.loginBtn, "请输入账号");
        type(login, R.id.loginAccount, "test");
        clickToast(login, R.id.loginBtn, "请输入密码");
        type(login, R.id.loginPassword, "654321");
        // With account and password both present, the wrong password reaches the server, and its
        // message comes back as the toast.
        clickToast(login, R.id.loginBtn, "用户名或密码错误");
        // Dropping the active network makes the same form fail with the network prompt even with
        // the right password. The activity stays open and nothing is stored.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.loginPassword, "123456");
        clickToast(login, R.id.loginBtn, "网络不可用，请检查网络设置");
        assertFalse(login.isFinishing());
        assertFalse(new PreferenceStore(login).isLoggedIn());
    }

    @Test
    public void phoneLogInSendsCodeWithCountdownAndLogsInWithIt() {
        UserSession user = newUser("123456");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.phoneLogin);
        PhoneLoginActivity phone = open(login, PhoneLoginActivity.class);
        type(phone, R.id.phoneLoginNum, user.getMobile());
        clickToast(phone, R.id.codeBtn, "验证码已发送");
        // The pattern accepts 160 to 179 seconds left, which gives slack for time passing. The
        // button must stay unclickable while it counts.
        waitFor("countdown", () -> text(phone, R.id.codeBtn).matches("1[67]\\ds后重新获取"));
        assertFalse(phone.findViewById(R.id.codeBtn).isClickable());

        // The code is read back from the server for that mobile, standing where a user would read
        // the SMS.
        type(phone, R.id.phoneLoginCode, server.lastCode(user.getMobile()));
        click(phone, R.id.phoneLoginBtn);
        waitFor("log-in", phone::isFinishing);
        assertEquals(user.getUserId(), new PreferenceStore(phone).getUserInfo().getUserId());
        assertTrue(new PreferenceStore(phone).isLoggedIn());
        assertEquals("cjh_" + user.getUserId(), JPushInterface.getAliasForTest());
    }

    @Test
    public void phoneLogInChecksAndFailedCodeRequestEndsCountdown() {
        PhoneLoginActivity phone = launch(PhoneLoginActivity.class);
        clickToast(phone, R.id.codeBtn, "请输入手机号");
        type(phone, R.id.phoneLoginNum, freshMobile());
        // A freshly drawn mobile is unknown to the server, so the request fails. The button must
        // then get its label back and become clickable again instead of counting down.
        clickToast(phone, R.id.codeBtn, "该手机号未注册");
        waitFor("button back", () -> text(phone, R.id.codeBtn).equals("获取验证码") && phone.findViewById(R.id.codeBtn).isClickable());
        clickToast(phone, R.id.phoneLoginBtn, "请输入验证码");
        type(phone, R.id.phoneLoginCode, "123456");
        // A code typed without any successful request is refused with the prompt to request a new
        // one.
        clickToast(phone, R.id.phoneLoginBtn, "请重新获取验证码");
        assertFalse(phone.isFinishing());
    }

    @Test
    public void qqWeiboAndWeChatLogInThroughTheirAuthorizationAndAMissingWeChatIsToldOnEachScreen() {
        LoginActivity qq = launch(LoginActivity.class);
        click(qq, R.id.qqLogin);
        waitFor("QQ log-in", qq::isFinishing);
        assertTrue(new PreferenceStore(qq).getUserInfo().getNickname().startsWith("QQ用户"));
        // Its profile switch unbinds the device's QQ account, which ProfileTest binds to another user.
        String qqUser = new PreferenceStore(qq).getUserInfo().getUserId();
        // Switching the bound QQ off on this screen clears the server's binding. The server is
        // polled until its item list for that user is empty.
        MineInfoActivity profile = launch(MineInfoActivity.class);
        waitFor("QQ switch on", () -> ((Switch) profile.findViewById(R.id.bindQQ)).isChecked());
        profile.findViewById(R.id.bindQQ).performClick();
        waitFor("QQ unbound", () -> post("ext/getThirdAccount", "userid=" + qqUser).contains("\"items\":[]"));
        LoginActivity weibo = launch(LoginActivity.class);
        click(weibo, R.id.wbLogin);
        waitFor("Weibo log-in", weibo::isFinishing);
        assertTrue(new PreferenceStore(weibo).getUserInfo().getNickname().startsWith("微博用户"));

        // A first WeChat tap on one screen while no WeChat is installed. The next screen must
        // still show the missing-app message in its own message view.
        click(launch(LoginActivity.class), R.id.wxLogin);
        LoginActivity weChat = launch(LoginActivity.class);
        click(weChat, R.id.wxLogin);
        assertEquals("您还没有安装微信", text(weChat, R.id.mbMessage));
        assertFalse(weChat.isFinishing());
        // Registering the WeChat package with the shadow package manager lets the same screen go
        // on to log in.
        install("com.tencent.mm");
        click(weChat, R.id.wxLogin);
        waitFor("WeChat log-in", weChat::isFinishing);
        assertTrue(new PreferenceStore(weChat).getUserInfo().getNickname().startsWith("微信用户"));
    }
}
