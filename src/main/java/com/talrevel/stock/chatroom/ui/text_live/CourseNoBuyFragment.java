package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.manager.CoursePayManager;

/** The room's course, not bought yet (arguments "courseId", "courseIntro"): its introduction and a way to the course page. */
public class CourseNoBuyFragment extends RoomTabFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header.setVisibility(View.VISIBLE);
        header.setText(getArguments().getString("courseIntro"));
        addRow("购买课程", v -> CoursePayManager.requestCourseDetail((SystemBasicActivity) getActivity(),
                getArguments().getString("courseId"), 1100));
    }
}
