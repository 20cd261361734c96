/*
 * Handles the two async results of the guest Wi-Fi screen for a GuestWifiInfoFragment, with action
 * choosing which one. Action 0 takes a page of guest records, sorts them into the fragment's
 * history or future lists, redraws the list, and moves the paging offset or marks the end of the
 * data. Any other action handles a submitted guest request: it shows feedback that depends on the
 * selected mode, resets the entry form in the first list row, and reloads records from offset 0.
 * The reload sets pageIndex to 0, so when that page arrives, both lists are cleared before they
 * are filled again. The callback works directly on the fragment's fields, so it must run on the
 * main thread while the fragment's binding exists.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.activity.adapter.GuestWifiRecordAdapter
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.fragment.GuestWifiInfoFragment
import com.byteplus.sealsuite.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.TimeZone
import kotlin.jvm.internal.Ref

/**
 * Acts as a plain Kotlin function taking Any?, so one class can serve as both callbacks. The value
 * is cast to the bean type that matches action.
 */
class GuestWifiCallback(val owner: GuestWifiInfoFragment, val action: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // A null list, or one with null items, changes no records, but the list is still
                // redrawn below.
                val list = value as GuestWifiRecordListBean?
                if (list != null && list.getItems() != null) {
                    // Offset 0 means a first or fresh load, so earlier results are dropped. Later
                    // pages append to them.
                    if (owner.pageIndex == 0) {
                        owner.futureRecords.clear()
                        owner.historyRecords.clear()
                    }
                    list.getItems()?.forEach {
                        // Records with a null or empty mobile number are dropped and never shown.
                        if (it.getMobile() == null || it.getMobile()?.isEmpty() == true) {
                        } else {
                            // Status 3 goes to history, and every other status, null included,
                            // counts as a future record.
                            if (it.getStatus() == 3) {
                                owner.historyRecords.add(it)
                            } else {
                                owner.futureRecords.add(it)
                            }
                        }
                    }
                }
                owner.refreshRecordList()
                if (list != null) {
                    // More pages remain only while this page had items and the stored total is
                    // below the server count. For example, with count 45, pageSize 20 and 40
                    // records stored, the offset moves from 20 to 40 and another load is allowed.
                    // Dropped records without a mobile number also lower the stored total.
                    if (!list.getItems().isNullOrEmpty() && owner.futureRecords.size + owner.historyRecords.size < list.getCount()) {
                        // pageIndex is an item offset and not a page number, so it grows by
                        // pageSize.
                        owner.pageIndex += owner.pageSize
                        val refreshLayout = owner.mBinding.refreshLayout as SmartRefreshLayout
                        // finishes after what is left of the 300 ms window
                        refreshLayout.finishLoadMore()
                    } else {
                        (owner.mBinding.refreshLayout as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
                    }
                }
            }

            else -> {
                // In this branch a null bean does nothing at all: no toast, no reset and no
                // reload.
                val bean = value as GuestWifiRecordBean?
                if (bean != null) {
                    // Mode 3 shows a bottom sheet about the QR request, unless the user has chosen
                    // not to see it again.
                    if (owner.selectedId == 3) {
                        // The flag is boxed so that the "no more" click listener and the dismiss
                        // handler read and change the same value.
                        val isNoDialog = Ref.BooleanRef()
                        isNoDialog.element =
                            KeyValueStore.getInstance(0, "Global").preferences
                                .getBoolean("guest_wifi_no_dialog", false)
                        if (!isNoDialog.element) {
                            val root = LayoutInflater.from(owner.activity)
                                .inflate(R.layout.dialog_guest_wifi_qr_apply, null, false) as ConstraintLayout
                            val btnGuestConfirm: Button = root.findViewById(R.id.btn_guest_confirm)
                            val clNoMore: ConstraintLayout = root.findViewById(R.id.cl_no_more)
                            val tvGuestHomeSheetMsg: TextView = root.findViewById(R.id.tv_guest_home_sheet_msg)
                            // The views are bundled so that IndexedClickListener can update the
                            // "no more" row when it is tapped.
                            val binding = Pkcs12Result(root, btnGuestConfirm, clNoMore,
                                root.findViewById<AppCompatImageView>(R.id.iv_no_more), tvGuestHomeSheetMsg)
                            // The dialog is boxed so that the confirm button's listener, made
                            // before the dialog exists, can reach it later.
                            val mBottomSheetDialog: Ref.ObjectRef<BottomSheetDialog> =
                                Ref.ObjectRef()
                            btnGuestConfirm.setOnClickListener(
                                DialogDismissClickListener(mBottomSheetDialog, 0)
                            )
                            clNoMore.setOnClickListener(
                                IndexedClickListener(10, isNoDialog, binding)
                            )
                            tvGuestHomeSheetMsg.text = owner.getString(
                                R.string.guest_wifi_auth_qr_apply_msg,
                                owner.getString(R.string.app_name)
                            )
                            val activity = owner.activity
                            // With no activity the box stays null and each step below is skipped,
                            // so no sheet appears and no success toast is shown.
                            if (activity != null) {
                                mBottomSheetDialog.element =
                                    BottomSheetDialog(
                                        activity,
                                        R.style.CustomBottomSheetDialog
                                    )
                            }
                            val bottomSheetDialog: BottomSheetDialog? =
                                mBottomSheetDialog.element
                            if (bottomSheetDialog != null) {
                                bottomSheetDialog.setCanceledOnTouchOutside(true)
                            }
                            val bottomSheetDialog2: BottomSheetDialog? =
                                mBottomSheetDialog.element
                            if (bottomSheetDialog2 != null) {
                                bottomSheetDialog2.setCancelable(true)
                            }
                            val bottomSheetDialog3: BottomSheetDialog? =
                                mBottomSheetDialog.element
                            if (bottomSheetDialog3 != null) {
                                bottomSheetDialog3.setContentView(root)
                            }
                            val bottomSheetDialog4: BottomSheetDialog? =
                                mBottomSheetDialog.element
                            if (bottomSheetDialog4 != null) {
                                bottomSheetDialog4.show()
                            }
                            val bottomSheetDialog5: BottomSheetDialog? =
                                mBottomSheetDialog.element
                            if (bottomSheetDialog5 != null) {
                                // The dismiss handler gets the shared flag, which by then holds
                                // the user's choice from the sheet.
                                bottomSheetDialog5.setOnDismissListener(
                                    DialogDismissHandler(isNoDialog, 1)
                                )
                            }
                        } else {
                            // The success toast replaces the sheet when the user has turned the
                            // sheet off.
                            ToastUtils.showSuccessToast(1, owner.getString(R.string.guest_wifi_auth_qr_apply_success))
                        }
                    } else if (owner.selectedId == 1) {
                        ToastUtils.showSuccessToast(0, owner.getString(R.string.guest_wifi_sms_success))
                    } else if (owner.selectedId == 2) {
                        ToastUtils.showSuccessToast(0, owner.getString(R.string.guest_wifi_apply_success))
                        // start of the selected day in the default time zone, in seconds
                        bean.setTime(
                            if (owner.recordAdapter != null) {
                                // rawOffset plus the time, modulo one day, is the time past local
                                // midnight. Subtracting it gives midnight. For example, with
                                // rawOffset 28800000 (UTC+8) and selectTime 100000000: the sum is
                                // 128800000, mod 86400000 is 42400000, 100000000 − 42400000 =
                                // 57600000, and the value stored is 57600 seconds.
                                val selectTime = owner.recordAdapter!!.getMSelectTime()
                                (selectTime - (TimeZone.getDefault().rawOffset + selectTime) % 86400000) / 1000
                            } else null
                        )
                        // Only mode 2 hands the bean on to onRecordClick, after its time has been
                        // set.
                        owner.onRecordClick(bean)
                    }
                    // The form row is at position 0. If it is not bound,
                    // findViewHolderForAdapterPosition returns null and the form is not reset.
                    val viewHolder: RecyclerView.ViewHolder? =
                        (owner.mBinding.rvList as RecyclerView).findViewHolderForAdapterPosition(0)
                    if (viewHolder is GuestWifiRecordAdapter.GuestInfoViewHolder) {
                        // The form is reset to an empty phone field, the current time and reason
                        // 1, then redrawn.
                        viewHolder.getItemBinding().etPhone.setText("")
                        val recordAdapter: GuestWifiRecordAdapter? = owner.recordAdapter
                        if (recordAdapter != null) {
                            recordAdapter.setMSelectTime(System.currentTimeMillis())
                        }
                        val recordAdapter2: GuestWifiRecordAdapter? = owner.recordAdapter
                        if (recordAdapter2 != null) {
                            recordAdapter2.setMSelectReason(1)
                        }
                        val recordAdapter3: GuestWifiRecordAdapter? = owner.recordAdapter
                        if (recordAdapter3 != null) {
                            recordAdapter3.notifyDataSetChanged()
                        }
                    }
                    // Paging returns to offset 0 and the no-more-data state is cleared, so
                    // load-more works again after the reload.
                    owner.pageIndex = 0
                    (owner.mBinding.refreshLayout as SmartRefreshLayout).setNoMoreData(false)
                    Logger2.formatTag(owner.TAG)
                    // The reload asks for pageSize records from offset 0.
                    owner.viewModel
                        .getRcords(owner.pageSize, owner.pageIndex)
                }
            }
        }
    }
}
