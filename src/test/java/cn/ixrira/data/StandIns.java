/*
 * Starts a local SMS gateway server and trade server on the ports named in the bundled settings,
 * then clears the trade module's singletons and the login session so each test begins with a fresh
 * module. A test builds one instance and calls startModule to load the server list and create the
 * HTTP client. It may then call login, and it calls stop at the end to release both ports. await
 * drives the Robolectric main looper while requests complete, and Request, Proxy and upload
 * collect the callback results that tests check after await returns.
 */
package cn.ixrira.data;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.RequestCallback2;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePacket;

import com.gallenia.libs.network.NetworkClient;
import com.gallenia.libs.network.TransferListener;
import com.gallenia.libs.network.packet.Packet;
import com.gallenia.libs.network.packet.RequestPacket;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.SmsGatewayServer;
import standin.TradeServer;

/** The stand-in gateway and trade server on the bundled list's ports, and a fresh trade module. */
public class StandIns {
    public final SmsGatewayServer gateway;
    public final TradeServer trade;
    public final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both servers are started before the singletons are cleared, so their ports are already
     * listening when startModule loads the server list.
     */
    public StandIns() throws Exception {
        gateway = SmsGatewayServer.start(TradeServer.settingPort("sms"));
        trade = TradeServer.start(TradeServer.settingPort("trade"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the singletons would keep the previous test's Application and state
        String[][] singletons = {{"cn.ixrira.data.pkg.trade.TradeManager", "mInstance"},
                {"cn.ixrira.data.ServerManager", "mInstance"}, {"cn.ixrira.data.ServerListManager", "instance"}};
        for (String[] singleton : singletons) {
            // Each pair is a class name and a static field. Setting the field to null makes the
            // next getInstance call build a new instance bound to this test's Application. A
            // renamed field makes this throw NoSuchFieldException.
            Field instance = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Login state is cleared and the online time is set to 30 minutes, so no idle logout fires
        // during ordinary tests. logsOutAfterTheOnlineTimeWithoutRequests lowers it afterwards.
        UserSession.getInstance().resetLoginState();
        UserSession.getInstance().setOnlineTimeMinutes(30);
    }

    /**
     * Each test calls this even when it fails, so the next test can bind the same ports.
     */
    public void stop() {
        gateway.stop();
        trade.stop();
    }

    /** Runs the main looper until done, at most 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Never throws on timeout: after 30 s it returns with done still false, and the caller's
        // next assertion reports the failure. The sleep gives other threads time to post replies.
        // The final idle runs messages posted after the last check.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The trade module as TradeModule starts it: the server list loaded, the HTTP client made. */
    public TradeManager startModule() {
        TradeManager manager = TradeManager.getInstance(app);
        manager.initClient(false);
        ServerManager.getInstance(app).loadServerList();
        return manager;
    }

    /** 1017 then 3001 as the login page sends them. */
    public Request login(TradeManager manager, String account, String password) throws InterruptedException {
        // Each step waits for onRequestFinish, so 3001 goes out only after the 1017 connect has
        // finished. The returned Request holds the 3001 outcome.
        Request connect = new Request();
        manager.connect(account, connect, (byte) 1);
        await(() -> connect.finished);
        Request login = new Request();
        manager.sendPackage(loginPacket(3001, (byte) 1, account, password), login);
        await(() -> login.finished);
        return login;
    }

    static LoginPacket loginPacket(int funcId, byte accountIndex, String account, String password) {
        LoginPacket packet = new LoginPacket(new TradePacket((short) funcId));
        packet.setSessionFreeTime(UserSession.getInstance().getOnlineTime() / 1000);
        packet.setAccountIndex(accountIndex);
        // Account type 4 and auth type 1 are fixed. The auth password is chosen per account to
        // match the server data, and only the trade password comes from the caller.
        packet.setAccountType("4");
        packet.setLoginAccount(account);
        packet.setAuthType("1");
        packet.setAuthPwd("8800123456".equals(account) ? "888888" : "999999"); // the communication passwords of trade-data.json
        packet.setTradePwd(password);
        return packet;
    }

    public static class Request implements RequestCallback2 {
        /**
         * The fields are volatile so that values written by the callbacks are visible to await's
         * polling lambda. packet is set only by onRequestSuccess, and failure only by
         * onRequestFail.
         */
        volatile RequestPacket packet;
        volatile String failure;
        volatile boolean finished;

        public void onRequestStart() {
        }

        public void onRequestSuccess(RequestPacket packet) {
            this.packet = packet;
        }

        public void onRequestFail(String reason) {
            failure = reason;
        }

        public void onRequestFinish() {
            finished = true;
        }
    }

    /** A business call: the given fields in its first row, the reply kept. */
    static class Proxy extends IPackageProxy {
        /**
         * fields alternates name and value, so its length must be even; an odd length throws
         * ArrayIndexOutOfBoundsException in onSend. startPosition is 0 unless a test sets it
         * before sending.
         */
        final String[] fields;
        int startPosition;
        volatile TradeDataHelper reply;
        volatile boolean started, finished;

        Proxy(String... fields) {
            this.fields = fields;
        }

        public void onSend(TradeDataHelper data) {
            data.setStartPosition(startPosition);
            for (int i = 0; i < fields.length; i += 2) {
                data.set(fields[i], fields[i + 1]);
            }
        }

        public void onReceive(TradeDataHelper data) {
            reply = data;
        }

        public void onRequestStart() {
            started = true;
        }

        public void onRequestFinish() {
            finished = true;
        }
    }

    /** A gateway call through NetworkClient, as the register page makes it. */
    static RequestPacket upload(NetworkClient client, String url, RequestPacket packet) throws InterruptedException {
        // One-element arrays let the anonymous listener hand back results that are read after
        // await. reply stays null if reportPacket is never called.
        boolean[] done = new boolean[1];
        RequestPacket[] reply = new RequestPacket[1];
        client.upload(url, packet, new TransferListener() {
            public void reportPacket(RequestPacket packet) {
                reply[0] = packet;
            }

            public void reportData(String error, Packet packet) {
            }

            public void onFinish() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return reply[0];
    }
}
