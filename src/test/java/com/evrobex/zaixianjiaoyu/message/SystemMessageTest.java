/*
 * Robolectric tests of the system message page for user "1": tapping rows, deleting one row with
 * its delete control, and clearing all messages after a confirm dialog. Each test starts with
 * open(), which logs in and waits for the three seeded messages. Assertions then read the server's
 * in-memory "systemMessages" table through isRead to see what the page sent. waitFor polls a
 * condition, so a check runs only after the asynchronous reply has landed.
 */
package com.evrobex.zaixianjiaoyu.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.goods.GoodsOrderDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserSystemMessageActivity;
import com.evrobex.zaixianjiaoyu.base.WebViewHelperActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 查看系统消息（未读先标为已读），删除一条，清空 */
public class SystemMessageTest extends AppTestCase {

    /**
     * Logs in before building the page so its first list request is made as user "1". setup()
     * drives create, start and resume. The wait for exactly three rows ties every test to the
     * seeded message count.
     */
    private UserSystemMessageActivity open() {
        loginAs("1");
        UserSystemMessageActivity page = Robolectric.buildActivity(UserSystemMessageActivity.class).setup().get();
        assertTrue(waitFor(() -> page.getPageListData().size() == 3));
        return page;
    }

    /**
     * Scans the table in order and returns the isRead field of the first row with a matching
     * infoID. Null means no such row, which the delete test uses as proof that the row was
     * removed.
     */
    private String isRead(String infoID) {
        for (JsonObject o : server.store().table("systemMessages")) {
            if (infoID.equals(o.get("infoID").getAsString())) {
                return o.get("isRead").getAsString();
            }
        }
        return null;
    }

    /**
     * position is a data index, but performItemClick takes list positions that include headers:
     * with one header, data row 1 is list position 2. The one-element array lets the lambda keep
     * the started intent, because captured locals must be effectively final. The result is null if
     * nothing was started before waitFor stopped polling.
     */
    private Intent clickRow(UserSystemMessageActivity page, int position) {
        ListView list = page.getPageListView();
        list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void unreadMessageIsMarkedReadThenOpensItsPage() {
        UserSystemMessageActivity page = open();
        Intent next = clickRow(page, 0);
        assertEquals(ActivityInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("activityID"));
        // The stored flag for message "1" reads "1" after the tap, which shows the page wrote the
        // read state back before navigating.
        assertEquals("1", isRead("1"));

        // Rows 1 and 2 show that the target page follows each message's kind: the order detail
        // with its id, and a web view page.
        next = clickRow(page, 1);
        assertEquals(GoodsOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_id"));
        next = clickRow(page, 2);
        assertEquals(WebViewHelperActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly.
     * It returns null when no view matches, so a caller that clicks the result gets a
     * NullPointerException if the label is missing.
     */
    private View findText(View view, CharSequence text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void swipeMenuDeletesOneMessage() {
        UserSystemMessageActivity page = open();
        ListView list = page.getPageListView();
        // Builds the row for data index 1 straight from the adapter, so its menu children exist
        // without any swipe gesture. The delete label is then found by its string resource.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        findText(row, page.getString(R.string.user_address_del)).performClick();
        assertTrue(waitFor(() -> page.getPageListData().size() == 2));
        // Null here means the row with infoID "2" is gone from the store, not just from the
        // screen.
        assertNull(isRead("2"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearAllAsksFirstThenEmptiesTheList() {
        UserSystemMessageActivity page = open();
        // The title bar's right-hand action is the clear-all control, and it must be visible while
        // messages exist.
        TextView clear = page.findViewById(R.id.hh_top_more);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The sure button is located by its text inside the dialog's decor view, because the
        // dialog layout is not reached through the activity.
        TextView sure = (TextView) findText(confirm.getWindow().getDecorView(), page.getString(R.string.hh_dialog_sure));
        sure.performClick();
        // The action hides itself once the list is empty, so its GONE state signals that the clear
        // reply was handled.
        assertTrue(waitFor(() -> clear.getVisibility() == View.GONE));
        // Only user "1"'s rows are removed. One seeded row of another user stays, which leaves
        // exactly one row in the table.
        assertTrue(server.store().table("systemMessages").stream().noneMatch(o -> "1".equals(o.get("userID").getAsString())));
        assertEquals(1, server.store().table("systemMessages").size());
    }
}
