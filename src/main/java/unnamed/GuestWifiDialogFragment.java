/*
 * Builds one of three guest Wi-Fi dialogs, picked by the layout type given to the constructor.
 * Type 0 is a text dialog with an auth button, type 1 a phone-number form with an optional reason
 * spinner, and type 2 a list of accounts to pick from. onCreateView inflates the chosen layout,
 * checks each required child view in turn and wires click and input listeners. Account and setting
 * data are read once from the activity-scoped view model, so values that arrive later are not
 * shown. onStart sizes the window to 80% of the screen width, and onDismiss reports the layout
 * type to the registered listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter;
import com.bytedance.topgo.activity.adapter.GuestWifiAccountAdapter;
import com.bytedance.topgo.bean.WifiScanResultBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.view.CustomSpinner;
import com.bytedance.topgo.view.PhoneInputLayout;
import com.bytedance.topgo.viewmodel.GuestWifiViewModel;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class GuestWifiDialogFragment extends DialogFragment {
    /**
     * Supplies the button colors, the reason string array and the spinner adapter's context; the
     * no-argument constructor passes the application context here.
     */
    public final Context appContext;
    /**
     * Optional; when it is null, onDismiss only runs the base dismissal.
     */
    public com.bytedance.topgo.fragment.GuestWifiDialogFragment.DialogListener dismissListener;
    /**
     * Chooses the layout in onCreateView: 0 text, 1 phone input, 2 account list; any other value,
     * including the -1 set by the no-argument constructor, makes onCreateView return null.
     */
    public final int layoutType;
    public final String logTag;
    /**
     * Set only when the type 1 layout is built, and null for the other types.
     */
    public PhoneInputLayout phoneInput;
    public ResultCallback router;
    /**
     * Read only while the type 1 view is built, so it must be set before onCreateView for the back
     * arrow and new title to appear.
     */
    public boolean showNewTitle;
    /**
     * The value is created on the first getViewModel call, which calls requireActivity, so calling
     * it before the fragment is attached throws IllegalStateException.
     */
    public final Lazy viewModel;
    public boolean wasShown;

    public GuestWifiDialogFragment(Context ctx, int type) {
        // A null context throws here, before any field is set.
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.appContext = ctx;
        this.layoutType = type;
        this.logTag = "GuestWifiDialogFragment";
        // The activity's view model, as activityViewModels gives it.
        this.viewModel = LazyKt.lazy(() -> new ViewModelProvider(requireActivity()).get(GuestWifiViewModel.class));
    }

    /**
     * The framework's, when it rebuilds a shown dialog (screen turned, process restored); onCreate
     * closes it.
     */
    public GuestWifiDialogFragment() {
        this(TopGoApplication.appContext, -1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A rebuilt instance has no dismiss listener set, so the dismissal below reports nothing.
        super.onCreate(savedInstanceState);
        // Rebuilt by the framework: the caller's listeners are gone, so it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * A null button is ignored; an enabled button gets blue_base text and a disabled one
     * blue_light, so the color always follows the enabled state.
     */
    public static void updateButtonState(Context context, Button button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
        if (button != null) {
            button.setTextColor(ContextCompat.getColor(context, enabled ? R.color.blue_base : R.color.blue_light));
        }
    }

    public final GuestWifiViewModel getViewModel() {
        return (GuestWifiViewModel) this.viewModel.getValue();
    }

    public final void setOnDialogListener(com.bytedance.topgo.fragment.GuestWifiDialogFragment.DialogListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.dismissListener = listener;
    }

    /**
     * The listener runs before the base class dismisses, and it receives the layout type so one
     * listener can tell the three dialogs apart.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        com.bytedance.topgo.fragment.GuestWifiDialogFragment.DialogListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss(this.layoutType);
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Width is 80% of the default display width and height is wrap content (-2); a display
        // 1080 px wide gives 864 px. Without an activity or display the metrics stay zero, so the
        // width becomes 0.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = getActivity();
            Display defaultDisplay = null;
            WindowManager windowManager = activity != null ? activity.getWindowManager() : null;
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            }
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(metrics);
            }
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                window2.setLayout((int) (metrics.widthPixels * 0.8d), -2);
            }
        }
    }

    /**
     * Each branch looks up its child views in order and stops at the first missing one, leaving
     * its id in i for the exception thrown at the end of that branch.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before the dialog's
                // content is added.
                window.requestFeature(1);
            }
        }
        // Id of the first missing child view, reported when a binding fails.
        int i = R.id.line;
        // Type 0 skips this block and builds the text dialog further down, type 1 builds the input
        // dialog and type 2 the account list.
        if (this.layoutType != 0) {
            GuestWifiAccountAdapter adapter = null;
            WifiSettingBean.GuestSetting guestSetting = null;
            Context context = this.appContext;
            if (this.layoutType != 1) {
                if (this.layoutType != 2) {
                    return null;
                }
                View view = inflater.inflate(R.layout.dialog_guest_wifi_choose, container, false);
                int i1 = R.id.btn_devide;
                View btnDivide = ViewBindings.findChildViewById(view, R.id.btn_devide);
                if (btnDivide != null) {
                    i1 = R.id.btn_negative;
                    Button btnNegative = (Button) ViewBindings.findChildViewById(view, R.id.btn_negative);
                    if (btnNegative != null) {
                        Button guestAuthBtn = (Button) ViewBindings.findChildViewById(view, R.id.guest_auth_btn);
                        if (guestAuthBtn == null) {
                            i = R.id.guest_auth_btn;
                        } else {
                            i1 = R.id.guest_list;
                            RecyclerView guestList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.guest_list);
                            if (guestList != null) {
                                ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
                                if (ivClose != null) {
                                    // If this view is missing, i still holds its initial
                                    // R.id.line, so the message names it.
                                    View line = ViewBindings.findChildViewById(view, R.id.line);
                                    if (line != null) {
                                        if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_dialog) != null) {
                                            i = R.id.tv_guest_num;
                                            TextView tvGuestNum = (TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_num);
                                            if (tvGuestNum != null) {
                                                ConstraintLayout root = (ConstraintLayout) view;
                                                // A second binding is made over the same root, and
                                                // the auth button, the count text and the adapter
                                                // lookup below all go through it.
                                                ChooseBinding binding = ChooseBinding.bind(root);
                                                ivClose.setOnClickListener(new DialogClickListener(this, 1));
                                                guestAuthBtn.setOnClickListener(new ClickDispatcher(8, binding, this));
                                                btnNegative.setOnClickListener(new DialogClickListener(this, 2));
                                                guestList.setLayoutManager(new LinearLayoutManager(guestList.getContext()));
                                                // When the token result or its account list is null,
                                                // the adapter stays null, the count text keeps its
                                                // layout value, and the list stays empty.
                                                WifiScanResultBean value = (WifiScanResultBean) getViewModel().getTokenVerifyResult().getValue();
                                                if (value != null) {
                                                    List<WifiScanResultBean.WifiAccount> accounts = value.getAccounts();
                                                    if (accounts != null) {
                                                        // Only accounts with a mobile number and type 3 are listed.
                                                        ArrayList<WifiScanResultBean.WifiAccount> arrayList = new ArrayList<>();
                                                        // For example, given one account with an empty
                                                        // mobile and type 3, one with a mobile and type 2,
                                                        // and one with a mobile and type 3, only the third
                                                        // is kept and the count shown is 1.
                                                        for (WifiScanResultBean.WifiAccount wifiAccount : accounts) {
                                                            String mobile = wifiAccount.getMobile();
                                                            if (mobile != null && mobile.length() != 0) {
                                                                Integer type = wifiAccount.getType();
                                                                if (type == null || type.intValue() != 3) {
                                                                    continue;
                                                                }
                                                                arrayList.add(wifiAccount);
                                                            }
                                                        }
                                                        // The hint shows the number of listed accounts.
                                                        String string = getString(R.string.guest_wifi_auth_dialog_coming_hint, Integer.valueOf(arrayList.size()));
                                                        binding.tvGuestNum.setText(string);
                                                        adapter = new GuestWifiAccountAdapter(arrayList);
                                                    }
                                                }
                                                guestList.setAdapter(adapter);
                                                guestList.addItemDecoration(new ListDividerDecoration(16.0F, R.color.white));
                                                // With no adapter this block is skipped, so no item
                                                // listener is set and the auth button keeps its
                                                // layout state.
                                                RecyclerView.Adapter adapter3 = ((RecyclerView) binding.guestList).getAdapter();
                                                if (adapter3 != null) {
                                                    GuestWifiAccountAdapter guestWifiAccountAdapter = (GuestWifiAccountAdapter) adapter3;
                                                    guestWifiAccountAdapter.setOnItemClickListener(new WifiAccountClickListener(adapter3, this, binding));
                                                    // A chosen position of -1 means no account is
                                                    // selected yet, so the auth button starts disabled.
                                                    if (guestWifiAccountAdapter.getChosenPosition() == -1) {
                                                        updateButtonState(context, (Button) binding.guestAuthBtn, false);
                                                    }
                                                }
                                                return root;
                                            }
                                        } else {
                                            i = R.id.tv_guest_dialog;
                                        }
                                    }
                                } else {
                                    i = R.id.iv_close;
                                }
                            } else {
                                i = i1;
                            }
                        }
                    } else {
                        i = i1;
                    }
                } else {
                    i = i1;
                }
                // Reached only when a required view is missing; the message carries that view's
                // resource name.
                String resourceName = view.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            View view = inflater.inflate(R.layout.dialog_guest_wifi_input, container, false);
            // The lookups run in order: auth button, spinner, back arrow, close icon, phone
            // layout, line, then title, and the first one that is missing ends the build.
            Button button = (Button) ViewBindings.findChildViewById(view, R.id.guest_auth_btn);
            if (button != null) {
                int i1 = R.id.guest_dialog_spinner;
                CustomSpinner spinner = (CustomSpinner) ViewBindings.findChildViewById(view, R.id.guest_dialog_spinner);
                if (spinner != null) {
                    i1 = R.id.iv_back;
                    ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
                    if (ivBack != null) {
                        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
                        if (ivClose == null) {
                            i = R.id.iv_close;
                        } else {
                            i1 = R.id.layout_phone;
                            PhoneInputLayout layoutPhone = (PhoneInputLayout) ViewBindings.findChildViewById(view, R.id.layout_phone);
                            if (layoutPhone != null) {
                                View line = ViewBindings.findChildViewById(view, R.id.line);
                                if (line != null) {
                                    TextView tvGuestDialog = (TextView) ViewBindings.findChildViewById(view, R.id.tv_guest_dialog);
                                    if (tvGuestDialog != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        DialogGuestWifiInputBinding binding = new DialogGuestWifiInputBinding(root, button, spinner, ivBack, ivClose, layoutPhone, line, tvGuestDialog);
                                        ivClose.setOnClickListener(new DialogClickListener(this, 4));
                                        if (this.showNewTitle) {
                                            // 0 is View.VISIBLE; the back arrow appears only in
                                            // this mode and gets its own click code.
                                            ivBack.setVisibility(0);
                                            ivBack.setOnClickListener(new DialogClickListener(this, 5));
                                            tvGuestDialog.setText(getString(R.string.guest_wifi_auth_dialog_new));
                                        }
                                        // When the settings are not loaded yet, guestSetting stays
                                        // null and the branch without settings is taken further
                                        // down.
                                        WifiSettingBean value2 = (WifiSettingBean) getViewModel().getWifiSetting().getValue();
                                        if (value2 != null) {
                                            guestSetting = value2.getGuestSetting();
                                        }
                                        CharSequence[] textArray = context.getResources().getTextArray(R.array.guest_reason);
                                        Intrinsics.checkNotNullExpressionValue(textArray, "getTextArray(...)");
                                        GuestDialogSpinnerAdapter guestDialogSpinnerAdapter = new GuestDialogSpinnerAdapter(context, textArray);
                                        List<String> inputTypes;
                                        boolean z2;
                                        // The reason spinner is used only when the guest setting's
                                        // input types contain "reason"; without a setting or a
                                        // type list it is not used.
                                        if (guestSetting != null && (inputTypes = guestSetting.getInputTypes()) != null) {
                                            z2 = inputTypes.contains("reason");
                                        } else {
                                            z2 = false;
                                        }
                                        // Stored so that code outside this method can reach the
                                        // phone field.
                                        this.phoneInput = layoutPhone;
                                        // With a guest setting, the text listener also gets the
                                        // spinner and the reason flag. Without one, the spinner is
                                        // hidden (8 is View.GONE) and different listeners are set.
                                        if (guestSetting != null) {
                                            layoutPhone.setOnChooseCountryListener(new ProxyCallback(this, 0));
                                            layoutPhone.setAfterTextChangeListener(new TextChangeListener(this, z2, spinner, binding));
                                            if (z2) {
                                                spinner.setAdapter(guestDialogSpinnerAdapter);
                                                // The drop-down opens 48 dp below the spinner,
                                                // converted to pixels for the current display.
                                                spinner.setDropDownVerticalOffset(DisplayUtils.dpToPx(context, 48.0f));
                                                spinner.setSpinnerEventsListener(new Pkcs12Result(25, spinner, guestDialogSpinnerAdapter));
                                                spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(guestDialogSpinnerAdapter, binding, this));
                                            } else {
                                                spinner.setVisibility(8);
                                            }
                                        } else {
                                            spinner.setVisibility(8);
                                            layoutPhone.setOnChooseCountryListener(new ProxyCallback(this, 1));
                                            layoutPhone.setAfterTextChangeListener(new DayWheelListener(3, this, binding));
                                        }
                                        // Whichever branch runs, the auth button starts disabled.
                                        updateButtonState(context, button, false);
                                        // The click listener receives the reason flag and the
                                        // spinner adapter, which hold what is needed to read the
                                        // chosen reason.
                                        button.setOnClickListener(new AuthButtonClickListener(this, binding, z2, guestDialogSpinnerAdapter));
                                        return root;
                                    }
                                    i = R.id.tv_guest_dialog;
                                }
                            } else {
                                i = i1;
                            }
                        }
                    } else {
                        i = i1;
                    }
                } else {
                    i = i1;
                }
            } else {
                i = R.id.guest_auth_btn;
            }
            String resourceName = view.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Type 0 text dialog: the auth button, close icon, line and description are checked in
        // that order.
        View view = inflater.inflate(R.layout.dialog_guest_wifi_text, container, false);
        Button button5 = (Button) ViewBindings.findChildViewById(view, R.id.btn_auth);
        if (button5 != null) {
            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_close);
            if (imageView5 != null) {
                // If the line is missing, i keeps R.id.line; i is set to tv_desp just before that
                // view's check, so a missing description is named correctly.
                if (ViewBindings.findChildViewById(view, R.id.line) != null) {
                    i = R.id.tv_desp;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_desp) != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        // The close icon and the auth button get different click codes on the same
                        // listener class.
                        imageView5.setOnClickListener(new DialogClickListener(this, 0));
                        button5.setOnClickListener(new DialogClickListener(this, 3));
                        return root;
                    }
                }
            } else {
                i = R.id.iv_close;
            }
        } else {
            i = R.id.btn_auth;
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
