/*
 * Tests the profile screen reached by clicking the avatar on the personal tab after signing in. It
 * covers the user's fields, replacing the avatar through album or camera followed by a crop,
 * editing the nickname, and the phone entry for bound and unbound users. The avatar tests drive
 * the for-result chain by hand: each started request is popped from the ShadowActivity, and
 * receiveResult delivers the picked, captured or cropped result in the order the screen asks for
 * them.
 */
package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.login.BindMobileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends ScreenTest {

    /**
     * Signs in as uid and opens whatever the avatar click starts; each call builds a fresh
     * MainActivity.
     */
    private PersonalInfoActivity profile(int uid) {
        signIn(uid);
        // open casts to the caller's expected type, so a different started screen fails here with
        // a ClassCastException.
        return open(personalTab().findViewById(R.id.user_avatar));
    }

    @Test
    public void profileShowsUserAndNewAvatarFromAlbumIsUploaded() throws Exception {
        PersonalInfoActivity info = profile(1001);
        assertEquals("1001", text(info, R.id.user_id));
        assertEquals("夺宝达人", text(info, R.id.user_nick_name));
        assertEquals("13800000001", text(info, R.id.user_telephone));

        // The avatar row opens a chooser dialog, and its album button starts the picker for a
        // result.
        info.findViewById(R.id.user_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_from_gallery).performClick();
        ShadowActivity shadow = shadowOf(info);
        // The oldest request started for a result must be the image picker.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A content URI stands in for the picked image. After RESULT_OK the screen starts the crop
        // request next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request carries its output location in EXTRA_OUTPUT. The test writes a 300 by
        // 300 JPEG at that path before delivering the crop result, so the file exists when the
        // screen reads it.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) { // the cropper writes the square picture
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // settle lets the upload finish before the toast and the server record are checked.
        settle();
        assertEquals("头像上传成功", toast());
        // After the upload, the server's record for 1001 holds an avatar URL beginning with the
        // user's id.
        assertTrue(server.user(1001).getString("avatar").startsWith("http://img.example/avatar/1001-"));
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheProfileIsRecreated() {
        PersonalInfoActivity info = profile(1001);
        info.findViewById(R.id.user_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // The camera request names in EXTRA_OUTPUT the file the photo should go to.
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        info = recreate(info); // while the camera app is in front
        // The camera result carries no data, so the photo URI can only come from the recreated
        // screen's own saved state.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop both reads from and writes back to the camera's file.
        assertEquals(photo, crop.getData());
        assertEquals(photo, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void nicknameChangedShowsOnProfileAndEmptyOneIsRefused() {
        PersonalInfoActivity info = profile(1001);
        ModifyNickNameActivity edit = open(info.findViewById(R.id.user_nick_name_layout));
        // The input starts empty, so the first commit checks the empty-name case.
        edit.findViewById(R.id.commit).performClick();
        assertEquals("昵称不能为空", toast());
        assertTrue(!edit.isFinishing());

        ((EditText) edit.findViewById(R.id.nick_name_input)).setText("新的昵称");
        edit.findViewById(R.id.commit).performClick();
        settle();
        assertEquals("昵称修改成功", toast());
        assertTrue(edit.isFinishing());
        // back pauses and resumes the profile, which is when it refreshes the nickname it shows.
        back(info);
        assertEquals("新的昵称", text(info, R.id.user_nick_name));
    }

    @Test
    public void boundPhoneOpensUnbindPageAndNoPhoneOpensBinding() {
        PersonalInfoActivity info = profile(1001);
        info.findViewById(R.id.user_telephone_layout).performClick();
        settle();
        Dialog unbind = ShadowDialog.getLatestDialog();
        assertTrue(unbind.isShowing());
        assertEquals(info.getString(R.string.bind_unbind_title), text(unbind.getWindow().getDecorView(), R.id.action_txt));

        // The second profile call signs in as 1003 and builds a new MainActivity and profile; the
        // first screen is left as it is.
        PersonalInfoActivity qq = profile(1003);
        assertEquals("", text(qq, R.id.user_telephone));
        BindMobileActivity bind = open(qq.findViewById(R.id.user_telephone_layout));
        // The extra key is spelled exactly as the binding screen reads it, and it is passed as the
        // string "true".
        assertEquals("true", bind.getIntent().getStringExtra("set_passpword"));
    }
}
