/*
 * Registers a Hong Kong number from a logged-out home through every sign-up page. The pages are
 * the country list, phone and password with the server's code, the profile with sex, birthday,
 * located address and uploaded avatar, and the topic choice. A fixed location set as a system
 * property in start supplies the address, and native graphics let a real bitmap be drawn and
 * cropped. The test ends by checking the stored user's fields, that the avatar equals the uploaded
 * picture record, and that the me tab now selects.
 */
package com.yd.android.ydz.jobs.account;

import static com.yd.android.ydz.jobs.account.AccountApp.click;
import static com.yd.android.ydz.jobs.account.AccountApp.clickAction;
import static com.yd.android.ydz.jobs.account.AccountApp.idle;
import static com.yd.android.ydz.jobs.account.AccountApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.component.category.CategoryItem;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.account.ChooseLikeTopicFragment;
import com.yd.android.ydz.fragment.account.PhoneRegisterFragment;
import com.yd.android.ydz.fragment.account.SelectCountryFragment;
import com.yd.android.ydz.fragment.account.UserRegisterInfoFragment;
import com.yd.android.ydz.framework.component.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Register by phone from the home's "me" tab: country, phone, the server's SMS code, the profile
 * with its avatar, the topics; the new user ends logged in on the home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
    /**
     * Local part only; the +852 chosen on the page is put in front of it wherever the full number
     * is needed.
     */
    private static final String PHONE = "61234567";
    private AccountApp app;

    @Before
    public void start() throws Exception {
        app = new AccountApp();
        // The profile page's address is expected to come from this value; stop clears it again.
        System.setProperty("ydz.location", "22.28,114.16,香港,中环");
    }

    @After
    public void stop() {
        // Cleared before the app stops so no later test inherits the location.
        System.clearProperty("ydz.location");
        app.stop();
    }

    /** The login page that the "me" tab of a logged-out home opens, and its register entry. */
    private PhoneRegisterFragment openRegister(MainActivity home, AccountActivity[] account) {
        click(home.findViewById(android.R.id.content), R.id.layout_me);
        // Stores the started activity in the caller's one-element array, the method's second
        // result besides the returned fragment.
        account[0] = app.openStarted(AccountActivity.class);
        click(AccountApp.top(account[0]).getView(), R.id.tv_register);
        return app.waitFor(account[0], PhoneRegisterFragment.class);
    }

    private void chooseCountry(AccountActivity account, View register, String name) {
        click(register, R.id.layout_country);
        SelectCountryFragment select = app.waitFor(account, SelectCountryFragment.class);
        ListView list = select.getView().findViewById(R.id.list);
        // Scans by position because the list mixes CategoryItem rows with other entries; the first
        // matching name is clicked and the scan stops.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CategoryItem && ((CategoryItem) item).getName().equals(name)) {
                // A null view is enough here, since only the position and id are used by the item
                // click.
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Choosing a country returns to the register page.
        app.waitFor(account, PhoneRegisterFragment.class);
    }

    /** The phone's SMS code as its owner reads it; the server makes it when the page asks. */
    private String askCode(View register, String phone) {
        click(register, R.id.tv_captcha);
        return app.codeSentTo(phone);
    }

    private void pickAvatar(AccountActivity account, View info) throws Exception {
        click(info, R.id.layout_avatar);
        // take a photo or pick one from the gallery: the gallery answers with a picture file
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the gallery entry, which starts an activity for result.
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        File photo = new File(app.app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 600 by 600 ARGB image written as PNG, so the crop page has real pixels to decode;
            // this relies on the class's native graphics mode.
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with the file's uri makes the page start the crop activity next.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop page saves its cut, and the page uploads it
        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        // The crop intent that the page sent is opened as a real activity, so that its save button
        // produces a genuine result.
        CropImageActivity cropper = app.open(CropImageActivity.class, crop);
        cropper.findViewById(R.id.linearylayout_crop_save).performClick();
        // The cropper's own result code and intent are handed back to the account activity as its
        // activity result.
        shadowOf(account).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload is asynchronous, so this waits until a picture record exists.
        app.settle(() -> !app.server.records.of("picture").isEmpty());
    }

    @Test
    public void aNewUserRegistersByPhoneAndEndsLoggedInOnTheHome() throws Exception {
        MainActivity home = app.startHome();
        AccountActivity[] account = new AccountActivity[1];
        View register = openRegister(home, account).getView();

        chooseCountry(account[0], register, "中国香港");
        // Choosing the country sets the shown dialling code.
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_country_code)).getText().toString());
        type(register, R.id.phone_number, PHONE);
        type(register, R.id.passWord, "secret1");
        // The code is requested under the full number with its country code, and the stored phone
        // is checked in that same form.
        type(register, R.id.edt_captcha, askCode(register, "+852" + PHONE));
        click(register, R.id.tv_action_sure);

        View info = app.waitFor(account[0], UserRegisterInfoFragment.class).getView();
        type(info, R.id.text_nick_name_editable, "小鹿");
        click(info, R.id.radio_button_female);
        click(info, R.id.text_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 4 is May and the birthday becomes 1990-05-01.
        birthday.updateDate(1990, 4, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickAvatar(account[0], info);
        // The address was filled from the location property, not typed.
        assertEquals("香港", ((TextView) info.findViewById(R.id.text_address)).getText().toString());
        clickAction(info, 0);

        View topics = app.waitFor(account[0], ChooseLikeTopicFragment.class).getView();
        ListView topicList = AccountApp.find(topics, ListView.class);
        // More than two rows means the server's topics have arrived.
        app.settle(() -> topicList.getCount() > 2);
        clickAction(topics, 0);
        // Confirming with no topic chosen is refused on the page.
        assertEquals("请至少选择一个话题", ShadowToast.getTextOfLatestToast());
        // the list's header, then the server's topics
        topicList.performItemClick(null, 1, 1);
        clickAction(topics, 0);

        // The account activity finishing marks the end of registration.
        app.settle(() -> account[0].isFinishing());
        JsonObject user = app.server.users.get(UserSession.getTokenInfo().getNewId());
        assertEquals("+852" + PHONE, user.get("phone").getAsString());
        assertEquals("小鹿", user.get("nickname").getAsString());
        // The female radio button is stored as sex 2.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("香港", user.get("adr_current").getAsString());
        // the avatar is the picture the page uploaded
        assertEquals(app.server.records.of("picture").values().iterator().next().get("img"), user.get("img"));
        assertEquals(home.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // Runs pending UI work so the home reflects the login before the tab is tapped.
        idle();
        // the home's "me" tab now opens the user's own page
        click(home.findViewById(android.R.id.content), R.id.layout_me);
        assertTrue(home.findViewById(R.id.layout_me).isSelected());
    }
}
