/*
 * Drives the home tab, its advert banner, the location bar, the city picker and the search screen
 * through Robolectric, asserting which screen each tap opens and with which extras. home() logs in
 * as user 1, builds MainActivity and waits for the course-class grid before returning. locatedIn()
 * grants location, sets a last known GPS location and sets the city that the CityGeocoder shadow
 * hands back. opened() pops the next intent started by an activity, so a click must come before
 * each opened() call. CityGeocoder.city is static and shared by every test in the class, so any
 * test that depends on a located city sets it through locatedIn() first.
 */
package com.evrobex.zaixianjiaoyu.index;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evrobex.zaixianjiaoyu.AppTestCase;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.MainActivity;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.city.CopyChooseCityActivity;
import com.evrobex.zaixianjiaoyu.db.DBManager;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.google.gson.JsonObject;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** 首页，轮播广告，首页当前城市，选择城市，搜索，清空搜索历史，回到后台播放的音频 */
@Config(shadows = HomeTest.CityGeocoder.class)
public class HomeTest extends AppTestCase {

    /** 登录后打开主页（首页标签），等首页数据加载完 */
    private ActivityController<MainActivity> home() {
        // Logging in before the activity is built means MainActivity is created with a session
        // already in place.
        loginAs("1");
        // setup() moves the activity through create, start, post-create, resume and visible, so
        // its views are laid out before the test reads them.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A non-null adapter on the class grid is the signal that home data has arrived; the
        // assertTrue fails the test if waitFor gives up first, instead of letting later asserts
        // read half-loaded views.
        assertTrue(waitFor(() -> ((GridView) controller.get().findViewById(R.id.gv_main_course_class)).getAdapter() != null));
        return controller;
    }

    /** 允许定位，设备的最近位置在给出的城市 */
    private void locatedIn(String city) {
        // Both permissions are granted even when city is null, so a test can reach the no-location
        // path while permission is held.
        shadowOf((Application) context).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // With a null city no last known location is set here, so the app finds none and the
        // geocoder shadow returns no locality.
        if (city != null) {
            // The coordinates do not pick the city: CityGeocoder ignores them and answers with the
            // static city field.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(34.75);
            fix.setLongitude(113.62);
            // The timestamp is set to now so the location carries a current time.
            fix.setTime(System.currentTimeMillis());
            shadowOf(context.getSystemService(LocationManager.class))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        // Set last; it stays in force until the next locatedIn call, including across screens
        // within one test.
        CityGeocoder.city = city;
    }

    /** 逆地理编码：给出定位所在的城市（Robolectric 的 Geocoder 只能对一个实例设置结果） */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static String city;

        /**
         * Reports a geocoder as available, so code that checks isPresent() goes on to
         * getFromLocation().
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores latitude, longitude and maxResults and returns a one-element list. For example,
         * after locatedIn("郑州市") the app receives locality 郑州市, and the tests then expect 郑州 on
         * the home bar.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("河南省");
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /** 点击后打开的页面：类名与给出的附加值 */
    private static String opened(Activity activity, String... extras) {
        // Each call consumes one started intent; calling it with nothing started gives null and a
        // NullPointerException on the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The regex strips everything up to the last dot, so a component ending in
        // .CourseListActivity becomes CourseListActivity.
        StringBuilder s = new StringBuilder(next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Extras are appended in the order asked, each after a colon. An intent for
        // CourseAllListActivity carrying classID 2, read with opened(a, "classID"), gives
        // CourseAllListActivity:2, and a missing extra shows as null.
        for (String extra : extras) {
            s.append(':').append(next.getExtras().get(extra));
        }
        return s.toString();
    }

    /**
     * Same string format as opened(), so one assertEquals checks both the screen and its extras.
     */
    private static String click(Activity activity, int id, String... extras) {
        activity.findViewById(id).performClick();
        return opened(activity, extras);
    }

    @Test
    public void homeShowsItsListsAndEachEntryOpensItsScreen() {
        MainActivity main = home().get();
        GridView classes = main.findViewById(R.id.gv_main_course_class);
        ViewGroup journal = main.findViewById(R.id.ll_main_journal);
        RecyclerView courses = main.findViewById(R.id.rv_main_course);
        ListView activities = main.findViewById(R.id.lv_main_activities);
        assertEquals(4, classes.getAdapter().getCount());
        assertEquals(3, journal.getChildCount());
        assertEquals("如何和孩子谈论情绪", text(journal.getChildAt(0).findViewById(R.id.tv_journal_name)));
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals(3, activities.getAdapter().getCount());
        // The floating play button starts hidden on a fresh home screen.
        assertEquals(View.GONE, main.findViewById(R.id.iv_index_main_play).getVisibility());

        // A null view still fires the grid's item listener. Position and id are both 1, and the
        // expected result is classID 2.
        classes.performItemClick(null, 1, 1);
        assertEquals("CourseAllListActivity:2", opened(main, "classID"));
        // The free zone and the course row open the same list screen, told apart only by
        // courseType 2 and 1.
        assertEquals("CourseListActivity:2", click(main, R.id.tv_main_module_free_zone, "courseType"));
        assertEquals("CourseListActivity:1", click(main, R.id.ll_main_course, "courseType"));
        // Two separate views open the activity list; both are clicked so each keeps its own
        // listener under test.
        assertEquals("ActivityListActivity", click(main, R.id.tv_main_module_activity));
        assertEquals("ActivityListActivity", click(main, R.id.ll_main_activity));
        assertEquals("QuestionsAndAnswersActivity", click(main, R.id.tv_main_module_community));
        assertEquals("CourseAllListActivity", click(main, R.id.tv_main_module_course));
        assertEquals("UserInvitateActivity", click(main, R.id.iv_main_advert));
        assertEquals("FamilyJournalDetailActivity:1", click(main, R.id.tv_main_journal_play, "familyJournalID"));
        journal.getChildAt(1).findViewById(R.id.tv_journal_name).performClick();
        // The title in journal row 1 opens the player with jumpType 0, position 1 (the row tapped)
        // and data_source 3.
        assertEquals("CoursePlayActivity:0:1:3", opened(main, "jumpType", "position", "data_source"));
        // findViewHolderForAdapterPosition returns null for a row not laid out; row 1 exists
        // because setup() has already laid out the list.
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("CourseDetailActivity:2", opened(main, "course_id"));
        activities.performItemClick(null, 2, 2);
        assertEquals("ActivityInfoActivity:2", opened(main, "activityID"));
    }

    @Test
    public void bannerAdvertsOpenTheirPageCourseGoodsOrActivity() {
        // The server's stored rows are edited before home() runs, so the first advert fetch
        // already sees moduleID 1 on every advert.
        for (JsonObject advert : server.store().table("adverts")) {
            advert.addProperty("moduleID", "1");
        }
        MainActivity main = home().get();
        // The banner widget's first child is its ViewPager; its count of 5 matches the five
        // expected targets below.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_advert)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        // expected[i] and extras[i] pair up by page index. For example, page 1 must open
        // CourseDetailActivity with course_id 3, and pages 0 and 4 open the web helper told apart
        // by title.
        String[] expected = {"WebViewHelperActivity:新年学习季", "CourseDetailActivity:3", "ActivityInfoActivity:1",
                "GoodsDetailActivity:1", "WebViewHelperActivity:关于我们"};
        String[] extras = {"title", "course_id", "activityID", "goods_id", "title"};
        for (int i = 0; i < expected.length; i++) {
            ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
            assertEquals(expected[i], opened(main, extras[i]));
        }
    }

    /**
     * Answers the activity's latest permission prompt with the same result twice, once for each of
     * the two location permissions it asked for.
     */
    private static void answerPrompt(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Calling the callback directly stands in for the user answering the system dialog, which
        // Robolectric does not show.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result, result});
    }

    @Test
    public void homeBarAsksForLocationOffersSettingsWhenRefusedAndShowsTheCity() {
        // Home asks for location on start; granting after locatedIn lets the prompt's callback
        // locate. The bar then shows the city with its trailing 市 removed, so 郑州市 becomes 郑州.
        MainActivity first = home().get();
        locatedIn("郑州市");
        answerPrompt(first, PackageManager.PERMISSION_GRANTED);
        assertTrue(waitFor(() -> "郑州".equals(text(first.findViewById(R.id.tv_top_location)))));

        // Permissions are revoked before the second home screen is built, so its start-up check
        // fails and a denial leads to the settings offer.
        shadowOf((Application) context).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity main = home().get();
        answerPrompt(main, PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings offer is detected by the easypermissions library starting its settings
        // dialog holder activity.
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", settings.getComponent().getClassName());

        // Location is granted again before the settings screen returns. Even a cancelled result
        // makes home re-check, after which the city appears.
        locatedIn("郑州市");
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(waitFor(() -> "郑州".equals(text(main.findViewById(R.id.tv_top_location)))));
    }

    @Test
    public void chosenOrLocatedCityComesBackToTheHomeBarWithoutShi() {
        // Location is set before home() so the picker can later show the located city in its first
        // row.
        locatedIn("郑州市");
        MainActivity main = home().get();
        main.findViewById(R.id.tv_top_location).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker is built from the exact intent home started, and that same intent is later
        // used to pass the result back.
        CopyChooseCityActivity picker = Robolectric.buildActivity(CopyChooseCityActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.cp_city_recyclerview);
        // Six list items and a success toast show the city list came back from the server.
        assertTrue(waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 6));
        assertEquals("获取城市列表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> "郑州".equals(text(cities.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cp_list_item_location)))));

        View bar = picker.findViewById(R.id.cp_side_index_bar);
        // A touch two pixels above the bottom of the side index selects its last letter, so the
        // overlay reads Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
        assertEquals("Z", text(picker.findViewById(R.id.cp_overlay)));

        // Tapping the located row returns the full name 郑州市; only the home bar drops the 市.
        cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cp_list_item_location_layout).performClick();
        assertEquals("郑州市", shadowOf(picker).getResultIntent().getStringExtra("city"));
        // Adapter position 3 holds 洛阳市; tapping its name finishes the picker with RESULT_OK.
        View luoyang = cities.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cp_list_item_name);
        assertEquals("洛阳市", text(luoyang));
        luoyang.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities by itself, so the picker's result
        // intent is handed to home here; the bar then shows 洛阳 from 洛阳市.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("洛阳", text(main.findViewById(R.id.tv_top_location)));
    }

    private static void submit(Activity search, String keyWord) {
        EditText box = search.findViewById(R.id.tv_search_key_word);
        box.setText(keyWord);
        // Firing the IME search action takes the same path as pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private ActivityController<SearchActivity> search(String type) {
        // The type extra picks what is searched; here 1 leads to course results, 2 to goods and 3
        // to questions.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(context, SearchActivity.class).putExtra("type", type)).setup();
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryPerTypeAndOpensTheResultScreen() {
        MainActivity main = home().get();
        // 搜索历史库在进程内共用：先清掉别的测试可能留下的
        DBManager.getInstance(context).deleteSearchHistoryByType("1", "1");
        // Both types are cleared because the later assertions expect exact counts for type 1 and
        // an empty history for type 2.
        DBManager.getInstance(context).deleteSearchHistoryByType("1", "2");
        // The home search bar opens the search page with type 1, which the next line builds by
        // hand.
        assertEquals("SearchActivity:1", click(main, R.id.ll_top_search, "type"));
        ActivityController<SearchActivity> courses = search("1");
        SearchActivity page = courses.get();
        ViewGroup hot = page.findViewById(R.id.fl_search_hot);
        ViewGroup history = page.findViewById(R.id.fl_search_history);
        // Hot words load asynchronously; three are expected for courses, the first being 亲子.
        assertTrue(waitFor(() -> hot.getChildCount() == 3));
        assertEquals("亲子", text(hot.getChildAt(0)));
        assertEquals(View.GONE, page.findViewById(R.id.ll_search_history).getVisibility());

        // A keyword of only spaces is refused with a toast and opens nothing, so opened() is not
        // called after it.
        submit(page, "  ");
        assertEquals(context.getString(R.string.please_input_searchcontenr), ShadowToast.getTextOfLatestToast());
        submit(page, "钢琴");
        // A typed search carries hotSearchID 0, while a tapped hot word carries its own id, such
        // as 2 for 阅读.
        assertEquals("CourseListSearchResultActivity:钢琴:0", opened(page, "keyWord", "hotSearchID"));
        hot.getChildAt(1).performClick();
        assertEquals("CourseListSearchResultActivity:阅读:2", opened(page, "keyWord", "hotSearchID"));
        // Both searches are saved for user 1 and type 1. The page reloads its history only through
        // the pause/resume cycle below.
        assertTrue(waitFor(() -> DBManager.getInstance(context).getSearchHistoryList("1", "1").size() == 2));
        courses.pause().resume();
        assertTrue(waitFor(() -> history.getChildCount() == 2));
        // 阅读 was searched second and sits at index 1, so entries appear in the order they were
        // searched.
        assertEquals("阅读", text(history.getChildAt(1)));
        history.getChildAt(0).performClick();
        assertEquals("CourseListSearchResultActivity:钢琴:0", opened(page, "keyWord", "hotSearchID"));

        SearchActivity goods = search("2").get();
        ViewGroup goodsHot = goods.findViewById(R.id.fl_search_hot);
        assertTrue(waitFor(() -> goodsHot.getChildCount() == 2));
        // The goods page shows no history, although two course searches were just stored: history
        // is kept per type.
        assertEquals(View.GONE, goods.findViewById(R.id.ll_search_history).getVisibility());
        goodsHot.getChildAt(0).performClick();
        assertEquals("GoodsSearchResultActivity:绘本:4", opened(goods, "keyWord", "hotSearchID"));

        SearchActivity questions = search("3").get();
        submit(questions, "作业");
        // Question searches follow the same rule: a typed keyword carries hotSearchID 0.
        assertEquals("UserQuestionSearchResultActivity:作业:0", opened(questions, "keyWord", "hotSearchID"));
    }

    @Test
    public void clearingHistoryAsksFirstAndEmptiesOnlyThisUsersType() {
        // Logs in as user 2 without opening home, so the search page reads user 2's history only.
        loginAs("2");
        DBManager db = DBManager.getInstance(context);
        // Two type-1 entries and one type-2 entry, so clearing type 1 must leave 绘本 behind.
        db.addSearchHistory("2", "沟通", "1");
        db.addSearchHistory("2", "阅读", "1");
        db.addSearchHistory("2", "绘本", "2");
        SearchActivity page = search("1").get();
        ViewGroup history = page.findViewById(R.id.fl_search_history);
        assertTrue(waitFor(() -> history.getChildCount() == 2));

        page.findViewById(R.id.iv_cancel_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.clean_history_hint), text(ask.findViewById(R.id.tv_hh_dialog_content)));
        // The negative button closes the prompt and leaves both type-1 rows in the database.
        ask.findViewById(R.id.tv_hh_dialog_negative).performClick();
        assertEquals(2, db.getSearchHistoryList("2", "1").size());

        page.findViewById(R.id.iv_cancel_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_positive).performClick();
        // The history section hides once cleared. The database checks below show that only user
        // 2's type 1 was removed.
        assertTrue(waitFor(() -> page.findViewById(R.id.ll_search_history).getVisibility() == View.GONE));
        assertEquals(0, history.getChildCount());
        assertTrue(db.getSearchHistoryList("2", "1").isEmpty());
        assertEquals(Collections.singletonList("绘本"), db.getSearchHistoryList("2", "2"));
    }

    @Test
    public void floatingButtonReturnsToTheAudioPlayingInTheBackground() {
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        ViewGroup journal = main.findViewById(R.id.ll_main_journal);
        journal.getChildAt(0).findViewById(R.id.iv_journal_play).performClick();
        // The journal tap opens the player; this call only consumes that start, so the later check
        // reads the floating button's start.
        opened(main);
        // The player kit is a single instance for the whole process; its chapter list is read from
        // the play list map under key 3.
        AliyunVideoPlayKit kit = AliyunVideoPlayKit.getInstance();
        List<CourseChapterInfo> chapters = kit.getPlayListMap().get("3");
        // Starts chapter index 1 with position 1, which the floating button is later expected to
        // pass on.
        kit.startPlay(chapters.get(1).getCourseChapterID(), kit.getSpeedValue(), 1, 0, chapters, true, "1", false, true,
                "3", "0", "", "", "", "");
        // The finally block restarts chapter 0 so the shared kit does not carry this test's
        // playback into other tests.
        try {
            // A pause/resume cycle makes home re-check playback and show the floating button.
            controller.pause().resume();
            View play = main.findViewById(R.id.iv_index_main_play);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            // Expected extras in order: the chapter id, data_source 3, position 1,
            // course_or_journal_id 1 and jumpType 1.
            assertEquals("CoursePlayActivity:" + chapters.get(1).getCourseChapterID() + ":3:1:1:1",
                    opened(main, "course_id", "data_source", "position", "course_or_journal_id", "jumpType"));
        } finally {
            kit.startPlay(chapters.get(0).getCourseChapterID(), kit.getSpeedValue(), 0, 0, chapters, false, "1", false, true,
                    "3", "0", "", "", "", "");
        }
    }

    @Test
    public void homeLoadsWithoutAdvertsAndOffersLocationSettingsWhenNoFix() {
        // With the adverts table empty before loading, the banner must end up hidden.
        server.store().table("adverts").clear();
        // Permission is held but there is no location and no locality, so locating fails and the
        // error dialog appears.
        locatedIn(null);
        MainActivity main = home().get();
        assertEquals(View.GONE, main.findViewById(R.id.banner_advert).getVisibility());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.gmap_location_error), text(error.findViewById(R.id.tv_hh_dialog_content)));
        // The positive button opens the system location settings through an implicit action, with
        // no component.
        error.findViewById(R.id.tv_hh_dialog_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cityPickerLocatesAfterAGrantAtItsPromptAndAgainOnATapAfterAFailure() {
        // The picker is opened directly, with no intent from home.
        CopyChooseCityActivity picker = Robolectric.buildActivity(CopyChooseCityActivity.class).setup().get();
        RecyclerView cities = picker.findViewById(R.id.cp_city_recyclerview);
        assertTrue(waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 6));
        // Granting with no location makes row 0 show the failure text and raises the same error
        // dialog as home.
        locatedIn(null);
        answerPrompt(picker, PackageManager.PERMISSION_GRANTED);
        assertTrue(waitFor(() -> context.getString(R.string.hh_location_location_failed).equals(text(cities
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cp_list_item_location)))));
        assertEquals(context.getString(R.string.gmap_location_error),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hh_dialog_content)));

        // Once a city is available, tapping the failed row locates again and row 0 shows 郑州.
        locatedIn("郑州市");
        cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cp_list_item_location_layout).performClick();
        assertTrue(waitFor(() -> "郑州".equals(text(cities.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cp_list_item_location)))));
        // A second tap on the now located row returns the full name as the result.
        cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cp_list_item_location_layout).performClick();
        assertEquals("郑州市", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void cityPickerWithoutCitiesToastsAndKeepsLoading() {
        // With no regions on the server, the picker toasts 暂无城市 and never sets a list adapter.
        server.store().table("regions").clear();
        CopyChooseCityActivity picker = Robolectric.buildActivity(CopyChooseCityActivity.class).setup().get();
        assertTrue(waitFor(() -> "暂无城市".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, ((RecyclerView) picker.findViewById(R.id.cp_city_recyclerview)).getAdapter());
    }
}
