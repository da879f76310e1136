/*
 * Sends the app's feedback log to an embedded Apache FtpServer and checks the single notice that
 * listeners receive. setUp maps hosts to StandInServer and writes the user and MAC files that the
 * upload name is built from. It also deletes any earlier log, initialises ActCls and registers a
 * listener that collects notices. The success test runs an FTP server on a free local port and
 * maps port 21 to it. The failure test maps port 21 to a port with nothing listening. tearDown
 * releases ActCls, stops both servers and clears both mappings.
 */
package com.rendara.cls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rendara.R;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.Utils;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/**
 * Feedback log: wLog → feedBackLog → FeedBackLogTask → uploadLog (commons-net, passive, binary)
 * reaches a local Apache FtpServer; listeners get onFeedBackLogNotify.
 */
@RunWith(RobolectricTestRunner.class)
public class ActClsFeedBackLogTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer standIn = new StandInServer();
    /**
     * The empty braces create an anonymous subclass, and each test instance gets its own ActCls.
     */
    private final ActCls act = new ActCls() {};
    /**
     * Thread-safe, since the polling loop in awaitTip reads it while notices are being added.
     */
    private final List<String> tips = new CopyOnWriteArrayList<>();
    private FtpServer ftp;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        HostUtil.setStandIn(standIn.hostPort());
        File root = new File(Utils.getRootPath(app));
        // Both values show up in the uploaded file name: u42 from the id line, and the MAC address
        // exactly as written.
        Files.write(new File(root, "user.usr").toPath(), "id=u42\nps=p\n".getBytes());
        Files.write(new File(root, "dev.mac").toPath(), "AA:BB:CC:DD:EE:FF".getBytes());
        // Deleting the log first means the upload holds only what this test writes.
        new File(root, "dream_log.txt").delete();
        // The third argument, 20310, becomes the first part of the expected upload name.
        act.init(app, "https://vodapi.example/api/app-id", "20310", "key", "conf", "partner", "tags", false, 0);
        UsrInfo.Ins().readUserInfo(app);
        act.addActListener(new OnSimpleActListener() {
            @Override
            public void onFeedBackLogNotify(String t) {
                tips.add(t);
            }
        });
    }

    @After
    public void tearDown() {
        act.release(app);
        if (ftp != null) ftp.stop();
        standIn.stop();
        // Resets the port-21 mapping set by either test before the host mapping is cleared.
        HostUtil.setStandInPort(21, 0);
        HostUtil.setStandIn(null);
    }

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns the port
     * number.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Polls every 50 ms for up to 20 s without idling the looper, then requires exactly one
     * notice. If the count differs, the failure message shows the whole list.
     */
    private String awaitTip() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (tips.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(tips.toString(), 1, tips.size());
        return tips.get(0);
    }

    /**
     * Builds the expected notice: the feedback label, a space, the result text, then four
     * newlines.
     */
    private String tip(int res) {
        return String.format("%s %s\n\n\n\n", app.getString(R.string.feedback), app.getString(res));
    }

    @Test
    public void logReachesTheFtpServerAndListenersHearOk() throws Exception {
        File home = tmp.newFolder("ftp-home");
        int port = freePort();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(port);
        PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
        umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager um = umf.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("upload");
        // The user has write permission and the temporary folder as home, so the uploaded file
        // lands where home.listFiles can find it.
        user.setPassword("YOUR_FTP_PASSWORD");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        um.save(user);
        FtpServerFactory sf = new FtpServerFactory();
        sf.addListener("default", lf.createListener());
        sf.setUserManager(um);
        ftp = sf.createServer();
        ftp.start();
        // Maps FTP port 21 to the embedded server's port, so the upload reaches this server.
        HostUtil.setStandInPort(21, port);

        ActCls.wLog(app, "feedback marker ünï");
        ActCls.wNetLog(app, "tag", "https://vodapi.example", "{\"method\":\"1-1-2\"}", "{\"code\":403}");
        // The log is read before the upload. The byte comparison below then checks the upload
        // against the file exactly as wLog and wNetLog left it, non-ASCII characters included.
        byte[] log = Files.readAllBytes(new File(Utils.getRootPath(app), "dream_log.txt").toPath());
        act.feedBackLog(app);

        assertEquals(tip(R.string.feedback_ok), awaitTip());
        File[] got = home.listFiles();
        assertEquals(1, got.length);
        // The name parts in order: 20310, u42, the MAC from dev.mac, eight digits, six digits,
        // then the log's file name.
        assertTrue(got[0].getName(), got[0].getName()
                .matches("20310-u42-AA:BB:CC:DD:EE:FF-\\d{8}-\\d{6}-dream_log\\.txt"));
        assertArrayEquals(log, Files.readAllBytes(got[0].toPath()));
        assertTrue(new String(log).contains("log: feedback marker ünï"));
        assertTrue(new String(log).contains("response: {\"code\":403}"));
    }

    @Test
    public void serverDownGivesTheBadText() throws Exception {
        // A port that was just closed has no listener, so the upload cannot connect and listeners
        // get the feedback_bad text.
        HostUtil.setStandInPort(21, freePort());
        ActCls.wLog(app, "nobody listens");
        act.feedBackLog(app);
        assertEquals(tip(R.string.feedback_bad), awaitTip());
    }
}
