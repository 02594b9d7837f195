package com.talrevel.stock.data.manager;

import android.app.Activity;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Course purchase: the course and payment pages of the course module, and the payment result
 * (request 370) once WeChat Pay reports back.
 */
public class CoursePayManager {

    /**
     * The course and the pay type of the payment under way, read back when its result arrives.
     */
    public static String currentCourseId;
    public static String currentPayType;

    /**
     * The course's page, opened for a result under requestCode (its answer carries "courseID" and
     * "payType").
     */
    public static void requestCourseDetail(SystemBasicActivity activity, String courseId, int requestCode) {
        PageOpener.route("/course/detail")
                .withString("courseId", courseId)
                .navigation(activity, requestCode);
    }

    /**
     * The payment page of the course; the outcome comes back as the "course_wxpay_result" broadcast.
     */
    public static void requestCoursePayment(Activity activity, String courseId, String payType,
                                            PayResultCallBack callBack) {
        currentCourseId = courseId;
        currentPayType = payType;
        PageOpener.route("/course/payment")
                .withString("courseId", courseId)
                .withString("payType", payType)
                .navigation(activity);
    }

    /**
     * Asks for the payment's result (request 370, a PayResultData), answered to the activity's
     * pages.
     */
    public static void refreshCourse(SystemBasicActivity activity, String courseId, String payType) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("courseid", courseId));
        params.add(new KeyValueData("paytype", payType));
        ActivityRequestContext request = new ActivityRequestContext(370);
        request.setKeyValueDatas(params);
        activity.addRequestToRequestCache(request);
    }
}
