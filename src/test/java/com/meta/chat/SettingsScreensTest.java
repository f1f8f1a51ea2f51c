package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dradavex.app.R;
import com.meta.chat.app.ServerConfig;
import com.meta.chat.app.UpdateService;
import com.meta.chat.app.UpdateServiceTest;
import com.meta.chat.cache.UserAccount;
import com.meta.chat.message.RequestManager;
import com.meta.chat.util.Md5Util;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback, the server settings, account security and the app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ScreensTesting {

    @Test
    public void feedbackIsSentAnEmptyOneRefusedAndTheHiddenCodeOpensTheServerSettings() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // An empty field is refused before anything is sent.
        click(feedback, R.id.btn_submit);
        assertEquals("请填写您宝贵的意见", toast());
        type(feedback, R.id.et_info, "希望增加夜间模式");
        click(feedback, R.id.btn_submit);
        assertEquals("提交成功，感谢您宝贵的建议。", toast());
        // A successful submit clears the field.
        assertEquals("", ((TextView) feedback.findViewById(R.id.et_info)).getText().toString());
        assertTrue(((List<?>) held("feedback")).contains("setMsg " + me + " 1: 希望增加夜间模式"));
        // The screen treats this text as a code rather than as feedback, and the submit opens
        // ManageActivity instead.
        type(feedback, R.id.et_info, "ADMIN_CODE_PLACEHOLDER");
        click(feedback, R.id.btn_submit);
        assertEquals(ManageActivity.class.getName(), started().getComponent().getClassName());
        click(feedback, R.id.back);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theServerSettingsSetTheApiAndChatHostsAndRestartTheApp() throws Exception {
        ManageActivity manage = open(ManageActivity.class);
        // The screen shows the base URL that startSession set.
        assertEquals("服务器：" + URL, ((TextView) manage.findViewById(R.id.tv_service)).getText().toString());
        click(manage, R.id.btn_submit);
        assertEquals("请选择服务器", toast());
        // tv_meet_time_2 is the control that picks the second server here; a submit with no pick
        // was refused just before.
        click(manage, R.id.tv_meet_time_2);
        click(manage, R.id.btn_submit);
        // Choosing a server restarts the app from the splash.
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
        UserAccount settings = new UserAccount(app);
        // Both hosts are saved in the account preferences and applied to ServerConfig at once; the
        // next test's startSession sets ServerConfig back.
        assertEquals("http://server2.example/", settings.getString("url_host", ""));
        assertEquals("server2.example", settings.getString("ice_host", ""));
        assertEquals("http://server2.example/", ServerConfig.baseUrl);
        assertEquals("server2.example", ServerConfig.host);
    }

    @Test
    public void anAccountNameAndPasswordAreSetAndLoginActivityLogsInWithThem() throws Exception {
        SettingsAccountActivity security = open(SettingsAccountActivity.class);
        String account = "c" + System.nanoTime();
        type(security, R.id.username, account);
        type(security, R.id.password, "abc");
        click(security, R.id.btn_submit);
        // A three-letter password is refused for its length.
        assertEquals("密码至少5位", toast());
        type(security, R.id.password, "secret88");
        click(security, R.id.btn_submit);
        assertEquals("设置成功", toast());
        assertTrue(new UserAccount(app).getProfile().hasAccountLogin());
        // The screen also broadcasts the account change.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.meta.chat.action.account_changed".equals(i.getAction())));

        // Another device's account logs in with them.
        String device = user("Erin", 385, 24);
        // Requests now go as a different user, as from another device, so the login has to switch
        // back to mine.
        logInAs(device);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.username, account);
        type(login, R.id.password, "secret88");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Awaited because the request manager's user name may change after the main screen has
        // started.
        await(() -> me.equals(RequestManager.getInstance().getUsername()));
        assertEquals(me, RequestManager.getInstance().getUsername());
    }

    /** The main screen as the app opens it, once the update that the server offers is shown. */
    MainActivity mainWithTheUpdate() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // dialogMessage waits until the offer dialog shows, so press can act on it.
        assertEquals("发现新版本！修复了一些问题。", dialogMessage());
        return main;
    }

    @Test
    public void theUpdateIsDownloadedWithItsProgressCheckedAndHandedToTheInstaller() throws Exception {
        mainWithTheUpdate();
        press(CONFIRM);
        UpdateServiceTest.startedUpdate();
        // The installer intent is started after the download and views the downloaded file in
        // updateDir.
        Intent install = started();
        File apk = new File(UpdateService.updateDir, "UPDATE_2.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // Equal MD5 sums of the stub's file and the downloaded one mean the download arrived
        // whole.
        assertEquals(Md5Util.computeFileMd5(new File("stubs/backend/files/Chat-2.apk")), Md5Util.computeFileMd5(apk));
        assertEquals("下载完成", UpdateServiceTest.downloadState());
    }

    @Test
    public void aForcedUpdateThatIsPutOffClosesTheApp() throws Exception {
        Properties data = (Properties) held("data");
        data.setProperty("update.flag", "1");
        try {
            MainActivity main = mainWithTheUpdate();
            // Putting off a forced update finishes the main screen.
            press(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(main.isFinishing());
        } finally {
            data.setProperty("update.flag", "0");
        }
    }
}
