/*
 * Checks the static helpers in CommonFunctionUtils under Robolectric: the saved-account list in
 * shared preferences, request signing, the channel name lookup, the install UUID and random
 * account generation.
 */
package com.sdk.inner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sdk.inner.base.LoginInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionUtilsTest {
    /**
     * Robolectric's application is the Context for every preferences call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountsKeepTheirOrderAndADeletedOneStaysGone() {
        List<LoginInfo> list = CommonFunctionUtils.getLoginListFromSharePreferences(context);
        CommonFunctionUtils.update_loginList(context, list, "alice", "pw1");
        CommonFunctionUtils.update_loginList(context, list, "bob", "pw2");
        // Saving alice again replaces her entry with the new password and moves it behind bob.
        CommonFunctionUtils.update_loginList(context, list, "alice", "pw3");

        List<LoginInfo> saved = CommonFunctionUtils.getLoginListFromSharePreferences(context);
        assertEquals(2, saved.size());
        assertEquals("bob", saved.get(0).getU());
        assertEquals("alice", saved.get(1).getU());
        assertEquals("pw3", saved.get(1).getP());

        // Deleting bob is written back, so a fresh read sees only alice.
        CommonFunctionUtils.delete_loginList(context, saved, "bob");
        saved = CommonFunctionUtils.getLoginListFromSharePreferences(context);
        assertEquals(1, saved.size());
        assertEquals("alice", saved.get(0).getU());
    }

    @Test
    public void signCoversServiceAppIdDataAndKey() throws Exception {
        JSONObject data = new JSONObject().put("username", "alice");
        String sign = CommonFunctionUtils.getSignString("sdk.user.login", "100001", "key", data);
        // The sign is the MD5 of service, app id, the data's JSON text and the key, joined in that
        // order with no separators.
        assertEquals(MD5.getMD5String("sdk.user.login100001{\"username\":\"alice\"}key"), sign);
        // Changing only the key changes the sign.
        assertNotEquals(sign, CommonFunctionUtils.getSignString("sdk.user.login", "100001", "other", data));
    }

    @Test
    public void channelIsReadFromThePackagedNameAndMissingOneIsTheFailureValue() {
        assertEquals("1", CommonFunctionUtils.getLogicChannel(context, "u8channel_"));
        // A prefix with no packaged channel gives -10000 rather than null or an exception.
        assertEquals("-10000", CommonFunctionUtils.getLogicChannel(context, "nochannel_"));
    }

    @Test
    public void uuidIsStableForOneInstall() {
        // Two calls in one install return the same value.
        assertEquals(CommonFunctionUtils.creatUUID(context), CommonFunctionUtils.creatUUID(context));
    }

    @Test
    public void randomAccountsPassTheRegistrationRules() {
        // Twenty rounds give the random generators room to break a rule.
        for (int i = 0; i < 20; i++) {
            String account = CommonFunctionUtils.getRandomAccount();
            String password = CommonFunctionUtils.getRandomPassword();
            assertTrue(account.length() >= 4 && account.length() <= 15);
            assertTrue(password.length() >= 6);
            assertNotEquals(account, password);
            // The account has no Chinese characters and the password no spaces.
            assertTrue(!StringHelper.hasChinese(account) && !StringHelper.hasSpace(password));
        }
    }
}
