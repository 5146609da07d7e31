/*
 * Fills the real-name form one field at a time, submitting after each step. Every submit must
 * raise the toast for the first field that is still missing, so the order of filling matters. The
 * ID photos are blank PNGs returned as album picks. A short ID number passes the presence checks
 * but is refused, and only a full 18-character one is accepted and finishes the form.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.CertificationActivity;
import com.torralor.cjh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Real-name certification from the Mine tab: name, ID number, both ID photos, date and sex. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends AccountTestBase {

    /**
     * Writes a blank 900 by 600 PNG to the cache, taps the given photo side and picks the album in
     * the chooser dialog. It then returns the file's URI as the result of the activity that pick
     * started. getNextStartedActivity consumes that intent, so each call answers its own pick.
     */
    private static void photo(CertificationActivity form, int side) throws Exception {
        File file = new File(form.getCacheDir(), "card.png");
        ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", file);
        click(form, side);
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePicAlbum).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void eachFieldIsCheckedInOrderThenTheFormIsSubmittedForReview() throws Exception {
        signIn(newUser("123456").getMobile(), "123456");
        MainActivity main = openMineTab();
        main.findViewById(R.id.userCertification).performClick();
        CertificationActivity form = open(main, CertificationActivity.class);
        clickToast(form, R.id.certificationCommit, "请输入真实姓名");
        type(form, R.id.certificationName, "张三");
        clickToast(form, R.id.certificationCommit, "请输入身份证号");
        type(form, R.id.certificationCardId, "12345");
        clickToast(form, R.id.certificationCommit, "请上传身份证正面照片");
        photo(form, R.id.certificationImgZM);
        clickToast(form, R.id.certificationCommit, "请上传身份证反面照片");
        photo(form, R.id.certificationImgFM);
        clickToast(form, R.id.certificationCommit, "请选择证件有效期");
        click(form, R.id.certificationTime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 appears as 01 in the date text checked
        // below.
        date.updateDate(2036, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        clickToast(form, R.id.certificationCommit, "请选择性别");
        click(form, R.id.certificationSex);
        // Item 1 is the second choice, which the form then shows as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        clickToast(form, R.id.certificationCommit, "请填写正确的姓名和身份证号");
        // Sex and date sit next to each other in the visible texts, so one substring checks both
        // picks.
        assertTrue(visibleTexts(form).contains("\n女\n2036-01-15\n"));

        type(form, R.id.certificationCardId, "11010119900101123X");
        clickToast(form, R.id.certificationCommit, "提交成功，请等待审核");
        assertTrue(form.isFinishing());
    }
}
