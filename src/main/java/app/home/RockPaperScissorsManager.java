/*
 * Runs a rock-paper-scissors round inside a call's message list. showGameEntry makes the entry
 * view tappable; a tap checks the peer's version, logs an analytics event and appends an own game
 * item (type 4). bindGameView draws a game item: an own item without a choice rolls a random one,
 * plays its GIF and sends the choice to the peer. An opponent item added by addOpponentGameItem
 * plays the received choice once. In both cases a static icon replaces the GIF after 1500 ms.
 * Choices are indexed 0 scissors, 1 rock, 2 paper in both image arrays.
 */
package app.home;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.view.MaxHeightRecyclerView;

import app.adapter.LiveRoomMsgAdapter;

import java.util.List;
import java.util.Random;

import app.message.LiveRoomMessage;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.GlideImageUtils;
import app.media.ToastUtil;
import app.media.VersionUtils;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 猜拳管理类
 */
public class RockPaperScissorsManager {
    // 选择的图片
    private final int[] choiceDrawables = new int[]{R.drawable.laiyuecom_game_cut, R.drawable.laiyuecom_game_hand, R.drawable.laiyuecom_game_clothes};
    // 初始化的图片
    private final int[] choiceIcons = new int[]{R.mipmap.laiyuecom_app_game_cut_icon, R.mipmap.laiyuecom_app_game_hand_icon, R.mipmap.laiyuecom_app_game_close_icon,};
    /**
     * Created only the first time a random choice is needed.
     */
    private Random random;
    /**
     * Holds the list size after the last insert and is used to scroll to the newest item.
     */
    private int itemCount = 0;
    // 属性
    private String minVersion; // 对方版本

    // 单例
    private static RockPaperScissorsManager instance;

    // 私有构造函数，防止外部实例化
    private RockPaperScissorsManager() {
    }

    // 获取单例实例
    public static RockPaperScissorsManager getInstance() {
        // The single shared instance is created on the first call.
        if (instance == null) {
            synchronized (RockPaperScissorsManager.class) {
                instance = new RockPaperScissorsManager();
            }
        }
        return instance;
    }

    /**
     * 解析猜拳的选择
     *
     * @param choice 猜拳的选择  -1 表示随机  0 剪刀 1 石头 2 布
     * @return 解析后的选择  0 剪刀 1 石头 2 布
     */
    private synchronized int resolveChoice(int choice) {
        // -1 means no choice yet. nextInt(3) returns 0, 1 or 2; for example, a result of 1 becomes
        // rock. Any other value is returned unchanged.
        if (choice == -1) {
            if (random == null) {
                random = new Random();
            }
            choice = random.nextInt(3);
        }
        return choice;
    }

    /**
     * 发送猜拳消息-我
     */
    private void onPlayClick(LiveRoomMsgAdapter listAdapter, List<LiveRoomMessage> listMsg, MaxHeightRecyclerView mListView, long mUserId, View view) {
        // The check applies only when a peer version was set through setVersion. For example,
        // "1.8.29" compares below "1.8.30", so the user gets a toast and no item is added.
        if (!TextUtils.isEmpty(minVersion)) {
            if (VersionUtils.compareVersion(minVersion, "1.8.30") < 0) {
                ToastUtil.showMessage("对方版本过低，无法参与");
                return;
            }
        }
        // The event is logged before the debounce in addMyGameItem, so rapid taps are tracked even
        // when no item is added.
        trackGameClick(); // 打点
        addMyGameItem(listAdapter, listMsg, mListView, mUserId);//添加猜拳的item
    }

    /**
     * 显示猜拳
     */
    public synchronized void showGameEntry(View view, LiveRoomMsgAdapter listAdapter, List<LiveRoomMessage> listMsg, MaxHeightRecyclerView mListView, long mUserId) {
        // Shows the entry view and replaces any earlier click listener, so the latest adapter,
        // list and user id are the ones used.
        if (view == null) return;
        DebugLog.flowError("设置游戏视图可见");
        view.setVisibility(View.VISIBLE);
        // Each tap goes through the version check, tracking and debounced insert in onPlayClick.
        view.setOnClickListener(v -> {
            onPlayClick(listAdapter, listMsg, mListView, mUserId, v);
        });
    }


    /**
     * ----------------------------
     * item项的方法，以下都是
     * ----------------------------
     */

    /**
     * 猜拳-加载动图
     */
    private synchronized void updateGameIcon(LiveRoomMessage message, ImageView gameIv, int choice) {
        // 1. 判断选择
        switch (choice) {
            // An unset choice starts the animation with a random roll. playGameAnimation stores
            // the rolled value in the message, so a later rebind of the same row falls to a static
            // icon instead of rolling again.
            case -1:
                Activity activityContext = ActivityHolder.getFragmentActivity();
                playGameAnimation(activityContext, gameIv, message, -1);
                break;
            // Values 0 to 2 show the static icon directly; a value outside -1 to 2 leaves the
            // image unchanged.
            case 0:
                // 剪刀图片
                gameIv.setImageResource(R.mipmap.laiyuecom_app_game_cut_icon);
                break;
            case 1:
                // 石头图片
                gameIv.setImageResource(R.mipmap.laiyuecom_app_game_hand_icon);
                break;
            case 2:
                // 布图片
                gameIv.setImageResource(R.mipmap.laiyuecom_app_game_close_icon);
                break;
        }
    }

    /**
     * 猜拳-播放动画
     */
    private synchronized void playGameAnimation(Activity activityContext, ImageView gameIv, LiveRoomMessage message, int choice) {
        // 游戏动画
        if (activityContext == null || activityContext.isFinishing()) return;
        // When there is no Activity or no image view, nothing is rolled, stored or sent.
        if (gameIv == null) return;
        // -1 时随机选择
        int nowChoice = resolveChoice(choice);
        // 播放动画
        int stepDrawable = choiceDrawables[nowChoice];
        // 标记当前
        message.setChoice(nowChoice);
        // 重置为null
        gameIv.setImageDrawable(null);
        //播放stepDrawable动画
        GlideImageUtils.loadGifResource(activityContext, gameIv, stepDrawable, 1);
        // 我方，保存
        if (!message.isOpponent()) {
            // 发给通话对方：the own item's game id is the call peer's id; the peer's call page reads gameType.
            App.getCallManager().sendMessage(message.getGameId(), "{\"gameGifType\":1,\"gameType\":" + nowChoice + "}");
        }
        // 动画执行完后，显示选择对应的图片
        Handler handler = ActivityHolder.mainHandler;
        // The 1500 ms delay lets the one-shot GIF play before the matching static icon from
        // choiceIcons replaces it.
        handler.postDelayed(() -> {
            setGameIcon(gameIv, nowChoice);
        }, 1500);
    }


    /**
     * 绑定猜拳数据
     */
    public synchronized void bindGameView(View view, LiveRoomMessage message) {
        // Without a view or a message there is nothing to bind.
        if (view == null || message == null) return;
        // 获取布局控件

        ImageView gameIv = view.findViewById(R.id.callGameGif);
        TextView gameUserNameTv = view.findViewById(R.id.callGameUserName);

        // Read before any animation, so -1 still reaches updateGameIcon to trigger the roll.
        int choice = message.getChoice(); // 获取猜拳选择

        // Alpha 40 out of 255 makes the row background mostly transparent.
        view.getBackground().setAlpha(40);
        view.setVisibility(View.VISIBLE);

        // choice=0：剪刀，1：石头，2：布
        // 显示用户名
        boolean isOpponent = message.isOpponent(); // 是否是对方的猜拳信息
        // The label and color only tell the opponent's items apart from the user's own.
        if (isOpponent) {
            gameUserNameTv.setText("对方：");
            gameUserNameTv.setTextColor(Color.parseColor("#FFB56C"));
        } else {
            gameUserNameTv.setText("我方：");
            gameUserNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // 对方的猜拳且尚未播放时，播放 choice 对应的动画
        if (isOpponent && choice != -1 && !message.isPlayed()) {
            // The played flag is set before animating, so rebinding the same opponent row shows
            // the static icon instead of replaying the GIF.
            message.setPlayed(true);
            Activity activityContext = ActivityHolder.getFragmentActivity();
            playGameAnimation(activityContext, gameIv, message, choice);
        } else {
            updateGameIcon(message, gameIv, choice);
        }
    }


    /**
     * 添加对方的猜拳条目
     *
     * @param gameChoice 对方的选择
     * @param gameId     游戏id
     */
    public synchronized void addOpponentGameItem(LiveRoomMsgAdapter
                                                         listAdapter, List<LiveRoomMessage> listMsg, MaxHeightRecyclerView mListView, int gameChoice, long gameId) {
        // 添加猜拳的item，保存选择
        LiveRoomMessage item = new LiveRoomMessage();
        // Type 4 marks a game row. The game id and choice come from the peer, and an opponent item
        // is never sent back.
        item.setType(4);
        item.setGameId(gameId + "");
        item.setChoice(gameChoice);
        item.setOpponent(true);

        // With no list, the item is built but nothing is stored or redrawn.
        if (listMsg == null) return;
        //存数据
        listMsg.add(item);
        //存数量
        itemCount = listMsg.size();
        // 更新列表，当前所有的都会更新
        if (listAdapter != null) {
            // The whole list is refreshed, not just the new row.
            listAdapter.notifyDataSetChanged();
        }

        //存到最底部
        if (itemCount > 0) {
            if (mListView != null) {
                // Scrolls to the new last row, so the round is visible as soon as it is added.
                mListView.scrollToPosition(itemCount - 1);
            }
        }
    }

    /**
     * 添加猜拳条目
     */
    private synchronized void addMyGameItem(LiveRoomMsgAdapter listAdapter, List<LiveRoomMessage> listMsg, MaxHeightRecyclerView mListView, long mUserId) {
        //防抖
        boolean canRunAction = ActivityUtils.canRunAction18(2000);
        // A second tap within 2000 ms of the last allowed one is ignored, so a double tap adds one
        // round.
        if (!canRunAction) {
            return;
        }
        // 添加猜拳的item，保存选择
        LiveRoomMessage item = new LiveRoomMessage();
        item.setType(4);
        item.setOpponent(false);
        // No choice is set here. Binding this row is what rolls the choice and sends it to the
        // peer.
        item.setGameId(mUserId + "");
        if (listMsg == null) return;
        //存数据
        listMsg.add(item);
        //存数量
        itemCount = listMsg.size();
        // 更新列表，当前所有的都会更新
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

        //存到最底部
        if (itemCount > 0) {
            if (mListView != null) {
                mListView.scrollToPosition(itemCount - 1);
            }
        }

    }

    /**
     * 打点
     */
    private void trackGameClick() {
        // A cached sex of 0 logs the female event name; any other value, including -1 after
        // logout, logs the male one.
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppUtil.trackEvent(ActivityHolder.getFragmentActivity(), "click_GameBT_Female_InVedioCall");
        } else {
            AppUtil.trackEvent(ActivityHolder.getFragmentActivity(), "click_GameBT_Male_InVedioCall");
        }
    }

    /**
     * An empty or null version turns off the version check in onPlayClick.
     */
    public void setVersion(String version) {
        this.minVersion = version;
    }


    /**
     * choice must be 0 to 2 to index choiceIcons; playGameAnimation only passes values from
     * resolveChoice or the message.
     */
    private void setGameIcon(ImageView gameIv, int choice) {
        gameIv.setImageResource(choiceIcons[choice]);
    }
}
