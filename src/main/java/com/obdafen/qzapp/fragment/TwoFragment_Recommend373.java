/*
 * Shows one tab of a paged recommendation list and turns taps on its items into share, copy,
 * group-send and open-goods flows. Requests go out through HttpClient, all of them using the
 * shared params map and handler. onResponse then acts on result messages by msg.what, so each flow
 * is split between a request method and a branch there. Fields such as platform, commodity,
 * pendingAction, shareMode and sharePjw carry state between the two halves, so a second tap before
 * a reply arrives changes what that reply does. handleGlobalMessage decides when to reload or show
 * auth dialogs, comparing this tab with the static selection state in TwoFragment_RecommendAll373,
 * MainActivity and TwoFragment. Lists of type "pdd" ask PDDIsBindAuth first and load only when the
 * result allows it.
 */
package com.obdafen.qzapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qzapp.AppConstants;
import com.obdafen.qzapp.R;
import com.obdafen.qzapp.activity.AliAuthWebViewActivity;
import com.obdafen.qzapp.activity.CommodityActivity290;
import com.obdafen.qzapp.activity.CommodityActivityPJW;
import com.obdafen.qzapp.activity.LoginActivity;
import com.obdafen.qzapp.activity.MainActivity;
import com.obdafen.qzapp.activity.ShareActivity330;
import com.obdafen.qzapp.activity.SharePJWActivity330;
import com.obdafen.qzapp.adapter.ImageItem;
import com.obdafen.qzapp.adapter.RecommendAdapter373;
import com.obdafen.qzapp.adapter.SkeletonAdapter;
import com.obdafen.qzapp.bean.Alibc;
import com.obdafen.qzapp.bean.CommodityDetails290;
import com.obdafen.qzapp.bean.Coupon;
import com.obdafen.qzapp.bean.CpsType;
import com.obdafen.qzapp.bean.LoginToken;
import com.obdafen.qzapp.bean.OneKeyItem;
import com.obdafen.qzapp.bean.PJWLink;
import com.obdafen.qzapp.bean.Recommend373;
import com.obdafen.qzapp.bean.SendGroupRobotData;
import com.obdafen.qzapp.defined.BaseFragment;
import com.obdafen.qzapp.dialog.AuthTipDialog;
import com.obdafen.qzapp.dialog.ChooseAccountDialog;
import com.obdafen.qzapp.dialog.PDDExplainDialog;
import com.obdafen.qzapp.dialog.RuleTipDialog;
import com.obdafen.qzapp.dialog.TipDialog;
import com.obdafen.qzapp.g.UserStore;
import com.obdafen.qzapp.h.ActionCodes;
import com.obdafen.qzapp.h.EventDispatcher;
import com.obdafen.qzapp.h.HttpClient;
import com.obdafen.qzapp.h.MessageWhat;
import com.obdafen.qzapp.utils.CommonUtils;
import com.obdafen.qzapp.utils.LayoutManagerUtils;
import com.obdafen.qzapp.utils.NetworkUtils;
import com.obdafen.qzapp.utils.OpenUrlUtils;
import com.obdafen.qzapp.utils.ToastUtils;

import h.g.a.c_2;
import h.n.a.b.d_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The adapter's load-more and item-action callbacks land here, set up in initViews.
 */
public class TwoFragment_Recommend373 extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, RecommendAdapter373.ActionListener {
    /**
     * Replaced by each RECOMMEND_LOADED message and holds only the latest page; the full list
     * lives in the adapter.
     */
    private Recommend373 recommend = new Recommend373();
    /**
     * Read from the "Type" argument. It is sent as itemtype and compared with the parent's
     * selectedItemType, and the value "pdd" routes loads through the bind-auth check first.
     */
    private String itemType = "";//列表类型
    /**
     * Compared with TwoFragment_RecommendAll373.selectedPosition to decide whether this tab is the
     * one showing when login changes or the fragment resumes.
     */
    private int currentPosition = 0;//本页面的位置
    /**
     * Read by initViews and loadData, so it has to be set through setSearchMode before the view is
     * built.
     */
    private boolean searchMode = false;
    /**
     * Sent with every list request. onDestroyView clears it, so a recreated view starts with no
     * search term.
     */
    private String keyword = "";
    /**
     * Created in initViews and null before that, which is why the LOAD_MORE_DONE branch checks it.
     */
    private RecommendAdapter373 recommendAdapter;
    @Bind(R.id.fragment_two_recycler)
    RecyclerView fragmentTwoRecycler;
    @Bind(R.id.fragment_two_recommend_layout)
    RelativeLayout fragmentTwoRecommendLayout;
    /**
     * Refilled by onGoodsClick and read when a share result arrives. The share branches flag
     * element 0 as the main image.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Replaces the list when the pdd bind check answers "601"; its link text opens the auth page.
     */
    private View authEmptyView;
    /**
     * Shown when the list is empty, and as the starting state in search mode, before any search.
     */
    private View emptyView;

    //点击商品
    CommodityDetails290 commodity;
    /**
     * Replaced from the commodity's coupon JSON on each goods click. requestGoodsPromotion,
     * requestCouponLink and the PJW share each check it for null before use.
     */
    private Coupon coupon = new Coupon();
    /**
     * Parsed from the commodity's cpsType JSON. Its code becomes platform; its code and logo go
     * into the share screens' extras.
     */
    private CpsType cpsType = new CpsType();
    /**
     * Set when the user answers the tip dialog with a non-zero type. After that, keyed tips are
     * skipped for the rest of this fragment instance and the link opens directly.
     */
    private boolean tipsDismissed = false;
    /**
     * Chosen by onGoodsClick from the tap type. True sends a PJW link result to the share screen;
     * false opens the link instead.
     */
    private boolean sharePjw = false;
    /**
     * Starts as "tb" and is set from cpsType on each goods click. It picks the request in
     * requestCouponLink and gates which link-result branch acts.
     */
    private String platform = "tb";
    private String title = "";
    /**
     * Read by the SUBSIDY_RESULT branch, which tests only for "goodsDetail" (open the detail
     * screen); every other value goes on to the lower-price dialog or the coupon link.
     */
    private String clickAction = "oneKeyCircle";//操作类型
    /**
     * Set by checkSubsidy and reused after the subsidy result, either to open the detail screen or
     * to request the coupon link.
     */
    private String goodsId = "";
    /**
     * Created on first need and then reused; its explain listener is replaced each time it is
     * shown.
     */
    PDDExplainDialog pddExplainDialog = null;

    /**
     * Names the share action in progress: "onOneKey", "sendGroup", "copyKouling",
     * "sendGroupHasGoods" or "sendGroupSpecial". Later results read it, so a newer tap overwrites
     * what an earlier one left pending.
     */
    private String pendingAction = "";
    /**
     * Set when ONE_KEY_RESULT asks for the pdd auth check, until its PDD_AUTH_RESULT arrives. Only
     * that reply replays pendingAction; the list's own checks reload the list.
     */
    private boolean shareAuthCheck = false;
    /**
     * Set by convertTextToGoods and sent as "recommentid" when a one-key share is carried out
     * after conversion.
     */
    private String recommendId = "";
    /**
     * Text to copy or send. The tap handlers fill it, and ONE_KEY_RESULT replaces it with the
     * converted text.
     */
    private String shareText = "";
    /**
     * The item's image URLs from joinWithSemicolon, each followed by ";", sent as "imageUrl" with
     * group sends.
     */
    private String shareImageUrl = "";
    /**
     * Taken from the tapped item in onSendGroup and passed to both the account chooser and the
     * group chooser.
     */
    private String tutorialUrl = "";
    /**
     * The id string picked in the group chooser, sent as "chatroomIds".
     */
    private String groupIds = "";
    /**
     * Recreated for each account or group list; CLOSE_DIALOG dismisses whichever was created last.
     */
    ChooseAccountDialog chooseDialog;
    /**
     * Holds the id argument of the robot choice and is sent as "id".
     */
    public String selectedAccountId;
    /**
     * The tapped item's reasons, passed as "countersign" to the PJW share screen.
     */
    private String reasons = "";
    /**
     * Compared with TwoFragment_RecommendAll373.currentPageType, so only the fragment on the
     * current page reacts to most global messages. loadData sets it to "currentSearchPage" in
     * search mode.
     */
    private String pageType = "";
    /**
     * Account list from ROBOT_LIST_RESULT, handed to the account chooser.
     */
    ArrayList<SendGroupRobotData> robotList = new ArrayList<>();
    /**
     * Kept by onSendGroup so the group chooser can convert this item's text once the user has
     * picked groups.
     */
    Recommend373.RecommendList recommendList;
    /**
     * Set when a login arrives while this tab is hidden, or when the pdd auth link is tapped.
     * onResume clears it and reloads if this tab is then showing.
     */
    private boolean needReload = false;
    /**
     * Cleared by the first request made for page 1.
     */
    private boolean firstLoad = true;
    /**
     * Set from the tap type for "tb"/"tm" goods. Value 1 makes requestGoodsPromotion ask for tpwd
     * and sharelink and sends the link result to the share screen.
     */
    private int shareMode = 0;//0-复制转链，1-口令链接二合一模式



    /**
     * Rebuilt on every loadRecommendPage call; a() is called on it when the list result arrives.
     */
    private c_2 skeletonScreen;//骨架图
    @Bind(R.id.skeleton_recycler)
    RecyclerView skeleton_recycler;
    /**
     * Created in initViews and handed to the placeholder builder in loadRecommendPage.
     */
    SkeletonAdapter skeletonAdapter;

    @Override
    public void readArguments() {
        Bundle bun = getArguments();
        if (bun != null) {
            itemType = bun.getString("Type");
            currentPosition = bun.getInt("currPos");
            pageType = bun.getString("pagetype");
        }
    }

    @Override
    public void initViews() {
        // The view is inflated with no parent, so its LayoutParams must be set by hand, filling the
        // list area.
        authEmptyView = getLayoutInflater().inflate(R.layout.view_auth_empty_list, null);
        authEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = getLayoutInflater().inflate(R.layout.view_empty_content, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyTxt = emptyView.findViewById(R.id.empty_txt);
        emptyTxt.setText("暂无内容");
        // searchMode must already be set here. The empty text moves up by the y160 dimension and
        // asks the user to search.
        if (searchMode) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyTxt.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, CommonUtils.getDimensionPx(R.dimen.y160));
            emptyTxt.setLayoutParams(layoutParams);
            emptyTxt.setText("暂无内容,请搜索");
        }
        fragmentTwoRecycler.setLayoutManager(LayoutManagerUtils.getInstance().createLayoutManager(getActivity(), false));
        recommendAdapter = new RecommendAdapter373(getActivity());
        fragmentTwoRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setPreLoadNumber(1);
        recommendAdapter.setOnLoadMoreListener(this, fragmentTwoRecycler);
        recommendAdapter.disableLoadMoreIfNotFullPage();
        recommendAdapter.setActionListener(this);

        // The placeholder list gets the same kind of layout manager as the real list.
        skeleton_recycler.setLayoutManager(LayoutManagerUtils.getInstance().createLayoutManager(getActivity(), false));
        skeletonAdapter = new SkeletonAdapter(getActivity());
    }

    @Override
    protected void loadData() {
        if (!searchMode) {
            loadRecommendPage("");
        } else {
            pageType = "currentSearchPage";
            recommendAdapter.setEmptyView(emptyView);//提示搜索
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        keyword = "";
    }

    /**
     * position is the tab position compared with selectedPosition; an itemType of "pdd" takes the
     * auth path.
     */
    public static TwoFragment_Recommend373 newInstance(int position, String itemType, String pageType) {
        TwoFragment_Recommend373 fragment = new TwoFragment_Recommend373();
        Bundle args = new Bundle();
        args.putInt("currPos", position);
        args.putString("Type", itemType);
        args.putString("pagetype", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets page to 1 so the result replaces the current list: onResponse appends only when page
     * is above 1.
     */
    public void searchKeyword(String keyword) {
        page = 1;
        this.keyword = keyword;
        loadRecommendPage("");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_girl, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadRecommendPage("");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload && (currentPosition == TwoFragment_RecommendAll373.selectedPosition)
                && (MainActivity.currentTab == 3)
                && (TwoFragment.currentTab == 0)) {
            needReload = false;
            if (!UserStore.getToken().equals("") && !UserStore.getMicroId().equals("")
                    && !UserStore.getWechatMicroId().equals("")) {
                page = 1;
                loadRecommendPage("");
            } else {
                params.clear();
                HttpClient.getInstance().getRequest(handler, params, "LoginToken", ActionCodes.LOGIN_TOKEN);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * True when the list view has content, as judged by CommonUtils.isViewEmpty.
     */
    public boolean isRecyclerNotEmpty() {
        return !CommonUtils.isViewEmpty(fragmentTwoRecycler);
    }

    /**
     * Shows the placeholder list on each call, then requests the page. Non-pdd types post
     * GetRecommend with pagesize 3 and startindex equal to page, so page 3 sends startindex "3".
     */
    private void loadRecommendPage(final String searchTime) {
        skeletonScreen = h.g.a.e_2.a(skeleton_recycler)
                .a(skeletonAdapter)//加载适配器
                .a(false)//设置阴影效果
                .a(20)
                .b(3)
                .c(R.layout.item_skeleton_common)//设置加载布局
                .a();
        // For "pdd" the page is loaded only once the bind check allows it, or right away when
        // nobody is logged in; that path sends an empty searchtime.
        if (itemType.equals("pdd")) {
            checkPddBindThenLoad();
        } else {
            params.clear();
            params.put("startindex", "" + page);
            params.put("searchtime", searchTime);
            params.put("keyword", keyword);
            params.put("pagesize", "3");
            params.put("itemtype", itemType);
            HttpClient.getInstance().postRequest(handler, params, "GetRecommend", ActionCodes.GET_RECOMMEND);
            if (page == 1 && firstLoad) {
                firstLoad = false;
            }
        }
    }

    /**
     * When a user is logged in, the answer arrives as PDD_AUTH_RESULT with shareAuthCheck false.
     * The first handling block then decides whether loadRecommend runs, and the second block still
     * broadcasts "noPddAuth" on "601".
     */
    private void checkPddBindThenLoad() {
        if (UserStore.isLoggedIn()) {
            params.clear();
            HttpClient.getInstance().getRequest(handler, params, "PDDIsBindAuth", ActionCodes.PDD_IS_BIND_AUTH);
        } else {
            loadRecommend();
        }
    }

    /**
     * Same request as the non-pdd path of loadRecommendPage, but without rebuilding the
     * placeholder list. It runs once the pdd check allows loading.
     */
    private void loadRecommend() {
        params.clear();
        params.put("startindex", "" + page);
        params.put("searchtime", "");
        params.put("keyword", keyword);
        params.put("pagesize", "3");
        params.put("itemtype", itemType);
        HttpClient.getInstance().postRequest(handler, params, "GetRecommend", ActionCodes.GET_RECOMMEND);
        if (page == 1 && firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * Asks for the user's accounts; ROBOT_LIST_RESULT opens the account chooser.
     */
    private void requestRobotList() {
        params.clear();
        HttpClient.getInstance().postRequest(handler, params, "UserRobotList", ActionCodes.USER_ROBOT_LIST);
    }

    @Override
    public void handleGlobalMessage(Message msg) {
        // On login the visible tab reloads now, the same way onResume does; hidden tabs set
        // needReload and reload when they resume.
        if (msg.what == MessageWhat.LOGIN_CHANGED) {
            boolean loggedIn = (boolean) msg.obj;
            if (loggedIn) {
                if ((currentPosition == TwoFragment_RecommendAll373.selectedPosition)
                        && (TwoFragment.currentTab == 0)
                        && (MainActivity.currentTab == 3)) {
                    needReload = false;
                    if (!UserStore.getToken().equals("") && !UserStore.getMicroId().equals("")
                            && !UserStore.getWechatMicroId().equals("")) {
                        page = 1;
                        loadRecommendPage("");
                    } else {
                        params.clear();
                        HttpClient.getInstance().getRequest(handler, params, "LoginToken", ActionCodes.LOGIN_TOKEN);
                    }
                } else {
                    needReload = true;
                }
            }
        }
        // Only arg1 0 is handled. In search mode any fragment on the current page shows the
        // dialog; otherwise only the tab whose itemType is selected does. msg.obj must be JSON
        // with "msgstr" and "url", and tapping the dialog opens url in AliAuthWebViewActivity.
        if (msg.what == MessageWhat.AUTH_NOTICE) {
            if (msg.arg1 == 0) {
                if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                    hideLoading();
                    if (searchMode) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                // The dialog closes before the auth page opens, so coming back
                                // leaves no dialog on screen.
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    } else if (TwoFragment_RecommendAll373.selectedItemType.equals(itemType)) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    }
                }
            }
        }
        // Only the tab whose itemType is selected reloads from page 1, so a "pdd" tab runs its
        // bind check again.
        if (msg.what == MessageWhat.RELOAD_ON_AUTH) {
            if (TwoFragment_RecommendAll373.selectedItemType.equals(itemType)) {
                page = 1;
                loadRecommendPage("");
            }
        }
        // Shows the same dialog as AUTH_NOTICE, here for arg1 0 and, in the next block, arg1 1,
        // but leaves the loading indicator alone. Other arg1 values show nothing.
        if (msg.what == MessageWhat.AUTH_REQUIRED) {
            if (msg.arg1 == 0) {
                if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                    if (searchMode) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    } else if (TwoFragment_RecommendAll373.selectedItemType.equals(itemType)) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    }
                }
            }
        }
        if (msg.what == MessageWhat.AUTH_REQUIRED) {
            if (msg.arg1 == 1) {
                if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                    if (searchMode) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    } else if (TwoFragment_RecommendAll373.selectedItemType.equals(itemType)) {
                        JSONObject json = JSON.parseObject(msg.obj.toString());
                        String msgStr = json.getString("msgstr");
                        final String url = json.getString("url");
                        AuthTipDialog authTipDialog = new AuthTipDialog(getActivity(), msgStr);
                        authTipDialog.setClickListener(new AuthTipDialog.ClickListener() {
                            @Override
                            public void onClick() {
                                if (authTipDialog != null && authTipDialog.isShowing()) {
                                    authTipDialog.close();
                                }
                                Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                i.putExtra(AppConstants.EXTRA_URL, url);
                                i.putExtra("isTitle", true);
                                startActivity(i);
                            }
                        });
                        authTipDialog.show();
                    }
                }
            }
        }
        // recommendAdapter is null before initViews runs, hence the check.
        if (msg.what == MessageWhat.LOAD_MORE_DONE) {
            if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                if (recommendAdapter != null) {
                    recommendAdapter.loadMoreComplete();
                }
                hideLoading();
            }
        }
        // Only the fragment on the current page hides its loading indicator.
        if (msg.what == MessageWhat.REQUEST_FINISHED) {
            if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                hideLoading();
            }
        }
    }

    @Override
    public void onMessageEvent(Message msg) {

    }

    @Override
    public void onResponse(Message msg) {
        hideLoading();
        // Pages after the first are appended and page 1 replaces the list. An empty page ends
        // load-more and, on page 1, also clears the list, so the emptyView set below appears.
        if (msg.what == MessageWhat.RECOMMEND_LOADED) {
            recommend = (Recommend373) msg.obj;
            skeletonScreen.a();//隐藏骨架图
            skeleton_recycler.setVisibility(View.GONE);//隐藏骨架图
            if (recommend.getRecommendList().size() > 0) {
                if (page > 1) {//除第一页以外的加载更多
                    recommendAdapter.addData(recommend.getRecommendList());
                } else {//首页列表
                    recommendAdapter.setNewData(recommend.getRecommendList());
                }
                recommendAdapter.loadMoreComplete();
            } else {
                recommendAdapter.loadMoreEnd();
                if (page == 1) {
                    recommendAdapter.setNewData(recommend.getRecommendList());
                }
            }
            // The parent must be a TwoFragment_RecommendAll373 or absent; any other parent type
            // throws ClassCastException here.
            if (getParentFragment() != null) {
                ((TwoFragment_RecommendAll373) getParentFragment()).onChildLoaded();
            }
            recommendAdapter.setEmptyView(emptyView);
        }
        // Acts only while platform is "tb" or "tm". shareMode, set by the last goods tap, picks
        // the share screen (1) or opening the link (0).
        if (msg.what == MessageWhat.TRANSFORM_LINK_RESULT) {
            if (platform.equals("tb") || platform.equals("tm")) {
                hideLoading();
                Alibc alibc = (Alibc) msg.obj;
                String couponLink = alibc.getCouponlink();
                String pid = alibc.getPid();
                // Every image goes in with type 0, then the first is flagged as main. onGoodsClick
                // always adds at least one entry to imageUrls, so get(0) has an element.
                if (shareMode == 1) {//分享
                    ArrayList<ImageItem> images = new ArrayList<>();
                    for (String url : imageUrls) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setUrl(url);
                        imageItem.setType(0);
                        images.add(imageItem);
                    }
                    images.get(0).setType(1);//设置商品主图
                    hideLoading();
                    startActivity(new Intent(getActivity(), ShareActivity330.class).putExtra("image", images)
                            .putExtra("name", title).putExtra("sales", commodity.getSales()).putExtra("money", commodity.getPrice())
                            .putExtra("commission", commodity.getNormalCommission()).putExtra("shopprice", commodity.getCost())
                            .putExtra("discount", commodity.getCoupon())
                            .putExtra("shortLink", alibc.getShareshortlink())
                            .putExtra("recommend", commodity.getDesc()).putExtra("countersign", alibc.getPwd())
                            .putExtra("isCheck", cpsType.getCode()).putExtra("page", "mengquan"));
                } else {
                    // Tips of type "hb". An empty key clears the stored key and opens the link. A
                    // key that differs from the stored one shows TipDialog unless tips were
                    // dismissed, and otherwise the link opens directly. For example, with "a"
                    // stored and tip key "b" the dialog shows; confirming with 0 stores "b", so
                    // the next tap with "b" opens at once.
                    if (alibc.getTips().getType().equals("hb")) {//红包
                        if (alibc.getTips().getKey().equals("")) {
                            UserStore.setTipKey("");
                            OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                        } else if (!alibc.getTips().getKey().equals(UserStore.getTipKey())
                                && !tipsDismissed) {
                            try {
                                TipDialog tipDialog = new TipDialog(getActivity(), alibc.getTips());
                                tipDialog.showTip();
                                tipDialog.setConfirmListener(new TipDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(int type) {
                                        // Type 0 stores the key so this tip is not shown again;
                                        // any other type only skips tips for this fragment
                                        // instance. Both open the link.
                                        if (type == 0) {
                                            UserStore.setTipKey(alibc.getTips().getKey());
                                        } else {
                                            tipsDismissed = true;
                                        }
                                        OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                                    }
                                });
                            } catch (Exception e) {
                            }
                        } else {
                            OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                        }
                    } else {  //规则弹窗
                        // Any other tip type. Once a rule choice is stored ("bj" after choice 0)
                        // the link opens directly. Otherwise RuleTipDialog offers to remember the
                        // choice (0), open once (1), or view the rule URL (any other value), and
                        // the last does not open the link.
                        if (!UserStore.getRuleChoice().equals("")) {
                            OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                        } else {
                            try {
                                RuleTipDialog ruleTipDialog = new RuleTipDialog(getActivity(), alibc.getTips());
                                ruleTipDialog.showTip();
                                ruleTipDialog.setChoiceListener(new RuleTipDialog.ChoiceListener() {
                                    @Override
                                    public void onChoice(int type) {
                                        if (type == 0) {
                                            UserStore.setRuleChoice("bj");
                                            OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                                        } else if (type == 1) {
                                            OpenUrlUtils.openLink(getActivity(), couponLink, pid, null);
                                        } else {//查看规则
                                            Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                                            i.putExtra(AppConstants.EXTRA_URL, alibc.getTips().getRuleurl());
                                            i.putExtra("isTitle", true);
                                            startActivity(i);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        // With sharePjw set it opens the PJW share screen, returning early if commodity or
        // imageUrls is missing or empty. Otherwise it opens the link itself using the jump type
        // worked out below.
        if (msg.what == MessageWhat.PJW_LINK_RESULT) {
            PJWLink pjwLink = (PJWLink) msg.obj;
            if (sharePjw) {
                if (commodity == null) return;
                ArrayList<ImageItem> images = new ArrayList<>();
                if (imageUrls == null) return;
                if (imageUrls.size() == 0) return;
                for (String url : imageUrls) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setUrl(url);
                    imageItem.setType(0);
                    images.add(imageItem);
                }
                images.get(0).setType(1);//设置商品主图
                // A coupon JSON that parsed to nothing leaves coupon null, so a fresh empty one
                // keeps the discount extra from failing.
                if (coupon == null) coupon = new Coupon();
                // For "wph" the discount shown is the commodity's save value, written over the
                // coupon price.
                if (platform.equals("wph")) {
                    coupon.setPrice(commodity.getSave());
                }
                startActivity(new Intent(getActivity(), SharePJWActivity330.class).putExtra("image", images)
                        .putExtra("name", title).putExtra("id", commodity.getId()).putExtra("sales", commodity.getSales())
                        .putExtra("money", commodity.getPrice())
                        .putExtra("commission", commodity.getNormalCommission())
                        .putExtra("shopprice", commodity.getCost())
                        .putExtra("discount", coupon.getPrice())
                        .putExtra("shortLink", pjwLink.getShortUrl())
                        .putExtra("recommend", "")
                        .putExtra("countersign", reasons)
                        .putExtra("type", platform)
                        .putExtra("platLogo", cpsType.getLogo())
                        .putExtra("page", "mengquan"));
            } else {
                String jxJumpParam = commodity.getJxJumpParam();
                // Sets jumpType and hasJxFlags per platform. The default of 6 covers "kl" and other
                // codes. For "jd" with JdJumpParam "jd": no JxFlags gives 2, JxFlags present gives
                // 7 with hasJxFlags set. For "jd" with any other JdJumpParam: 7. The rest: pdd 1,
                // wph 3, sn 5, dy 9, mx 10.
                int jumpType = 6;
                boolean hasJxFlags = false;
                if (platform.equals("jd")) {
                    if (commodity.getJdJumpParam().equals("jd")) {//京东
                        if (commodity.getJxFlags() == null) {
                            hasJxFlags = false;
                            jumpType = 2;
                        } else {
                            hasJxFlags = true;
                            jumpType = 7;
                        }
                    } else {
                        hasJxFlags = false;
                        jumpType = 7;
                    }
                } else if (platform.equals("pdd")) {
                    jumpType = 1;
                } else if (platform.equals("wph")) {
                    jumpType = 3;
                } else if (platform.equals("sn")) {
                    jumpType = 5;
                } else if (platform.equals("dy")) {
                    jumpType = 9;
                } else if (platform.equals("mx")) {
                    jumpType = 10;
                }
                // The applet path needs both conditions: hasJxFlags, which only "jd" with JxFlags
                // can set, and jxJumpParam "Applet". It passes the short URL.
                if (hasJxFlags && jxJumpParam.equals("Applet")) {
                    CommonUtils.openJxApplet(getActivity(), pjwLink.getShortUrl());
                } else {
                    // A non-empty fast URL takes priority. Without one, jumpType 7 passes the
                    // short URL and every other type passes the full URL; for example "pdd" with
                    // no fast URL calls openByType with 1, the schema URL and the URL.
                    if (!pjwLink.getFastUrl().equals("")) {
                        CommonUtils.openByTypeWithFast(getActivity(), jumpType, pjwLink.getSchemaUrl(), pjwLink.getUrl(), pjwLink.getShortUrl(), pjwLink.getFastUrl());
                    } else {
                        if (jumpType == 7) {
                            CommonUtils.openByType(getActivity(), jumpType, pjwLink.getSchemaUrl(), pjwLink.getShortUrl());
                        } else {
                            CommonUtils.openByType(getActivity(), jumpType, pjwLink.getSchemaUrl(), pjwLink.getUrl());
                        }
                    }
                }
            }
            hideLoading();
        }
        // Shows the message text from msg.obj as a toast after hiding the loading indicator.
        if (msg.what == MessageWhat.SHOW_TOAST) {
            hideLoading();
            ToastUtils.show(getActivity(), msg.obj + "", R.color.grayThr);
        }
        // Two separate blocks handle PDD_AUTH_RESULT. This one handles the replies to the list's
        // own checks: on "601" the list tab is cleared and shows authEmptyView, while search mode,
        // or a selected type of "-1", loads anyway. The result is cached in AppConstants. Codes
        // other than 601 and 200 load nothing, but the parent is still notified.
        if (msg.what == MessageWhat.PDD_AUTH_RESULT && !shareAuthCheck) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(msg.obj.toString());
                if (object.optString("code").equals("601")) {
                    if (!TwoFragment_RecommendAll373.selectedItemType.equals("-1") && !searchMode) {
                        recommendAdapter.setNewData(null);
                        recommendAdapter.setEmptyView(authEmptyView);
                        org.json.JSONObject data = object.getJSONObject("data");
                        final String shortUrl = data.getString("shortUrl");
                        final String url = data.getString("url");
                        // The link view is looked up again each time and its listener replaced.
                        // Tapping sets needReload, so onResume reloads on return if this tab is
                        // still showing.
                        final TextView authLinkTxt = authEmptyView.findViewById(R.id.auth_link_txt);
                        authLinkTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                needReload = true;
                                CommonUtils.openByType(getActivity(), 1, shortUrl, url);
                            }
                        });
                    } else {
                        loadRecommend();
                    }
                    AppConstants.PDD_AUTH_VALID = false;
                    AppConstants.PDD_AUTH_RESPONSE = object.toString();
                } else if (object.optString("code").equals("200")) {
                    loadRecommend();
                    AppConstants.PDD_AUTH_VALID = true;
                }
                if (getParentFragment() != null) {
                    ((TwoFragment_RecommendAll373) getParentFragment()).onChildLoaded();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Second block for the same message. On "601" it broadcasts "noPddAuth". On "200" to a
        // share's check it replays the action stored in pendingAction. Values with no case here,
        // such as "sendGroupHasGoods", "sendGroupSpecial" or "", send nothing.
        if (msg.what == MessageWhat.PDD_AUTH_RESULT) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(msg.obj.toString());
                if (json.optString("code").equals("601")) {
                    AppConstants.PDD_AUTH_VALID = false;
                    AppConstants.PDD_AUTH_RESPONSE = json.toString();
                    EventDispatcher.getInstance().post(MessageWhat.getWhat("noPddAuth"), json.toString(), 0);
                } else if (json.optString("code").equals("200") && shareAuthCheck) {
                    // Only "onOneKey", "sendGroup" and "copyKouling" act; they are the same steps
                    // as in the ONE_KEY_RESULT branch, run here once the bind check passes.
                    switch (pendingAction) {
                        case "onOneKey": {
                            params.clear();
                            params.put("recommentid", recommendId);
                            params.put("content", shareText);
                            HttpClient.getInstance().postRequest(handler, params, "SendCircle", ActionCodes.SEND_CIRCLE);
                            break;
                        }
                        case "sendGroup": {
                            params.clear();
                            params.put("id", selectedAccountId);
                            params.put("chatroomIds", groupIds);
                            params.put("content", shareText);
                            params.put("imageUrl", shareImageUrl);
                            HttpClient.getInstance().postRequest(handler, params, "sendToGroup", ActionCodes.SEND_TO_GROUP);
                            break;
                        }
                        case "copyKouling": {
                            CommonUtils.copyToClipboard(shareText);
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(50);
                            ToastUtils.show(getActivity(), "复制成功", R.color.grayThr);
                            break;
                        }
                    }
                    // Set only after a share check succeeds; a "200" answer to a list check is
                    // recorded by the first block instead.
                    AppConstants.PDD_AUTH_VALID = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared after every PDD_AUTH_RESULT, whatever the code and even if parsing fails, so
            // the next list check goes to the first block again. It has to stay after the first
            // block's test, or a share check's result would also count as a list check.
            shareAuthCheck = false;
        }
        // Stores the three login values that onResume and the login branch test for, then reloads
        // from page 1.
        if (msg.what == MessageWhat.LOGIN_TOKEN_RESULT) {
            LoginToken loginToken = (LoginToken) msg.obj;
            UserStore.setToken(loginToken.getToken());
            UserStore.setMicroId(loginToken.getMicroId());
            UserStore.setWechatMicroId(loginToken.getWechatMicroId());
            page = 1;
            loadRecommendPage("");
        }
        // isSubsidy "1" opens thousandsUrl instead of the goods. Otherwise clickAction
        // "goodsDetail" opens the pdd detail screen for goodsId. Otherwise a lower-price commodity
        // shows the explain dialog first, whose confirm requests the coupon link. Otherwise the
        // link is requested at once.
        if (msg.what == MessageWhat.SUBSIDY_RESULT) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(msg.obj.toString());
                if (object.optString("isSubsidy").equals("1")) {
                    Intent i = new Intent(getActivity(), AliAuthWebViewActivity.class);
                    i.putExtra(AppConstants.EXTRA_URL, object.optString("thousandsUrl"));
                    i.putExtra("isTitle", true);
                    startActivity(i);
                } else if (clickAction.equals("goodsDetail")) {
                    startActivity(new Intent(getActivity(), CommodityActivityPJW.class)
                            .putExtra("GoodsId", goodsId)
                            .putExtra("type", "pdd"));
                } else if (commodity.getIsLowerPrice()) {
                    if (pddExplainDialog == null) {
                        pddExplainDialog = new PDDExplainDialog(getActivity());
                    }
                    pddExplainDialog.setExplainListener(new PDDExplainDialog.ExplainListener() {
                        @Override
                        public void onExplain() {
                            requestCouponLink(goodsId);
                        }
                    });
                    pddExplainDialog.showRule(commodity.getLowerPriceRuleUrl());
                } else {
                    requestCouponLink(goodsId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //一键分享
        if (msg.what == MessageWhat.ONE_KEY_RESULT) {
            // The converted text replaces shareText. If any goods item's cpsType code is "pdd",
            // the action waits for a bind check; shareAuthCheck is set so the second
            // PDD_AUTH_RESULT block carries out pendingAction. Otherwise the action runs now.
            OneKeyItem item = (OneKeyItem) msg.obj;
            if (item != null) {
                shareText = item.getText();
                //判断是否含拼多多商品
                boolean hasPddGoods = false;
                if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
                    for (CommodityDetails290 bean : item.getGoodsList()) {
                        // Each goods item's cpsType JSON is parsed on its own to read its code.
                        CpsType type = JSON.parseObject(bean.getCpsType(), CpsType.class);
                        if (type.getCode().equals("pdd")) {
                            hasPddGoods = true;
                        }
                    }
                }
                if (hasPddGoods) {
                    shareAuthCheck = true;
                    params.clear();
                    HttpClient.getInstance().getRequest(handler, params, "PDDIsBindAuth", ActionCodes.PDD_IS_BIND_AUTH);
                } else {
                    // For "sendGroup" the account and groups were picked before conversion, so the
                    // converted text goes straight to sendToGroup with selectedAccountId and
                    // groupIds. Values with no case here send nothing.
                    switch (pendingAction) {
                        case "onOneKey": {
                            params.clear();
                            params.put("recommentid", recommendId);
                            params.put("content", shareText);
                            HttpClient.getInstance().postRequest(handler, params, "SendCircle", ActionCodes.SEND_CIRCLE);
                            break;
                        }
                        case "sendGroup": {
                            params.clear();
                            params.put("id", selectedAccountId);
                            params.put("chatroomIds", groupIds);
                            params.put("content", shareText);
                            params.put("imageUrl", shareImageUrl);
                            HttpClient.getInstance().postRequest(handler, params, "sendToGroup", ActionCodes.SEND_TO_GROUP);
                            break;
                        }
                        case "copyKouling": {
                            CommonUtils.copyToClipboard(shareText);
                            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(50);
                            ToastUtils.show(getActivity(), "复制成功", R.color.grayThr);
                            break;
                        }
                    }
                }
            }
        }
        // Only the fragment on the current page opens the account chooser. Picking an entry of
        // type "robots" stores its id in selectedAccountId and asks for that account's groups with
        // type "1".
        if (msg.what == MessageWhat.ROBOT_LIST_RESULT) {
            if (TwoFragment_RecommendAll373.currentPageType.equals(pageType)) {
                robotList = (ArrayList<SendGroupRobotData>) msg.obj;
                chooseDialog = new ChooseAccountDialog(getActivity());
                chooseDialog.setSelectListener(new ChooseAccountDialog.SelectListener() {
                    @Override
                    public void onSelect(String name, String id, String type) {
                        if (type.equals("robots")) {
                            selectedAccountId = id;
                            params.clear();
                            params.put("id", selectedAccountId);
                            params.put("type", "1");
                            HttpClient.getInstance().postRequest(handler, params, "UserRobotWXList", ActionCodes.USER_ROBOT_WX_LIST);
                        }
                    }
                });
                chooseDialog.showAccountChooser("请选择账号", robotList, "robots", tutorialUrl);
            }
        }
        if (msg.what == MessageWhat.GROUP_LIST_RESULT) {
            // This local list shadows the robotList field. An empty id shows a toast and sends
            // nothing. For "sendGroupSpecial" and "sendGroupHasGoods" shareText is sent at once;
            // otherwise the kept item's text is converted first and ONE_KEY_RESULT sends it.
            ArrayList<SendGroupRobotData> robotList = (ArrayList<SendGroupRobotData>) msg.obj;
            chooseDialog = new ChooseAccountDialog(getActivity());
            chooseDialog.setSelectListener(new ChooseAccountDialog.SelectListener() {
                @Override
                public void onSelect(String name, String id, String type) {
                    if (type.equals("groups")) {
                        if (!id.equals("")) {
                            groupIds = id;
                            if (pendingAction.equals("sendGroupSpecial") || pendingAction.equals("sendGroupHasGoods")) {//特殊直接发送
                                params.clear();
                                params.put("id", selectedAccountId);
                                params.put("chatroomIds", groupIds);
                                params.put("content", shareText);
                                params.put("imageUrl", shareImageUrl);
                                HttpClient.getInstance().postRequest(handler, params, "sendToGroup", ActionCodes.SEND_TO_GROUP);
                            } else {//普通口令转链
                                convertTextToGoods(recommendList);
                            }
                        } else {
                            ToastUtils.show(getActivity(), "请选择至少一个群组", R.color.red);
                        }
                    }
                }
            });
            chooseDialog.showGroupChooser("请选择需发送的群", robotList, "groups", tutorialUrl);
        }
        // chooseDialog must already have been created by a chooser branch before this message
        // arrives.
        if (msg.what == MessageWhat.CLOSE_DIALOG) {
            hideLoading();
            ToastUtils.show(getActivity(), msg.obj + "", R.color.grayThr);
            if (chooseDialog.dialog != null && chooseDialog.dialog.isShowing()) {
                chooseDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onCallbackFailed(int code, String error, int actionCode) {
        if (code == 3) {
            hideLoading();
            ToastUtils.show(getActivity(), "转链失败，链接已失效", R.color.red);
        } else {
            ToastUtils.show(getActivity(), error, R.color.red);
        }
    }



    @Override
    public void onGoodsClick(Recommend373.RecommendList recommendList, int type) {
        if (UserStore.isLoggedIn()) {
            reasons = recommendList.getReasons();
            commodity = recommendList.getCommodityDetails290();
            title = recommendList.getContent();
            imageUrls.clear();
            if (recommendList.getImgList().size() > 0) {
                for (int i = 0; i < recommendList.getImgList().size(); i++) {
                    imageUrls.add(recommendList.getImgList().get(i));
                }
            } else {
                JSONArray imageList = JSON.parseArray(commodity.getImageList());
                if (imageList != null && imageList.size() > 0) {
                    for (int i = 0; i < imageList.size(); i++) {
                        imageUrls.add((String) imageList.get(i));
                    }
                } else {
                    imageUrls.add(commodity.getImageUrl());
                }
            }
            coupon = JSON.parseObject(commodity.getCouponInfo(), Coupon.class);
            cpsType = JSON.parseObject(commodity.getCpsType(), CpsType.class);
            platform = cpsType.getCode();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Tap type 0 means open and any other type means share. "tb"/"tm" go through
                // requestGoodsPromotion, "pdd" checks the subsidy first with clickAction
                // "buyAndShare", the other listed codes call requestCouponLink, and unknown codes
                // do nothing.
                switch (platform) {
                    case "tb"://淘宝
                    case "tm": {//天猫
                        if (type == 0) {//购买分享
                            shareMode = 0;
                        } else {//转链分享H5
                            shareMode = 1;
                        }
                        requestGoodsPromotion();
                        break;
                    }
                    case "pdd": {//拼多多
                        if (type == 0) {//购买分享
                            sharePjw = false;
                        } else {//转链分享H5
                            sharePjw = true;
                        }
                        clickAction = "buyAndShare";
                        checkSubsidy(commodity.getId(), commodity.getId());
                        break;
                    }
                    case "wph"://唯品会
                    case "sn"://苏宁
                    case "jd": {//京东
                        if (type == 0) {//购买分享
                            sharePjw = false;
                        } else {//转链分享H5
                            sharePjw = true;
                        }
                        requestCouponLink(commodity.getId());
                        break;
                    }
                    case "kl":
                    case "dy":
                    case "mx":
                        if (type == 0) {//购买分享
                            sharePjw = false;
                        } else {//转链分享H5
                            sharePjw = true;
                        }
                        requestCouponLink(commodity.getId());
                        break;
                    default:
                        break;
                }
            } else {
                showMessage("当前网络已断开，请连接网络");
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void openCommodity(CommodityDetails290 bean, String platform) {
        // Opens a goods page by platform. "pdd" goes through checkSubsidy with clickAction
        // "goodsDetail", so the detail screen opens unless the result carries a subsidy URL.
        // Unknown platforms do nothing.
        switch (platform) {
            default:
                break;
            case "tb":
            case "tm": {
                startActivity(new Intent(getActivity(), CommodityActivity290.class)
                        .putExtra("shopId", bean.getId())
                        .putExtra("source", "all")
                        .putExtra("sourceId", ""));
                break;
            }
            case "pdd": {
                commodity = bean;
                clickAction = "goodsDetail";
                checkSubsidy(bean.getId(), bean.getId());
                break;
            }
            case "jd":
            case "jx":
            case "kl":
            case "wph":
            case "sn":
            case "dy":
            case "mx":
                CommonUtils.openPlatform(getActivity(), platform, bean.getId());
                break;
        }
    }

    @Override
    public void onOneKeyShare(Recommend373.RecommendList recommendList) {
        this.pendingAction = "onOneKey";
        shareImageUrl = joinWithSemicolon(recommendList.getImgList());
        if (UserStore.isLoggedIn()) {
            if (recommendList.getRecommendType() == 1) {
                shareText = recommendList.getContent() + "\n" + recommendList.getReasons();
                showLoading();
                params.clear();
                params.put("recommentid", recommendList.getId());
                HttpClient.getInstance().postRequest(handler, params, "SendCircle", ActionCodes.SEND_CIRCLE);
            } else if (recommendList.getRecommendType() == 3) {
                showLoading();
                shareText = recommendList.getContent();
                params.clear();
                params.put("recommentid", recommendList.getId());
                params.put("content", shareText);
                HttpClient.getInstance().postRequest(handler, params, "SendCircle", ActionCodes.SEND_CIRCLE);
            } else {
                convertTextToGoods(recommendList);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onSendGroup(Recommend373.RecommendList recommendList) {
        this.pendingAction = "sendGroup";
        shareImageUrl = joinWithSemicolon(recommendList.getImgList());
        this.recommendList = recommendList;
        tutorialUrl = recommendList.getTutorialUrl();
        if (UserStore.isLoggedIn()) {
            if (recommendList.getRecommendType() == 1) {
                pendingAction = "sendGroupHasGoods";
                // For "tb", "tm" and "dy" the text is newTpwd. For other codes it is content and
                // reasons joined by a newline, or reasons alone when content is empty.
                if (recommendList.getCpsType().equals("tb")
                        || recommendList.getCpsType().equals("tm") || recommendList.getCpsType().equals("dy")) {
                    shareText = recommendList.getNewTpwd();
                } else {
                    if (recommendList.getContent().equals("")) {
                        shareText = recommendList.getReasons();
                    } else {
                        shareText = recommendList.getContent() + "\n" + recommendList.getReasons();
                    }
                }
                requestRobotList();
            } else if (recommendList.getRecommendType() == 3) {
                pendingAction = "sendGroupSpecial";
                shareText = recommendList.getContent();
                requestRobotList();
            } else {
                requestRobotList();
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onCopyKouling(Recommend373.RecommendList recommendList) {
        this.pendingAction = "copyKouling";
        if (UserStore.isLoggedIn()) {
            if (recommendList.getRecommendType() == 1) {
                if (recommendList.getCpsType().equals("tb")
                        || recommendList.getCpsType().equals("tm") || recommendList.getCpsType().equals("dy")) {
                    shareText = recommendList.getNewTpwd();
                } else {
                    if (recommendList.getContent().equals("")) {
                        shareText = recommendList.getReasons();
                    } else {
                        shareText = recommendList.getContent() + "\n" + recommendList.getReasons();
                    }
                }
                CommonUtils.copyToClipboard(shareText);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                ToastUtils.show(getActivity(), "复制成功", R.color.grayThr);
            } else if (recommendList.getRecommendType() == 3) {
                shareText = recommendList.getContent();
                CommonUtils.copyToClipboard(shareText);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                ToastUtils.show(getActivity(), "复制成功", R.color.grayThr);
            } else {
                convertTextToGoods(recommendList);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Must be called before the view is created, since initViews and loadData read the flag only
     * there.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * 淘宝url转链赚
     */
    private void requestGoodsPromotion() {
        showLoading();
        params.clear();
        params.put("shopid", commodity.getId());
        params.put("source", commodity.getSource());
        params.put("sourceId", commodity.getSourceId());
        // couponid is left out when no coupon was parsed. shareMode 1 sends tpwd and sharelink as
        // "1"; mode 0 sends both empty.
        if (coupon != null) {
            params.put("couponid", coupon.getId());
        }
        if (shareMode == 1) {
            params.put("tpwd", "1");
            params.put("sharelink", "1");
        } else {
            params.put("tpwd", "");
            params.put("sharelink", "");
        }

        HttpClient.getInstance().postRequest(handler, params, "GoodsPromotion", ActionCodes.GOODS_PROMOTION);
    }

    /**
     * The first argument is sent as goodsId; the second is kept in the goodsId field for the later
     * detail or link request. Both callers pass the same id. commodity must already be set, since
     * its goodsSign is sent.
     */
    private void checkSubsidy(String goodsId, String goodsId2) {
        this.goodsId = goodsId2;
        params.clear();
        params.put("goodsId", goodsId);
        params.put("goodsSign", commodity.getGoodsSign());
        HttpClient.getInstance().getRequest(handler, params, "PDDIsSubsidy", ActionCodes.PDD_IS_SUBSIDY);
    }

    private void convertTextToGoods(Recommend373.RecommendList recommendList) {
        // Records the item id in recommendId for a later SendCircle and posts the item's text with
        // promotion "1".
        showLoading();
        recommendId = recommendList.getId();
        params.clear();
        params.put("text", recommendList.getContent());
        params.put("promotion", "1");
        HttpClient.getInstance().postRequest(handler, params, "RecommendTextToGoods", ActionCodes.RECOMMEND_TEXT_TO_GOODS);
    }

    private void requestCouponLink(String goodsId) {
        // Picks the action code from platform. "jd" sends the coupon link, or "" when no coupon
        // was parsed; "pdd" adds needAuth "true"; "kl" and any other unlisted code use the default
        // code.
        showLoading();
        params.clear();
        params.put("goodsId", goodsId);
        if (platform.equals("jd")) {
            if (coupon != null) {
                params.put("couponLink", coupon.getLink());
                HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_JD);
            } else {
                params.put("couponLink", "");
                HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_JD);
            }
        } else if (platform.equals("pdd")) {
            params.put("needAuth", "true");
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_PDD);
        } else if (platform.equals("wph")) {
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_WPH);
        } else if (platform.equals("sn")) {
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_SN);
        } else if (platform.equals("dy")) {
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_DY);
        } else if (platform.equals("mx")) {
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_MX);
        } else {
            HttpClient.getInstance().getRequest(handler, params, "GenByGoodsId", ActionCodes.GEN_BY_GOODS_ID_DEFAULT);
        }


    }

    /**
     * Appends ";" after every element, so ["a", "b"] gives "a;b;" and an empty list gives "".
     */
    private String joinWithSemicolon(List<String> array) {
        String out = "";
        for (int i = 0; i < array.size(); i++) {
            out += array.get(i) + ";";
        }
        return out;
    }

    @Override
    public void saveImagesToAlbum(final Recommend373.RecommendList recommendList) {
        if (!CommonUtils.checkPermission(getActivity(), 1002, true)) return;
        for (int i = 0; i < recommendList.getImgList().size(); i++) {
            // The lambda needs an effectively final value, so the loop index is copied into
            // finalI.
            final int finalI = i;
            new Thread(() -> {
                Bitmap bitmap = d_2.b().a(recommendList.getImgList().get(finalI));
                CommonUtils.saveBitmap(AppConstants.IMAGE_SAVE_DIR, bitmap, 100, true);
            }).start();
        }
        ToastUtils.show(getActivity(), "图片已保存至相册", R.color.grayThr);
    }
}
