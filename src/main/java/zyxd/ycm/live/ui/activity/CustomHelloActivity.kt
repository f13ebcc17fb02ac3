/*
 * Manages a user's custom greetings, both typed text and recorded voice clips, on one screen: it
 * loads the user's list and suggested phrases from HelloPresenter, shows them in a RecyclerView,
 * and opens a text panel or a voice panel to add, edit or delete entries. Presenter results come
 * back through the HelloContentView overrides, and each add, edit or delete success reloads the
 * whole list. The voice panel is a small state machine held in playtype and driven by checkPlay,
 * with a shared second counter time advanced by two CountDownTimers, one for recording and one for
 * preview playback. The recorder and player live in mMediaRecorder and mMediaPlayer and are torn
 * down by releasePlayer, which every close, cancel and lifecycle path reaches through release or
 * releaseTime2.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceList
import com.jaltavel.baselibrary.bean.TLDCHelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.TLDCHelloContentList
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVo

import app.adapter.CustHelloAdapter
import app.callback.BackCallback
import app.callback.ScrollCallback
import app.event.PositionEvent
import app.helper.MediaPlayerUtils
import app.home.UploadProgressHelper
import app.media.AppConstants
import app.media.DebugLog
import app.media.GlideImageUtils
import app.media.PermissionHelper
import upload.ImageUploadCallback
import app.view.HelloContentView

import java.io.File
import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.MyCircleProgressView
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class CustomHelloActivity : BaseActivity(), HelloContentView {

    /**
     * Timestamp of the last accepted save tap; both the text save and the voice save compare
     * against it, so a second save tap on either button within 2000 ms of an accepted one is
     * ignored.
     */
    var firstPressedTime: Long = 0

    /**
     * Index into mHelloContentList of the item last chosen through a PositionEvent; the edit and
     * delete handlers read the item's a through this index, so it must still be in range when they
     * run.
     */
    var position: Int = 0

    /**
     * Seconds counted by the active timer, shared by recording and preview playback; each tick
     * adds one, and it is reset to 0 when a recording stops, is rejected, or a preview finishes.
     */
    var time = 0

    /**
     * Set to 1 once a recording has started or been kept and reset to 0 by toSetVoiceRest; while
     * it is 1, closing the voice panel asks for confirmation first.
     */
    var iscontent = 0

    /**
     * 0 when the voice panel was opened to add a new clip, 1 when it was opened from an existing
     * item; an upload success reads it to choose between addHelloContent and editHelloContent.
     */
    var isbianji = 0

    /**
     * The same list instance is handed to CustHelloAdapter, so clearing and refilling it followed
     * by notifyDataSetChanged is how the rows are refreshed.
     */
    val mHelloContentList: MutableList<TLDCUserHelloContentVo> = ArrayList()

    /**
     * Suggested phrases from the advice request; a random one is shown in the voice panel and the
     * next button picks another.
     */
    private var mHelloContent: List<String> = ArrayList()

    /**
     * 软键盘管理
     */
    private val mSoftManager: SoftManager by lazy { SoftManager(this).init() }

    /**
     * Created lazily on first use, which is when initView assigns it to the RecyclerView.
     */
    private val mAdapter: CustHelloAdapter by lazy { CustHelloAdapter(mHelloContentList) }

    /**
     * Built afresh by SuperMediaManager at each recording start and set back to null by
     * releasePlayer.
     */
    var mMediaRecorder: MediaRecorder? = null

    internal val mPresenter: HelloPresenter by lazy { HelloPresenter() }

    private val mGiftUtils: GiftUtils by lazy { GiftUtils() }

    /**
     * Content type sent with a new text greeting; voice greetings are added with type 1 instead.
     */
    var type: Int = 2

    /**
     * Counts of voice items (b equal to 1) and of all other items, recomputed on every list load;
     * the add buttons cap them at 20 and 30.
     */
    var sound_num: Int = 0
    var text_num: Int = 0

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_custom_hello
    }

    /**
     * Runs on the main thread for each PositionEvent. It stores the position, does nothing when
     * the item's d is 0, and otherwise opens the voice panel when b is 1 or the text panel for any
     * other b.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: PositionEvent) {
        position = event.position
        if (mHelloContentList[position].d == 0) {

        } else {
            // Puts the voice panel into edit mode for an existing clip: any list playback is
            // stopped, isbianji becomes 1 and iscontent 0, so closing the panel asks nothing.
            if (mHelloContentList[position].b == 1) {
                releaseMediaPlay()
                iscontent = 0
                isbianji = 1
                findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE

                // The progress ring is scaled to the clip length e instead of the 60 used while
                // recording; for example, with e equal to 8, each preview tick advances the ring
                // by one eighth.
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).totalProgress =
                    mHelloContentList[position].e

                findViewById<TextView>(R.id.hello_sound_text2).text = "试听"

                MediaPlayerUtils.stopGifAndReset(
                    findViewById(R.id.customVoiceBg),
                    com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
                )

                findViewById<ImageView>(R.id.hello_sound_save_img).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_hello_sound_delete)
                findViewById<TextView>(R.id.hello_sound_save_text).text = "删除"
                // The tag turns the save button into a delete button; the hello_sound_save handler
                // branches on this tag.
                findViewById<ImageView>(R.id.hello_sound_save_img).tag =
                    "delete"
                // playtype 2 makes the next tap on the play button start a preview, and playtime
                // becomes the length that timer2 counts up to.
                playtype = 2
                playtime = mHelloContentList[position].e
                findViewById<TextView>(R.id.hello_sound_time).text =
                    mGiftUtils.formatTime(playtime)

                // The clip is addressed by joining CacheData.mOssPath with the item's c.
                filepath = CacheData.mOssPath + mHelloContentList[position].c
                // The preview button plays mMediaPlayer, so it is loaded with this item's audio.
                mMediaPlayer?.release()
                mMediaPlayer = try {
                    MediaPlayer().apply { setDataSource(filepath); prepare() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // The same path is also passed to MediaPlayerUtils.playSound; its callback puts
                // playtype back to 2 and restores the preview label and play icon.
                MediaPlayerUtils.playSound(filepath
                ) {
                    this.playtype = 2
                    findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
                    MediaPlayerUtils.stopGifAndReset(
                        findViewById(R.id.customVoiceBg),
                        com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
                    )
                }

            } else {
                findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility =
                    View.VISIBLE
                // The text is read back from the adapter's row view at this position rather than
                // from the list item, and it is cast straight to TextView.
                val text: TextView =
                    mAdapter.getViewByPosition(
                        position,
                        com.laiyue.hu.R.id.cust_hello_text1
                    ) as TextView
                findViewById<EditText>(R.id.hell_text_edtext).setText(text.text)
                findViewById<TextView>(R.id.hello_text_keep).visibility = View.GONE
                findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility =
                    View.VISIBLE
                // Snapshot of the text as loaded; the close button compares the current text with
                // it to detect unsaved changes.
                istext = findViewById<EditText>(R.id.hell_text_edtext).text.toString()
            }

        }
    }

    /**
     * 创建录音器和播放器
     */
    fun SuperMediaManager(context: Context) {
        // 配置媒体资源
        mMediaRecorder = MediaRecorder().apply {
            // MediaRecorder needs its audio source set before the output format, and the format
            // before the encoder; this function keeps that order, and the output file is set later
            // in startRecord before prepare.
            setAudioSource(MediaRecorder.AudioSource.MIC)  //设置音源
        }
        if (null != mMediaRecorder)
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)   //设置输出格式
        if (null != mMediaRecorder)
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)   //设置音频编码格式

        // A fresh player replaces whatever mMediaPlayer held; stopRecord later loads the finished
        // recording into it for preview.
        mMediaPlayer = MediaPlayer()
    }

    /**
     * Shows the next-phrase button and a random suggestion only when the advice list is non-empty;
     * otherwise the button is hidden.
     */
    override fun getHelloContentAdviceListSuccess(userInfo: TLDCHelloContentAdviceList) {
        if (userInfo.a.size > 0) {
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.VISIBLE
            mHelloContent = userInfo.a
            // getNum with size minus one returns a valid index; for example, with 4 phrases it
            // gets max 3 and draws from 0 to 3.
            findViewById<TextView>(R.id.hello_sound_text).text =
                mHelloContent.get(getNum(mHelloContent.size - 1))
        } else {
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.GONE
        }
    }

    /**
     * Returns a random int from 0 through max inclusive, or 0 when max is 0 or negative, so a
     * single-element list always yields index 0.
     */
    fun getNum(max: Int): Int {
        return if (max > 0) {
            Random().nextInt(max + 1)
        } else {
            0
        }
    }

    /**
     * After a successful add, both panels and the keyboard are closed, the preview timer and media
     * objects are released, and the list is reloaded so counts and rows reflect the new item.
     */
    override fun getaddHelloContentSuccess() {
        UploadProgressHelper.hideLoading(this)
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
        doSoftKeyBoardListener()
        // Cancels timer2 and frees the player and recorder so nothing from the saved clip keeps
        // playing or holding the microphone.
        releaseTime2()
        mPresenter.loadMyHelloContentList(
            TLDCRequestUserInfo(
                CacheData.mUserId,
                1L
            )
        )
    }

    /**
     * Shows the server message and reloads the list; position is not adjusted here, so it may
     * point past the end of the reloaded list until another PositionEvent arrives.
     */
    fun getdelHelloContentSuccess(userInfo: TLDCRefreshHello) {
        showToast(this, userInfo.msg)
        mPresenter.loadMyHelloContentList(
            TLDCRequestUserInfo(
                CacheData.mUserId,
                1L
            )
        )
    }

    /**
     * Closes both panels and the keyboard, shows the server message and reloads the list.
     */
    fun geteditHelloContentSuccess(userInfo: TLDCRefreshHello) {
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
        doSoftKeyBoardListener()
        showToast(this, userInfo.msg)
        mPresenter.loadMyHelloContentList(
            TLDCRequestUserInfo(
                CacheData.mUserId,
                1L
            )
        )
    }

    override fun getquickAccostToUserSuccess() {
    }

    override fun getuploadVoiceSignSuccess(userInfo: TLDCRefreshHello2) {

    }

    /**
     * Replaces the list contents and recounts voice and text items; an empty result clears the
     * list, hides the radio button and shows the empty prompt instead.
     */
    override fun getmyHelloContentListSuccess(userInfo: TLDCHelloContentList) {
        sound_num = 0
        text_num = 0
        if (userInfo.a.size > 0) {
            mHelloContentList.clear()
            mHelloContentList.addAll(userInfo.a)
            findViewById<TextView>(R.id.cust_hello_text0).visibility = View.GONE
            findViewById<RadioButton>(R.id.cust_hello_radiobtn2).visibility = View.VISIBLE
            // sound_num and text_num are zeroed at the start of this method, so these loops give
            // exact totals for the reloaded list.
            for (vo in mHelloContentList) {
                if(vo.b == 1){
                    sound_num ++
                    Log.e("custadd", "$sound_num" + "语音")
                }else{
                    text_num ++
                    Log.e("custadd", "$text_num" + "文本")
                }
            }
        } else {
            mHelloContentList.clear()
            findViewById<RadioButton>(R.id.cust_hello_radiobtn2).visibility = View.GONE
            findViewById<TextView>(R.id.cust_hello_text0).visibility = View.VISIBLE
        }

        // Runs in both branches so the adapter also redraws when the list became empty.
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Registers this activity as the presenter's view so presenter results reach the overrides in
     * this class; the back action stops all MediaPlayerUtils playback before finishing.
     */
    override fun initData() {
        mPresenter.attachView(this)

        AppUtil.initBackView(this, "自定义打招呼", 0, false, object : ScrollCallback {
            override fun callback(backCallback: BackCallback) {
                MediaPlayerUtils.stopAll()
                finish()
            }
        })
    }

    /**
     * Wires every control of the screen and fires the two initial requests: the user's own
     * greeting list and the suggested phrases.
     */
    override fun initView() {

        // These empty listeners make the panel backgrounds consume taps so the list underneath
        // does not receive them.
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).setOnClickListener {

        }
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).setOnClickListener {

        }

        // Keeps the EditText's first existing filter and appends mInputFilter; this indexing
        // requires the EditText to already carry at least one filter.
        findViewById<EditText>(R.id.hell_text_edtext).filters =
            arrayOf(findViewById<EditText>(R.id.hell_text_edtext).filters[0], mInputFilter)
        mPresenter.loadMyHelloContentList(
            TLDCRequestUserInfo(
                CacheData.mUserId,
                1L
            )
        )

        // Asks for advice with type 2; the result fills mHelloContent through
        // getHelloContentAdviceListSuccess.
        mPresenter.loadHelloContentAdvice(
            TLDCHelloContentAdviceListRequest(
                CacheData.mUserId, 2
            )
        )
        // When CacheData.mSex is 1 the tip comes from a string resource; for any other value a
        // literal warning text is shown.
        if (CacheData.mSex == 1) {
            findViewById<TextView>(R.id.cust_hello_text).setText(com.laiyue.hu.R.string.custom_hello_tip)
        } else {
            findViewById<TextView>(R.id.cust_hello_text).text = ("严禁设置联系方式和色情内容，发现后将永久封号；每条内容经人工审核后自动生效。")

        }

        findViewById<RecyclerView>(R.id.cust_hello_list).let { view ->
            view.adapter = mAdapter
            view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // Fixed size and no nested scrolling suit a list whose contents change only through
            // notifyDataSetChanged.
            view.setHasFixedSize(true)
            view.isNestedScrollingEnabled = false
        }

        // The empty prompt opens the voice panel in add mode with a reset recording state.
        findViewById<TextView>(R.id.cust_hello_text0).setOnClickListener {
            AppUtil.trackEvent(this, "click_UploadNow_InSalutation_InHomepage")
            releaseMediaPlay()
            isbianji = 0
            toSetVoiceRest()
            findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility =
                View.VISIBLE
        }

        findViewById<ImageView>(R.id.hello_text_close).setOnClickListener {
            AppUtil.trackEvent(this, "click_Cancel_InTextSalutationBox")
            // Unsaved edits are detected by comparing the field with the istext snapshot; only
            // when they differ does a confirmation dialog appear before the panel closes.
            if (istext != findViewById<EditText>(R.id.hell_text_edtext).text.toString()) {
                DialogHelper().showCloseDialog(
                    this,
                    "文字内容暂未保存,离开将丢失",
                    "坚持离开",
                    "继续编辑",
                    object : LiveRoomListener {
                        override fun exitLiveRoom() {
                        }

                        // When the dialog calls openLiveRed, the text panel is hidden, the
                        // keyboard is dismissed, and the buttons go back to the single save button
                        // used for new text.
                        override fun openLiveRed() {
                            findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility =
                                View.GONE
                            doSoftKeyBoardListener()
                            findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.hello_text_keep).visibility = View.VISIBLE
                        }
                    })

            } else {
                findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
                doSoftKeyBoardListener()
                findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility = View.GONE
                findViewById<TextView>(R.id.hello_text_keep).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.cust_hello_addtext).setOnClickListener {
            AppUtil.trackEvent(this, "click_AddText_InSalutation_InHomepage")
            Log.e("custadd", "${text_num}")
            // text_num comes from the last list load, so the limit of 30 counts text items already
            // stored on the server.
            if (text_num < 30) {
                sayHelloByText()
            }else{
                showToast(this, "文字招呼最多可添加30条")
            }

        }

        findViewById<EditText>(R.id.hell_text_edtext).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Shows the current length out of 30 after every change.
                findViewById<TextView>(R.id.hello_text_length).text = findViewById<EditText>(R.id.hell_text_edtext).length().toString() + "/30"
            }
            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<TextView>(R.id.hello_text_keep).setOnClickListener {
            // Debounce: the add request is sent only if more than 2000 ms passed since the last
            // accepted save tap.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime =
                    System.currentTimeMillis()
            AppUtil.trackEvent(this, "click_Save_InTextSalutationBox")
            mPresenter.addHelloContent(
                TLDCAddHelloContentRequest(
                    CacheData.mUserId,
                    type,
                    findViewById<EditText>(R.id.hell_text_edtext).text.toString(),
                    0, 0, 0
                )
            )
            }
        }

        findViewById<Button>(R.id.hello_text_keep2).setOnClickListener {
            releaseMediaPlay()
            // Sends the edited text for the item at position together with the current playtime
            // value.
            mPresenter.editHelloContent(
                TLDCEditHelloContentRequest(
                    CacheData.mUserId,
                    mHelloContentList[position].a, findViewById<EditText>(R.id.hell_text_edtext).text.toString(), playtime
                )
            )
        }

        findViewById<TextView>(R.id.hello_text_delete).setOnClickListener {
            DialogHelper().showCloseDialog(
                this,
                "删除文字招呼，会降低回复 率，确认删除吗？",
                "坚持删除",
                "取消",
                object : LiveRoomListener {
                    override fun exitLiveRoom() {

                    }

                    override fun openLiveRed() {
                        // The non-empty check avoids indexing an empty list; the item at position
                        // is deleted with a trailing 0.
                        if (mHelloContentList != null && mHelloContentList.size > 0)
                            mPresenter.deleteHelloContent(
                                TLDCDelHelloContentRequest(
                                    CacheData.mUserId,
                                    mHelloContentList[position].a,
                                    0
                                )
                            )
                    }
                })

        }

        //custom_hello_item 的点击监听
        mAdapter.setOnItemClickListener { _, _, position ->

        }

        // RECORD_AUDIO is requested before every play tap, and checkPlay runs with the current
        // playtype once the permission is granted.
        findViewById<FrameLayout>(R.id.hello_sound_play).setOnClickListener {

            PermissionHelper.requestPermission(this,
                {
                    checkPlay(playtype)
                },
                Manifest.permission.RECORD_AUDIO
            )

        }

        // Re-record: stops preview, frees the player and recorder, and returns the panel to its
        // initial state.
        findViewById<TextView>(R.id.hello_sound_cancel).setOnClickListener {
            AppUtil.trackEvent(this, "click_Rerecord_InVoiceSalutationBox")
            releaseTime2()
            toSetVoiceRest()
        }

        // The same 2000 ms debounce as the text save applies, sharing firstPressedTime.
        findViewById<LinearLayout>(R.id.hello_sound_save).setOnClickListener {
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime =
                    System.currentTimeMillis()

            // The tag is "save" after toSetVoiceRest and "delete" after opening an existing clip,
            // so this one button uploads a new recording or deletes the stored clip.
            if (findViewById<ImageView>(R.id.hello_sound_save_img).tag == "save") {
                UploadProgressHelper.showUploading(this)
                // The recorded file at filepath is uploaded under the client/hello/voice/ folder
                // with a millisecond timestamp name; progress is shown until a success or error
                // callback hides it.
                UploadUtils.upload(
                    "client/hello/voice/",
                    System.currentTimeMillis().toString() + ".mp3",
                    filepath,
                    2,
                    object : ImageUploadCallback {
                        override fun uploadFail(errMsg: String) {
                            showToast(this@CustomHelloActivity, "上传失败，请稍后重试")
                            UploadProgressHelper.hideLoading(this@CustomHelloActivity)
                        }

                        override fun uploadProgress(currentSize: Long, totalSize: Long) {

                        }

                        // The stored content path is built from the folder, the user id, an
                        // underscore and the returned file name, and is sent with playtime as the
                        // clip length.
                        override fun uploadSuccess(fileName: String, txtWidth: Int) {
                            if (isbianji == 0) {
                                AppUtil.trackEvent(
                                    this@CustomHelloActivity,
                                    "click_Save_InVoiceSalutationBox"
                                )
                                mPresenter.addHelloContent(
                                    TLDCAddHelloContentRequest(
                                        CacheData.mUserId,
                                        1,
                                        "client/hello/voice/" + CacheData.mUserId + "_" + fileName,
                                        playtime,
                                        0,
                                        0
                                    )
                                )

                            } else {
                                AppUtil.trackEvent(
                                    this@CustomHelloActivity,
                                    "click_Edit_InSalutationResultPage"
                                )
                                mPresenter.editHelloContent(
                                    TLDCEditHelloContentRequest(
                                        CacheData.mUserId,
                                        mHelloContentList[position].a,
                                        "client/hello/voice/" + CacheData.mUserId + "_" + fileName,
                                        playtime
                                    )
                                )


                            }

                        }


                    },
                    this,
                    CacheData.mUserId
                )
            } else {
                // In delete mode a confirmation dialog is shown, and the item at position is
                // deleted when the dialog calls openLiveRed.
                AppUtil.trackEvent(this, "click_Delete_InVoiceSalutationBox")
                DialogHelper().showCloseDialog(
                    this,
                    "删除语音招呼，会降低回复 率，确认删除吗？",
                    "坚持删除",
                    "取消",
                    object : LiveRoomListener {
                        override fun exitLiveRoom() {

                        }

                        override fun openLiveRed() {
                            if (mHelloContentList != null && mHelloContentList.size > 0)
                                mPresenter.deleteHelloContent(
                                    TLDCDelHelloContentRequest(
                                        CacheData.mUserId,
                                        mHelloContentList[position].a,
                                        0
                                    )
                                )
                        }
                    })

            }
            }
        }

        findViewById<ImageView>(R.id.hello_sound_close).setOnClickListener {
            if (iscontent == 1) { // 有未保存的录音，关闭时提示
                DialogHelper().showCloseDialog(
                    this,
                    "语音内容暂未保存,离开将丢失",
                    "坚持离开",
                    "继续编辑",
                    object : LiveRoomListener {
                        override fun exitLiveRoom() {

                        }

                        override fun openLiveRed() {

                            findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility =
                                View.GONE
                            release()
                            toSetVoiceRest()
                        }
                    })

            } else {
                // With no unsaved recording the panel closes right away; the preview timer is
                // cancelled and the panel reset, but the player is not released here.
                findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
                timer2.cancel()
                toSetVoiceRest()
            }
        }

        // sound_num comes from the last list load, so the cap of 20 counts voice items already
        // stored.
        findViewById<TextView>(R.id.cust_hello_addsound).setOnClickListener {
            if(sound_num < 20){
                sayHelloByVoice()
            }else{
                showToast(this, "语音招呼最多可添加20条")
            }

        }

        // Draws another random suggestion; an equal index can be drawn again, so the text may not
        // change.
        findViewById<ImageView>(R.id.hello_sound_next).setOnClickListener {
            findViewById<TextView>(R.id.hello_sound_text).text =
                mHelloContent.get(getNum(mHelloContent.size - 1))
        }
    }

    override fun hideLoading() {
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Leaving the screen stops list playback; a recording in progress is stopped, its resources
     * freed and the panel reset, so returning shows a fresh panel.
     */
    override fun onStop() {
        super.onStop()
        releaseMediaPlay()
        DebugLog.infoTagged("custadd", "onStop")
        if (isRecording) {
            stopRecord()
            release()  //录制时退到后台
            toSetVoiceRest()
        }


    }

    /**
     * stopRecord does nothing unless a recording is active; release then cancels both timers and
     * frees any player or recorder left.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecord()
        release()
    }

    /**
     * Gates timer2's counting: false while a preview is paused or finished, so ticks still arrive
     * but time stops advancing.
     */
    var isplay = true
    /**
     * Recording timer: 60 one-second ticks, each advancing time and the ring; if it runs out, the
     * recording is stopped and kept as if the user had pressed stop, with playtime set to the
     * counted seconds.
     */
    val timer = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            stopRecord()
            playtype = 2
            findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            MediaPlayerUtils.stopGifAndReset(
                findViewById(R.id.customVoiceBg),
                com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
            )
            // For example, a recording that reaches the limit gets playtime 60 or close to it,
            // matching the ring's total of 60 set by toSetVoiceRest.
            playtime = time
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            time = 0

        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time++
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = time
                findViewById<TextView>(R.id.hello_sound_time).text =
                    mGiftUtils.formatTime(time)

            }
        }
    }

    /**
     * Preview timer: its 6000000 ms span is far longer than any clip, so in practice it ends
     * through the time equal to playtime check in onTick, not through its own expiry.
     */
    val timer2 = object : CountDownTimer(6000000L, 1000L) {
        override fun onFinish() {
            isplay = false
            time = 0
            playtype = 2
            findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            MediaPlayerUtils.stopGifAndReset(
                findViewById(R.id.customVoiceBg),
                com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
            )
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            cancel()

        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                // Counting is skipped while paused, so pausing at 3 of 5 seconds and resuming
                // continues from 3.
                if (isplay) {

                    time++
                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = time
                    findViewById<TextView>(R.id.hello_sound_time).text =
                        mGiftUtils.formatTime(time)

                }
                // With playtime 5, the fifth counted tick makes time 5 and onFinish runs, which
                // zeroes time, restores the preview label and icon, shows the full length and
                // cancels this timer.
                if (time == playtime) {
                    onFinish()

                }
            }
        }
    }
    /**
     * Hides the soft keyboard for the text field; called whenever a panel closes or a save
     * succeeds.
     */
    internal fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(findViewById(R.id.hell_text_edtext))
    }

    /**
     * Drops every newline from inserted text so each greeting stays on one line.
     */
    val mInputFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        source.toString().replace("\n", "")
    }

    /**
     * Cancels both timers and then frees the player and recorder.
     */
    internal fun release() {
        timer?.cancel()
        timer2?.cancel()
        releasePlayer()
    }

    /**
     * Stops every MediaPlayerUtils playback and clears each item's isplay flag, then redraws the
     * rows so no row still shows a playing state.
     */
    private fun releaseMediaPlay() {
        MediaPlayerUtils.stopAll()
        for (content in mHelloContentList) {
            content.isplay = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /****************************** 录制语音处理部分逻辑***********************************/

    var mMediaPlayer: MediaPlayer? = null

    /**
     * Stops and releases the player, then the recorder, and nulls both; the recorder's stop has
     * its own try because MediaRecorder.stop throws when nothing valid was recorded, and release
     * must still run after it.
     */
    private fun releasePlayer() {
        try {
            if (null != mMediaPlayer) {
                if (null != mMediaPlayer) {
                    mMediaPlayer!!.stop()
                }
                if (null != mMediaPlayer) {
                    mMediaPlayer!!.release()
                }
                mMediaPlayer = null
            }
            if (null != mMediaRecorder) {
                try {
                    mMediaRecorder!!.stop()                    //停止刻录
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (null != mMediaRecorder) {
                    mMediaRecorder!!.release()                 //刻录完成一定要释放资源
                }
                mMediaRecorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Current voice panel state passed to checkPlay: 0 record, 1 stop recording, 2 preview, 3
     * pause preview, 4 resume.
     */
    var playtype: Int = 0
    /**
     * Length in seconds of the clip in the panel: the counted recording time, or the item's e when
     * editing an existing clip.
     */
    var playtime: Int = 0

    /**
     * Path of the audio in the panel: the local recording file, or CacheData.mOssPath joined with
     * the item's c when editing.
     */
    private var filepath: String = ""

    /**
     * Cancels only the preview timer and frees media; the recording timer is left as it is.
     */
    private fun releaseTime2() {
        timer2?.cancel()
        releasePlayer()
    }

    var istext: String = ""

    /**
     * Opens the text panel in add mode with an empty field and takes the empty snapshot, so
     * closing without typing needs no confirmation.
     */
    private fun sayHelloByText() {
        releaseMediaPlay()
        findViewById<TextView>(R.id.hello_text_keep).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility = View.GONE
        findViewById<EditText>(R.id.hell_text_edtext).setText("")
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.VISIBLE
        istext = findViewById<EditText>(R.id.hell_text_edtext).text.toString()
    }

    /**
     * Opens the voice panel in add mode after stopping list playback and both timers; the player
     * and recorder are not released here.
     */
    private fun sayHelloByVoice() {
        releaseMediaPlay()
        AppUtil.trackEvent(this, "click_AddSound_InSalutation_InHomepage")
        timer?.cancel()
        timer2?.cancel()
        isbianji = 0
        toSetVoiceRest()
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.VISIBLE
    }

    /**
     * True only between a successful recorder start and the next stopRecord; stopRecord and onStop
     * check it before touching the recorder.
     */
    var isRecording = false

    /**
     * 开启录制监听
     */
    private fun startRecord() {
        // The recording is written to the app's external Movies directory under one fixed name, so
        // each new recording overwrites the previous one.
        val audioPath = this.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!
        filepath = "${audioPath.absolutePath}${File.separator}yidui_sound.m4a"
        DebugLog.infoTagged("custplay", "startRecord startRecord")
        DebugLog.infoTagged("custplay", "file path:" + filepath)

        // A second start while recording returns here, after filepath has been reassigned to the
        // same fixed path.
        if (isRecording) {
            return
        }
        // The output file must be set before prepare; the recorder was configured in
        // SuperMediaManager.
        mMediaRecorder?.setOutputFile(filepath)

        // If prepare or start fails, the error is logged, isRecording stays false, and the timers,
        // recorder and panel are reset.
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start()
            isRecording = true
            DebugLog.infoTagged("custplay", "startRecord record succ...")
        } catch (e: Exception) {
            DebugLog.infoTagged("custplay", "startRecord record fail:" + e.toString())
            release()
            toSetVoiceRest()
        }
    }

    /**
     * 结束录制监听
     */
    private fun stopRecord() {
        // Any exception from the recorder or player is caught and only printed.
        try {
            if (null != mMediaRecorder && isRecording) {//正在录制时才停止
                // Cleared first so a repeated call, for example from onDestroy after onStop, skips
                // the recorder entirely.
                isRecording = false
                if (null != mMediaRecorder) {
                    mMediaRecorder!!.stop()                    //停止刻录
                }
                if (null != mMediaRecorder) {
                    mMediaRecorder!!.reset()                   //重置刻录状态，回到初始状态
                }

                // Without a player the recording is kept but nothing is loaded for preview.
                if (null == mMediaPlayer) {
                    return
                }
                // The finished file is prepared in the player so state 2 in checkPlay can start it
                // directly.
                if (null != mMediaPlayer) {
                    mMediaPlayer!!.setDataSource(filepath)//设置录音文件的路径
                }
                if (null != mMediaPlayer) {
                    mMediaPlayer!!.prepare()//准备好
                }
                if (null != mMediaPlayer) {
                    // When playback of the recording completes, the panel returns to the preview
                    // label and icon with playtype 2.
                    mMediaPlayer!!.setOnCompletionListener { mp ->
                        playtype = 2
                        findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
                        MediaPlayerUtils.stopGifAndReset(
                            findViewById(R.id.customVoiceBg),
                            com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the voice panel to its idle look: save tag, ring total 60, counter and playtype 0,
     * and hidden time, cancel and save controls; it does not release the recorder or player.
     */
    internal fun toSetVoiceRest() {
        iscontent = 0
        findViewById<ImageView>(R.id.hello_sound_save_img).setTag("save")
        time = 0
        playtype = 0
        findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
        findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
        findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.GONE
        findViewById<MyCircleProgressView>(R.id.hello_sound_progress).totalProgress =
            60
        findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
        MediaPlayerUtils.stopGifAndReset(
            findViewById(R.id.customVoiceBg),
            com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_play_ic
        )
    }

//    0 开始录音 1 停止录音 2 试听 3 试听中点击暂停 4 继续播放
    private fun checkPlay(type: Int) {
        // Each branch sets the playtype that the next tap will run, so repeated taps cycle record,
        // stop, preview, pause, resume.
        when (type) {
            0 -> {

                // Recording is refused while AppConstants.isCalling is set.
                if (!AppConstants.isCalling) {
                    AppUtil.trackEvent(this, "click_Record_InEditInformation")
                    // A new recorder and player are built for every recording, replacing any left
                    // from a previous one.
                    SuperMediaManager(this)
                    iscontent = 1
                    time = 0

                    // The timer starts before startRecord; if the recorder fails to start,
                    // startRecord calls release, which cancels it again.
                    timer?.start()

                    GlideImageUtils.loadResourceImage(
                        this@CustomHelloActivity,
                        findViewById(R.id.customVoiceBg),
                        com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_play_gif
                    )
                    findViewById<TextView>(R.id.hello_sound_time).visibility =
                        View.VISIBLE
                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).totalProgress =
                        60
                    findViewById<TextView>(R.id.hello_sound_text2).text = "录制中"
                    playtype = 1
                    startRecord()
                } else {
                    showToast(this, "正在通话中,请稍后重试")
                }

            }
            1 -> {
                stopRecord()
                // Only recordings longer than 2 counted seconds are kept; for example, stopping
                // after 2 ticks leaves time at 2 and the clip is discarded.
                if (time > 2) {
                    iscontent = 1

                    timer?.cancel()
                    playtype = 2
                    MediaPlayerUtils.stopGifAndReset(
                        findViewById(R.id.customVoiceBg),
                        com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
                    findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.hello_sound_save_img).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_play_save)
                    findViewById<TextView>(R.id.hello_sound_save_text).text = "保存"

                    // The counted seconds become the clip length used by the preview timer, the
                    // ring, and the add or edit request.
                    playtime = time

                    time = 0
                } else {
                    // Too-short recording: the player and recorder are freed and the panel goes
                    // back to the record state.
                    iscontent = 0
                    releasePlayer()
                    showToast(this, "录制时间不少于2s哦")
                    findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
                    timer?.cancel()
                    time = 0
                    playtype = 0
                    findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
                    MediaPlayerUtils.stopGifAndReset(
                        findViewById(R.id.customVoiceBg),
                        com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_play_ic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
                }
            }
            2 -> {
                // Starting preview sets the ring total to playtime and resumes counting from the
                // current time, which is 0 after a stop or a finished preview.
                timer2.start()
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).totalProgress =
                    playtime
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
                MediaPlayerUtils.stopGifAndReset(
                    findViewById(R.id.customVoiceBg),
                    com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text = "试听中"
            }
            3 -> {
                // Pausing stops counting through isplay and pauses the player, keeping time so
                // resume continues from there.
                isplay = false
                mMediaPlayer?.pause()
                playtype = 4
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
                MediaPlayerUtils.stopGifAndReset(
                    findViewById(R.id.customVoiceBg),
                    com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_playic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            }
            4 -> {
                // Resume restarts the paused player; timer2 keeps running while paused, so
                // counting picks up again on its next tick.
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
                MediaPlayerUtils.stopGifAndReset(
                    findViewById(R.id.customVoiceBg),
                    com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text = "试听中"
            }


        }

    }


    override fun sureExitRoom() {
    }

    override fun start() {
    }

    override fun followOther(it: Long) {
    }

    /**
     * Errors are shown as a toast and the upload overlay is hidden, so a failed add does not leave
     * it on screen.
     */
    override fun showError(errCode: Int, method: Int, errMsg: String) {
        showToast(this, errMsg)
        UploadProgressHelper.hideLoading(this)
    }

    override fun showLoading() {
    }

    /**
     * Same handling as showError for errors reported without a code.
     */
    override fun showError2(method: Int, errMsg: String) {
        showToast(this, errMsg)
        UploadProgressHelper.hideLoading(this)
    }

}
