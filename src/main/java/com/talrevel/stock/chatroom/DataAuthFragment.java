/*
 * Runs as a view-less fragment that, each time it resumes, asks the server for the
 * data-authorization state of one course and drives a DataAuthDialogFragment from the answer.
 * emitAuthData makes the blocking request on an io thread, and handleResponse runs on the main
 * thread. Subscriptions go into a CompositeDisposable that onDestroy disposes. The dialog is
 * looked up again by its "authDialog" tag, so an open dialog is updated in place or dismissed
 * instead of being duplicated.
 */
package com.talrevel.stock.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.common.GsonHelper;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.request.NetworkRequest;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkExecutor;
import com.talrevel.stock.tool.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DataAuthFragment extends Fragment {

    private CompositeDisposable disposables;
    private String courseId;

    /**
     * The "authData" tag makes this idempotent: a second call while the fragment is attached
     * returns early. commitNowAllowingStateLoss adds the fragment synchronously, so an immediate
     * repeat call already sees it, and the add works even after the host has saved its state.
     */
    public static void showAuthFragment(FragmentManager manager, String courseId) {
        if (manager.findFragmentByTag("authData") != null) {
            return;
        }
        DataAuthFragment authFragment = new DataAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        authFragment.setArguments(bundle);
        manager.beginTransaction().add(authFragment, "authData").commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Falls back to an empty course id when the argument is absent.
        courseId = getArguments().getString("courseId", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fragment's default returns no view, so this fragment adds no UI and is attached by tag
        // only.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen queries the server again and can
        // refresh or close the dialog.
        loadAuthData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    private void loadAuthData() {
        Disposable dis = Observable
                .create(this::emitAuthData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse);
        disposables.add(dis);
    }

    private void onResponse(CommResponse<DataAuthEntity> response) throws Exception {
        handleResponse(response);
    }

    private CommResponse<DataAuthEntity> requestAuthData() throws Exception {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserManager.getUserToken()));
        params.add(new KeyValueData("courseid", courseId));

        NetworkRequest networkRequest = new NetworkRequest(802, params);
        NetworkExecutor.execute(networkRequest);
        String result = (String) networkRequest.getData();
        CommResponse<DataAuthEntity> dataResponse = GsonHelper.getInstance().fromJson(result, new TypeToken<CommResponse<DataAuthEntity>>() {
        }.getType());
        return dataResponse;
    }

    /**
     * A lost network is reported as an error without sending a request. Otherwise the parsed
     * response is emitted, any exception becomes onError, and onComplete is called in finally.
     */
    private void emitAuthData(ObservableEmitter<CommResponse<DataAuthEntity>> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            emitter.onError(new ApplicationException("网络断开"));
            return;
        }
        try {
            emitter.onNext(requestAuthData());
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            emitter.onComplete();
        }
    }

    private void handleResponse(CommResponse<DataAuthEntity> data) {
        // Only a result of "1" does anything. Code 1 shows or refreshes the dialog normally. Any
        // other code passes forceShow true; for example, code 0 with an open dialog updates it and
        // then dismisses it.
        if (TextUtils.equals("1", data.getResult())) {
            if (data.getCode() == 1) {
                showAuthDialog(data.getData(), false);
            } else {
                showAuthDialog(data.getData(), true);
            }
        }
    }

    private void showAuthDialog(DataAuthEntity authEntity, boolean forceShow) {
        DataAuthDialogFragment mdf = null;
        if (getActivity().getSupportFragmentManager().findFragmentByTag("authDialog") != null) {
            mdf = (DataAuthDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("authDialog");
        }
        // The forced path never creates a dialog. It only pushes the data into an existing dialog
        // and closes it, and it does nothing when no dialog is open.
        if (forceShow) {
            if (mdf != null) {
                mdf.updateData(authEntity, forceShow);
                mdf.dismiss();
            }
            return;
        }
        if (mdf != null) {
            mdf.updateData(authEntity, forceShow);
        } else {
            mdf = DataAuthDialogFragment.newInstance(authEntity, forceShow);
            mdf.show(getActivity().getSupportFragmentManager(), "authDialog");
        }
    }
}
