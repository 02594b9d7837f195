/*
 * Runs as a started service that obtains IM credentials and logs into NetEase IM, retrying until
 * it succeeds. onStartCommand returns at once when stored credentials exist, ignores repeat starts
 * while loggingIn is set, and otherwise calls fetchNimToken. fetchNimToken runs request 498 in an
 * AsyncTask, and its main-thread onPostExecute passes the received account and token to loginIm. A
 * successful login stores them, updates ChatRoomSession, broadcasts "nim_login" and stops the
 * service. Each retry is a delayed post on the shared handler, which resetState and onDestroy
 * clear along with the pending task and login future.
 */
package com.talrevel.stock.chatroom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.talrevel.stock.chatroom.common.GsonHelper;
import com.talrevel.stock.chatroom.model.entity.NimTokenEntity;
import com.talrevel.stock.chatroom.storage.AccountStorage;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.request.NetworkRequest;
import com.talrevel.stock.network.NetworkExecutor;
import com.talrevel.stock.tool.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NimLoginService extends Service {

    /**
     * Created with the service on the main thread, so every delayed retry posted here runs on the
     * main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set when a fetch starts and cleared only by onCreate, resetState and onDestroy. While it is
     * set, further start requests do nothing.
     */
    private boolean loggingIn = false;
    private AsyncTask<String, Integer, NimTokenEntity> tokenTask;
    private AbortableFuture<LoginInfo> loginFuture;

    public static void start(Context context, boolean subs) {
        Intent intent = new Intent(context, NimLoginService.class);
        intent.putExtra("bool", subs);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService, via start.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("NimLoginService", "onCreate");
        loggingIn = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, because the default
        // onStartCommand result is sticky. A null intent counts as no reset.
        if (intent != null && intent.getBooleanExtra("bool", false)) {
            Log.d("NimLoginService", "onStartCommand:重置所有状态");
            resetState();
        }
        // A stored account and token mean no new credentials are needed, so the service stops.
        // This check comes after the reset, so a reset start still aborts pending work.
        if (ChatRoomManager.isAutoLoginAvailable()) {
            Log.d("NimLoginService", "onStartCommand:自动登录");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (loggingIn) {
            Log.d("NimLoginService", "onStartCommand:已经在登录中");
            return super.onStartCommand(intent, flags, startId);
        }
        loggingIn = true;
        fetchNimToken();
        return super.onStartCommand(intent, flags, startId);
    }

    private void resetState() {
        loggingIn = false;
        handler.removeCallbacksAndMessages(null);
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
    }

    //获取token
    private void fetchNimToken() {
        Log.d("NimLoginService", "onStartCommand:开始执行登录");
        // If the network is down or the app user token is empty, the whole fetch is retried every
        // 2000 ms, with no limit, until both are available.
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.d("NimLoginService", "获取nimToken:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchNimToken();
                }
            }, 2000);
            return;
        }
        if (TextUtils.isEmpty(UserManager.getUserToken())) {
            Log.d("NimLoginService", "获取nimToken:userToken为空");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchNimToken();
                }
            }, 2000);
            return;
        }
        // Cancels a previous token task that is still running, so that only the newest task's
        // onPostExecute can go on to loginIm.
        if (tokenTask != null && !tokenTask.isCancelled()) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        tokenTask = createTokenTask();
        tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //登录IM
    private void loginIm(final String account, final String token) {
        Log.d("NimLoginService", "登录IM");
        // Aborts any earlier login attempt before starting another.
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.d("NimLoginService", "登录IM:网络未连接");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginIm(account, token);
                }
            }, 2000);
            return;
        }
        loginFuture = NIMClient.getService(AuthService.class)
                .login(new LoginInfo(account, token));
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Log.d("NimLoginService", "登录IM:onSuccess");
                // The credentials are saved only after a successful login. That makes later
                // isAutoLoginAvailable checks true, so the next start stops at once.
                ChatRoomSession.setAccount(account);
                AccountStorage.saveAccount(account);
                AccountStorage.saveToken(token);
                sendBroadcast(new Intent("nim_login"));
                stopSelf();
            }

            @Override
            public void onFailed(int code) {
                Log.d("NimLoginService", "登录IM:onFailed\nCode = " + code);
                // Failed logins fetch a new token after 500 ms and try again, with no limit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchNimToken();
                    }
                }, 500);
            }

            @Override
            public void onException(Throwable throwable) {
                // Unlike onFailed, an exception retries the same account and token after 500 ms
                // without fetching a new token.
                Log.d("NimLoginService", "登录IM:onException\nexception = " + throwable.getMessage());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginIm(account, token);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NimLoginService", "onDestroy");
        // Removing the handler callbacks stops queued retries from restarting work in a destroyed
        // service.
        handler.removeCallbacksAndMessages(null);
        loggingIn = false;
        if (loginFuture != null) {
            loginFuture.abort();
        }
        if (tokenTask != null) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
    }

    private AsyncTask<String, Integer, NimTokenEntity> createTokenTask() {
        return new AsyncTask<String, Integer, NimTokenEntity>() {
            @Override
            protected NimTokenEntity doInBackground(String... params) {
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("userToken", UserManager.getUserToken()));

                NetworkRequest imTokenRequest = new NetworkRequest(498, keyValueDatas, true);

                NimTokenEntity tokenEntity = null;
                // Any network or parse error is printed and turned into a null result, which
                // onPostExecute treats as bad data.
                try {
                    NetworkExecutor.execute(imTokenRequest);
                    String json = (String) imTokenRequest.getData();
                    tokenEntity = GsonHelper.getInstance().fromJson(json, NimTokenEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return tokenEntity;
            }

            @Override
            protected void onPostExecute(NimTokenEntity nimTokenEntity) {
                super.onPostExecute(nimTokenEntity);
                // A null entity, a missing im_user or an empty token all count as a failed fetch,
                // and the fetch is retried after 500 ms.
                if (nimTokenEntity == null || nimTokenEntity.getIm_user() == null || TextUtils.isEmpty(nimTokenEntity.getIm_user().getToken())) {
                    Log.d("NimLoginService", "获取nimToken:数据错误");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchNimToken();
                        }
                    }, 500);
                    return;
                }
                Log.d("NimLoginService", "获取nimToken:成功");
                loginIm(nimTokenEntity.getIm_user().getUserId(), nimTokenEntity.getIm_user().getToken());
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                Log.d("NimLoginService", "获取nimToken:cancel");
            }
        };
    }
}
