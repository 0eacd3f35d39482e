/*
 * Builds the home screen: a search bar with a city label on top, an advert banner, course classes,
 * a family journal chapter list, free courses, featured activities, and a floating play button.
 * onPageLoad chains two requests, the advert list first and then the index info; only the second
 * one moves the page to SUCCESS. The last index response is kept in indexGatherInfo, and the click
 * handlers and startPlay read from it. Playback goes through the AliyunVideoPlayKit singleton,
 * which holds play lists keyed by a data-source string. Location runs as one fix per request, and
 * it only starts once the location permission is held.
 */
package com.evrobex.zaixianjiaoyu.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evrobex.zaixianjiaoyu.R;
import com.evrobex.zaixianjiaoyu.activity.FamilyJournalDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.SearchActivity;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityInfoActivity;
import com.evrobex.zaixianjiaoyu.activity.activities.ActivityListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseAllListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseDetailActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CourseListActivity;
import com.evrobex.zaixianjiaoyu.activity.course.CoursePlayActivity;
import com.evrobex.zaixianjiaoyu.activity.user.QuestionsAndAnswersActivity;
import com.evrobex.zaixianjiaoyu.activity.user.UserInvitateActivity;
import com.evrobex.zaixianjiaoyu.adapter.index.IndexActivityListAdapter;
import com.evrobex.zaixianjiaoyu.adapter.index.IndexCourseClassListAdapter;
import com.evrobex.zaixianjiaoyu.adapter.index.IndexCourseListAdapter;
import com.evrobex.zaixianjiaoyu.city.CopyChooseCityActivity;
import com.evrobex.zaixianjiaoyu.constant.PermissionsConstant;
import com.evrobex.zaixianjiaoyu.datamanager.IndexDataManager;
import com.evrobex.zaixianjiaoyu.datamanager.ShoppingDataManager;
import com.evrobex.zaixianjiaoyu.model.ActivityInfo;
import com.evrobex.zaixianjiaoyu.model.AdvertInfo;
import com.evrobex.zaixianjiaoyu.model.CourseChapterInfo;
import com.evrobex.zaixianjiaoyu.model.CourseInfo;
import com.evrobex.zaixianjiaoyu.model.FamilyJournalChapterInfo;
import com.evrobex.zaixianjiaoyu.model.HomePageClassInfo;
import com.evrobex.zaixianjiaoyu.model.viewmodel.IndexGatherInfo;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerAdvertClickListener;
import com.evrobex.zaixianjiaoyu.utils.CommonBannerAdvertViewHolder;
import com.evrobex.zaixianjiaoyu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.aliyun.AliyunVideoPlayKit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The lifecycle hooks of the base load fragment (onCreate, onPageLoad, permissionsGranted,
 * permissionsDenied) are overridden here; one onClick serves every clickable view that the
 * fragment creates.
 */
public class IndexFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {

    /**
     * This request code is used by both the app-settings dialog and the system location-settings
     * screen, so onActivityResult handles a return from either one by checking the permission
     * again.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 12;

    /**
     * Request code for the city picker, whose result intent carries the chosen city under the
     * "city" extra.
     */
    private static final int REQUEST_CODE_CHOOSE_CITY = 13;

    /**
     * A new client and option are built on every requestLocation call, and MyLocationListener
     * destroys the client after its first callback.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private LinearLayout searchLayout;
    private TextView locationTextView;
    private BannerView bannerView;
    private ImageView advertImageView;
    private LinearLayout courseLayout;
    private RecyclerView courseRecyclerView;
    private LinearLayout journalLayout;
    private HHAtMostListView activityListView;
    private LinearLayout activityLayout;

    /**
     * Holds the last index response and stays null until getIndexInfo succeeds; the journal,
     * chapter and activity click handlers all read from it.
     */
    private IndexGatherInfo indexGatherInfo;
    private TextView journalPlayTextView;

    private HHAtMostGridView classGridView;
    private TextView moduleFreeZoneTextView;
    private TextView moduleActivityTextView;
    private TextView moduleCommunityTextView;
    private TextView moduleCourseTextView;

    /**
     * Set from the picker result, which is stored as returned and only trimmed for display, or
     * from a location fix, which is stored with "市" already removed.
     */
    private String cityName;

    /**
     * Floating play button; onResume shows or hides it from the player singleton's play flag.
     */
    private ImageView playImageView;

    @Override
    protected void onCreate() {
        // Views have to exist first, because the location callback writes into locationTextView.
        initViews();
        // hasPermission requests the permission itself when it is missing; permissionsGranted then
        // calls requestLocation, so location starts in either case once the permission is granted.
        if (hasPermission()) {
            requestLocation();
        }
        // Tapping the no-data view switches the state back to LOADING, which acts as a retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        //获取广告轮播图列表
        ShoppingDataManager.getAdvertList("1", (call, response) -> {
            // A response code of 100 counts as success; any other code hides the banner. Either
            // way getIndexInfo runs next, so a bad advert response does not block the page, while
            // a network error on this call marks the whole page FAILED and skips the index
            // request.
            if (100 == response.code) {
                bindAdvertBannerData((List<AdvertInfo>) response.object);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            getIndexInfo();
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * 获取首页基本信息
     */
    private void getIndexInfo() {
        // The current user's ID goes with the request; a code other than 100 or a network error
        // leaves the page FAILED and indexGatherInfo unchanged.
        IndexDataManager.getIndexInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                indexGatherInfo = (IndexGatherInfo) response.object;
                // Views are bound before the state switches to SUCCESS, so the content is filled
                // in when it becomes visible.
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID; this covers the static views from initViews, the per-chapter rows
        // added in bindData, and the floating button created in code.
        switch (v.getId()) {
            case R.id.ll_top_search: //搜索
                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            case R.id.tv_top_location: //城市选择
                startActivityForResult(new Intent(getPageContext(), CopyChooseCityActivity.class), REQUEST_CODE_CHOOSE_CITY);
                break;

            case R.id.tv_main_journal_play: //播放亲子日志
                Intent journalIntent = new Intent(getPageContext(), FamilyJournalDetailActivity.class);
                // Uses the family journal ID from the last index response.
                journalIntent.putExtra("familyJournalID", indexGatherInfo.getFamilyJournalID());
                startActivity(journalIntent);
                break;

            case R.id.tv_main_module_free_zone: //免费专区栏目
                // The free-zone module sends a title and courseType "2", while the course header
                // below sends only courseType "1"; both open the same list screen.
                Intent freeZoneIntent = new Intent(getPageContext(), CourseListActivity.class);
                freeZoneIntent.putExtra("title", getString(R.string.index_module_free_zone));
                freeZoneIntent.putExtra("courseType", "2");
                startActivity(freeZoneIntent);
                break;

            case R.id.ll_main_course: //免费专区
                Intent courseIntent = new Intent(getPageContext(), CourseListActivity.class);
                courseIntent.putExtra("courseType", "1");
                startActivity(courseIntent);
                break;

            case R.id.tv_main_module_activity: //查看精品活动
            // Falls through, so the module entry and the activity section header both open the
            // activity list.
            case R.id.ll_main_activity:
                startActivity(new Intent(getPageContext(), ActivityListActivity.class));
                break;

            case R.id.tv_main_module_community: //家长问答
                startActivity(new Intent(getPageContext(), QuestionsAndAnswersActivity.class));
                break;

            case R.id.tv_main_module_course: //全部课程
                startActivity(new Intent(getPageContext(), CourseAllListActivity.class));
                break;

            case R.id.iv_main_advert:
                startActivity(new Intent(getPageContext(), UserInvitateActivity.class));
                break;

            case R.id.iv_journal_play://首页亲子日志播放
            case R.id.tv_journal_name:
                // The tag is the row index that bindData set on both views of the row; the chapter
                // list is checked before any play starts.
                int position = (int) v.getTag();
                if (indexGatherInfo.getChapterList() == null || indexGatherInfo.getChapterList().size() <= 0)
                    return;
                startPlay(position);
                break;

            case R.id.iv_index_main_play:
                /**
                 * 点击悬浮框直接跳到播放页面
                 */
                AliyunVideoPlayKit kit = AliyunVideoPlayKit.getInstance();
                // The play screen is rebuilt entirely from singleton state: the list stored under
                // the current data source, the entry at the current position, and the saved share
                // fields. jumpType is "1" here, while startPlay sends "0".
                int currentPosition = kit.getCurrentPosition();

                Map<String, List<CourseChapterInfo>> dataMap = kit.getPlayListMap();
                String dataSource = kit.getDataSource();
                Intent intent1 = new Intent(getPageContext(), CoursePlayActivity.class);
                intent1.putExtra("isCourse", kit.getIsCourse());
                // For example, with data source "3" and current position 2, course_id is the
                // chapter ID of the third entry in the list stored under "3".
                intent1.putExtra("course_id", dataMap.get(dataSource).get(currentPosition).getCourseChapterID());
                intent1.putExtra("data_source", dataSource);
                intent1.putExtra("isBuy", kit.getIsBuy());
                intent1.putExtra("position", currentPosition);
                intent1.putExtra("course_or_journal_id", kit.getKeyID());
                intent1.putExtra("jumpType", "1");
                intent1.putExtra("shareTitle", kit.getShareTitle());
                intent1.putExtra("shareDesc", kit.getShareDesc());
                intent1.putExtra("shareImg", kit.getShareImg());
                intent1.putExtra("shareUrl", kit.getShareUrl());
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //标题
        topViewManager().topView().removeAllViews();
        // The default top bar content is cleared and replaced by the inflated search bar, added at
        // full width and 48dp high.
        View topSearchView = View.inflate(getPageContext(), R.layout.include_index_top_search, null);
        locationTextView = getViewByID(topSearchView, R.id.tv_top_location);
        searchLayout = getViewByID(topSearchView, R.id.ll_top_search);
        locationTextView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        topViewManager().topView().addView(topSearchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 48)));

        //中心内容
        View mainView = View.inflate(getPageContext(), R.layout.fragment_index_main, null);
        bannerView = getViewByID(mainView, R.id.banner_advert);
        journalPlayTextView = getViewByID(mainView, R.id.tv_main_journal_play); //亲子日志播放
        journalLayout = getViewByID(mainView, R.id.ll_main_journal); //亲子日志列表
        advertImageView = getViewByID(mainView, R.id.iv_main_advert);
        courseLayout = getViewByID(mainView, R.id.ll_main_course); //免费专区
        courseRecyclerView = getViewByID(mainView, R.id.rv_main_course); //免费课程列表
        activityLayout = getViewByID(mainView, R.id.ll_main_activity); //精品活动标题
        activityListView = getViewByID(mainView, R.id.lv_main_activities); //精品活动列表
        classGridView = getViewByID(mainView, R.id.gv_main_course_class); //课程分类列表
        moduleFreeZoneTextView = getViewByID(mainView, R.id.tv_main_module_free_zone); //免费专区栏目
        moduleActivityTextView = getViewByID(mainView, R.id.tv_main_module_activity); //活动栏目
        moduleCommunityTextView = getViewByID(mainView, R.id.tv_main_module_community); //问答栏目
        moduleCourseTextView = getViewByID(mainView, R.id.tv_main_module_course); //全部课程栏目
        containerView().addView(mainView);

        //初始化悬浮框
        playImageView = new ImageView(getPageContext());
        playImageView.setId(R.id.iv_index_main_play);
        playImageView.setOnClickListener(this);
        playImageView.setImageResource(R.drawable.index_main_play);
        FrameLayout.LayoutParams playLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        playLayoutParams.setMargins(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 20),
                HHSoftDensityUtils.dip2px(getPageContext(), 60));
        containerView().addView(playImageView, playLayoutParams);

        //设置点击事件
        journalPlayTextView.setOnClickListener(this);
        advertImageView.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        moduleFreeZoneTextView.setOnClickListener(this);
        moduleActivityTextView.setOnClickListener(this);
        moduleCommunityTextView.setOnClickListener(this);
        moduleCourseTextView.setOnClickListener(this);

        int itemLayoutWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        // Height is 2/9 of the screen width minus 20dp, using integer division first. For example,
        // 1080px at density 3: 1080 - 60 = 1020, 1020 / 9 = 113, times 2 = 226px.
        advertImageView.getLayoutParams().height = (itemLayoutWidth) / 9 * 2;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseRecyclerView.setLayoutManager(layoutManager);

        // Reads from the same activity list that bindData gives the adapter, so positions line up
        // with the rows shown.
        activityListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent activityIntent = new Intent(getPageContext(), ActivityInfoActivity.class);
            activityIntent.putExtra("activityID", indexGatherInfo.getActivityList().get(position).getActivityID());
            startActivity(activityIntent);
        });
    }

    private void bindData() {
        // Each section below is shown only when its list is non-null and non-empty; otherwise it
        // is set to GONE.
        List<HomePageClassInfo> homeClassList = indexGatherInfo.getHomeClassList();
        if (homeClassList != null && homeClassList.size() > 0) {
            classGridView.setVisibility(View.VISIBLE);
            classGridView.setAdapter(new IndexCourseClassListAdapter(getPageContext(), homeClassList));
            //课程分类点击事件
            classGridView.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent(getPageContext(), CourseAllListActivity.class);
                intent.putExtra("classID", homeClassList.get(position).getHomePageClassID());
                startActivity(intent);
            });
        } else {
            classGridView.setVisibility(View.GONE);
        }

        //显示或者隐藏亲子日志
        List<FamilyJournalChapterInfo> chapterList = indexGatherInfo.getChapterList();
        if (chapterList != null && chapterList.size() > 0) {
            //设置视图
            journalLayout.setVisibility(View.VISIBLE);
            // Old rows are cleared first, so a repeated bind does not stack duplicate chapter
            // rows.
            journalLayout.removeAllViews();
            for (int i = 0; i < chapterList.size(); i++) {
                FamilyJournalChapterInfo familyJournalChapterInfo = chapterList.get(i);
                View journalItemView = View.inflate(getPageContext(), R.layout.item_index_journal_list, null);
                ImageView journalPlayImageView = getViewByID(journalItemView, R.id.iv_journal_play);
                TextView journalNameTextView = getViewByID(journalItemView, R.id.tv_journal_name);
                journalNameTextView.setText(familyJournalChapterInfo.getChapterDescribe());
                // Both views in the row get index i as their tag; onClick reads it back as the
                // play position.
                journalPlayImageView.setTag(i);
                journalNameTextView.setTag(i);
                journalPlayImageView.setOnClickListener(this);
                journalNameTextView.setOnClickListener(this);
                journalLayout.addView(journalItemView);
            }
        } else {
            journalLayout.setVisibility(View.GONE);
        }

        //设置免费专区课程列表
        List<CourseInfo> courseInfos = indexGatherInfo.getCourseList();
        if (courseInfos != null && courseInfos.size() > 0) {
            courseRecyclerView.setVisibility(View.VISIBLE);
            // The single-position callback opens course details for that entry; the grouped
            // callback has an empty body.
            courseRecyclerView.setAdapter(new IndexCourseListAdapter(getPageContext(), courseInfos, new IAdapterViewClickListener() {
                @Override
                public void adapterClickListener(int position, View view) {
                    Intent intent = new Intent(getPageContext(), CourseDetailActivity.class);
                    intent.putExtra("course_id", courseInfos.get(position).getCourseID());
                    startActivity(intent);
                }

                @Override
                public void adapterClickListener(int groupPosition, int position, View view) {

                }
            }));
        } else {
            courseRecyclerView.setVisibility(View.GONE);
        }

        //精品活动列表
        List<ActivityInfo> activityList = indexGatherInfo.getActivityList();
        if (activityList != null && activityList.size() > 0) {
            activityListView.setVisibility(View.VISIBLE);
            activityListView.setAdapter(new IndexActivityListAdapter(getPageContext(), activityList));
        } else {
            activityListView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载轮播图数据
     *
     * @param advertInfoList 轮播图数据列表
     */
    private void bindAdvertBannerData(List<AdvertInfo> advertInfoList) {
        bannerView.setVisibility(View.VISIBLE);
        // Banner width is the screen width minus 30dp, and its height is half of that. For
        // example, 1080px at density 3 gives 990px wide and 495px high.
        int itemLayoutWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        bannerLayoutParams.width = itemLayoutWidth;
        bannerLayoutParams.height = (itemLayoutWidth) / 2;
        // A null list becomes an empty one, and an empty list gets one placeholder advert with key
        // ID "-1" and empty image and link values, so the banner always has a page to show.
        if (advertInfoList == null) {
            advertInfoList = new ArrayList<>();
        }
        if (advertInfoList.size() == 0) {
            AdvertInfo advertInfo = new AdvertInfo();
            advertInfo.setKeyID("-1");
            advertInfo.setBigImg("");
            advertInfo.setLinkUrl("");
            advertInfoList.add(advertInfo);
        }
        bannerView.setIndicatorVisible(true);
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
        bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), advertInfoList));
        bannerView.setPages(advertInfoList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerAdvertViewHolder(1);
            }
        });
        // Auto-scroll starts only when there are at least two pages; a single page, including the
        // placeholder, is paused.
        if (advertInfoList.size() > 1) {
            // 开始滚动
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("dev", "onResume: ");
        AliyunVideoPlayKit kit = AliyunVideoPlayKit.getInstance();
        // Checked on every resume, so the button reflects whether the player singleton is playing
        // when the user comes back to this screen.
        if (kit.getMIsPlay()) {
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始播放
     *
     * @param position 播放位置
     */
    private void startPlay(int position) {
        // First tries to reuse a play list already stored under key "3"; if it has more entries
        // than position, that list is launched and the method returns. Otherwise a new list is
        // built from the journal chapters.
        Map<String, List<CourseChapterInfo>> playListMap = AliyunVideoPlayKit.getInstance().getPlayListMap();
        if (playListMap != null) {
            List<CourseChapterInfo> list = playListMap.get("3");
            if (list != null && list.size() > position) {
                Intent intent = new Intent(getPageContext(), CoursePlayActivity.class);
                intent.putExtra("isCourse", false);
                intent.putExtra("data_source", "3");
                intent.putExtra("isBuy", true);
                // A position of -1 maps to 0, and any other value is used unchanged; for example,
                // 2 stays 2.
                intent.putExtra("course_id", list.get(-1 == position ? 0 : position).getCourseChapterID());
                intent.putExtra("position", -1 == position ? 0 : position);
                intent.putExtra("course_or_journal_id", indexGatherInfo.getFamilyJournalID());
                intent.putExtra("jumpType", "0");
                intent.putExtra("shareTitle", "");
                intent.putExtra("shareDesc", "");
                intent.putExtra("shareImg", "");
                intent.putExtra("shareUrl", "");
                startActivity(intent);
                return;
            }
        }
        // Converts each journal chapter into a course chapter entry in the same order, copying ID,
        // URL, type, duration, name, add time, time count and file address, with play count set to
        // "-1".
        List<CourseChapterInfo> playList = new ArrayList<>();
        List<FamilyJournalChapterInfo> chapterList = indexGatherInfo.getChapterList();
        for (int i = 0; i < chapterList.size(); i++) {
            FamilyJournalChapterInfo familyJournalChapterInfo = chapterList.get(i);
            CourseChapterInfo courseChapterInfo = new CourseChapterInfo();
            courseChapterInfo.setCourseChapterID(familyJournalChapterInfo.getChapterID());
            courseChapterInfo.setChapterUrl(familyJournalChapterInfo.getChapterUrl());
            courseChapterInfo.setCourseType(familyJournalChapterInfo.getChapterType());
            courseChapterInfo.setPlayTimeSize(familyJournalChapterInfo.getPlayTimeSize());
            courseChapterInfo.setChapterName(familyJournalChapterInfo.getChapterDescribe());
            courseChapterInfo.setAddTime(familyJournalChapterInfo.getAddTime());
            courseChapterInfo.setPlayCount("-1");
            courseChapterInfo.setTimes(familyJournalChapterInfo.getTimeNum());
            courseChapterInfo.setFileAddress(familyJournalChapterInfo.getFileAddress());
            playList.add(courseChapterInfo);
        }
        //设置播放列表
        AliyunVideoPlayKit.getInstance().putPlayListMap("3", playList);
        Intent intent = new Intent(getPageContext(), CoursePlayActivity.class);
        intent.putExtra("isCourse", false);
        intent.putExtra("data_source", "3");
        intent.putExtra("isBuy", true);
        // The chapter ID comes straight from the journal list; it matches the converted entry at
        // the same index.
        intent.putExtra("course_id", indexGatherInfo.getChapterList().get(-1 == position ? 0 : position).getChapterID());
        intent.putExtra("position", -1 == position ? 0 : position);
        intent.putExtra("course_or_journal_id", indexGatherInfo.getFamilyJournalID());
        intent.putExtra("jumpType", "0");
        intent.putExtra("shareTitle", "");
        intent.putExtra("shareDesc", "");
        intent.putExtra("shareImg", "");
        intent.putExtra("shareUrl", "");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from either settings screen, the permission is checked again; if it is still
        // missing, hasPermission asks for it once more.
        if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
            //返回时判断定位是否开启
            if (hasPermission()) {
                requestLocation();
            }
        } else if (REQUEST_CODE_CHOOSE_CITY == requestCode) {
            // When no result intent comes back, the city label is left unchanged; otherwise "市" is
            // stripped only from the displayed text.
            if (data != null) {
                cityName = data.getStringExtra("city");
                locationTextView.setText(cityName.replace("市", ""));
            }
        }
    }

    /**
     * 获取定位
     */
    private void requestLocation() {
        // needAddress is turned on so the fix carries a city name, and the location cache is
        // disabled.
        mLocationOption = new AMapLocationClientOption();
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(false);
        //初始化定位
        mLocationClient = new AMapLocationClient(getPageContext());
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
        // MyLocationListener tears the client down after the first callback, so each call gives at
        // most one location update.
        mLocationClient.setLocationListener(new MyLocationListener());
    }

    /**
     * 检查权限
     */
    private boolean hasPermission() {
        // When the check fails, a request is made with the location rationale and false is
        // returned; location then starts from permissionsGranted rather than here.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
            return false;
        }
        return true;
    }

    @Override
    protected void permissionsGranted() {
        // Starts location once the user grants the request made in hasPermission.
        super.permissionsGranted();
        requestLocation();
    }

    @Override
    protected void permissionsDenied(List<String> requestCodeList) {
        super.permissionsDenied(requestCodeList);
        // On denial, the app-settings dialog is shown with REQUEST_CODE_FOR_PERMISSION, so the
        // user's return is handled in onActivityResult.
        new AppSettingsDialog.Builder(this).setTitle(R.string.please_open_location).setRationale(getString(R.string.please_open_location))
                .setRequestCode(REQUEST_CODE_FOR_PERMISSION).build()
                .show();
    }

    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Unregisters, stops and destroys the client before handling the result, which makes
            // the listener one-shot.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            if (amapLocation != null) {
                // Error code 0 means success: the city is stored and shown without "市". A null
                // location is ignored.
                if (amapLocation.getErrorCode() == 0) {
                    String city = amapLocation.getCity();
                    cityName = city.replace("市", "");
                    locationTextView.setText(cityName);
                } else {
                    // On failure, the error code and info are logged, and a dialog offers to open
                    // the system location-source settings.
                    HHSoftLogUtils.i("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    HHSoftDialog.Builder builder = new HHSoftDialog.Builder(getPageContext());
                    builder.title(R.string.tip).content(getString(R.string.gmap_location_error))
                            .positiveColorRes(R.color.text_black)
                            .positiveText(R.string.sure)
                            .onAny((dialog, which) -> {
                                dialog.dismiss();
                                // Any action closes the dialog; only the positive one opens
                                // settings, with the permission request code so the return
                                // triggers a fresh check.
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
                                }
                            }).show();
                }
            }
        }
    }
}
