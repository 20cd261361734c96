/*
 * Activates a cast device: it reads the device serial, name and MAC from the launching intent,
 * lets the user pick a room and a device name, then asks CastViewModel to bind the device to that
 * room. The view model's room tree arrives through the observed LiveData into performCastRoomList,
 * which flattens it with levelOrder and findPath into a sorted building list cached in
 * mBuildingList. Tapping the location opens CastSearchController over that list; if the list is
 * not loaded yet, needShowChooseDialog defers the dialog until the next room-list result. Choosing
 * a room fills in the location and a default device name, and confirming validates the input and
 * calls bindToRoom, where a "success" result shows a toast and closes the screen.
 */
package com.bytedance.topgo.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.CastBuildingBean
import com.bytedance.topgo.bean.CastRoomBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.viewmodel.CastViewModel
import java.util.ArrayDeque
import java.util.ArrayList
import unnamed.AppPrefs
import unnamed.BaseViewModel
import unnamed.CastActivateBinding
import unnamed.CastSearchController
import unnamed.Logger2
import unnamed.ToastUtils
import unnamed.ActivityHelper

class CastActivateActivity : BaseActivity() {
    private lateinit var mBinding: CastActivateBinding
    private var mDeviceSn : String? = null
    private var mDeviceName: String? = null
    private var mDeviceMac: String? = null

    val TAG = "CastActivateActivity"
    private val mCastViewModel: CastViewModel by viewModels()

    private var mSelectedCastRoom: CastRoomBean? = null
    private var mBuildingList: ArrayList<CastBuildingBean>? = null
    /**
     * Set when the user taps the location before any list is cached; the next performCastRoomList
     * resets it, so the dialog opens at most once per tap.
     */
    private var needShowChooseDialog = false

    private var mCastChooseRoomDialog: CastSearchController? = null

    /**
     * Default device name, made from the room's display name, "-" and deviceQuantity+1; for
     * example "A-3F-101" with 2 devices gives "A-3F-101-3".
     */
    private var mCurrentFullName: String? = null

    /**
     * Both observers are bound to this activity's lifecycle, so LiveData delivers results only
     * while it is active.
     */
    override fun initViewModel(): BaseViewModel? {
        mCastViewModel.castRoomBean.observe(this) { topStoryBean: ConferenceRoomBean? ->
            performCastRoomList(
                topStoryBean
            )
        }
        mCastViewModel.castBindResultBean.observe(this) { topStoryBean: CommonStringResultBean ->
            performCastBindResult(
                topStoryBean
            )
        }
        return mCastViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CastActivateBinding.inflate(LayoutInflater.from(this))

        ActivityHelper.prepareWindow(this)
        ActivityHelper.applyWindowFlags(this, 112)
        ActivityHelper.applyWindowStyle(this)

        setContentView(mBinding.root)

        mDeviceSn = intent.getStringExtra("device_sn")
        mDeviceName = intent.getStringExtra("device_name")
        mDeviceMac = intent.getStringExtra("device_mac")

        initTitle()
        initView()
        mBinding.tvLocationInfo.setOnClickListener { onChooseRoomClick(it) }
        // The room list is requested at once, so it is usually cached before the user taps the
        // location; the empty callback ignores completion.
        mCastViewModel.getCastRoomsList { }
    }

    private fun initTitle() {
        // The cast assumes the title bar sits in a ConstraintLayout; the top margin moves it below
        // the status bar.
        val layoutParams = mBinding.titleBar.rootView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        mBinding.titleBar.tvTitle.text = getString(R.string.cast_device_activate)
        mBinding.titleBar.ivBack.setOnClickListener {
            onBackClick(it)
        }
    }

    private fun initView() {
        val activateCode = AppPrefs.getGlobalString("activate_code")
        mBinding.tvCorpCode.text = activateCode
        mBinding.btnConfirm.setOnClickListener { onActivateClick(it) }
        mBinding.tvDeviceModel.text = mDeviceName
    }

    private fun performActivate() {
        val deviceName = mBinding.etDeviceNameInfo.text.toString()

        // An empty name stops here, before the room and device fields are checked.
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.showShort(R.string.cast_activate_tips_name_none)
            return
        }

        val roomId = mSelectedCastRoom?.id
        val sn = mDeviceSn
        val macAddress = mDeviceMac

        // A missing intent extra and an unselected room both end in the same generic toast; the
        // loading dialog is hidden by the callback given to bindToRoom.
        if (roomId != null && sn != null && macAddress != null) {
            showLoadingDialog()
            mCastViewModel.bindToRoom(roomId, sn, macAddress, deviceName) { hideLoadingDialog() }
        } else {
            ToastUtils.showShort(R.string.cast_activate_tips_none)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun performChooseRoom(castRoomBean: CastRoomBean?) {
        if (castRoomBean != null) {
            mSelectedCastRoom = castRoomBean
            // A room with an empty display name is still stored as selected, but the location text
            // and the name field are left unchanged.
            if (!TextUtils.isEmpty(castRoomBean.fullNameStrForShow)) {
                mBinding.tvLocationInfo.setTextColor(resources.getColor(R.color.text_color_020814))
                mBinding.etDeviceNameInfo.setTextColor(resources.getColor(R.color.text_color_020814))
                mBinding.tvLocationInfo.text = castRoomBean.fullNameStrForShow
                mCurrentFullName = castRoomBean.fullNameStrForShow + "-" + (castRoomBean.deviceQuantity +1)
                mBinding.etDeviceNameInfo.setText(mCurrentFullName)
                // The name field becomes editable only once a room has filled it with a default.
                mBinding.etDeviceNameInfo.isFocusable = true
                mBinding.etDeviceNameInfo.isFocusableInTouchMode = true
            }
        }
    }

    internal fun performCastBindResult(topStoryBean: CommonStringResultBean) {
        // Any result other than "success" leaves the screen open and shows nothing from here.
        if ("success" == topStoryBean.result) {
            ToastUtils.show(getString(R.string.cast_activate_success_title))
            finish()
        }
    }

    internal fun performCastRoomList(topStoryBean: ConferenceRoomBean?) {
        Logger2.d(TAG, "performCastRoomList " + topStoryBean)
        // A null tree keeps any earlier mBuildingList. The pending flag is still cleared, so a
        // pending dialog is dropped if no list exists yet.
        topStoryBean?.let {
            levelOrder(topStoryBean)
        }

        if (needShowChooseDialog) {
            needShowChooseDialog = false
            mBuildingList?.let {
                showChooseRoomDialog(it)
            }
        }
    }

    private fun showChooseRoomDialog(building: java.util.ArrayList<CastBuildingBean>) {
        // A new controller is built on each open and is given the current selection along with the
        // buildings.
        mCastChooseRoomDialog = CastSearchController(building, mSelectedCastRoom)
        mCastChooseRoomDialog?.setListener { performChooseRoom(it) }
        mCastChooseRoomDialog?.show(supportFragmentManager, "cast_choose_room")
    }

    private fun onActivateClick(view: View) {
        performActivate()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onChooseRoomClick(view: View?) {
        // Once cached, the list is reused and never fetched again on later taps.
        if (mBuildingList != null) {
            showChooseRoomDialog(mBuildingList!!)
        } else {
            needShowChooseDialog = true
            refreshBuilding()
        }
    }

    private fun refreshBuilding() {
        mCastViewModel.getCastRoomsList { }
    }

    // Walks the room tree level by level and builds the sorted building list with its rooms
    fun levelOrder(root: ConferenceRoomBean) {
        // Breadth-first pass in which level 1 is the root, level 2 its buildings and level 3 their
        // floors; level 3 queues nothing, so the loop ends after it.
        val queue = ArrayDeque<ConferenceRoomBean>()
        queue.offer(root)
        var level = 0
        val result = ArrayList<CastBuildingBean>()
        while (queue.isNotEmpty()) {
            var size = queue.size
            level++
            while (size-- > 0) {
                val node = queue.poll()
                if (node != null) {
                    if (level == 1) {
                        //大楼层级
                        node.next?.let {
                            for (next in it) {
                                queue.offer(next)
                            }
                        }
                    } else if (level == 2) {
                        // A building without floors becomes a room-less entry, which the cleanup
                        // below removes.
                        if (node.next.isNullOrEmpty()) {
                            val bean = CastBuildingBean()
                            node.name?.let {
                                bean.buildingStr = it
                            }
                            result.add(bean)
                        } else {
                            for (next in node.next!!) {
                                //楼层层级
                                next.buildingStr = node.name+next.name
                                queue.offer(next)
                            }
                        }
                    } else if (level == 3) {
                        // A floor with no children yields a room-less entry, which is also removed
                        // later.
                        if (node.next.isNullOrEmpty()) {
                            val bean = CastBuildingBean()
                            bean.buildingStr = node.buildingStr
                            result.add(bean)
                        } else {
                            val castBuildingBean = CastBuildingBean()
                            val buildingStr = node.buildingStr
                            castBuildingBean.buildingStr = buildingStr

                            for (next in node.next!!) {
                                val rooms = ArrayList<CastRoomBean>()
                                val room = ArrayList<String>()
                                next.name?.let {
                                    room.add(it)
                                }
                                // The path starts with this child's name, so a leaf directly under
                                // the floor gets just its own name as roomStr.
                                findPath(buildingStr, rooms, next, room)
                                castBuildingBean.children.addAll(rooms)
                                Logger2.d(TAG, "room result = $result")
                            }
                            result.add(castBuildingBean)
                        }
                    }
                }
            }
        }
        // Drops every building that ended up with no rooms. The matches are collected first so the
        // list is not changed while it is being iterated.
        val iterator: MutableList<CastBuildingBean> = ArrayList()
        for (bean in result) {
            if (bean.children.isNullOrEmpty()) {
                iterator.add(bean)
            }
        }
        result.removeAll(iterator)
        for (bean in result) {
            // Both sorts compare plain strings, so "10" sorts before "9".
            bean.children.sortWith { t1: CastRoomBean, t2: CastRoomBean ->
                t1.roomStr.compareTo(
                    t2.roomStr
                )
            }
        }
        result.sortWith { t1: CastBuildingBean, t2: CastBuildingBean ->
            t1.buildingStr.compareTo(t2.buildingStr) }

        // Replaces the cache that onChooseRoomClick and performCastRoomList read.
        this.mBuildingList = result
        Logger2.d(TAG,"building = ${TopGoApplication.gson().toJson(result)}")
    }

    // Collects a room for every leaf below the given node, naming it by the path of node names
    private fun findPath(buildingStr: String, rooms: MutableList<CastRoomBean>, next: ConferenceRoomBean, room: MutableList<String>) {
        // Depth-first descent; only nodes with no children become rooms.
        if (next.next != null && next.next!!.isNotEmpty()) {
            for (i in next.next!!.indices) {
                val item = next.next!![i]
                // Each branch gets its own copy of the path, so sibling names do not leak into
                // each other's room names.
                val temp: MutableList<String> = ArrayList()
                temp.addAll(room)
                // A child with a null name adds nothing to the path but is still visited.
                item.name?.let {
                    temp.add(it)
                }
                findPath(buildingStr, rooms, item, temp)
            }
        } else {
            val room1 = CastRoomBean()
            room1.id = next.id
            // For buildingStr "A3F" and path ["Zone1","101"], this gives roomStr "Zone1-101",
            // fullNameStr "A3FZone1-101" and fullNameStrForShow "A3F-Zone1-101".
            room1.roomStr = room.joinToString("-")
            room1.fullNameStr = buildingStr + room1.roomStr
            room1.fullNameStrForShow = buildingStr + "-" + room1.roomStr
            // A missing device count is stored as 0, so the default device name ends in "-1".
            room1.deviceQuantity = next.deviceQuantity ?: 0
            rooms.add(room1)
        }
    }
}
