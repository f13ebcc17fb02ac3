/*
 * Runs a dress-up screen with two tabs: chat bubbles and avatar frames. The tab click handlers
 * swap the visibility of paired "Check"/"UnCheck" tab views and the two content containers.
 * listenDressUpdates asks MessageDressManager for the current dress data; a non-null result fills
 * the bubble cells and then the frame grid from that same response. Each "use" button either shows
 * the in-use style or, when the entry is available, gets a listener that passes the choice to
 * MessageDressManager.updateDress. Every method looks up views by id in the Activity it is given,
 * so the layout with those ids must already be set.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCMyDressRespond;
import com.jaltavel.baselibrary.bean.TLDCMyDressRespondItem;

import java.util.ArrayList;
import java.util.List;

import app.callback.BackCallback;

import app.media.ActivityUtils;
import app.media.BorderPosition;
import app.media.ImageLoader;
import app.media.Logger;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Keeps no screen state of its own; every view comes from the Activity passed to each call, so one
 * shared instance can serve any Activity.
 */
public class DressShowHelper {
    private static DressShowHelper instance;

    public static DressShowHelper getInstance() {
        // Lazily creates the shared instance on the first call and returns the same one after
        // that.
        if (instance == null) {
            synchronized (DressShowHelper.class) {
                instance = new DressShowHelper();
            }
        }
        return instance;
    }

    private DressShowHelper() {
    }

    // 我的装扮-标题返回
    public void initBack(Activity activity) {
        // The back action only finishes the Activity; the BackCallback handed to the lambda is
        // passed along but not used by finishActivity.
        AppUtil.initBackView(activity, "我的装扮", 0, false, backCallback -> {
            finishActivity(activity, backCallback);
        });
    }

    // 关闭Activity
    private static void finishActivity(Activity activity, BackCallback back) {
        // Any exception from finish() is printed and swallowed, so a failed close never reaches
        // the click handler.
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 头像装扮 Tab
    public void bindIconTab(Activity activity) {
        LinearLayout iconTab = activity.findViewById(R.id.dressShowTabIconUnCheck);
        iconTab.setOnClickListener(v -> showIconTab(activity, iconTab, v));
    }

    // 点击头像装扮 - Tab
    private static void showIconTab(Activity activity, LinearLayout iconTab,
                                    View checkView) {
        LinearLayout messageUncheck = activity.findViewById(R.id.dressShowTabMsgCheck);
        LinearLayout iconUncheck = activity.findViewById(R.id.dressShowTabIconCheck);

        LinearLayout messageTab = activity.findViewById(R.id.dressShowTabMsgUnCheck);

        LinearLayout layoutMessage = activity.findViewById(R.id.dressShowMessageContainer);
        LinearLayout layoutIcon = activity.findViewById(R.id.dressShowIconContainer);

        // Shows the frame grid and hides the bubble list, then swaps both tab pairs: the frame
        // tab's "Check" view is shown and its "UnCheck" view is hidden, while the message tab goes
        // back to its "UnCheck" view. showMsgTab must stay its exact mirror.
        layoutMessage.setVisibility(View.GONE);
        layoutIcon.setVisibility(View.VISIBLE);

        messageTab.setVisibility(View.VISIBLE);

        messageUncheck.setVisibility(View.GONE);
        iconUncheck.setVisibility(View.VISIBLE);
        iconTab.setVisibility(View.GONE);
    }

    // 聊天气泡 Tab
    public void bindMsgTab(Activity activity) {
        LinearLayout messageTab = activity.findViewById(R.id.dressShowTabMsgUnCheck);
        messageTab.setOnClickListener(v -> showMsgTab(activity, messageTab, v));
    }

    // 点击消息装扮 - Tab
    private static void showMsgTab(Activity activity, LinearLayout messageTab,
                                   View checkView) {
        LinearLayout messageUncheck = activity.findViewById(R.id.dressShowTabMsgCheck);
        LinearLayout iconUncheck = activity.findViewById(R.id.dressShowTabIconCheck);

        LinearLayout iconTab = activity.findViewById(R.id.dressShowTabIconUnCheck);
        LinearLayout layoutMessage = activity.findViewById(R.id.dressShowMessageContainer);
        LinearLayout layoutIcon = activity.findViewById(R.id.dressShowIconContainer);

        // Exact mirror of showIconTab: bubble list visible, frame grid gone, message tab checked
        // and frame tab unchecked.
        layoutMessage.setVisibility(View.VISIBLE);
        layoutIcon.setVisibility(View.GONE);
        messageTab.setVisibility(View.GONE);

        messageUncheck.setVisibility(View.VISIBLE);
        iconUncheck.setVisibility(View.GONE);
        iconTab.setVisibility(View.VISIBLE);
    }

    public void listenDressUpdates(Activity activity) {
        // The callback receives an untyped Object, which onDressLoaded casts to
        // TLDCMyDressRespond.
        MessageDressManager.getInstance()
                .fetchDressInfo(data -> onDressLoaded(activity, data));
    }

    // 设置聊天气泡点击数据
    private static void onDressLoaded(Activity activity, Object data) {
        // Null data leaves both sections untouched. Any non-null value that is not a
        // TLDCMyDressRespond fails the cast with ClassCastException. Bubbles are bound before
        // frames.
        if (data != null) {
            DressShowHelper.getInstance()
                    .bindMessageBubbles(activity, (TLDCMyDressRespond) data);
            DressShowHelper.getInstance()
                    .showDressIcons(activity, (TLDCMyDressRespond) data);
        }
    }

    // 设置聊天气泡数据
    public void bindMessageBubbles(Activity activity, TLDCMyDressRespond respond) {
        Logger.info("加载装扮气泡--数据= " + respond);
        LinearLayout layout = activity.findViewById(R.id.dressShowMessageContainer);
        // 6 is only the initial capacity; the list grows to however many cells the layout holds.
        List<LinearLayout> list = new ArrayList<>(6);

        // Flattens a two-level layout (container → row → cell) in row order, so cell position i
        // matches the per-index resources MessageDressManager returns. Every row and cell must be
        // a LinearLayout, or the cast throws.
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout lin = (LinearLayout) layout.getChildAt(i);

            for (int j = 0; j < lin.getChildCount(); j++) {
                LinearLayout lineLayout = (LinearLayout) lin.getChildAt(j); // 每个气泡对应一个LinearLayout
                list.add(lineLayout);
            }

        }

        // Index i selects the icon, level name, title style, background and chatbox name for each
        // cell, so the cell order in the layout fixes which bubble each cell shows.
        for (int i = 0, size = list.size(); i < size; i++) {

            // 头像
            LinearLayout item = list.get(i);
            ImageView icon = item.findViewById(R.id.dressShowContentIcon);
            icon.setBackgroundResource(MessageDressManager.getInstance().getIconRes(i));

            // 标题
            TextView title = item.findViewById(R.id.dressShowTitle);
            title.setText(MessageDressManager.getInstance().getLevelName(i));
            title.setBackgroundResource(MessageDressManager.getInstance().getTitleRes(i));

            // 设置背景
            LinearLayout layoutBg = item.findViewById(R.id.dressShowBg);
            layoutBg.setBackgroundResource(MessageDressManager.getInstance().getBgDrawableRes(i));

            // 设置按钮
            String dressData = MessageDressManager.getInstance().getChatboxName(i);
            TextView btn = item.findViewById(R.id.dressShowButton);
            btn.setText("立即使用");
            // The tag carries this bubble's chatbox name, and onUseImmediately reads it back when
            // the button is clicked.
            btn.setTag(dressData);
            // The bubble in use, as matched by respond.getB() against index i, gets the using
            // style and no click listener.
            if (MessageDressManager.getInstance().isSameDress(respond.getB(), i)) {
                btn.setText("正在使用");
                btn.setTextColor(activity.getColor(R.color.main_color));
                btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_using);
            } else {

                // Availability by index: 0 is always usable; 1–2 need getC()==1; 3–4 need
                // getD()==1; 5 needs getE()==1; any later index is always greyed. For example,
                // getC()=0 and getD()=1 grey out cells 1 and 2 and make cells 3 and 4 clickable.
                // Greyed buttons keep the "立即使用" text but get no listener in this pass.
                if (i == 0) {
                    btn.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity, respond, btn);
                    btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_select);
                } else if (i == 1 || i == 2) {
                    if (respond.getC() == 1) {
                        btn.setTextColor(activity.getColor(R.color.white));
                        bindUseButton(activity, respond, btn);
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_select);
                    } else {
                        btn.setTextColor(activity.getColor(R.color.color_9C9C9C));
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_unavaiable);
                    }
                } else if (i == 3 || i == 4) {
                    if (respond.getD() == 1) {
                        btn.setTextColor(activity.getColor(R.color.white));
                        bindUseButton(activity, respond, btn);
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_select);
                    } else {
                        btn.setTextColor(activity.getColor(R.color.color_9C9C9C));
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_unavaiable);
                    }
                } else if (i == 5) {
                    if (respond.getE() == 1) {
                        btn.setTextColor(activity.getColor(R.color.white));
                        bindUseButton(activity, respond, btn);
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_select);
                    } else {
                        btn.setTextColor(activity.getColor(R.color.color_9C9C9C));
                        btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_unavaiable);
                    }
                } else {
                    btn.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    btn.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_unavaiable);
                }

            }

        }

    }

    // 点击立即使用
    public void bindUseButton(Activity activity, TLDCMyDressRespond respond, TextView button) {
        button.setOnClickListener(v -> onUseImmediately(activity, v));
    }

    private static void onUseImmediately(Activity activity, View v) {
        Logger.info("气泡--装扮按钮点击事件--");
        ActivityUtils.umengCountEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");

        // A button without a tag sends null as the bubble name. Bubble choices go in the second
        // argument of updateDress with an empty first argument; onUseDressClick does the reverse
        // for frames.
        String dressData = null;
        Object o = v.getTag();

        if (o != null) {
            dressData = o.toString();
        }
        // 立即使用
        MessageDressManager.getInstance().updateDress(activity, "", dressData);
    }

    // 头像框装扮项布局(item)
    public void layoutIconItems(Activity activity, List<LinearLayout> list,
                                int total) {
        // The grid has 3 columns. separator is the last index that becomes an INVISIBLE
        // placeholder, which pads out the final row. total=7: remainder 1, separator 8, so cells
        // 0–6 are visible, 7–8 are invisible and 9 onward are GONE. total=5: separator 5, so cell
        // 5 is invisible. total=6: separator 0, so every cell from 6 on is GONE. total=0 would
        // leave cell 0 invisible.
        final int remainder = total % 3;
        int separator = 0;

        switch (remainder) { // 3的余数（0，1，2）
            case 0: // 等于0，表示刚好可以排满3列
                separator = 0;
                break;
            case 1: // 等于1，最后一行补两个占位
                separator = total + 1;
                break;
            case 2: // 等于2，最后一行补一个占位
                separator = total;
                break;
            default:
                break;
        }

        // Starts at -1 and is incremented before use, so the first cell is index 0. The count runs
        // across all rows, so list receives exactly the first total cells in row order. The layout
        // must hold at least total cells, or bindIconItems runs past the end of list.
        int index = -1;
        LinearLayout iconLayout = activity.findViewById(R.id.dressShowIconContainer);
        for (int i = 0; i < iconLayout.getChildCount(); i++) {

            // 每一行对应一个LinearLayout
            LinearLayout lin = (LinearLayout) iconLayout.getChildAt(i);
            for (int j = 0; j < lin.getChildCount(); j++) {
                index++;
                Logger.debugInfo("我的装扮余数 加载第" + index + "个");
                LinearLayout dressLayout = (LinearLayout) lin.getChildAt(j);
                if (index < total) {
                    list.add(dressLayout);
                    dressLayout.setVisibility(View.VISIBLE);
                } else {
                    if (index <= separator) {
                        dressLayout.setVisibility(View.INVISIBLE);
                    } else {
                        dressLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    // 设置头像框装扮
    public void showDressIcons(Activity activity, TLDCMyDressRespond respond) {

        // getF() holds the frame entries. Null or empty returns early, leaving the grid exactly as
        // it was.
        List<TLDCMyDressRespondItem> items = respond.getF();
        if (items == null || items.size() == 0) {
            return;
        }

        int size = items.size();
        List<String> titles = new ArrayList<>();
        List<String> frames = new ArrayList<>();
        List<String> effects = new ArrayList<>();

        // 头像框，有3列
        List<LinearLayout> dressItems = new ArrayList<>();
        // Order matters: the grid pass collects the visible cells, then the three parallel lists
        // are filled in item order, and bindIconItems reads cells, items and lists by the same
        // index.
        layoutIconItems(activity, dressItems, size);

        // 处理dress信息
        fillDressLists(items, titles, frames, effects);

        // 加载装扮控件数据
        bindIconItems(activity, dressItems, respond, items, frames, titles,
                effects, size);
    }

    public void fillDressLists(List<TLDCMyDressRespondItem> items,
                               List<String> titles, List<String> frames, List<String> effects) {

        for (TLDCMyDressRespondItem item : items) {
            titles.add(item.getB());
            effects.add(item.getC());
            String getA = item.getA();
            // Any frame id containing "default" is stored as an empty string. Empty and null ids
            // both hide the frame overlay in bindIconItems, and onUseDressClick turns an empty id
            // into "default". For example, "frame_default" becomes "".
            if (!TextUtils.isEmpty(getA) && getA.contains("default")) {
                frames.add("");
            } else {
                frames.add(getA);
            }
        }
    }

    // 加载装扮控件数据
    public void bindIconItems(Activity activity, List<LinearLayout> list,
                              TLDCMyDressRespond respond, List<TLDCMyDressRespondItem> items,
                              List<String> frames, List<String> titles, List<String> effects,
                              int total) {
        // Every cell previews the user's own avatar. The fallback image is chosen from the cached
        // sex value: 0 gives the girl resource, anything else the boy resource.
        String portrait = CacheData.INSTANCE.getMAvatar();
        for (int i = 0; i < total; i++) {
            // 头像
            LinearLayout dressItem = list.get(i);
            ImageView dressIcon = dressItem.findViewById(R.id.dressShowContentIcon);
            int defIcon = CacheData.INSTANCE.getMSex() == 0 ?
                    R.mipmap.laiyuecom_lib_default_girl_icon : R.mipmap.laiyuecom_lib_iv_bg_rect_boy;
            ImageLoader.loadTransformedSized(dressIcon, portrait, BorderPosition.ALL, 10, defIcon);

            // 头像框
            String frameId = frames.get(i);
            // 设置头像框
            ImageView dressFrame = dressItem.findViewById(R.id.dressShowContentCover);
            // An empty frame id hides the overlay, so a cell reused from an earlier bind does not
            // keep showing an old frame.
            if (TextUtils.isEmpty(frameId)) {
                dressFrame.setVisibility(View.GONE);
            } else {
                dressFrame.setVisibility(View.VISIBLE);
                String imgUrl = ActivityUtils.getFrameUrlByA(frameId);
                Logger.debugInfo("当前的装扮信息 加载头像框：" + imgUrl);
                loadBubbleImage(dressFrame, imgUrl);
            }

            // 标题
            String title = titles.get(i);
            ImageView ivTitle = dressItem.findViewById(R.id.dressShowTitle);
            // Titles work like frames: an empty title hides the view, and any other title is
            // turned into a path by getFramePath.
            if (TextUtils.isEmpty(title)) {
                ivTitle.setVisibility(View.GONE);
            } else {
                ivTitle.setVisibility(View.VISIBLE);
                String titleUrl = ActivityUtils.getFramePath(title);
                loadBubbleImage(ivTitle, titleUrl);
            }

            // 背景
            String bg = effects.get(i);
            ImageView dressBg = dressItem.findViewById(R.id.dressShowBg);
            // An empty effect leaves the background view unchanged; it is not cleared.
            if (!TextUtils.isEmpty(bg)) {
                String bgUrl = ActivityUtils.getEffectPath(bg);
                Logger.debugInfo("当前的装扮信息 加载背景：" + bgUrl);
                loadBubbleImage(dressBg, bgUrl);
            }

            // 使用状态
            TLDCMyDressRespondItem respondItem = items.get(i);

            TextView btnUse = dressItem.findViewById(R.id.dressShowButton);
            // The in-use check compares the raw item getA() with respond.getA(), not the blanked
            // frames entry, so a "default" item can still match. TextUtils.equals treats two nulls
            // as equal.
            if (TextUtils.equals(respondItem.getA(), respond.getA())) {
                btnUse.setText("正在使用");
                btnUse.setTextColor(activity.getColor(R.color.main_color));
                btnUse.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_using);
            } else {
                // Only items with getD()==1 get a listener, and it carries the possibly-empty
                // frameId from the frames list.
                if (respondItem.getD() == 1) {
                    btnUse.setText("立即使用");
                    bindUseClick(activity, btnUse, frameId);
                    btnUse.setTextColor(activity.getColor(R.color.white));
                    btnUse.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_select);
                } else {
                    btnUse.setText("立即使用");
                    btnUse.setTextColor(activity.getColor(R.color.color_9C9C9C));
                    btnUse.setBackgroundResource(R.drawable.laiyuecom_dress_show_message_button_unavaiable);
                }
            }

        }

    }

    // 点击立即使用
    public void bindUseClick(Activity activity, TextView btn, final String id) {
        // The id is captured when the listener is bound, so later changes to the lists do not
        // affect a click.
        btn.setOnClickListener(v -> {
            onUseDressClick(activity, id, v);
        });
    }

    // 头像框装扮点击事件
    private static void onUseDressClick(Activity activity, String id, View v) {
        ActivityUtils.umengCountEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");

        // An empty id, which includes ids blanked because they contained "default", is sent as
        // "default". The frame goes in the first argument and the second argument stays empty.
        if (TextUtils.isEmpty(id)) {
            MessageDressManager.getInstance().updateDress(activity, "default", "");
        } else {
            // 立即使用
            MessageDressManager.getInstance().updateDress(activity, id, "");
        }
    }

    private void loadBubbleImage(ImageView iv, String imgUrl) {
        // 默认背景使用本地图片
        if (imgUrl.contains("bg_default")) {
            iv.setImageResource(R.drawable.laiyuecom_dress_show_message_bg_default);
        } else {
            ImageLoader.loadUrlCircleBoy(iv, imgUrl);
        }
    }

}
