/*
 * Robolectric tests of FeedbackActivity against the test server: a text-only report and a report
 * with a picture picked from a gallery. A fake gallery is registered so that the picker's photo
 * button starts a pick intent, and the test then delivers that intent's result by hand. The tests
 * check the local empty check, that submit stays disabled while an upload runs and is enabled
 * again on failure, and what the server stored: the content, the login token and the image file
 * name.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.LoggedInTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.UserHistoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class FeedbackActivityTest extends LoggedInTestBase {

    @Test
    public void feedbackIsUploadedWithTheAccountToken() {
        guestLogin();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, "submit");
        // An empty description is refused locally with a toast.
        assertEquals("问题描述不能为空!", getTextOfLatestToast());

        // Server records are indexed from the count before the upload, since earlier tests may
        // have added some.
        int before = server.feedback().size();
        String content = "卡顿 " + System.nanoTime();
        type(feedback, "et_content", content);
        click(feedback, "submit");
        assertFalse(feedback.submitButton.isEnabled());
        waitFor("upload", feedback::isFinishing);
        assertEquals("反馈提交成功", getTextOfLatestToast());
        Map<String, String> stored = server.feedback().get(before);
        assertEquals(content, stored.get("content"));
        // The upload carries the ticket stored for the current user as login_token.
        assertEquals(UserHistoryDao.getInstance(app).getTicket(UGameSDK.getInstance().getUserID()), stored.get("login_token"));
    }

    @Test
    public void aGalleryPictureIsUploadedAndARefusedUploadLetsTheUserRetry() throws Exception {
        guestLogin();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // Registers an activity for the image pick intent so the photo button's intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        click(feedback, "select_image");
        feedback.picker.getContentView().findViewById(SdkUtils.getResourceId(feedback, "id", "btn_photo")).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "shot.png");
        // Only a PNG signature is written; decoding accepts it until invalid image data is
        // disallowed further down.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("picture", () -> picture.equals(feedback.imageFile));

        // Spaces alone pass the empty check but end on the failure path: the button is enabled
        // again and the failure toast shows.
        type(feedback, "et_content", "   ");
        click(feedback, "submit");
        waitFor("refusal", () -> feedback.submitButton.isEnabled());
        assertEquals("反馈提交失败,请稍候再试", getTextOfLatestToast());

        int before = server.feedback().size();
        type(feedback, "et_content", "截图 " + System.nanoTime());
        click(feedback, "submit");
        waitFor("upload", feedback::isFinishing);
        // The server keeps the uploaded file's name, shot.png.
        assertEquals("shot.png", server.feedback().get(before).get("image"));

        FeedbackActivity other = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(other, "select_image");
        other.picker.getContentView().findViewById(SdkUtils.getResourceId(other, "id", "btn_photo")).performClick();
        pick = shadowOf(other).getNextStartedActivityForResult().intent;
        File notAPicture = new File(app.getCacheDir(), "big.png");
        // 500 KB of zero bytes, which cannot decode once invalid data is disallowed, so the
        // activity reports the pick as failed.
        Files.write(notAPicture.toPath(), new byte[500 * 1024]);
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(other).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        waitFor("refused picture", () -> "图片选取失败".equals(getTextOfLatestToast()));

        // Points the advice endpoint at advice/missing on the test server, so even a valid report
        // fails and the button is enabled again.
        ApiUrls.adviceUrl = server.baseUrl() + "advice/missing";
        type(other, "et_content", "无回应");
        click(other, "submit");
        waitFor("failed upload", () -> other.submitButton.isEnabled());
        assertEquals("反馈提交失败,请稍候再试", getTextOfLatestToast());
    }
}
