/*
 * Runs the coin recharge screen. It picks a layout by theme, loads a banner and builds the
 * payment-method switch, then requests recharge data, which fills the balance texts, the
 * three-column goods grid and the discount strip for the chosen item. State lives in the fields
 * checkGoods, payType and selectPosition, which both the click handlers and the data callback read
 * and write. The pay button hands checkGoods and payType to PayDispatcher. A success result or a
 * PayFailEvent requests the data again, and selectPosition carries the user's choice over each
 * reload. recycleRes clears the chosen item when the screen starts, goes back or is destroyed.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo;
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo;
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import display.DimenUtil;

import app.helper.LayoutManagers;

import app.adapter.RechargeGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

import event.PayFailEvent;

import app.media.AvatarBackgroundRes;
import app.media.DrawableHelper;
import app.media.StatusBarUtils;
import app.media.ToastUtil;
import app.media.DebugLog;
import app.media.ActivityUtils;

import app.home.WeChatPayPoller;
import app.home.PayDispatcher;

import org.greenrobot.eventbus.ThreadMode;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.chat2.ActivityRouter;

import org.greenrobot.eventbus.Subscribe;

import theme.ThemeUtil;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BannerPanel;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

public class RechargeActivity extends MyBaseActivity {

    /**
     * Zero means not yet computed. initSize fills each value once, and later calls keep the cached
     * value.
     */
    private int sw, sh, topH, bottomH, contentH;// 屏幕分辨率宽高,顶部高度/底部高度/子内容布局总高度
    /**
     * Set from the goods list in initRechargeList and on each grid click. It is null until data
     * arrives and again after recycleRes, and while it is null the pay button only shows a toast.
     */
    private TLDCGoodsInfo checkGoods;// 选中的商品
    /**
     * Changed by the plate clicks, by the alternate-config check in onCreate and by a positive
     * server value in requestData. It is passed unchanged to PayDispatcher.startPayDefault.
     */
    private int payType = 11;// 11微信支付 15支付宝支付
    /**
     * Kept across reloads so requestData reselects the same index. It is reset to 0 when the new
     * list is too short for it.
     */
    private int selectPosition = 0;// 选中的位置

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ThemeUtil.isUi7() || ThemeUtil.isUi6()) {
            setContentView(R.layout.laiyuecom_recharge_view_two_ui7);
        } else if (ThemeUtil.isBrightGradientSkin()) {
            setContentView(R.layout.laiyuecom_recharge_view_two_fjsl);
        } else {
            setContentView(R.layout.laiyuecom_recharge_view_two);
        }
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar));
        ActivityUtils.setTransparentStatusBar(this);
        PayDispatcher.resetPayCounter();
        LinearLayout recharge_plate_one_ll = findViewById(R.id.rechargePlateOne);// 支付列表线性布局1
        // Setting payType to 15 here, before loadBottomView, makes initPayBtView highlight the
        // second plate while the first is hidden. requestData also ignores the server's method in
        // this mode, so 15 stays.
        if (AvatarBackgroundRes.hasLoadedConfigAlt) {
            // 显示支付宝隐藏微信
            recharge_plate_one_ll.setVisibility(View.GONE);
            payType = 15;
        }
        // banner
        BannerInitData.getInstance().getBannerInfo(BannerLocation.RECHARGE, banners -> {

            BannerPanel bannerView = findViewById(R.id.rechargeBanner);
            if (bannerView == null) return;
            // A null list leaves the banner as laid out, and an empty list hides it.
            if (banners != null) {
                bannerView.setBannerData(banners, 1);
                DrawableHelper.INSTANCE.setVisible(bannerView, !banners.isEmpty());
            }

        });
        // The payment plates are bound before requestData, so the default or alternate-config
        // payType is shown until the server answers.
        loadBottomView();// 加载底部视图
        // Clearing checkGoods before requestData means a pay tap made before the data arrives only
        // shows the reselect toast.
        recycleRes();// 回收资源
        setOnClick();// 设置点击事件
        DebugLog.flowError("刷新订单界面信息 onCreate");
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleRes();// 回收资源
        PayDispatcher.clearPayState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.flowError("刷新订单界面信息 onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayDispatcher.onResume();
        DebugLog.flowError("刷新订单界面信息 onResume ");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 判断当前返回是否有未接通电话
        CacheData cache = CacheData.INSTANCE;
        // super.onBackPressed runs first, then the answer screen and the call screen are each
        // started when their cached flag is set and the window flag is not. Both start if both
        // flags are set.
        if (cache.getIsanswer() && !cache.getIswindow()
        ) {
            startActivity(new Intent(RechargeActivity.this, AnswerActivity.class));
        }
        if (cache.getIscall() && !cache.getIswindow()
        ) {
            startActivity(new Intent(RechargeActivity.this, ActivityCall.class));
        }
        recycleRes();// 回收资源
    }

    /**
     * 加载底部布局视图
     */
    private void loadBottomView() {
        initSize();// 设置size
        initPayBtView();// 初始化充值按钮
    }

    /**
     * 页面顶部内容显示
     *
     * @param data
     */
    private void loadTopView(TLDCRechargeInfo data) {
        initSize();// 设置尺寸

        // These sizes only feed log output. Example with sh = 1920: topH = 128 * 4 - 20 = 492, so
        // tth = 98 and tth1 = 294, which becomes 294 - 36 = 258. The title height is logged as 196
        // and the final height as 86.
        int tth = topH / 5;
        int tth1 = tth * 3;
        DebugLog.info("金币商城" + "--" + "金币余额内容高度1= " + tth1);
        tth1 -= tth1 / 8;
        DebugLog.info("金币商城" + "--" + "金币余额内容高度2= " + tth1);

        DebugLog.info("金币商城" + "--" + "返回标题栏高度= " + tth * 2);
        DebugLog.info("金币商城" + "--" + "金币余额最终高度= " + tth1 / 3);

        // 我的金币
        ((TextView) findViewById(R.id.rechargeMyCoinsTv)).setText(
                AppUtil.toString(data.getB()));
        // 赠送金币
        ((TextView) findViewById(R.id.rechargePresentCoinsTv)).setText(
                AppUtil.toString(data.getC()));
        // 语音+视频体验时长
        ((TextView) findViewById(R.id.rechargeVideoExperienceCoinsTv)).setText(
                AppUtil.toString(data.getD()));


    }

    /**
     * 设置点击事件
     */
    private void setOnClick() {
        //返回
        backEvent();
        //充值答疑
        helpEvent();
        //充值按钮
        rechargeEvent();
        //收支明细
        incomeDetailEvent();
        //充值协议
        rechargeAgreementEvent();
        //联系客服
        connectCustomerEvent();
    }

    /**
     * 点击联系客服
     */
    private void connectCustomerEvent() {
        findViewById(R.id.rechargeCustomer).setOnClickListener(v -> {
            AppUtil.trackEvent(RechargeActivity.this, "click_ContactCS_InTopUpPage");
            // 联系客服事件
            AppUtil.startCustomerWeb(RechargeActivity.this);
        });
    }

    /**
     * 点击充值协议
     */
    private void rechargeAgreementEvent() {
        findViewById(R.id.userRechargeAgreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(RechargeActivity.this, 7));
    }

    /**
     * 点击收支明细
     */
    private void incomeDetailEvent() {
        findViewById(R.id.rechargeIncomeDetail).setOnClickListener(v -> {
            AppUtil.trackEvent(RechargeActivity.this, "click_IncomeAndExpenditureDetails");
            // 获取H5链接
            ApiRequests.getH5Url(RechargeActivity.this, CacheData.INSTANCE.getMUserId(), new CallbackAdapter() {
                @Override
                public void onSuccess(Object result, String msg, int serial, int ret) {
                    super.onSuccess(result, msg, serial, ret);
                    // A null result does nothing. The help-centre URL, with the user's sex
                    // appended, is cached even when the pay-record link is empty. A page opens
                    // only for a non-empty link.
                    if (result == null) return;
                    TLDCHtmlInfo htmlInfo = (TLDCHtmlInfo) result;
                    String payRecordUrl = htmlInfo.getPayRecord();
                    String helpCenterUrl = htmlInfo.getHelpCenter();
                    CacheData cache = CacheData.INSTANCE;
                    cache.setServiceUrl(helpCenterUrl + "&sex=" + cache.getMSex());
                    DebugLog.info("获取H5链接成功--收支明细链接--" + payRecordUrl);
                    if (!TextUtils.isEmpty(payRecordUrl)) {
                        AppUtil.jumpToMyWebPageUserId(RechargeActivity.this, payRecordUrl, "", false);
                    }
                }
            });

        });
    }

    /**
     * 点击充值
     */
    private void rechargeEvent() {
        findViewById(R.id.rechargeGotoPay).setOnClickListener(v -> {
            if (checkGoods == null) {
                ToastUtil.showMessage("充值异常，请重新选择");
                return;
            }
            if (!ActivityUtils.canRunAction18(2000)) return;
            DebugLog.flowError("刷新订单界面信息 确认支付");
            DebugLog.flowError("金币商城--点击充值--商品id= " + checkGoods.getA() + "--支付方式= " + payType);
            // A result of 1 binds every click handler again and reloads the goods. Any other
            // result leaves the screen as it is.
            PayDispatcher.startPayDefault(RechargeActivity.this, checkGoods.getA(), payType, i -> {
                if (i == 1){
                    DebugLog.flowError("金币商城--充值成功--刷新订单界面信息");
                    setOnClick();// 设置监听
                    requestData();// 重新获取支付方式
                }
            });
            ActivityUtils.umengCountEvent(this, "click_payBT_paypage");
        });
    }

    private void wxH5() {
    }


    /**
     * 请求充值商品信息
     */
    private void requestData() {
        // A null reply only shows a retry toast and keeps the current screen. Otherwise a positive
        // getF() replaces payType and rebuilds the payment plates, unless the alternate config
        // forced type 15 in onCreate.
        WeChatPayPoller.requestWeChatPay(data -> {
            if (data == null) {
                ToastUtil.showMessage("网络异常，请重试！");
                return;
            }
            DebugLog.flowError("刷新订单界面信息--数据= " + data);
            TLDCRechargeInfo rechargeInfo = (TLDCRechargeInfo) data;
            if (rechargeInfo.getF() > 0 && !AvatarBackgroundRes.hasLoadedConfigAlt) {
                // 后台下发支付方式时覆盖默认方式
                payType = rechargeInfo.getF();
                loadBottomView();// 重新设置
            }
            loadTopView(rechargeInfo);//设置页头

            initRechargeList(rechargeInfo);//设置金币list

        }, 0);
    }


    /**
     * 初始化充值按钮
     */
    private void initPayBtView() {
        // Both plates contain views with the same ids, so each lookup is scoped to its own plate.
        // This runs again after a server override, resetting backgrounds and listeners before
        // payType is applied.
        LinearLayout recharge_plate_one_ll = findViewById(R.id.rechargePlateOne);// 支付列表线性布局1
        LinearLayout recharge_pay_bt_ll_bg2 = recharge_plate_one_ll.findViewById(R.id.rechargePayBtnBg);// 支付列表线性布局2
        recharge_pay_bt_ll_bg2.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose);// 设置默认背景

        LinearLayout recharge_plate_two_ll = findViewById(R.id.rechargePlateTwo);// 支付列表线性布局3
        LinearLayout recharge_pay_bt_ll_bg2_two = recharge_plate_two_ll.findViewById(R.id.rechargePayBtnBg);// 支付列表线性布局4
        recharge_pay_bt_ll_bg2_two.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose);// 设置默认背景
        ImageView recharge_pay_btn_icon_one_img_two = recharge_plate_two_ll.findViewById(R.id.rechargePayIcon);// 支付图标
        recharge_pay_btn_icon_one_img_two.setBackgroundResource(R.mipmap.laiyuecom_app_alipay_icon);// 设置默认图标
        TextView recharge_pay_btn_title_one_tv_two = recharge_plate_two_ll.findViewById(R.id.rechargePayName);// 支付名称
        recharge_pay_btn_title_one_tv_two.setText("支付宝支付");// 设置默认名称

        // 设置点击事件
        recharge_plate_one_ll.setOnClickListener(v -> {
            checkWxPay(recharge_pay_bt_ll_bg2, recharge_pay_bt_ll_bg2_two);
            ActivityUtils.umengCountEvent(this, "click_wxpay_paypage");
        });
        // 设置点击事件
        recharge_plate_two_ll.setOnClickListener(v -> {
            checkAliPay(recharge_pay_bt_ll_bg2, recharge_pay_bt_ll_bg2_two);
            ActivityUtils.umengCountEvent(this, "click_alipay_paypage");
        });

        // 设置默认支付方式
        switch (payType) {
            case 11:// 默认微信支付
                checkWxPay(recharge_pay_bt_ll_bg2, recharge_pay_bt_ll_bg2_two);
                break;
            case 15:// 支付宝支付
                checkAliPay(recharge_pay_bt_ll_bg2, recharge_pay_bt_ll_bg2_two);
                break;
        }

    }

    /**
     * 支付宝
     *
     * @param recharge_pay_bt_ll_bg2
     * @param recharge_pay_bt_ll_bg2_two
     */
    private void checkAliPay(LinearLayout recharge_pay_bt_ll_bg2,
                             LinearLayout recharge_pay_bt_ll_bg2_two) {
        // Every caller passes the first plate's background first and the second plate's second.
        // Both are set on each call, so exactly one plate looks chosen.
        payType = 15;// 支付宝
        // 设置状态背景
        recharge_pay_bt_ll_bg2.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose);// 未选择支付背景
        recharge_pay_bt_ll_bg2_two.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose);// 选择支付背景
    }

    /**
     * 微信支付
     *
     * @param recharge_pay_bt_ll_bg2
     * @param recharge_pay_bt_ll_bg2_two
     */
    private void checkWxPay(LinearLayout recharge_pay_bt_ll_bg2,
                            LinearLayout recharge_pay_bt_ll_bg2_two) {
        payType = 11;// 微信支付
        recharge_pay_bt_ll_bg2.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose);// 选择支付背景
        recharge_pay_bt_ll_bg2_two.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose);// 未选择支付背景
    }

    /**
     * 回收资源
     */
    private void recycleRes() {
        checkGoods = null;// 重置
        WeChatPayPoller.exhaustAttempts();
    }

    /**
     * 充值金币list
     *
     * @param info 金币list内容
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initRechargeList(TLDCRechargeInfo info) {
        // An empty list makes get(0) throw, and so does a null list. The catch only prints the
        // error, so checkGoods stays as it was and the grid is not rebuilt.
        try {
            List<TLDCGoodsInfo> dataList = info.getA();
            // Example: with selectPosition 4 and a reply of 3 items, the index falls back to 0 and
            // the first item is chosen.
            if (selectPosition < dataList.size()) {
                checkGoods = dataList.get(selectPosition);
            } else {
                selectPosition = 0;
                checkGoods = dataList.get(0);
            }
            updateCheck(dataList, selectPosition);//->  0默认，1选中
            updateDiscountPrice();

            RecyclerView rechargeList = findViewById(R.id.rechargeList);// 视图容器
            // A new adapter is built on every load, replacing the old adapter and its click
            // listener.
            RechargeGoodsAdapter adapter = new RechargeGoodsAdapter(dataList, 0);// 设置适配器

            rechargeList.setNestedScrollingEnabled(false);
            rechargeList.setLayoutManager(LayoutManagers.createGrid(RechargeActivity.this, 3));// 设置3列
            rechargeList.setAdapter(adapter);// 设置适配器

            // The click handler marks the tapped item and refreshes the whole grid, because every
            // item's flag may change. It then redraws the discount strip for that item.
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                selectPosition = i;
                List<TLDCGoodsInfo> dataList1 = adapter.getData();
                updateCheck(dataList1, i);//->  0默认，1选中
                checkGoods = dataList1.get(i);
                adapter.notifyDataSetChanged();// 刷新页面
                updateDiscountPrice();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新商品选中状态
     *
     * @param data
     * @param pos
     */
    private void updateCheck(List<TLDCGoodsInfo> data, int pos) {
        // Sets 1 on the item at pos and 0 on every other item. A pos outside the list leaves all
        // items at 0.
        for (int i = 0; i < data.size(); i++) {
            if (i == pos) {
                data.get(i).setI(1);
            } else {
                data.get(i).setI(0);
            }
        }
    }

    /**
     * Redraws the discount strip from checkGoods and does nothing while checkGoods is null. A
     * discount needs a positive price and isDiscount, the tip row needs a non-empty
     * notDiscountTip, and the activity text needs a non-empty activityTip.
     */
    private void updateDiscountPrice() {
        if (checkGoods != null) {
            int discountPrice = checkGoods.getDiscountPrice();
            String discountTip = checkGoods.getDiscountTip();
            boolean isDiscount = checkGoods.isDiscount();
            List<String> notDiscountTip = checkGoods.getNotDiscountTip();
            String activityTip = checkGoods.getActivityTip();
            String activityUrl = checkGoods.getActivityUrl();

            View discountLayout = findViewById(R.id.discountLayout);
            LinearLayout fullDiscountLayout = findViewById(R.id.fullDiscountLayout);
            TextView activityTipsTv = findViewById(R.id.activityTipsTv);
            TextView moreTv = findViewById(R.id.moreTv);
            TextView discountPriceTv = findViewById(R.id.discountPriceTv);
            View rightLayout = findViewById(R.id.rightLayout);

            // The listener is bound on every call, so it opens the activityUrl of the item chosen
            // most recently.
            moreTv.setOnClickListener(v ->
                    ActivityRouter.dispatchAction(0, activityUrl, "", 0, "", null, 0L, false));

            boolean isShowDiscount = discountPrice > 0 && isDiscount;
            boolean isShowTip = notDiscountTip != null && !notDiscountTip.isEmpty();
            boolean isShowActivity = !TextUtils.isEmpty(activityTip);
            // Activity-tip-only case: the tip text, "more" and the right-side block are shown, and
            // the chip row is hidden. Every other case shows the single discountTip chip with
            // the price.
            if (!isShowDiscount && !isShowTip && isShowActivity) {
                DrawableHelper.INSTANCE.show(activityTipsTv);
                DrawableHelper.INSTANCE.show(moreTv);
                DrawableHelper.INSTANCE.hide(fullDiscountLayout);
                DrawableHelper.INSTANCE.show(rightLayout);
            } else {
                DrawableHelper.INSTANCE.show(fullDiscountLayout);
                DrawableHelper.INSTANCE.hide(moreTv);
                DrawableHelper.INSTANCE.hide(activityTipsTv);
                discountPriceTv.setText(String.valueOf(discountPrice));
                List<String> list = new ArrayList<>();
                list.add(discountTip);
                addDiscountTip(list,fullDiscountLayout, isDiscount);
            }

            // The strip is hidden only when none of the three flags hold. rightLayout ends up
            // following isDiscount alone, because this line runs after the branch above.
            DrawableHelper.INSTANCE.setVisible(discountLayout, isShowDiscount || isShowTip || isShowActivity);
            DrawableHelper.INSTANCE.setVisible(rightLayout, isDiscount);
            ImageView discountIv = findViewById(R.id.discountIv);
            // Example: price 0, isDiscount false, two notDiscountTip strings. The else branch
            // first adds one discountTip chip, then this call replaces it with two grey chips and
            // the second icon is used. With a positive price and isDiscount true, the single red
            // discountTip chip stays and the first icon is shown.
            if (!isShowDiscount && isShowTip) {
                addDiscountTip(notDiscountTip, fullDiscountLayout, isDiscount);
                discountIv.setImageResource(R.mipmap.laiyuecom_app_ic_recharge_discount2);
            } else if (!isShowDiscount && isShowActivity) {
                activityTipsTv.setText(activityTip);
                discountIv.setImageResource(R.mipmap.laiyuecom_app_ic_recharge_discount2);
            } else if (isShowDiscount) {
                discountIv.setImageResource(R.mipmap.laiyuecom_app_ic_recharge_discount);
            }

        }


    }


    /**
     * 设置尺寸
     */
    private void initSize() {
        // Each size is computed only the first time it is needed. Example: sh = 1920 gives height
        // 128, so topH and bottomH are both 492.
        if (sw == 0) {
            sw = ActivityUtils.getScreenWidth(this);
        }
        if (sh == 0) {
            sh = ActivityUtils.getScreenHeight(this);
        }
        int height = sh / 15;
        if (topH == 0) {
            topH = height * 4 - 20;
        }
        if (bottomH == 0) {
            bottomH = height * 4 - 20;

        }
        if (contentH == 0) {
            contentH = DimenUtil.dp2px(345.0F);
        }

    }

    @SuppressLint("InflateParams")
    private void addDiscountTip(List<String> notDiscountTip, LinearLayout fullDiscountLayout, boolean isDiscount) {
        // A null list returns before removeAllViews, so the row keeps its previous chips. Any
        // other list replaces them with one inflated chip per string, in list order.
        if (notDiscountTip == null) return;
        fullDiscountLayout.removeAllViews();
        notDiscountTip.forEach(tip -> {
            View inflate = getLayoutInflater().inflate(R.layout.laiyuecom_include_recharge_txt, null);
            RoundTextView fullDiscountTv = inflate.findViewById(R.id.fullDiscountTv);
            fullDiscountTv.setText(tip);
            updateFullDiscountTv(fullDiscountTv, isDiscount);
            fullDiscountLayout.addView(inflate);
        });
    }

    private void updateFullDiscountTv(RoundTextView fullDiscountTv, boolean isDiscount) {
        // A chip that is not discounted gets a grey outline, a transparent fill (0) and grey text.
        // A discounted chip gets a red outline and fill with white text.
        if (!isDiscount) {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_999999));
            fullDiscountTv.getDelegate().setBackgroundColor(0);
            fullDiscountTv.setTextColor(getColor(R.color.color_666666));
        } else {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.getDelegate().setBackgroundColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.setTextColor(getColor(R.color.white));
        }
    }

    /**
     * 帮助
     */
    private void helpEvent() {
        findViewById(R.id.rechargeQuestions).setOnClickListener(v -> {
            DialogHelper helper = new DialogHelper();
            helper.showRechargeQuestion(this);
        });
    }


    /**
     * 返回事件
     */
    private void backEvent() {
        // Repeats the call checks from onBackPressed, then finishes the screen. Here recycleRes is
        // left to onDestroy.
        findViewById(R.id.rechargeBack).setOnClickListener(v -> {
            // 判断当前返回是否有未接通电话
            CacheData cache = CacheData.INSTANCE;
            if (cache.getIsanswer() && !cache.getIswindow()
            ) {
                startActivity(new Intent(RechargeActivity.this, AnswerActivity.class));
            }
            if (cache.getIscall() && !cache.getIswindow()
            ) {
                startActivity(new Intent(RechargeActivity.this, ActivityCall.class));
            }
            finish();
        });
    }

    /**
     * Reloads the goods and payment data after a failed payment. selectPosition keeps the user's
     * item if the new list still reaches that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(PayFailEvent event){
        requestData();
    }
}
