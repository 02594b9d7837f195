/*
 * A dialog that fills its title and content views from a DataAuthEntity. newInstance stores the
 * entity in the arguments, and onCreate reads it from there when the field is still empty.
 * onViewCreated and updateData both write the texts through show, and updateData can swap the
 * entity and the cancel flag while the dialog is up.
 */
package com.talrevel.stock.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity;

/**
 * Tells the user that the course's data need their authorisation: 去授权 opens the page where it is
 * given, 返回 leaves the course. The flag says whether the dialog may be closed with back.
 */
public class DataAuthDialogFragment extends DialogFragment {

    private DataAuthEntity entity;

    public static DataAuthDialogFragment newInstance(DataAuthEntity entity, boolean cancelable) {
        DataAuthDialogFragment fragment = new DataAuthDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is read from the arguments only when it is empty, so an entity given to
        // updateData before onCreate is kept. After the fragment is recreated, the field starts
        // empty and the arguments' entity is used.
        if (entity == null) {
            entity = (DataAuthEntity) getArguments().getSerializable("entity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_auth_dialog, container, false);
        // 去授权 opens the entity's URL in WebActivity and leaves the dialog in place. The cast
        // requires the host activity to be a SystemBasicActivity.
        view.findViewById(R.id.dataAuthGo).setOnClickListener(v -> {
            ActivityRequestContext page = new ActivityRequestContext();
            page.setTitle(entity.getTitle());
            page.setUrl(entity.getUrl());
            ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, page);
        });
        // 返回 finishes the whole host activity, not just the dialog.
        view.findViewById(R.id.dataAuthBack).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show(view);
    }

    /** A null entity (an answer without data) keeps the text shown. */
    public void updateData(DataAuthEntity entity, boolean cancelable) {
        if (entity != null) {
            this.entity = entity;
        }
        setCancelable(cancelable);
        // Before the view exists, the new entity is only stored, and onViewCreated shows it later.
        if (getView() != null) {
            show(getView());
        }
    }

    private void show(View view) {
        ((TextView) view.findViewById(R.id.dataAuthTitle)).setText(entity.getTitle());
        ((TextView) view.findViewById(R.id.dataAuthContent)).setText(entity.getContent());
    }
}
