/*
 * Tests the forgot-password path against the test server. The first test resets the password of a
 * user created with "old123", using a server-issued SMS code. After the reset, the old password is
 * refused at log-in and the new one logs in as the same user id. The second test checks the order
 * of the form's validation messages. It also shows that a failed code request still leaves the
 * form without a usable code.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.ResetPwdActivity;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resetting the password from the log-in screen's forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AccountTestBase {

    @Test
    public void resetWithSmsCodeThenOnlyTheNewPasswordLogsIn() {
        // "old123" is the password the later failed log-in tries.
        UserSession user = newUser("old123");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgetPassword);
        ResetPwdActivity reset = open(login, ResetPwdActivity.class);
        type(reset, R.id.resetPwdPhoneNum, user.getMobile());
        clickToast(reset, R.id.codeBtn, "验证码已发送");
        // The code typed is the one the server recorded for this mobile, so the reset succeeds.
        type(reset, R.id.resetPwdCode, server.lastCode(user.getMobile()));
        type(reset, R.id.resetPwdPassword, "new456");
        type(reset, R.id.resetPwdOncePassword, "new456");
        clickToast(reset, R.id.resetPwdBtn, "重置密码成功");
        assertTrue(reset.isFinishing());

        type(login, R.id.loginAccount, user.getMobile());
        type(login, R.id.loginPassword, "old123");
        // After the reset the old password must be refused.
        clickToast(login, R.id.loginBtn, "用户名或密码错误");
        type(login, R.id.loginPassword, "new456");
        click(login, R.id.loginBtn);
        waitFor("log-in", login::isFinishing);
        // The stored user id must be the reset account's, not just any successful log-in.
        assertEquals(user.getUserId(), new PreferenceStore(login).getUserInfo().getUserId());
    }

    @Test
    public void formIsCheckedInOrderAndNeedsARequestedCode() {
        ResetPwdActivity reset = launch(ResetPwdActivity.class);
        // With the phone field empty, asking for a code fails before any request.
        clickToast(reset, R.id.codeBtn, "请输入手机号");
        // Columns are phone, code, password, repeat and expected message. Each row completes one
        // more field, so its message is the first failing check. "12345" is 5 characters and the
        // 21-digit password is 21, both outside 6–20. The full valid row still fails because no
        // code was requested.
        String[][] steps = {
                {"", "", "", "", "请输入手机号"},
                {"13900000000", "", "", "", "请输入验证码"},
                {"13900000000", "123456", "", "", "请输入密码"},
                {"13900000000", "123456", "12345", "", "密码长度为6-20位"},
                {"13900000000", "123456", "123456789012345678901", "", "密码长度为6-20位"},
                {"13900000000", "123456", "123456", "", "请再次输入密码"},
                {"13900000000", "123456", "123456", "654321", "重置密码不一致"},
                {"13900000000", "123456", "123456", "123456", "请重新获取验证码"},
        };
        // Matches columns 0–3 of each row, so all four fields are retyped, and cleared where
        // empty, on every step.
        int[] fields = {R.id.resetPwdPhoneNum, R.id.resetPwdCode, R.id.resetPwdPassword, R.id.resetPwdOncePassword};
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                type(reset, fields[i], step[i]);
            }
            clickToast(reset, R.id.resetPwdBtn, step[4]);
        }
        // The code request for the unregistered 13900000000 is refused. The next submit therefore
        // still asks for a fresh code, since a refused request counts as none.
        clickToast(reset, R.id.codeBtn, "该手机号未注册");
        clickToast(reset, R.id.resetPwdBtn, "请重新获取验证码");
        assertFalse(reset.isFinishing());
    }
}
