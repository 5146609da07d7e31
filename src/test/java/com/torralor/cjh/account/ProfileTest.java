/*
 * Exercises the profile screen reached from the Mine tab through settings. Each test registers a
 * new user on the replacement server with password 123456, which openProfile signs in with. Avatar
 * tests write real image files, hand them back through the camera or album flows, and compare the
 * bytes served at the head URL with the file. Binding tests poll the server's third-party account
 * list and end by unbinding QQ. Phone and e-mail tests check the server's state with direct form
 * posts.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Switch;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.CameraPermissionActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MailBindActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MineInfoActivity;
import com.torralor.cjh.activity.MobileBindActivity;
import com.torralor.cjh.activity.SetActivity;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The profile screen (settings, then personal data): avatar, phone, e-mail and third-party bindings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

    /** Signs a new user in and opens the profile as the app does: Mine tab, settings, personal data. */
    private MineInfoActivity openProfile(UserSession user) {
        // The password is fixed here, so only users made with newUser("123456") can be opened.
        signIn(user.getMobile(), "123456");
        MainActivity main = openMineTab();
        main.findViewById(R.id.setRelative).performClick();
        SetActivity settings = open(main, SetActivity.class);
        click(settings, R.id.mineDataChange);
        MineInfoActivity profile = open(settings, MineInfoActivity.class);
        // settle lets the screen's first loads land before tests read its fields and switches.
        settle();
        return profile;
    }

    /**
     * Opens the picture chooser from the avatar row and taps one of its choices, either camera or
     * album.
     */
    private static void choosePicture(Activity activity, int choice) {
        click(activity, R.id.headImgRelative);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static void picture(File file) throws Exception {
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * Grants the camera and storage permissions that the avatar row asks for, and reports external
     * storage as mounted.
     */
    private static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void avatarFromCameraIsUploadedAndServedAtTheHeadUrl() throws Exception {
        UserSession user = newUser("123456");
        MineInfoActivity profile = openProfile(user);
        allowPictures();
        // A made-up camera activity with an image-capture filter in the default category gives the
        // capture intent something to resolve to.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

        choosePicture(profile, R.id.choosePicCamera);
        // Uses peek rather than get, so the request stays queued for open to take and is kept to
        // be answered later.
        Intent request = shadowOf(profile).peekNextStartedActivity();
        CameraPermissionActivity permission = open(profile, CameraPermissionActivity.class);
        // The capture intent names its output file in EXTRA_OUTPUT. The picture is written there
        // before the camera's result comes back, as a camera app would do.
        Intent photo = shadowOf(permission).getNextStartedActivity();
        File file = new File(((Uri) photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(file);
        shadowOf(permission).receiveResult(photo, Activity.RESULT_OK, null);
        // The permission activity must pass the camera's OK on. The test then delivers that OK to
        // the profile against the original request.
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, null);
        toast("修改成功，审核通过后展示！");
        // The bytes served at the user's head URL must equal the picture file's bytes, so the
        // upload arrived whole.
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(MineInfoActivity.buildHeadUrl(user.getUserId()), null));
    }

    @Test
    public void avatarNeedsPermissionsACameraAppAndAPicture() throws Exception {
        UserSession user = newUser("123456");
        MineInfoActivity profile = openProfile(user);
        click(profile, R.id.headImgRelative);
        // Permissions are asked one at a time: camera first, then storage once camera is held. No
        // chooser opens until both are granted.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(profile, R.id.headImgRelative);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(profile).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        allowPictures();
        choosePicture(profile, R.id.choosePicCamera);
        CameraPermissionActivity permission = open(profile, CameraPermissionActivity.class);
        // No activity handles image capture in this test, so the permission activity reports no
        // camera and returns a cancelled result.
        toast("没有可用的相机");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permission).getResultCode());

        choosePicture(profile, R.id.choosePicAlbum);
        Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Nothing stands behind this content URI, so the screen shows its unsuitable-picture
        // message instead of uploading.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        settle();
        assertEquals("该图片不符合要求", text(profile, R.id.mbMessage));
        File file = new File(profile.getCacheDir(), "album.jpg");
        picture(file);
        choosePicture(profile, R.id.choosePicAlbum);
        // getNextStartedActivity consumes the album intent, so this result answers the second
        // pick.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        toast("修改成功，审核通过后展示！");
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(MineInfoActivity.buildHeadUrl(user.getUserId()), null));
    }

    @Test
    public void switchesShowTheServersBindingsAndBoundQqLogsIntoTheAccountThenUnbindIt() {
        UserSession user = newUser("123456");
        String bindings = "ext/getThirdAccount";
        MineInfoActivity profile = openProfile(user);
        settle();
        Switch qq = profile.findViewById(R.id.bindQQ);
        assertFalse(qq.isChecked());
        qq.performClick();
        // The server is polled until the user's third-party list holds the entry this test matches
        // for the QQ binding.
        waitFor("QQ bound", () -> post(bindings, "userid=" + user.getUserId()).contains("\"original\":\"1\""));
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.qqLogin);
        waitFor("QQ log-in", login::isFinishing);
        // QQ log-in now lands in the account the switch bound, not in a new user.
        assertEquals(user.getUserId(), new PreferenceStore(login).getUserInfo().getUserId());
        MineInfoActivity again = launch(MineInfoActivity.class);
        waitFor("QQ switch on", () -> ((Switch) again.findViewById(R.id.bindQQ)).isChecked());
        // A fresh screen reads the bindings back from the server: QQ on, WeChat off.
        assertFalse(((Switch) again.findViewById(R.id.bindWx)).isChecked());
        again.findViewById(R.id.bindQQ).performClick();
        // Unbinding at the end leaves the device's QQ account free for the tests that log in with
        // QQ.
        waitFor("QQ unbound", () -> post(bindings, "userid=" + user.getUserId()).contains("\"items\":[]"));
    }

    @Test
    public void aRefusedWeiboBindLeavesTheQqBoundJustBefore() {
        LoginActivity weibo = launch(LoginActivity.class);
        click(weibo, R.id.wbLogin);
        waitFor("Weibo log-in", weibo::isFinishing); // the device's Weibo account now has a user of its own
        UserSession user = newUser("123456");
        String bindings = "ext/getThirdAccount";
        MineInfoActivity profile = openProfile(user);
        Switch qq = profile.findViewById(R.id.bindQQ);
        qq.performClick();
        waitFor("QQ bound", () -> post(bindings, "userid=" + user.getUserId()).contains("\"original\":\"1\""));
        settle();
        profile.findViewById(R.id.bindWb).performClick();
        // The Weibo account already belongs to the user made by the log-in at the start, so the
        // bind is refused.
        toast("该账号已绑定其他用户");
        settle();
        // The refused bind must leave the Weibo switch off and QQ untouched, both on screen and on
        // the server.
        assertFalse(((Switch) profile.findViewById(R.id.bindWb)).isChecked());
        assertTrue(qq.isChecked());
        assertTrue(post(bindings, "userid=" + user.getUserId()).contains("\"original\":\"1\""));
        qq.performClick();
        waitFor("QQ unbound", () -> post(bindings, "userid=" + user.getUserId()).contains("\"items\":[]"));
    }

    @Test
    public void phoneIsChangedWithACodeSentToTheNewNumber() throws Exception {
        UserSession user = newUser("123456");
        MineInfoActivity profile = openProfile(user);
        // Before the change, the profile shows the mobile the user registered with.
        assertEquals(user.getMobile(), text(profile, R.id.phoneNum));
        click(profile, R.id.bindPhoneRelative);
        MobileBindActivity bind = open(profile, MobileBindActivity.class);
        String mobile = freshMobile();
        type(bind, R.id.phoneLoginNum, mobile);
        // The code is sent for the new number, and the server keeps it under that mobile for
        // lastCode to read.
        clickToast(bind, R.id.codeBtn, "验证码已发送");
        Thread.sleep(500);
        clickToast(bind, R.id.phoneLoginBtn, "请输入验证码");
        type(bind, R.id.phoneLoginCode, server.lastCode(mobile));
        Thread.sleep(500);
        clickToast(bind, R.id.phoneLoginBtn, "操作成功！");
        // After the change, a code log-in with the new mobile finds the same user id, while the
        // old mobile reads as unregistered.
        assertTrue(post("ext/codeLogin", "mobile=" + mobile).contains("\"userId\":\"" + user.getUserId() + "\""));
        assertTrue(post("ext/codeLogin", "mobile=" + user.getMobile()).contains("该手机号未注册"));
    }

    @Test
    public void emailIsBoundThenChangingItNeedsTheOldOne() throws Exception {
        UserSession user = newUser("123456");
        MineInfoActivity profile = openProfile(user);
        click(profile, R.id.bindMailRelative);
        MailBindActivity bind = open(profile, MailBindActivity.class);
        // Submitting with no new address is refused before anything else.
        clickToast(bind, R.id.mailbindBtn, "请输入新邮箱");
        String mail = "u" + user.getMobile() + "@example.com";
        type(bind, R.id.newMail, mail);
        clickToast(bind, R.id.mailbindBtn, "操作成功！");

        // Reopening the profile shows the bound address. From then on the change form also asks
        // for the old address, which is tried missing, wrong and then right.
        MineInfoActivity changed = openProfile(user);
        assertEquals(mail, text(changed, R.id.mailTv));
        click(changed, R.id.bindMailRelative);
        MailBindActivity change = open(changed, MailBindActivity.class);
        type(change, R.id.newMail, "new" + mail);
        clickToast(change, R.id.mailbindBtn, "请输入旧邮箱");
        type(change, R.id.oldMail, "other@example.com");
        clickToast(change, R.id.mailbindBtn, "原邮箱不正确");
        type(change, R.id.oldMail, mail);
        clickToast(change, R.id.mailbindBtn, "操作成功！");
    }
}
