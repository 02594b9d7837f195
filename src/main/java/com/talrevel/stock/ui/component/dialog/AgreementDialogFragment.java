/*
 * newInstance puts version, title and content in the arguments, where they survive recreation.
 * onCreateView shows the title and the HTML content. accept() writes the version to shared
 * preferences, dismisses and calls showBullBaoDialog. decline() dismisses and finishes the host
 * activity without storing anything.
 */
package com.talrevel.stock.ui.component.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

/**
 * The privacy-agreement dialog shown when the server's agreement version differs from the one the
 * user accepted. Accepting stores the version under "PRIVATE_AGREEMENT_ID" and lets the listener
 * go on; declining closes the activity. It cannot be dismissed otherwise.
 */
public class AgreementDialogFragment extends DialogFragment {

    private static final String AGREEMENT_ID_KEY = "PRIVATE_AGREEMENT_ID";

    /**
     * Not kept in the arguments, so a recreated fragment has none until setListener is called
     * again; accept still stores the version.
     */
    private AgreementListener listener;

    public static AgreementDialogFragment newInstance(String version, String title, String content) {
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("title", title);
        args.putString("content", content);
        AgreementDialogFragment fragment = new AgreementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity activity) {
        // The fixed tag lets the fragment manager find this dialog again.
        show(activity.getSupportFragmentManager(), "AgreementDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside taps are ignored, leaving only the two buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.agreement_title)).setText(args.getString("title"));
        TextView content = view.findViewById(R.id.agreement_content);
        // The agreement text comes from the server as HTML with links to the full documents.
        content.setText(Html.fromHtml(args.getString("content", "")));
        // Without a movement method, the links in the HTML do not respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.agreement_accept).setOnClickListener(v -> accept());
        view.findViewById(R.id.agreement_decline).setOnClickListener(v -> decline());
        return view;
    }

    private void accept() {
        // The version is stored before the listener runs, so whatever follows already sees it as
        // accepted.
        SharedPreferencesManager.putString(getActivity(), AGREEMENT_ID_KEY, getArguments().getString("version"));
        dismiss();
        if (listener != null) {
            listener.showBullBaoDialog();
        }
    }

    private void decline() {
        dismiss();
        // Nothing is stored, so the previously accepted version stays as it was.
        getActivity().finish();
    }

    public interface AgreementListener {
        void showBullBaoDialog();
    }
}
