/*
 * Lets the user pick personality and hobby tags in two four-column grids and save them. onCreate
 * builds the title bar and both RecyclerViews, registers observers on EditLabelViewModel, then
 * asks it to load the user's data. While loading, both grids show blank placeholder cells, and the
 * real tag lists replace them when detail data arrives. A tap toggles the tag's b value in the
 * view model's selection set for that category, which is capped at 10, and each accepted change
 * refreshes the counters in the section titles. The finish button hands saving to the view model
 * and closes the screen only from its completion callback.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.ViewUtils

import com.jaltavel.baselibrary.bean.TLDCEditInfoOne
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.PlaceholderView

import app.adapter.LabelAdapter
import app.callback.BackCallback

import editlabel.EditLabelViewModel

import app.decor.GridSpacingItemDecoration

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class EditLabelActivity : BasePage() {

    /**
     * Comes from ViewModelProvider, so its selection sets outlive configuration changes. Both
     * grids' click handlers and updateProgress read and write those sets.
     */
    private val viewModel: EditLabelViewModel by lazy {
        ViewModelProvider(this)[EditLabelViewModel::class.java]
    }
    
    // 性格标签适配器
    private val characterLabelAdapter: LabelAdapter by lazy {
        LabelAdapter()
    }
    
    // 兴趣爱好标签适配器
    private val hobbyLabelAdapter: LabelAdapter by lazy {
        LabelAdapter(2)
    }

    // 加载中显示的空白占位数据
    private val emptyList: List<TLDCEditInfoOne> = ArrayList<TLDCEditInfoOne>(24).apply {
        for (i in 0 until 24) {
            add(TLDCEditInfoOne("", "        "))
        }
    }

    private fun initCharacterLabelRv() {
        // The lookup is null-checked, so if the layout has no rvCharacter, the grid and its click
        // handling are skipped without error.
        val rvCharacter = findViewById<RecyclerView>(R.id.rvCharacter)
        rvCharacter?.let { rv ->
            rv.layoutManager = GridLayoutManager(this, 4)
            rv.addItemDecoration(
                GridSpacingItemDecoration(4, ViewUtils.dp(10), false)
            )
            rv.adapter = characterLabelAdapter

            // A tag is identified by item.b. Tapping a selected tag removes it, and tapping an
            // unselected one adds it unless 10 are already chosen. Example: with 10 selected,
            // tapping an unselected tag shows the toast and returns before updateProgress, so the
            // title stays at 10/10. Tapping a selected tag drops it and the title becomes 9/10.
            characterLabelAdapter.setOnItemClickListener { _, _, position ->
                characterLabelAdapter.data.getOrNull(position)?.let { item ->
                    if (viewModel.selectedCharacterTags.contains(item.b)) {
                        // Both the view model set and the item's own flag change, and
                        // notifyItemChanged redraws only that cell.
                        viewModel.selectedCharacterTags.remove(item.b)
                        item.isSelected = false
                        characterLabelAdapter.notifyItemChanged(position)
                    } else {
                        if (viewModel.selectedCharacterTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        viewModel.selectedCharacterTags.add(item.b)
                        item.isSelected = true
                        characterLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }

    private fun initHobbyLabelRv() {
        findViewById<RecyclerView>(R.id.rvHobby)?.let { rv ->
            rv.layoutManager = GridLayoutManager(this, 4)
            rv.addItemDecoration(
                GridSpacingItemDecoration(4, ViewUtils.dp(10), false)
            )
            rv.adapter = hobbyLabelAdapter

            // Uses the same toggle and 10-tag cap as the personality grid, but against
            // selectedHobbyTags, so each category has its own limit.
            hobbyLabelAdapter.setOnItemClickListener { _, _, position ->
                hobbyLabelAdapter.data.getOrNull(position)?.let { item ->
                    if (viewModel.selectedHobbyTags.contains(item.b)) {
                        viewModel.selectedHobbyTags.remove(item.b)
                        item.isSelected = false
                        hobbyLabelAdapter.notifyItemChanged(position)
                    } else {
                        if (viewModel.selectedHobbyTags.size >= 10) {
                            AppUtil.showToast("最多选择10个标签")
                            return@setOnItemClickListener
                        }
                        viewModel.selectedHobbyTags.add(item.b)
                        item.isSelected = true
                        hobbyLabelAdapter.notifyItemChanged(position)
                    }
                    updateProgress()
                }
            }
        }
    }

    private fun initObserver() {
        // Only a true value is handled, by showing placeholders. A false value changes nothing
        // here; the real lists arrive through detailState.
        viewModel.getLoadingState().observe(this) { isLoading: Boolean ->
            if (isLoading) {
                characterLabelAdapter.setList(emptyList)
                hobbyLabelAdapter.setList(emptyList)
            }
        }
        // On a failed detail load, the PlaceholderView shows its error state, and the grids keep
        // whatever they last held.
        viewModel.detailState.observeState(this, { exception: Throwable ->
            Log.d("EditLabelActivity", "userEditInfo: ${exception.message}")
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.apply {
                setBackgroundColor(-1)
                showError()
            }
        }, { data: TLDCEditUserDetailInfo? ->
            data?.let {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hide()
                // Field f feeds the personality grid and field g feeds the hobby grid.
                characterLabelAdapter.setList(it.f)
                hobbyLabelAdapter.setList(it.g)
            }
            // Runs even when data is null, so after every successful load the title counters match
            // the current selection sets.
            updateProgress()
            Log.d("EditLabelActivity", "userEditInfo: ${"xxxxxxxxxx"}")
        })

        // A successful base-info result is only logged. A failed one uses the same PlaceholderView
        // error state as the detail load.
        viewModel.baseState.observeState(this, { exception: Throwable ->
            Log.d("EditLabelActivity", "personaRespond: ${exception.message}")
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.apply {
                setBackgroundColor(-1)
                showError()
            }
        }, { data: TLDCEditUserBaseInfo? ->
            Log.d("EditLabelActivity", "personaRespond: ${"++++++++++"}")
        })
    }

    private fun initData() {
        viewModel.loadUserData(CacheData.mUserId)
    }

    private fun initTitleView() {
        // Inflated with no parent and passed to initBackView as the title bar's right-hand view.
        // Its text is set only if it is a RoundTextView.
        val rightView = LayoutInflater.from(this)
            .inflate(com.laiyue.hu.R.layout.laiyuecom_base_common_btn, null)
        
        (rightView as? RoundTextView)?.let { btn ->
            btn.text = "完成"
        }

        // The back arrow closes the screen without saving, the right view starts the save, and any
        // other callback code is ignored.
        AppUtil.initBackView(this, "我的标签", rightView, 0, false) {
            when (it) {
                BackCallback.TOP_VIEW_BACK -> finish()
                BackCallback.TOP_VIEW_RIGHT_ICON -> {
                    viewModel.save(this) {
                        finish()
                    }
                }
                else -> {}
            }
        }
    }

    private fun initViews() {
        initTitleView()
        initCharacterLabelRv()  // 初始化性格标签列表
        initHobbyLabelRv()      // 初始化兴趣爱好列表
    }

    // 更新进度显示
    private fun updateProgress() {
        // Counts are read straight from the selection sets. For example, three chosen personality
        // tags show 性格标签(3/10).
        findViewById<TextView>(R.id.titleCharacter)?.text = "性格标签(${viewModel.selectedCharacterTags.size}/10)"
        findViewById<TextView>(R.id.titleHobby)?.text = "兴趣标签(${viewModel.selectedHobbyTags.size}/10)"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.laiyue.hu.R.layout.laiyuecom_activity_edit_label)
        // Views and adapters are created first so observer callbacks can push lists into them.
        // Observers are registered before loadUserData starts the request.
        initViews()
        initObserver()
        initData()
    }
}
