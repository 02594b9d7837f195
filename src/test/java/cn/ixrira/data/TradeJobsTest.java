/*
 * Runs the trade module end to end against the local gateway and trade servers, calling
 * TradeManager, ServerManager and NetworkClient the way the pages do. setUp gives each test a
 * fresh StandIns, which clears the module singletons and the session, and tearDown stops the
 * servers so the ports are free for the next test. Most tests call startModule first, because
 * server addresses come from the list it loads. Requests complete asynchronously, so each one is
 * followed by await or a looper idle before its results are checked.
 */
package cn.ixrira.data;

import static cn.ixrira.data.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.ixrira.data.pkg.protocol.PacketHeader;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import cn.ixrira.data.pkg.protocol.VersionCheckRequest;
import cn.ixrira.data.pkg.trade.LoginPacket2;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePacket;

import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The trade module's jobs, called through TradeManager and NetworkClient as the pages call them. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void theModuleStartLoadsTheServerListAndAsksTheGatewayForIt() throws Exception {
        VersionCheckRequest[] answer = new VersionCheckRequest[1];
        // The listener is set before startModule so that the asynchronous version-check reply from
        // the gateway is captured.
        ServerManager.getInstance(standIns.app).setOnUpdateServerListListener(new ServerListListener() {
            public void onSucceeded() {
            }

            public void onResponse(VersionCheckRequest packet) {
                answer[0] = packet;
            }

            public void onCancelled() {
            }
        });
        standIns.startModule();
        // Both addresses are set as soon as startModule returns, before any reply has arrived, and
        // they point at the ports StandIns started.
        assertEquals("127.0.0.1:" + standIns.trade.port(), ServerListManager.tradeServer.getAddress());
        assertEquals("127.0.0.1:" + standIns.gateway.port(), ServerListManager.smsServer.getAddress());
        await(() -> answer[0] != null);
        assertEquals(0, answer[0].getCode());
        assertEquals(1, answer[0].getVersionCode());
    }

    @Test
    public void bindsAMobileBySmsCodeAndRefusesAWrongCode() throws Exception {
        standIns.startModule();
        NetworkClient client = ClientManager.getInstance().getClient(standIns.app);
        String url = "http://" + ServerListManager.smsServer.getAddress();

        VerifyCodeRequest ask = new VerifyCodeRequest(new PacketHeader((short) 9500));
        ask.setPhone("13800138000");
        StandIns.upload(client, url, ask);
        assertEquals(0, ask.getCode());
        // The code comes back in the 9500 reply itself, which lets the test send it back. It must
        // be six digits.
        String code = ask.getVerifyCode();
        assertTrue(code.matches("\\d{6}"));

        SmsCodeRequest wrong = new SmsCodeRequest(new PacketHeader((short) 9501));
        wrong.setPhone("13800138000");
        // The wrong code always differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        wrong.setVerifyCode(code.equals("000000") ? "111111" : "000000");
        StandIns.upload(client, url, wrong);
        assertEquals(-1, wrong.getCode());
        assertEquals("验证码错误，请重新输入", wrong.getMsg());

        SmsCodeRequest right = new SmsCodeRequest(new PacketHeader((short) 9501));
        right.setPhone("13800138000");
        right.setVerifyCode(code);
        StandIns.upload(client, url, right);
        // The right code is still accepted after a wrong attempt, so one miss does not use up the
        // code.
        assertEquals(0, right.getCode());
    }

    @Test
    public void connectsAndLogsInRefusingAWrongPassword() throws Exception {
        TradeManager manager = standIns.startModule();
        StandIns.Request connect = new StandIns.Request();
        manager.connect("8800123456", connect, (byte) 1);
        await(() -> connect.finished);
        // The connect reply reports encrypt mode 0. The static TradePacket fields change with it,
        // and that change affects every later frame built in the same JVM.
        assertEquals(0, ((LoginPacket2) connect.packet).getEncryptMode());
        // from now on requests go under the session key, sent RSA-encrypted with the reply's key
        assertEquals(4, TradePacket.protocolVersion);
        assertEquals(1, TradePacket.flags);

        StandIns.Request refused = new StandIns.Request();
        manager.sendPackage(StandIns.loginPacket(3001, (byte) 1, "8800123456", "000000"), refused);
        await(() -> refused.finished);
        // A wrong trade password leaves the manager logged out and shows the server's message as a
        // toast.
        assertFalse(manager.isLogined());
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());

        StandIns.Request login = new StandIns.Request();
        manager.sendPackage(StandIns.loginPacket(3001, (byte) 1, "8800123456", "123456"), login);
        await(() -> login.finished);
        assertTrue(manager.isLogined(1));
        AccountStore store = UserSession.getStoreByType((short) 1);
        // After login, the store for account type 1 holds the returned client id and the two
        // securities accounts.
        assertEquals("880012345", store.getClientId());
        assertEquals(2, store.getSecAccounts().size());

        // a second account while the first is in: 3061, into the margin store (index 9)
        StandIns.Request second = new StandIns.Request();
        // 3061 with index 9 logs in a second account without ending the first, and the store for
        // type 9 gets its own client id.
        manager.sendPackage(StandIns.loginPacket(3061, (byte) 9, "9900123456", "246810"), second);
        await(() -> second.finished);
        assertTrue(manager.isLogined(2));
        assertEquals("990012345", UserSession.getStoreByType((short) 9).getClientId());
    }

    @Test
    public void aBusinessCallHandsItsRowsToItsProxyAndNeedsALogin() throws Exception {
        TradeManager manager = standIns.startModule();
        StandIns.Proxy early = new StandIns.Proxy();
        manager.sendData((byte) 1, (short) 3229, early);
        // Before login, sendData refuses the call at once: onRequestStart never runs, and a toast
        // asks the user to log in. The idle lets the toast post.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(early.started);
        assertEquals("您未登录，请先登录!", ShadowToast.getTextOfLatestToast());

        standIns.login(manager, "8800123456", "123456");
        StandIns.Proxy banks = new StandIns.Proxy();
        manager.sendData((byte) 1, (short) 3229, banks);
        await(() -> banks.finished);
        // Rows are read by index and field name, with an empty default for a missing field.
        TradeDataHelper rows = banks.reply;
        assertEquals(0, rows.getResponseCode());
        assertEquals(0, rows.getResultCode());
        assertEquals(2, rows.getRowCount());
        assertEquals("工商银行", rows.get(0, "bank_name", ""));
        assertEquals("1", rows.get(1, "chk_fundpwd_out", ""));
        assertEquals("20000.00", rows.get(0, "3rd_transable", ""));

        // records come a page at a time: the proxy gets its start position back and the rest flag
        StandIns.Proxy page = new StandIns.Proxy("start_date", "20240101", "end_date", "20240131");
        // Starting from position 5 returns 2 rows out of 7 in total. Since 5 + 2 = 7 reaches the
        // end, hasMoreData is false.
        page.startPosition = 5;
        manager.sendData((byte) 1, (short) 3221, page);
        await(() -> page.finished);
        assertEquals(5, page.reply.getStartPosition());
        assertEquals(2, page.reply.getRowCount());
        assertEquals(7, page.reply.getTotalCount());
        assertFalse(page.reply.hasMoreData());
        assertEquals("100002", page.reply.get(0, "serial_no", ""));
    }

    @Test
    public void logsOutAfterTheOnlineTimeWithoutRequests() throws Exception {
        // Lowered to one minute after StandIns has set 30.
        UserSession.getInstance().setOnlineTimeMinutes(1);
        TradeManager manager = standIns.startModule();
        standIns.login(manager, "8800123456", "123456");
        assertTrue(manager.isLogined());
        // With a one-minute limit: 50 s idle, a restart, then 50 s more is 100 s after login but
        // only 50 s after the restart, so the session is still in. 11 s more makes 61 s since the
        // restart, past the minute, and the session ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        manager.restartOnlineTask(); // a page resume or request starts the minute again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertTrue(manager.isLogined());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(manager.isLogined());
    }

    @Test
    public void speedTestKeepsTheFastestTradeServerAndAFailureMovesToTheNext() throws Exception {
        TradeManager manager = standIns.startModule();
        String live = ServerListManager.tradeServer.getAddress();
        // A loopback port is bound and released at once, giving an address that refuses
        // connections. nettest reports Long.MAX_VALUE for it, while the live server must answer in
        // under 5000.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String dead = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        assertEquals(Long.MAX_VALUE, ServerManager.nettest(dead));
        assertTrue(ServerManager.nettest(live) < 5000);

        ServerListManager.getInstance().parseServerList(list(dead, live));
        ServerManager servers = ServerManager.getInstance(standIns.app);
        // Clearing mMapTimes and then waiting for two entries makes sure both probes started by
        // run() have reported.
        servers.mMapTimes.clear();
        servers.run();
        await(() -> servers.mMapTimes.size() == 2);
        // the last probe's message may still be on its way: the handler's choice once all are in
        servers.mHandler.sendEmptyMessage(servers.MSG_NETTEST);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(live, ServerListManager.tradeServer.getAddress());

        // a server that takes the request and hangs up (error 1000): the connect goes to the next
        HttpServer hangup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        hangup.createContext("/", exchange -> {
            byte[] buffer = new byte[4096];
            // The request body is read until the stream ends before the exchange is closed without
            // a reply.
            while (exchange.getRequestBody().read(buffer) > 0) {
                // read the whole request before hanging up
            }
            exchange.close();
        });
        hangup.start();
        try {
            String broken = "127.0.0.1:" + hangup.getAddress().getPort();
            ServerListManager.getInstance().parseServerList(list(broken, live));
            // tradeServer is pointed at the broken first entry so the connect starts on it.
            ServerListManager.tradeServer = ServerListManager.getInstance().getServersByType("trade").get(0);
            StandIns.Request connect = new StandIns.Request();
            manager.connect("8800123456", connect, (byte) 1);
            // Waits for a reply packet rather than for onRequestFinish. By then tradeServer has
            // moved to the live entry.
            await(() -> connect.packet != null);
            assertEquals(live, ServerListManager.tradeServer.getAddress());
            assertEquals(0, ((LoginPacket2) connect.packet).getEncryptMode());
        } finally {
            hangup.stop(0);
        }
    }

    /**
     * Builds a server list JSON with two trade entries in the given order. The first becomes index
     * 0 of getServersByType("trade").
     */
    private static String list(String first, String second) {
        return "{\"version\":\"1\",\"list\":["
                + "{\"server\":\"" + first + "\",\"type\":\"trade\",\"name\":\"a\",\"net\":\"\"},"
                + "{\"server\":\"" + second + "\",\"type\":\"trade\",\"name\":\"b\",\"net\":\"\"}]}";
    }
}
