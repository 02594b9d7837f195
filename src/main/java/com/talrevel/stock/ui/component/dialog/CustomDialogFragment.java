/*
 * Shows a promotion dialog built from ADLinkData. DialogFactory.create copies the data's title,
 * dialog content and button text into the caller's Builder, then attaches that builder and the
 * data's url to a new fragment. When the view is made, the builder's fields pick the background,
 * close icon and texts, and any empty text is hidden. The look and the url go into the saved
 * state. When the system recreates the fragment without a builder, onCreate rebuilds one from that
 * bundle, so builder is non-null by the time onSaveInstanceState and onCreateView read it.
 */
package com.talrevel.stock.ui.component.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AccountManager;

/**
 * A promotion dialog: background picture, close icon, title, content and one button that opens
 * the promotion's page. Its look comes from a {@link Builder}, which is read when the dialog is
 * shown, so the builder can still be changed after {@link DialogFactory#create}.
 */
public class CustomDialogFragment extends DialogFragment {

    /**
     * Set by DialogFactory.create; null only in a fragment the system recreated, until onCreate
     * fills it.
     */
    private Builder builder;
    /**
     * The page the button opens; null or empty makes the button only close the dialog.
     */
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A builder already present means the fragment came from DialogFactory.create, and its
        // values win over the bundle; otherwise the dialog starts from an empty builder (no texts,
        // icon 0, background 0) and takes the saved values if there are any.
        if (builder == null) {
            builder = new Builder(getActivity());
            if (savedInstanceState != null) {
                builder.closeIcon = savedInstanceState.getInt("closeIcon");
                builder.title = savedInstanceState.getString("title");
                builder.content = savedInstanceState.getString("content");
                builder.buttonText = savedInstanceState.getString("buttonText");
                builder.background = savedInstanceState.getInt("background");
                url = savedInstanceState.getString("url");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("closeIcon", builder.closeIcon);
        outState.putString("title", builder.title);
        outState.putString("content", builder.content);
        outState.putString("buttonText", builder.buttonText);
        outState.putInt("background", builder.background);
        outState.putString("url", url);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own body background set the dialog's
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_custom, container, false);
        // 0 means no background was given, so the layout's own one stays; the same holds for the
        // close icon below.
        if (builder.background != 0) {
            view.findViewById(R.id.custom_dialog_body).setBackgroundResource(builder.background);
        }
        ImageView close = view.findViewById(R.id.custom_dialog_close);
        if (builder.closeIcon != 0) {
            close.setImageResource(builder.closeIcon);
        }
        close.setOnClickListener(v -> dismiss());
        setText(view.findViewById(R.id.custom_dialog_title), builder.title);
        setText(view.findViewById(R.id.custom_dialog_content), builder.content);
        TextView button = view.findViewById(R.id.custom_dialog_button);
        setText(button, builder.buttonText);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the page is opened, so it closes whether or not there
            // is a url.
            dismiss();
            if (!TextUtils.isEmpty(url)) {
                AccountManager.openWebPage(url);
            }
        });
        return view;
    }

    /**
     * Null and empty text both hide the view (GONE), so the layout closes the gap; e.g. a null
     * content leaves only the title and the button.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The dialog's look; the activity is the one the dialog is shown over. */
    public static class Builder {
        private int closeIcon;
        private String title;
        private String content;
        private String buttonText;
        private int background;

        public Builder(Activity activity) {
        }

        public Builder setCloseIcon(int closeIcon) {
            this.closeIcon = closeIcon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setBackground(int background) {
            this.background = background;
            return this;
        }
    }

    public static class DialogFactory {
        /** A dialog for the promotion: its title, content and button text fill the builder. */
        public static CustomDialogFragment create(ADLinkData data, Builder builder) {
            // The passed builder itself is filled and kept, so these three values replace whatever
            // the caller set for them.
            builder.setTitle(data.getTitle()).setContent(data.getDialogContent()).setButtonText(data.getDialogButton());
            CustomDialogFragment fragment = new CustomDialogFragment();
            fragment.builder = builder;
            fragment.url = data.getUrl();
            return fragment;
        }
    }
}
