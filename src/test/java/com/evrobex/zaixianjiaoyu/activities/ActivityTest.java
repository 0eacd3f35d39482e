/*
 * Robolectric tests for the activity screens, run against the API stub. They cover paging through
 * the list and opening a row, the detail page's text, the sign-up form's field checks and its
 * stored record, and closing the detail while a location request is pending. Each test seeds or
 * reads the stub's tables, clicks through the UI and uses waitFor so network results are handled
 * on the main thread.
 */
package com.evrobex.zaixianjiaoyu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityListActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 活动列表与分页，活动详情，活动报名 */
public class ActivityTest extends AppTestCase {

    @Test
    public void activityListPagesAndOpensTheDetail() {
        // The added copies of the first activity get IDs 4 to 17, so the stub holds 17 activities:
        // a first page of 15 and a second page of 2.
        List<JsonObject> activities = server.store().table("activities");
        for (int i = 4; i <= 17; i++) {
            JsonObject copy = activities.get(0).deepCopy();
            copy.addProperty("activityID", "" + i);
            copy.addProperty("activityTitle", "活动" + i);
            activities.add(copy);
        }
        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        // The first page holds 15 rows; selecting the last of them, index 14, scrolls to the end
        // and should load page two.
        assertTrue(waitFor(() -> list.getPageListData().size() == 15));
        list.getPageListView().setSelection(14);
        assertTrue(waitFor(() -> list.getPageListData().size() == 17));
        // List positions include header views, so the header count plus 1 is the second data row,
        // checked below against data index 1.
        list.getPageListView().performItemClick(null, list.getPageListView().getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list.getPageListData().get(1).getActivityID(), next.getStringExtra("activityID"));
    }

    @Test
    public void detailShowsTheActivityAndSignUpIsCheckedThenRecorded() {
        loginAs("1");
        // Location permission and a last known GPS fix are set before the page starts, so the
        // sign-up record can carry a latitude, checked as 34.75.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        shadowOf((LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityInfoActivity detail = Robolectric.buildActivity(ActivityInfoActivity.class,
                new Intent(context, ActivityInfoActivity.class).putExtra("activityID", "1")).setup().get();
        TextView name = detail.findViewById(R.id.tv_activity_name);
        assertTrue(waitFor(() -> "周末亲子读书会".equals(name.getText().toString())));
        assertEquals("2027-01-09 14:00-16:00", ((TextView) detail.findViewById(R.id.tv_activity_time)).getText().toString());

        View apply = detail.findViewById(R.id.tv_activity_apply);
        apply.performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText nameEdit = window.findViewById(R.id.et_activity_apply_name);
        EditText phoneEdit = window.findViewById(R.id.et_activity_apply_phone);
        View submit = window.findViewById(R.id.tv_activity_apply_submit);
        // The checks run in order: empty fields show the name prompt; with a name filled in, the
        // phone prompt; a number the form refuses shows the phone error.
        submit.performClick();
        assertEquals(detail.getString(R.string.activity_name_input), ShadowToast.getTextOfLatestToast());
        nameEdit.setText("小明妈妈");
        submit.performClick();
        assertEquals(detail.getString(R.string.activity_phone_input), ShadowToast.getTextOfLatestToast());
        phoneEdit.setText("12812345678");
        submit.performClick();
        assertEquals(detail.getString(R.string.activity_phone_error), ShadowToast.getTextOfLatestToast());

        phoneEdit.setText("13812345678");
        // Waits one second of wall time, ignoring the result, so the location request has time to
        // answer before submitting.
        long located = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > located);
        submit.performClick();
        // The bar that holds the apply button is hidden once sign-up succeeds, which is the signal
        // that the request finished.
        View bar = (View) apply.getParent();
        assertTrue(waitFor(() -> bar.getVisibility() == View.GONE));
        // Index 1 is read as the new sign-up, which puts it after a single row already in the
        // table.
        JsonObject signUp = server.store().table("activitySignups").get(1);
        assertEquals("1", signUp.get("userID").getAsString());
        assertEquals("13812345678", signUp.get("sign_up_tel").getAsString());
        assertEquals("34.75", signUp.get("user_lat").getAsString());
    }

    @Test
    public void leavingTheDetailBeforeAFailedFixIsSafe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<ActivityInfoActivity> controller = Robolectric.buildActivity(ActivityInfoActivity.class,
                new Intent(context, ActivityInfoActivity.class).putExtra("activityID", "1")).setup();
        TextView name = controller.get().findViewById(R.id.tv_activity_name);
        assertTrue(waitFor(() -> "周末亲子读书会".equals(name.getText().toString())));
        // 报名表开始定位（没有位置可取），回复之前页面已关闭
        synchronized (AMapLocationClient.class) {
            controller.get().findViewById(R.id.tv_activity_apply).performClick();
            controller.pause().stop().destroy();
        }
        // Passes when the pending location work and its callbacks finish without throwing after
        // the page is gone.
        assertTrue(waitFor(AppTestCase::settled));
    }
}
