/*
 * Builds a guest Wi-Fi dialog in one of three layouts, picked by the constructor's type code: a
 * text prompt (0) that authorises the view model's selected guest account, a phone-number form (1)
 * with an optional reason spinner, and a list of guest accounts (2) taken from the token
 * verification result. Every layout works through one GuestWifiViewModel scoped to the hosting
 * activity, so the token, settings and account selection left by earlier screens are what
 * authToken receives. updateAuthButton recomputes the auth button's enabled state and colour
 * whenever the phone text, reason or chosen account changes. Callers set showBackButton,
 * dialogListener and countryCodeCallback before showing, and each dismissal reports the type code
 * back through onDismiss.
 */
package com.bytedance.topgo.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.byteplus.sealsuite.R as TopgoR
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter
import com.bytedance.topgo.activity.adapter.GuestWifiAccountAdapter
import com.bytedance.topgo.bean.WifiScanResultBean.WifiAccount
import com.bytedance.topgo.view.CustomSpinner
import com.bytedance.topgo.view.PhoneInputLayout
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.byteplus.sealsuite.R
import unnamed.ChooseBinding
import unnamed.DisplayUtils
import unnamed.LogUtils
import unnamed.Logger2
import unnamed.ResultCallback
import unnamed.SpinnerListener
import unnamed.ToastUtils
import unnamed.SpacingItemDecoration

/**
 * ctx is kept and used for resources, colours and the spinner adapter instead of the fragment's
 * own attached context. dialogType chooses the layout in onCreateView (0 text, 1 phone input, 2
 * account list). Any other value, including the -1 passed by the no-argument constructor, makes
 * onCreateView return null.
 */
class GuestWifiDialogFragment(ctx: Context, dialogType: Int) : DialogFragment() {
    /** The framework's, when it rebuilds a shown dialog (screen turned, process restored); onCreate closes it. */
    constructor() : this(TopGoApplication.appContext, -1)

    private val dialogType: Int = dialogType
    /**
     * Read only while onCreateView builds type 1, so it must be set before the dialog is shown.
     * When true it reveals a back arrow that dismisses the dialog and swaps in a different title
     * string.
     */
    public var showBackButton: Boolean = false
    private val tag: String = "GuestWifiDialogFragment"
    private val context: Context = ctx;
    private var stateFlag: Boolean = false;
    /**
     * Receives onDismiss(dialogType) on every dismissal, and onDialogClick from the type 2
     * negative button.
     */
    var dialogListener: DialogListener? = null;
    /**
     * Called with 0 when the country chooser on the type 1 form is tapped. When the guest setting
     * exists, this happens only if the view model allows choosing a country code.
     */
    var countryCodeCallback: ResultCallback? = null
    /** Cancelling this input shows the dialog it was opened from again (GuestInputDismissListener). */
    var reopenOnCancel: Boolean = false
    /** The guest was authorised from this dialog. */
    var completed: Boolean = false
    /**
     * Assigned on every type 1 build, whether or not a guest setting exists. It stays null for the
     * other types.
     */
    var phoneInput: PhoneInputLayout? = null

    companion object {
        @JvmField
        val DEFAULT_CODE: Int = 0
    }

    /**
     * Uses the activity's store and factory, so every instance of this dialog and the activity
     * share one view model. It is created on the first getViewModel call, which needs the fragment
     * attached because requireActivity throws otherwise.
     */
    private val viewModelLazy = createViewModelLazy(
        GuestWifiViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Finds guest_auth_btn under the given root and sets both its enabled state and its text
     * colour (blue_base when true, blue_light when false). A null root, or a root without that
     * button, leaves everything unchanged.
     */
    fun updateAuthButton(context: Context, view: View?, status: Boolean) {
        if (view != null) {
            val authBtn = view.findViewById<Button>(TopgoR.id.guest_auth_btn)
            authBtn?.isEnabled = status
        }
        if (view != null) {
            val authBtn = view.findViewById<Button>(TopgoR.id.guest_auth_btn)
            authBtn?.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (status) R.color.blue_base else R.color.blue_light
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Drops the dialog's title bar. A window feature must be requested before content is set,
        // which is why this runs before any layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        var dialogView: View? = null
        when (dialogType) {
            0 -> {
                dialogView =
                    inflater.inflate(R.layout.dialog_guest_wifi_text, container, false)
                val view = dialogView.findViewById<Button>(R.id.btn_auth)
                val closeBtn = dialogView.findViewById<ImageView>(R.id.iv_close)
                // Action 1 only dismisses. Action 2 on the auth button sends the view model's
                // currently selected guest account and then dismisses.
                closeBtn.setOnClickListener(ActionClickListener(1, this))
                view.setOnClickListener(ActionClickListener(2, this))
                return dialogView
            }
            1 -> {
                // Inflated into the container, as the input layout is attached directly
                dialogView =
                    inflater.inflate(
                        R.layout.dialog_guest_wifi_input,
                        container
                    )

                var closeBtn = dialogView.findViewById<ImageView>(TopgoR.id.iv_close)
                // Action 3 only dismisses.
                closeBtn.setOnClickListener(ActionClickListener(3, this))

                if (showBackButton) {
                    var bnBtn = dialogView.findViewById<ImageView>(TopgoR.id.iv_back)
                    bnBtn.visibility = View.VISIBLE
                    bnBtn.setOnClickListener(ActionClickListener(0, this))
                    var title = dialogView.findViewById<TextView>(TopgoR.id.tv_guest_dialog)
                    title.text = this.getString(R.string.guest_wifi_auth_dialog_new)
                }
                // The wifi setting is read once, when the view is built. A later change to the
                // LiveData does not rebuild the form.
                var original = getViewModel().wifiSetting.value

                var spinner: CustomSpinner? = dialogView?.findViewById(TopgoR.id.guest_dialog_spinner)

                var guestSetting = original?.guestSetting;
                // Index 0 of this reason array counts as "no reason chosen". Every check below
                // requires a spinner position above 0.
                var reasonArray: Array<CharSequence> = context.getResources()
                    .getTextArray(R.array.guest_reason)
                val adapter = GuestDialogSpinnerAdapter(context, reasonArray)
                var isShown: Boolean = false
                phoneInput = dialogView?.findViewById(TopgoR.id.layout_phone)
                if (guestSetting != null) {
                    // The reason spinner is only used when the guest setting asks for a reason
                    if (guestSetting.inputTypes != null && guestSetting.inputTypes!!.contains("reason")) {
                        isShown = true
                    }

                    if (phoneInput != null) {

                        // The listener receives the view, spinner and adapter but uses only the
                        // fragment. It forwards to countryCodeCallback when canSelectCountryCode
                        // is true.
                        phoneInput!!.setOnChooseCountryListener(CountryChooseListener(this, dialogView, isShown, spinner, adapter))

                        phoneInput!!.setAfterTextChangeListener(object : ResultCallback {
                            override fun onResult(result: Any?) {
                                val item = result as String
                                LogUtils.logConcatPair("input phone=", item, tag)
                                // With reasons shown, typing updates the button from the spinner
                                // alone: position 0, or -1 when there is no spinner, disables it
                                // whatever the text. Without reasons, any non-empty text enables
                                // it, so typing "1" enables the button.
                                if (isShown) {
                                    var pos = spinner?.selectedItemPosition ?: -1;
                                    if (pos > 0) {
                                        updateAuthButton(context, dialogView, true)
                                    } else {
                                        updateAuthButton(context, dialogView, false)
                                    }
                                } else {
                                    updateAuthButton(context, dialogView, item.isNotEmpty())
                                }
                            }
                        })
                    }


                    if (isShown) {
                        spinner?.adapter = adapter
                        // Converts 48 dp to pixels for the current density, so the drop-down opens
                        // that far below the spinner.
                        spinner?.dropDownVerticalOffset = DisplayUtils.dp2px(context, 48F)

                        spinner?.setSpinnerEventsListener(object :
                            SpinnerListener {
                            override fun onSpinnerOpened() {
                                // The opened flag and listOpen let the spinner and adapter draw
                                // differently while the list is open. notifyDataSetChanged makes
                                // the rows redraw with the new state.
                                spinner?.opened = true
                                adapter.listOpen = true
                                adapter.notifyDataSetChanged()
                            }

                            override fun onSpinnerClosed() {
                                adapter.listOpen = false
                                adapter.notifyDataSetChanged()
                            }

                        })
                        spinner?.onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {

                                // Selecting position 0 changes nothing, so selectedIndex keeps the
                                // last real reason. For example, picking position 2 with an empty
                                // phone field stores 2 but leaves the button disabled, because
                                // allPhone must also be non-empty.
                                if (position > 0) {
                                    adapter.selectedIndex = position
                                    adapter.notifyDataSetChanged()
                                    var content: CharSequence? = null;
                                    if (dialogView != null && dialogView.findViewById<PhoneInputLayout>(
                                            TopgoR.id.layout_phone
                                        ) != null
                                    ) {
                                        var phone =
                                            dialogView.findViewById<PhoneInputLayout>(TopgoR.id.layout_phone)

                                        content = phone?.allPhone
                                    }
                                    if (content != null && content.length > 0) {
                                        updateAuthButton(context, dialogView, true)
                                    } else {
                                        updateAuthButton(context, dialogView, false)
                                    }
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }

                        }
                    } else {
                        dialogView?.findViewById<CustomSpinner>(TopgoR.id.guest_dialog_spinner)?.visibility =
                            View.GONE
                    }
                } else {
                    // Without a guest setting there is no reason step: the spinner is hidden, the
                    // country chooser always forwards 0, and the button follows only whether the
                    // phone text is non-empty.
                    dialogView?.findViewById<CustomSpinner>(TopgoR.id.guest_dialog_spinner)?.visibility =
                        View.GONE
                    if (dialogView != null) {
                        var input = dialogView?.findViewById<PhoneInputLayout>(TopgoR.id.layout_phone)
                        if (input != null) {
                            input.setOnChooseCountryListener(object : ResultCallback {
                                override fun onResult(result: Any?) {
                                    val item = result as String
                                    countryCodeCallback?.onResult(0)
                                }
                            })
                            input?.setAfterTextChangeListener(object : ResultCallback {
                                override fun onResult(result: Any?) {
                                    val item = result as String
                                    LogUtils.logConcatPair("input phone=", item, tag)
                                    updateAuthButton(
                                        context,
                                        dialogView,
                                        item.isNotEmpty()
                                    )
                                }
                            })
                        }
                    }
                }
                // Whichever branch ran, the form starts with the auth button disabled until a
                // listener enables it.
                updateAuthButton(context, dialogView, false)
                dialogView?.findViewById<Button>(TopgoR.id.guest_auth_btn)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        var phoneStr: String? = null;
                        // When a country code may be chosen, the full number from allPhone is
                        // sent. Otherwise only phoneNum is sent.
                        if (getViewModel().canSelectCountryCode()) {
                            if (dialogView != null) {
                                var editText = dialogView.findViewById<PhoneInputLayout>(TopgoR.id.layout_phone)
                                phoneStr = editText?.allPhone
                            }
                        } else {
                            if (dialogView != null) {
                                var editText = dialogView.findViewById<PhoneInputLayout>(TopgoR.id.layout_phone)
                                phoneStr = editText?.phoneNum
                            }
                        }
                        // An empty or null number shows a toast and sends nothing.
                        if (phoneStr != null && phoneStr.length > 0) {

                            var account = WifiAccount()
                            // The account id comes from the last token verification and is null if
                            // no result has been posted yet.
                            account.id = getViewModel().tokenVerifyResult.value?.accountId
                            account.mobile = phoneStr
                            if (isShown) {
                                // selectedIndex is the spinner position, so the reason sent is 1
                                // or higher whenever the button was enabled through a selection.
                                account.reason = adapter.selectedIndex
                            }
                            getViewModel().authToken(getViewModel().token, account)
                            // completed is set as soon as the request is issued. The dialog is not
                            // dismissed here.
                            completed = true
                        } else {
                            ToastUtils.showToast(R.string.guest_wifi_phone_wrong)
                        }
                    }
                })

                return dialogView
            }
            2 -> {
                dialogView =
                    inflater.inflate(R.layout.dialog_guest_wifi_choose, container, false)
                // dialogView is replaced by the binding's root so that the listeners below and
                // updateAuthButton all search the same tree.
                val binding = ChooseBinding.bind(dialogView as ConstraintLayout)
                dialogView = binding.root;
                binding.ivClose.setOnClickListener(
                    DialogButtonClickListener(
                        0,
                        this,
                        dialogView
                    )
                )
                // Confirm sends the adapter's chosen item directly, not the view model's
                // selectedGuestAccount.
                binding.guestAuthBtn.setOnClickListener(ConfirmClickListener(binding, this, dialogView))
                binding.btnNegative.setOnClickListener(
                    DialogButtonClickListener(
                        1,
                        this,
                        dialogView
                    )
                )
                binding.guestList.setLayoutManager(LinearLayoutManager(binding.guestList.context))
                var adapter: GuestWifiAccountAdapter? = null
                // With no verification result, no adapter is made. The list stays empty, the block
                // at the end is skipped, and the button keeps its inflated state.
                var result = getViewModel().tokenVerifyResult.value?.accounts

                if (result != null) {
                    var validAccounts: MutableList<WifiAccount> = mutableListOf()
                    for (account in result) {
                        // Only accounts of type 3 with a non-empty mobile are listed. For example,
                        // four accounts where one has a null mobile and one is type 2 leave two,
                        // and the hint shows 2.
                        if (account.mobile.isNullOrEmpty() || account.type != 3)
                            continue
                        validAccounts.add(account)
                    }
                    binding.tvGuestNum.text = getString(
                        R.string.guest_wifi_auth_dialog_coming_hint,
                        validAccounts.size
                    )
                    adapter = GuestWifiAccountAdapter(validAccounts)
                }
                binding.guestList.adapter = adapter
                binding.guestList.addItemDecoration(
                    SpacingItemDecoration(
                        16F,
                        R.color.white,
                        false,
                        true
                    )
                )
                binding.guestList.getAdapter()?.let {
                    (it as GuestWifiAccountAdapter).setOnItemClickListener(
                        AccountItemClickListener(it, this, dialogView)
                    )
                    // chosenPosition -1 means no row is picked yet, so confirming starts disabled.
                    if (it.chosenPosition == -1) {
                        updateAuthButton(context, dialogView, false)
                    }
                }
                return dialogView
            }
            else -> {
                return dialogView;
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the framework: the caller's listeners (next dialog, country code) are gone, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    fun setOnDialogListener(listener: DialogListener) {
        this.dialogListener = listener;
    }

    interface DialogListener {
        /**
         * This default does nothing, so implementers need only onDismiss.
         */
        fun onDialogClick() {

        }

        fun onDismiss(type: Int)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told which layout closed before the framework finishes the dismissal.
        dialogListener?.onDismiss(dialogType);
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val metrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

            // Width is 80% of the screen width, for example 1080 px gives 864 px. Height wraps the
            // content.
            it.window?.setLayout((metrics.widthPixels * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Getting the view model here triggers the lazy creation, so it needs the fragment attached to
     * an activity.
     */
    fun getViewModel(): GuestWifiViewModel {
        return viewModelLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maps action codes to clicks: 0 back arrow, 1 close on type 0, 2 auth on type 0, 3 close on
     * type 1. Any other code throws on click.
     */
    class ActionClickListener(action: Int, fragment: GuestWifiDialogFragment) :
        View.OnClickListener {
        private var action: Int = 0x0
        private var fragment: GuestWifiDialogFragment? = null

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    fragment!!.dismiss()
                }
                1 -> {
                    fragment!!.dismiss()
                }
                2 -> {
                    // selectedGuestAccount is the value AccountItemClickListener stored from a
                    // type 2 list, shared through the activity-scoped view model. It may be null
                    // if nothing was picked. The dialog dismisses right after issuing the request.
                    fragment!!.getViewModel().authToken(fragment!!.getViewModel().token, fragment!!.getViewModel().selectedGuestAccount)
                    fragment!!.dismiss()
                }
                3 -> {
                    fragment!!.dismiss()
                }
                else -> throw NullPointerException()
            }
        }

        init {
            this.action = action
            this.fragment = fragment
        }
    }

    /**
     * Code 0 dismisses. Code 1 only notifies dialogListener.onDialogClick and leaves the dialog
     * open, so the caller decides what follows.
     */
    class DialogButtonClickListener(action: Int, fragment: GuestWifiDialogFragment, rootView: View?) :
        View.OnClickListener {
        private var action: Int = 0x0
        private var fragment: GuestWifiDialogFragment? = null
        private var rootView: View? = null

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    fragment!!.dismiss()
                }
                1 -> {
                    if (fragment!!.dialogListener != null) {
                        fragment!!.dialogListener!!.onDialogClick()
                    }
                }
                else -> throw NullPointerException()
            }
        }

        init {
            this.action = action
            this.fragment = fragment
            this.rootView = rootView
        }
    }

    class AccountItemClickListener(
        private var adapter: RecyclerView.Adapter<*>,
        private var fragment: GuestWifiDialogFragment,
        private var rootView: View?
    ) : GuestWifiAccountAdapter.OnItemClickedListener() {

        /**
         * Redraws the list so the adapter can show the new choice. It stores the item in the
         * shared view model, where type 0's auth action reads it. A null item disables the auth
         * button.
         */
        override fun onItemClick(item: WifiAccount?) {
            adapter.notifyDataSetChanged();
            // Reads the fragment's private tag string, which nested classes can access in Kotlin.
            val TAG = fragment.tag;
            fragment.getViewModel().selectedGuestAccount = item;
            Logger2.logTag(TAG);
            fragment.updateAuthButton(fragment.context, rootView, item != null)
        }

    }

    class ConfirmClickListener(binding: ChooseBinding, fragment: GuestWifiDialogFragment, rootView: View?) :
        View.OnClickListener {
        private var binding: ChooseBinding? = null
        private var fragment: GuestWifiDialogFragment? = null
        private var rootView: View? = null

        /**
         * Issues authToken with the adapter's chosenItem when the list has an adapter. Nothing
         * happens when it has none, and the dialog stays open either way.
         */
        override fun onClick(v: View) {
            val guestList = binding!!.guestList
            guestList.getAdapter()?.let {
                val adapter = it as GuestWifiAccountAdapter
                fragment?.getViewModel()?.authToken(fragment?.getViewModel()!!.token, adapter.chosenItem)
            }
        }

        init {
            this.binding = binding
            this.fragment = fragment
            this.rootView = rootView
        }
    }

    class CountryChooseListener(val fragment: GuestWifiDialogFragment, view: View?, isShown: Boolean, spinner: CustomSpinner?, adapter: GuestDialogSpinnerAdapter ):  ResultCallback {

        override fun onResult(code: Any?) {
            // Forwards 0 to countryCodeCallback only when canSelectCountryCode is true. The chosen
            // code itself is ignored here.
            if (fragment.getViewModel().canSelectCountryCode()) {
                fragment.countryCodeCallback?.onResult(0)
            }
        }
    }
}
