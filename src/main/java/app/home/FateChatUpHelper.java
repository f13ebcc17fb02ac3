/*
 * Runs a daily match dialog: requestChatUpList fetches a candidate list, and showDialog builds a
 * CommonDialog that shows the candidates either as a three-column grid or in preset slot views.
 * showDialog then loads the user's hello configuration and wires the text, voice and photo tabs
 * only once that load reports success. Choosing an item in a tab stores its value in one of three
 * static strings, and the send button reads them when it posts the hello to the picked candidates.
 * All state is static and shared: fateDialog, the pending list request, the loaded configuration
 * and the three chosen values outlive a single dialog until dismissDialog or release clears them.
 * Tab code 0 means text, 1 voice and 2 photo throughout.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCChatUpUser;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList;
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3;

import app.adapter.ChatUpGirlAdapter;
import app.adapter.HelloDialogHiAdapter;
import app.adapter.HelloDialogPhotoAdapter;
import app.decor.GridSpacingItemDecoration;
import app.helper.DialogManager;
import app.media.AppContext;
import app.media.ActivityUtils;
import app.media.BorderPosition;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.ImageLoader;
import app.media.ToastUtil;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.ui.login.LoginStyleResolver;
import resource.ColorResUtil;
import app.sync.ConversationSyncManager;
import io.reactivex.disposables.Disposable;
import ui.dialog.CommonDialog;
import theme.ThemeUtil;
import theme.UiStyle;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 每日缘分
 */
public class FateChatUpHelper {
    /**
     * Value taken from the chosen voice item's getA(). Together with textHelloText it decides
     * whether sending is allowed and whether the send button is drawn opaque; empty means nothing
     * has been chosen.
     */
    private static String voiceHelloText = "";
    /**
     * Chosen text hello value for tab code 0. It is static, so it carries over into the next
     * dialog unless dismissDialog or release resets it.
     */
    private static String textHelloText = "";
    /**
     * Chosen photo hello value for tab code 2. It is sent with the request, but unlike the other
     * two values it never enables sending on its own.
     */
    private static String imageHelloText = "";
    /**
     * Pending list request. requestChatUpList disposes it before starting another, and release
     * disposes it too.
     */
    private static Disposable chatUpRequest;
    /**
     * Hello configuration, null until the first successful load in onHelloCfgLoaded;
     * showChoseItems does nothing while it is null.
     */
    private static TLDCMyHelloContentCfg helloCfg;
    /**
     * Most recently built dialog. The render helpers, onHelloCfgLoaded and onCloseClick read this
     * field rather than a parameter, so it must be assigned before they run.
     */
    private static CommonDialog fateDialog;

    /**
     * Loads today's candidate list and opens the dialog. Nothing happens when
     * ActivityUtils.getGenderCode() is 1. A new call disposes the previous request, so only the latest
     * response can open a dialog.
     */
    public static void requestChatUpList(Activity activity) {
        if (ActivityUtils.getGenderCode() == 1)
            return;
        // Shown before the request and dismissed at the top of both callbacks, so it is closed on
        // either outcome.
        ConversationSyncManager.getInstance().show(activity);
        if (chatUpRequest != null)
            chatUpRequest.dispose();

        chatUpRequest = ApiRequests.getDailyChatUpList(null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int extendData) {
                super.onFail(msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();

                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int extendData) {
                super.onSuccess(result, msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();

                // Any other result type, including null, falls through to a toast of the server
                // message and no dialog opens.
                if (result != null && result instanceof TLDCChatUpUserList) {
                    showDialog(activity, (TLDCChatUpUserList) result);
                    return;
                }

                ToastUtil.showMessage(msg);
            }

        });
    }

    /**
     * Builds a fresh, non-cancelable dialog on every call and stores it in fateDialog before
     * rendering, because the render helpers look their views up through that field. The hello tabs
     * stay unbound until the configuration load reports state 1, so a failed load leaves them
     * inert. An exception from show() is printed and swallowed, leaving fateDialog set to the
     * unshown dialog.
     */
    private static void showDialog(Activity activity, TLDCChatUpUserList list) {

        fateDialog = new CommonDialog.CommonDialogBuilder(activity)
                .setLayoutId(LoginStyleResolver.getFateDialogGirlLayout())
                .setCancelable(false).build();

        fateDialog.setViewClickListener(R.id.yuanFenClose, v -> onCloseClick(v));

        // The listed styles use the grid path, where selection lives in each user's getD() value.
        // Every other style uses fixed slot views whose selection lives in view tags. The two
        // paths bind different send handlers.
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_AXY, UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MY, UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_LELE, UiStyle.UI_MEIAI)) {
            // 网格
            renderGridGirls(activity, list);
        } else {
            // 线性
            renderLinearGirls(activity, list);
        }

        TextView fate_girl_voice = fateDialog.findViewById(R.id.yuanFenGirlVoice);
        TextView fate_girl_text = fateDialog.findViewById(R.id.yuanFenGirlText);
        TextView fate_girl_photo = fateDialog.findViewById(R.id.yuanFenGirlPhoto);
        // Size comes from AppUtil.getFontSize with 14 for compact or pink styles and 16 otherwise,
        // and is applied to all three tab labels alike.
        float fontSize = (ThemeUtil.isCompactFontStyle() || ThemeUtil.isPinkStyle()) ? AppUtil.getFontSize(AppContext.getApplicationDelegate(), 14) : AppUtil.getFontSize(AppContext.getApplicationDelegate(), 16);

        fate_girl_voice.setTextSize(fontSize);
        fate_girl_text.setTextSize(fontSize);
        fate_girl_photo.setTextSize(fontSize);
        // 加载招呼配置
        EditHelloManager manager = new EditHelloManager();
        // onHelloCfgLoaded binds against the fateDialog field, not against a dialog passed in. The
        // tabs therefore attach to whichever dialog the field holds when the callback runs.
        manager.myHelloContentCfg(state -> onHelloCfgLoaded(manager, activity, state));

        try {
            fateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid rendering shows three columns over the user list, and tapping an item flips that user's
     * getD() between 0 and 1. With a null or empty list it shows the empty tip, hides the grid and
     * still binds the send button, whose handler then reports that no users are available.
     */
    private static void renderGridGirls(Activity activity, TLDCChatUpUserList list) {
        List<TLDCChatUpUser> sourceList = list.getA();
        RecyclerView recyclerView = fateDialog.findViewById(R.id.chat_up_rcl);
        TextView nullTip = fateDialog.findViewById(R.id.fate_girl_null_tip);
        if (sourceList == null || sourceList.size() == 0) {
            DebugLog.flowError("每日缘分入口：缘分人数为 0");
            nullTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateSendButton(fateDialog, false);
            bindSendButtonForList(activity, fateDialog, sourceList);
            return;
        }

        nullTip.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ChatUpGirlAdapter chatUpGirlAdapter = new ChatUpGirlAdapter(sourceList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(chatUpGirlAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Avoids stacking a second spacing decoration if the same RecyclerView is rendered again.
        // The span of 3 matches the layout manager, and the gap is 10 dp converted to pixels.
        if (recyclerView.getItemDecorationCount() == 0) {
            int space = AppUtil.dip2px(activity, 10f);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, space, false));
        }
        chatUpGirlAdapter.setOnItemClickListener((adapter, view, position) -> toggleUserSelected(sourceList, recyclerView, adapter, view, position));

        bindSendButtonForList(activity, fateDialog, sourceList);
    }

    /**
     * Slot rendering uses rows of pre-built item views inside yuanFenContent, hides them all and
     * then fills them in order. On an empty list the send button is bound with a null view list,
     * so sendSelectedChatUp toasts that there is no one to greet.
     */
    private static void renderLinearGirls(Activity activity, TLDCChatUpUserList list) {
        List<TLDCChatUpUser> sourceList = list.getA();
        if (sourceList == null || sourceList.size() == 0) {
            DebugLog.flowError("每日缘分入口：缘分人数为 0");
            fateDialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.VISIBLE);
            fateDialog.findViewById(R.id.yuanFenContent).setVisibility(View.GONE);
            updateSendButton(fateDialog, false);
            bindSendButtonForSelection(activity, fateDialog, sourceList, null);
            return;
        }

        fateDialog.findViewById(R.id.fate_girl_null_tip).setVisibility(View.GONE);
        fateDialog.findViewById(R.id.yuanFenContent).setVisibility(View.VISIBLE);

        List<View> itemViewList = new ArrayList<>();
        LinearLayout contentLayoutZong = fateDialog.findViewById(R.id.yuanFenContent);

        // Collects slots row by row, so index k in itemViewList matches user k. INVISIBLE rather
        // than GONE keeps unused slots holding their space. For example, two rows of three slots
        // and four users give visible slots 0 to 3 and invisible slots 4 and 5.
        for (int i = 0; i < contentLayoutZong.getChildCount(); i++) {
            ViewGroup childItem = (ViewGroup) contentLayoutZong.getChildAt(i);
            for (int y = 0; y < childItem.getChildCount(); y++) {
                View view = childItem.getChildAt(y);
                view.setVisibility(View.INVISIBLE);
                itemViewList.add(view);
            }
        }
        fillGirlViews(activity, sourceList, itemViewList);
        bindSendButtonForSelection(activity, fateDialog, sourceList, itemViewList);
    }

    /**
     * Fills slot i from user i while i is below both list sizes; users beyond the slot count are
     * dropped without notice. Each filled slot starts with tag 1, which sendSelectedChatUp treats
     * as picked, so every shown user is included until tapped off.
     */
    private static void fillGirlViews(Activity activity, List<TLDCChatUpUser> sourceList, List<View> itemViewList) {
        int itemViewCount = itemViewList.size();

        for (int i = 0; i < sourceList.size(); i++) {
            if (i >= itemViewCount)
                return;

            TLDCChatUpUser user = sourceList.get(i);
            View view = itemViewList.get(i);

            view.setVisibility(View.VISIBLE);
            TextView textView = view.findViewById(R.id.yuanFenItemName);
            textView.setText(user.getB());

            ImageView imageView = view.findViewById(R.id.yuanFenItemIcon);

            ImageLoader.loadByCornerType(
                    imageView,
                    user.getC(),
                    BorderPosition.ALL,
                    3
            );

            // The tag must be an Integer, because toggleItemCheck and sendSelectedChatUp cast it
            // with (int).
            view.setTag(1);
            view.setOnClickListener(v -> toggleItemCheck(v));
        }
    }

    /**
     * Flips a slot's Integer tag between 1 and 0 and swaps its check icon to match. Tag 1 shows
     * the chose icon and is the value the send path counts.
     */
    private static void toggleItemCheck(View view) {
        int tag = (int) view.getTag();
        ImageView checkIcon = view.findViewById(R.id.yuanFenItemCheck);
        if (tag == 1) {
            view.setTag(0);
            checkIcon.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon);
        } else {
            view.setTag(1);
            checkIcon.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon);
        }
    }

    /**
     * Grid item toggle keyed on the user's getD(). A value of 0 becomes 1 with the normal icon;
     * anything else becomes 0 with the chose icon. collectSelectedIds gathers users whose getD()
     * is 0, so 0 is the picked state here.
     */
    private static void toggleUserSelected(List<TLDCChatUpUser> sourceList, RecyclerView recyclerView, BaseQuickAdapter adapter, View view, int position) {

        TLDCChatUpUser user = sourceList.get(position);
        int selected = user.getD();
        if (selected == 0) {
            DebugLog.info("chatUpGirlAdapter今日缘分--变未选中");
            ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon);
            ((TLDCChatUpUser) sourceList.get(position)).setD(1);
        } else {
            DebugLog.info("chatUpGirlAdapter今日缘分--变选中");
            ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon);
            ((TLDCChatUpUser) sourceList.get(position)).setD(0);
        }
    }

    /**
     * Callback for the hello configuration load. Only state 1 stores the config and binds the
     * three tab rows; any other state leaves helloCfg as it was and the tabs without listeners.
     */
    private static void onHelloCfgLoaded(EditHelloManager manager, Activity activity
            , int state) {
        if (state == 1) {
            helloCfg = manager.getHelloContentCfg();
            bindVoiceClick(activity, fateDialog);
            bindTextClick(activity, fateDialog);
            bindPhotoClick(activity, fateDialog);
        }

    }

    /**
     * Opens the choice panel for one tab. It first marks the tab open via updateChoseTab, then
     * shows either an empty state whose hint leads to the matching edit page, or a list of the
     * configured items. Text (0) and voice (1) use HelloDialogHiAdapter in a vertical list with
     * mode 0 or 1. Photo (2) uses HelloDialogPhotoAdapter in a three-column grid and hides the
     * title hint. Nothing changes before the configuration has loaded.
     */
    private static void showChoseItems(Activity activity, CommonDialog dialog, TextView textView, ImageView imageView, int state) {
        if (activity == null || dialog == null || helloCfg == null) {
            return;
        }
        List list = getHelloContentList(state);
        updateChoseTab(dialog, textView, imageView, true, state);
        RecyclerView recyclerView = dialog.findViewById(R.id.yuanFenChoseItemRl);
        View choseItemLayout = dialog.findViewById(R.id.yuanFenChoseItemLayout);
        TextView yuanFenChoseNull = dialog.findViewById(R.id.yuanFenChoseNull);
        TextView yuanFenChoseNullTv = dialog.findViewById(R.id.yuanFenChoseNullTv);
        TextView tvTitleHint = dialog.findViewById(R.id.yuanFenTitleTv);
        if (tvTitleHint != null) {
            tvTitleHint.setVisibility(View.VISIBLE);
            tvTitleHint.setText(getTitleHint(state));
        }

        if (list == null || list.isEmpty()) {
            if (yuanFenChoseNullTv != null) {
                yuanFenChoseNullTv.setVisibility(View.VISIBLE);
                yuanFenChoseNullTv.setText(getNullHelloText(state));
                // The empty-state icon is set only for the compact-font and pink styles.
                if (ThemeUtil.isCompactFontStyle() || ThemeUtil.isPinkStyle())
                    DrawableHelper.INSTANCE.setDrawable(yuanFenChoseNullTv, getNullIconRes(state), 1);
            }
            if (choseItemLayout != null)
                choseItemLayout.setVisibility(View.GONE);

            // Unlike the optional views above, yuanFenChoseNull and the list view are used without
            // null checks, so the layout must provide them.
            yuanFenChoseNull.setVisibility(View.VISIBLE);
            yuanFenChoseNull.setText(getAddHelloText(state));
            yuanFenChoseNull.setOnClickListener(v -> onNullTipClick(state, activity, v));
        } else {
            if (choseItemLayout != null)
                choseItemLayout.setVisibility(View.VISIBLE);
            yuanFenChoseNull.setVisibility(View.GONE);
            if (yuanFenChoseNullTv != null)
                yuanFenChoseNullTv.setVisibility(View.GONE);
            if (state == 0) {
                HelloDialogHiAdapter helloDialogHiAdapter = new HelloDialogHiAdapter(list, 0);
                recyclerView.setAdapter(helloDialogHiAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                helloDialogHiAdapter.setOnItemClickListener((adapter, view, position) -> onTextHelloSelected(list, dialog, textView, imageView, state, helloDialogHiAdapter, adapter, view, position));
            } else if (state == 2) {
                if (tvTitleHint != null)
                    tvTitleHint.setVisibility(View.GONE);
                HelloDialogPhotoAdapter helloDialogPhotoAdapter = new HelloDialogPhotoAdapter(list);
                recyclerView.setAdapter(helloDialogPhotoAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
                helloDialogPhotoAdapter.setOnItemClickListener((adapter, view, position) -> onImageHelloSelected(list, dialog, textView, imageView, state, helloDialogPhotoAdapter, adapter, view, position));
            } else {
                HelloDialogHiAdapter helloDialogHiAdapter = new HelloDialogHiAdapter(list, 1);
                recyclerView.setAdapter(helloDialogHiAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                helloDialogHiAdapter.setOnItemClickListener((adapter, view, position) -> onVoiceHelloSelected(list, dialog, textView, imageView, state, helloDialogHiAdapter, adapter, view, position));
            }
        }
    }

    /**
     * Redraws the tab strip for the active tab code. With isOpen true it shows the choice
     * background with tag 1 and gives the active label tag 1; with false it hides the background
     * and uses tags 0. The two other tabs always get label tag 0 and the inactive look, so the
     * next tap on them opens their panel rather than closing one. When the active tab already has
     * a chosen value, its label takes the theme accent color and its arrow a theme right icon
     * tagged "1", overriding the colors set earlier.
     */
    private static void updateChoseTab(CommonDialog dialog, TextView textView, ImageView arrowImage, Boolean isOpen, int state) {
        if (dialog == null)
            return;

        ImageView voiceImage, photoImage;
        TextView itemText1, itemText2;
        boolean content;
        // Picks the two other tabs for the active code: for 0 (text) they are voice and photo, for
        // 2 (photo) voice and text, and otherwise (voice) text and photo. content is true while
        // the active tab has no chosen value yet.
        if (state == 0) {
            voiceImage = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            itemText1 = dialog.findViewById(R.id.yuanFenGirlVoice);

            photoImage = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            itemText2 = dialog.findViewById(R.id.yuanFenGirlPhoto);

            content = TextUtils.isEmpty(textHelloText);
        } else if (state == 2) {
            voiceImage = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            itemText1 = dialog.findViewById(R.id.yuanFenGirlVoice);

            photoImage = dialog.findViewById(R.id.yuanFenGirlTextImg);
            itemText2 = dialog.findViewById(R.id.yuanFenGirlText);

            content = TextUtils.isEmpty(imageHelloText);
        } else {
            voiceImage = dialog.findViewById(R.id.yuanFenGirlTextImg);
            itemText1 = dialog.findViewById(R.id.yuanFenGirlText);

            photoImage = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            itemText2 = dialog.findViewById(R.id.yuanFenGirlPhoto);
            content = TextUtils.isEmpty(voiceHelloText);
        }

        FrameLayout chatChoseBg = dialog.findViewById(R.id.yuanFenChoseItemBg);

        // The view-count style keeps the accent color in both states and signals open with size 18
        // versus 16 when closed. Other styles switch between main_color2 and grey.
        if (isOpen) {
            chatChoseBg.setVisibility(View.VISIBLE);
            chatChoseBg.setTag(1);
            arrowImage.setImageResource(R.mipmap.laiyuecom_icon_hello_next);
            int mainTextColor = R.color.main_color2;
            if (ThemeUtil.isViewCountStyle()) {
                textView.setTextColor(ColorResUtil.getColor(R.color.main_color));
                textView.setTextSize(AppUtil.getFontSize(AppContext.getApplicationDelegate(), 18));

            } else {
                textView.setTextColor(ColorResUtil.getColor(mainTextColor));
            }

            textView.setTag(1);

            updateChoseTabIconAsync(state, textView, R.mipmap.laiyuecom_icon_hello_image_2, R.mipmap.laiyuecom_icon_hello_text_2, R.mipmap.laiyuecom_icon_hello_voice_2);

        } else {
            chatChoseBg.setVisibility(View.GONE);
            chatChoseBg.setTag(0);
            arrowImage.setImageResource(R.mipmap.laiyuecom_icon_hello_up);
            if (ThemeUtil.isViewCountStyle()) {
                textView.setTextColor(ColorResUtil.getColor(R.color.main_color));
                textView.setTextSize(AppUtil.getFontSize(AppContext.getApplicationDelegate(), 16));

            } else {
                textView.setTextColor(ColorResUtil.getColor(R.color.color_9C9C9C));
            }
            updateChoseTabIconAsync(state, textView, R.mipmap.laiyuecom_icon_hello_image_1, R.mipmap.laiyuecom_icon_hello_text_1, R.mipmap.laiyuecom_icon_hello_voice_1);
            textView.setTag(0);
        }

        itemText1.setTag(0);
        itemText2.setTag(0);

        if (ThemeUtil.isViewCountStyle()) {
            voiceImage.setImageResource(R.mipmap.laiyuecom_icon_hello_up);
            photoImage.setImageResource(R.mipmap.laiyuecom_icon_hello_up);
            itemText1.setTextSize(AppUtil.getFontSize(AppContext.getApplicationDelegate(), 16));
            itemText2.setTextSize(AppUtil.getFontSize(AppContext.getApplicationDelegate(), 16));

        } else {
            // Skips restyling an inactive tab whose arrow carries the "1" literal this method sets
            // on a tab with a chosen value, so that tab keeps its highlighted look.
            if (voiceImage.getTag() != "1") {
                applyHelloTabStyle(state, voiceImage, itemText1, 1, 0, 1);
            }
            if (photoImage.getTag() != "1") {
                applyHelloTabStyle(state, photoImage, itemText2, 2, 2, 0);
            }
        }

        // Accent for a tab with a chosen value: pink variants for AXY/MEIAI, for the pink styles
        // and for Lele, and main_color otherwise.
        int tabTxtColor;
        if (ThemeUtil.isStyle(UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            tabTxtColor = R.color.color_FF579D;
        } else if (ThemeUtil.isPinkStyle() || ThemeUtil.isPinkAltStyle()) {
            tabTxtColor = R.color.color_FF4382;
        } else if (ThemeUtil.isLeleStyle()) {
            tabTxtColor = R.color.color_FF48FB;
        } else {
            tabTxtColor = R.color.main_color;
        }
        // Only the listed styles swap in the _ui12 icon set. The others keep the _3 icons and
        // differ only in the arrow icon.
        int rightIcon;
        int imageIcon = R.mipmap.laiyuecom_icon_hello_image_3, txtIcon = R.mipmap.laiyuecom_icon_hello_text_3, voiceIcon = R.mipmap.laiyuecom_icon_hello_voice_3;
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_SPYL, UiStyle.UI_FJCL, UiStyle.UI_LXLLA)) {
            rightIcon = R.mipmap.laiyuecom_icon_hello_right_ui12;
            imageIcon = R.mipmap.laiyuecom_icon_hello_image_3_ui12;
            txtIcon = R.mipmap.laiyuecom_icon_hello_text_3_ui12;
            voiceIcon = R.mipmap.laiyuecom_icon_hello_voice_3_ui12;
        } else if (ThemeUtil.isUi9()) {
            rightIcon = R.mipmap.laiyuecom_icon_hello_right_ui9;
        } else if (ThemeUtil.isStyle(UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
            rightIcon = R.mipmap.laiyuecom_icon_hello_right_uiaxy;
        } else if (ThemeUtil.isLeleStyle()) {
            rightIcon = R.mipmap.laiyuecom_icon_hello_right_uilele;
        } else {
            rightIcon = R.mipmap.laiyuecom_icon_hello_up;
        }

        // The check uses the active tab's stored value, so a tab keeps its accent after the panel
        // closes for as long as its value is set.
        if (!content) {
            textView.setTextColor(ColorResUtil.getColor(tabTxtColor));
            arrowImage.setImageResource(rightIcon);
            arrowImage.setTag("1");
            updateChoseTabIconAsync(state, textView, imageIcon, txtIcon, voiceIcon);

        } else {

            arrowImage.setTag("0");
        }
    }

    /**
     * Picks one icon by tab code, reusing imageIcon as the result: 0 takes txtIcon, 1 takes
     * voiceIcon, and anything else keeps imageIcon. DrawableHelper draws it onto the label at
     * position 0. Nothing is drawn for styles that hide the topic square or use text-only tabs.
     */
    private static void updateChoseTabIconAsync(int state, TextView textView, int imageIcon, int txtIcon, int voiceIcon) {
        if (state == 0) {
            imageIcon = txtIcon;
        } else if (state == 1) {
            imageIcon = voiceIcon;
        }

        if (!ThemeUtil.isTopicSquareHidden() && !ThemeUtil.isTextOnlyTabStyle()) {
            DrawableHelper.INSTANCE.setDrawable(textView, imageIcon, 0);
        }
    }

    /**
     * Empty-state call-to-action text per tab code. As in the helpers below, any code other than 0
     * or 2 is treated as voice.
     */
    private static String getAddHelloText(int state) {
        if (state == 0) {
            return "点击添加文字招呼";
        } else if (state == 2) {
            return "点击去上传相册招呼";
        } else {
            return "点击去录制语音招呼";
        }
    }

    private static int getNullIconRes(int state) {
        if (state == 0) {
            return R.mipmap.laiyuecom_lib_icon_null_hello_hi;
        } else if (state == 2) {
            return R.mipmap.laiyuecom_lib_icon_null_common_bdxy_photo;
        } else {
            return R.mipmap.laiyuecom_lib_icon_null_hello_voice;
        }
    }

    private static String getNullHelloText(int tag) {
        if (tag == 0) {
            return "暂无文字招呼";
        } else if (tag == 2) {
            return "暂无相册招呼";
        } else {
            return "暂无语音招呼";
        }
    }

    private static String getTitleHint(int tag) {
        if (tag == 0) {
            return "选择文字";
        } else if (tag == 2) {
            return "选择相册";
        } else {
            return "选择语音";
        }
    }

    /**
     * Maps tab code to config list: 0 to getC1(), 2 to getB1(), and anything else to getA1().
     * Requires helloCfg to be non-null, which showChoseItems checks first.
     */
    private static List<TLDCUserHelloContentVoV3> getHelloContentList(int state) {
        List list;
        if (state == 0) {
            list = helloCfg.getC1();
        } else if (state == 2) {
            list = helloCfg.getB1();
        } else {
            list = helloCfg.getA1();
        }
        return list;
    }

    /**
     * Text item tap marks the item as the only selected one and stores String.valueOf of its
     * getA() in textHelloText. It then collapses the panel, which highlights the tab because a
     * value is now set, refreshes the send button and redraws the list so the marks update. The
     * photo and voice handlers below follow the same steps for their own fields.
     */
    private static void onTextHelloSelected(List list, CommonDialog dialog, TextView textView, ImageView imageView, int state, HelloDialogHiAdapter helloDialogHiAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DebugLog.debugInfo("今日缘分--文字招呼选中= " + position);
        markSelectedContent(list, position);
        textHelloText = String.valueOf(((TLDCUserHelloContentVoV3) list.get(position)).getA());
        updateChoseTab(dialog, textView, imageView, false, state);
        updateSendButton(dialog, true);
        helloDialogHiAdapter.notifyDataSetChanged();
    }

    private static void onImageHelloSelected(List list, CommonDialog dialog, TextView textView, ImageView imageView, int state, HelloDialogPhotoAdapter helloDialogPhotoAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {

        DebugLog.debugInfo("今日缘分--图片招呼选中= " + position);
        markSelectedContent(list, position);
        // A photo choice alone leaves the send button dim, because updateSendButton checks only
        // the text and voice values.
        imageHelloText = String.valueOf(((TLDCUserHelloContentVoV3) list.get(position)).getA());
        updateChoseTab(dialog, textView, imageView, false, state);
        updateSendButton(dialog, true);
        helloDialogPhotoAdapter.notifyDataSetChanged();

    }

    private static void onVoiceHelloSelected(List list, CommonDialog dialog, TextView textView, ImageView imageView, int state, HelloDialogHiAdapter helloDialogHiAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DebugLog.debugInfo("今日缘分--语音招呼选中= " + position);
        markSelectedContent(list, position);
        voiceHelloText = String.valueOf(((TLDCUserHelloContentVoV3) list.get(position)).getA());
        updateChoseTab(dialog, textView, imageView, false, state);
        updateSendButton(dialog, true);
        helloDialogHiAdapter.notifyDataSetChanged();
    }

    /**
     * Routes the empty-state hint to the edit page for the tab code; codes other than 0 and 2 go
     * to the voice editor.
     */
    private static void onNullTipClick(int state, Activity activity, View view) {

        if (state == 0) {
            MFGT.INSTANCE.gotoEditHelloHiAt(activity, false, false);
        } else if (state == 2) {

            MFGT.INSTANCE.gotoEditHelloPhotoAt(activity);
        } else {
            DebugLog.debugInfo("今日缘分--无语音招呼--点击跳转编辑页");
            MFGT.INSTANCE.gotoEditHelloVoiceAt(activity);
        }
    }

    /**
     * Grid-path send binding. The click reads sourceList's getD() values at click time, so toggles
     * made after binding are seen. The button starts dimmed.
     */
    private static void bindSendButtonForList(Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList) {
        TextView yuanFenGirlHello = dialog.findViewById(R.id.yuanFenGirlHello);
        yuanFenGirlHello.setOnClickListener(v -> onSendClick(yuanFenGirlHello, activity, dialog, sourceList, v));
        updateSendButton(dialog, false);
    }

    /**
     * Slot-path send binding. The captured itemViewList is read at click time for the current
     * tags, and it is null on an empty list.
     */
    private static void bindSendButtonForSelection(Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList, List<View> itemViewList) {
        TextView yuanFenGirlHello = dialog.findViewById(R.id.yuanFenGirlHello);
        yuanFenGirlHello.setOnClickListener(v -> onSendSelectedClick(yuanFenGirlHello, activity, dialog, sourceList, itemViewList, v));
        updateSendButton(dialog, false);
    }

    /**
     * Requires a text or voice value and rejects a photo alone with a toast.
     * ActivityUtils.setClickableDelayed with 1000 is called before sending, even when sending then
     * stops for lack of users.
     */
    private static void onSendClick(TextView yuanFenGirlHello, Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList, View view) {
        if (TextUtils.isEmpty(voiceHelloText) && TextUtils.isEmpty(textHelloText)) {
            ToastUtil.showMessage("语音和文字至少选择一项哦~");
            return;
        }
        ActivityUtils.setClickableDelayed(yuanFenGirlHello, 1000);
        sendChatUpToUsers(activity, dialog, sourceList);
    }

    /**
     * Sends the grid selection. Ids are collected before the empty-list check; collectSelectedIds
     * returns an empty list for null or empty input, so that order causes no error. Both callbacks
     * dismiss the ConversationSyncManager display and the dialog. Because dismissing also clears
     * the three chosen values, a failed send does not keep them.
     */
    private static void sendChatUpToUsers(Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList) {
        List userIdList = new ArrayList();
        userIdList.addAll(collectSelectedIds(sourceList));

        if (sourceList == null || sourceList.size() == 0) {
            ToastUtil.showMessage("没有可打招呼的用户哦~");
            return;
        }

        if (userIdList.isEmpty()) {
            ToastUtil.showMessage("至少选择一个用户进行打招呼哦~");
            return;
        }

        DebugLog.printError("打招呼的用户ID列表= " + userIdList);
        // The request carries the cached own user id, the picked ids and all three chosen values;
        // 0 and true are passed as fixed arguments.
        TLDCSendChatUpHttpResultV2 chatUpHttpResultV2 = new TLDCSendChatUpHttpResultV2(ActivityUtils.getUserIdCached(), userIdList, voiceHelloText, textHelloText, 0, true, imageHelloText);
        ConversationSyncManager.getInstance().show(activity);
        ApiRequests.sendAutoHello(chatUpHttpResultV2, null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object result, String msg, int code, int extendData) {
                super.onSuccess(result, msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();
                handleRequestError(msg);
                dismissDialog(dialog);
            }

            @Override
            public void onFail(String msg, int code, int extendData) {
                super.onFail(msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();
                ToastUtil.showMessage(msg);
                dismissDialog(dialog);
            }
        });
        // Runs after sendAutoHello returns, independent of either callback.
        DebugLog.printError("选中的用户，招呼：文字招呼= " + textHelloText + "_语音招呼= " + voiceHelloText + "_图片招呼= " + imageHelloText);
    }

    /**
     * Same text-or-voice check and click delay as onSendClick, but for the slot path.
     */
    private static void onSendSelectedClick(TextView yuanFenGirlHello, Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList, List<View> itemViewList, View view) {
        if (TextUtils.isEmpty(voiceHelloText) && TextUtils.isEmpty(textHelloText)) {
            ToastUtil.showMessage("语音和文字至少选择一项哦~");
            return;
        }
        ActivityUtils.setClickableDelayed(yuanFenGirlHello, 1000);
        sendSelectedChatUp(activity, dialog, sourceList, itemViewList);
    }

    /**
     * Slot-path send, where user i counts as picked when slot i's tag is 1. The loop stops at the
     * shorter of the two lists, and each slot it reads had its tag set in fillGirlViews, so the
     * (int) cast reads an Integer. For example, three users in six slots with tags 1, 0, 1 send
     * the getA() values of users 0 and 2.
     */
    private static void sendSelectedChatUp(Activity activity, CommonDialog dialog, List<TLDCChatUpUser> sourceList, List<View> itemViewList) {
        List<Long> userIdList = new ArrayList<>();
        // A null view list comes only from the empty-list branch of renderLinearGirls.
        if (itemViewList == null) {
            ToastUtil.showMessage("没有可打招呼的用户哦~");
            return;
        }

        for (int i = 0; i < sourceList.size(); i++) {
            if (i >= itemViewList.size())
                break;

            int tag = (int) itemViewList.get(i).getTag();

            if (tag == 1) {
                TLDCChatUpUser user = sourceList.get(i);
                userIdList.add(user.getA());
                DebugLog.flowError("选中的用户：" + user.getB());
            }

        }

        if (userIdList.size() <= 0) {
            ToastUtil.showMessage("至少选择一个用户进行打招呼哦~");
            return;
        }

        DebugLog.printError("打招呼的用户ID列表= " + userIdList);
        TLDCSendChatUpHttpResultV2 chatUpHttpResultV2 = new TLDCSendChatUpHttpResultV2(ActivityUtils.getUserIdCached(), userIdList, voiceHelloText, textHelloText, 0, true, imageHelloText);
        ConversationSyncManager.getInstance().show(activity);
        ApiRequests.sendAutoHello(chatUpHttpResultV2, null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object result, String msg, int code, int extendData) {
                super.onSuccess(result, msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();

                handleRequestError(msg);
                dismissDialog(dialog);
            }

            @Override
            public void onFail(String msg, int code, int extendData) {
                super.onFail(msg, code, extendData);
                ConversationSyncManager.getInstance().dismiss();
                ToastUtil.showMessage(msg);
                dismissDialog(dialog);
            }
        });
        DebugLog.printError("选中的用户，招呼：文字招呼= " + textHelloText + "_语音招呼= " + voiceHelloText + "_图片招呼= " + imageHelloText);
    }

    /**
     * Keeps a single selection by clearing every item's flag and then setting the chosen one.
     * position must lie inside the list, and a null list is ignored.
     */
    private static void markSelectedContent(List<TLDCUserHelloContentVoV3> list, int position) {
        // 每新增一个打招呼，都需要先恢复默认值
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                (list.get(i)).setD(false);
            }
            // 设置选中项的状态为true
            (list.get(position)).setD(true);
        }
    }

    /**
     * Shows the server message as a toast; a message containing the expiry text is toasted a
     * second time.
     */
    private static void handleRequestError(String msg) {

        ToastUtil.showMessage(msg);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("消息已过期")) {
                ToastUtil.showMessage(msg);
            }
        }
    }

    /**
     * Full opacity only when isOpen is true and a text or voice value is set; otherwise 0.3. The
     * AXY style also gets its own background. The click listener stays attached either way, so
     * tapping a dim button still runs the send handler's checks.
     */
    private static void updateSendButton(CommonDialog dialog, boolean isOpen) {
        TextView yuanFenGirlHello = dialog.findViewById(R.id.yuanFenGirlHello);
        if (yuanFenGirlHello != null && ThemeUtil.isAxy())
            yuanFenGirlHello.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone_axy);
        if (isOpen && (!TextUtils.isEmpty(textHelloText) || !TextUtils.isEmpty(voiceHelloText))) {
            yuanFenGirlHello.setAlpha(1f);
        } else {
            yuanFenGirlHello.setAlpha(0.3f);
        }
    }

    /**
     * Binds the voice row (tab code 1); the text and photo binders below do the same for codes 0
     * and 2. Each looks its views up on the dialog passed in.
     */
    private static void bindVoiceClick(Activity activity, CommonDialog dia) {
        if (activity == null || dia == null) {
            return;
        }
        TextView yuanFenGirlVoice = dia.findViewById(R.id.yuanFenGirlVoice);
        ImageView yuanFenGirlVoiceImg = dia.findViewById(R.id.yuanFenGirlVoiceImg);

        LinearLayout yuanFenVoiceLl = dia.findViewById(R.id.yuanFenVoiceLl);
        yuanFenVoiceLl.setOnClickListener(v -> onVoiceChoseClick(dia, yuanFenGirlVoice, activity, yuanFenGirlVoiceImg, v));
    }

    private static void bindTextClick(Activity activity, CommonDialog dia) {
        if (activity == null || dia == null) {
            return;
        }

        TextView yuanFenGirlText = dia.findViewById(R.id.yuanFenGirlText);
        ImageView yuanFenGirlTextImg = dia.findViewById(R.id.yuanFenGirlTextImg);

        LinearLayout yuanFenTextLl = dia.findViewById(R.id.yuanFenTextLl);
        yuanFenTextLl.setOnClickListener(v -> onTextChoseClick(dia, yuanFenGirlText, activity, yuanFenGirlTextImg, v));
    }

    private static void bindPhotoClick(Activity activity, CommonDialog dia) {
        if (activity == null || dia == null) {
            return;
        }

        TextView yuanFenGirlPhoto = dia.findViewById(R.id.yuanFenGirlPhoto);
        ImageView yuanFenGirlPhotoImg = dia.findViewById(R.id.yuanFenGirlPhotoImg);

        LinearLayout yuanFenPhotoLl = dia.findViewById(R.id.yuanFenPhotoLl);
        yuanFenPhotoLl.setOnClickListener(v -> onPhotoChoseClick(dia, yuanFenGirlPhoto, activity, yuanFenGirlPhotoImg, v));
    }

    /**
     * A photo tab tap is a three-way toggle read from String tags. A background tag of "0" (panel
     * closed) opens the photo list. Otherwise, a label tag of "0" (another tab open) switches to
     * photo. Otherwise the photo panel is open and gets closed. An unset tag reads as "null" and
     * counts as not "0".
     */
    private static void onPhotoChoseClick(CommonDialog dia, TextView yuanFenGirlVoice1, Activity activity, ImageView yuanFenGirlVoiceImg1, View view) {

        String tag = String.valueOf(dia.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(yuanFenGirlVoice1.getTag());
        DebugLog.debugInfo("缘分_相册招呼点击_tag= " + tag + "_tag1= " + tag1);

        if (tag.equals("0")) {
            showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 2);
        } else {
            if (tag1.equals("0")) {
                showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 2);
            } else {
                updateChoseTab(dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, false, 2);
            }
        }
    }

    /**
     * Same toggle as the photo tab, for tab code 0.
     */
    private static void onTextChoseClick(CommonDialog dia, TextView yuanFenGirlVoice1, Activity activity, ImageView yuanFenGirlVoiceImg1, View view) {
        String tag = String.valueOf(dia.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(yuanFenGirlVoice1.getTag());
        DebugLog.debugInfo("缘分_文字招呼点击_tag= " + tag + "_tag1= " + tag1);

        if (tag.equals("0")) {
            showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 0);
        } else {
            if (tag1.equals("0")) {

                showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 0);
            } else {
                updateChoseTab(dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, false, 0);
            }
        }
    }

    /**
     * Same toggle as the photo tab, for tab code 1.
     */
    private static void onVoiceChoseClick(CommonDialog dia, TextView yuanFenGirlVoice1, Activity activity, ImageView yuanFenGirlVoiceImg1, View view) {
        String tag = String.valueOf(dia.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(yuanFenGirlVoice1.getTag());
        DebugLog.debugInfo("缘分_语音招呼点击_tag= " + tag + "_tag1= " + tag1);
        if (tag.equals("0")) {

            showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 1);
        } else {

            if (tag1.equals("0")) {
                showChoseItems(activity, dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, 1);
            } else {
                updateChoseTab(dia, yuanFenGirlVoice1, yuanFenGirlVoiceImg1, false, 1);
            }
        }
    }

    /**
     * Dismisses through DialogManager and then clears the three chosen values. If dismissing
     * throws, the values are kept and the error is printed.
     */
    private static void dismissDialog(CommonDialog dialog) {
        if (dialog != null) {
            try {
                DialogManager.getInstance().dismissSafely(dialog);
                resetHelloContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears shared state without dismissing a shown dialog: it drops the dialog reference,
     * disposes the pending list request and empties the chosen values. helloCfg is left in place.
     */
    public static void release() {
        fateDialog = null;
        if (chatUpRequest != null)
            chatUpRequest.dispose();
        chatUpRequest = null;
        resetHelloContent();
    }

    private static void resetHelloContent() {
        textHelloText = "";
        voiceHelloText = "";
        imageHelloText = "";
    }

    /**
     * Returns getA() of each user whose getD() is 0, the picked state set by toggleUserSelected.
     * The result is empty for null or empty input.
     */
    private static ArrayList<Long> collectSelectedIds(List<TLDCChatUpUser> sourceList) {
        ArrayList arrayList = new ArrayList();

        if (sourceList == null || sourceList.size() == 0)
            return arrayList;

        for (int i = 0; i < sourceList.size(); i++) {
            if (sourceList.get(i).getD() == 0) {
                arrayList.add(sourceList.get(i).getA());
                DebugLog.infoTagged("FYuanFenGirlNew", "遍历获取选中的招呼列表ID_" + sourceList.get(i).getA());
            }
        }

        return arrayList;
    }

    /**
     * Closes whichever dialog fateDialog currently holds, which is the latest one built.
     */
    private static void onCloseClick(View view) {
        dismissDialog(fateDialog);

    }

    /**
     * Puts an inactive tab in its grey, up-arrow look and picks its icon. The three select
     * arguments give the icon code to use when the active tab is 0, 1 or anything else. For
     * example, with text active (0) the voice label gets select1 = 1 and the voice icon, while the
     * photo label gets select1 = 2 and the image icon. With voice active (1), the text label gets
     * select2 = 0 and the text icon.
     */
    private static void applyHelloTabStyle(int state, ImageView helloImage, TextView textView
            , int select1
            , int select2
            , int select3) {
        helloImage.setImageResource(R.mipmap.laiyuecom_icon_hello_up);
        textView.setTextColor(ColorResUtil.getColor(R.color.color_9C9C9C));
        if (state == 0) {
            updateChoseTabIconAsync(select1, textView, R.mipmap.laiyuecom_icon_hello_image_1, R.mipmap.laiyuecom_icon_hello_text_1, R.mipmap.laiyuecom_icon_hello_voice_1);

        } else if (state == 1) {
            updateChoseTabIconAsync(select2, textView, R.mipmap.laiyuecom_icon_hello_image_1, R.mipmap.laiyuecom_icon_hello_text_1, R.mipmap.laiyuecom_icon_hello_voice_1);
        } else {
            updateChoseTabIconAsync(select3, textView, R.mipmap.laiyuecom_icon_hello_image_1, R.mipmap.laiyuecom_icon_hello_text_1, R.mipmap.laiyuecom_icon_hello_voice_1);
        }
    }
}
