/*
 * Shows the details of a single account log entry. The entry arrives as a serializable "logItem"
 * fragment argument, which onCreate reads along with the NavController of the account host.
 * onCreateView inflates the layout, looks up each required child view by id, and assembles the
 * binding. onViewCreated then sets the toolbar title, attaches click listeners to the back button
 * and two detail rows, and copies the entry's module, messages, IP address, time and user agent
 * into the views. The framework order onAttach, onCreate, onCreateView, onViewCreated matters
 * here, because each step reads fields that an earlier one set.
 */
package com.bytedance.topgo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.view.InfoLayout;
import com.byteplus.sealsuite.R;

import unnamed.AccountLogDetailBinding;
import unnamed.LogDetailClickListener;
import unnamed.ToolbarBinding;

public class AccountLogDetailFragment extends Fragment {
    /**
     * The host activity, captured in onAttach. It serves as the inflation context and as the place
     * to look up the navigation controller.
     */
    public FragmentActivity activity;
    /**
     * Built in onCreateView; onViewCreated dereferences it without a null check.
     */
    public AccountLogDetailBinding binding;
    public boolean isBound = false;
    public boolean isNavigating = false;
    /**
     * The entry on display. It stays null if there were no arguments or no "logItem" key, and
     * onViewCreated reads its fields directly, so callers must supply it.
     */
    public LogListBean.LogItem logItem;
    /**
     * The controller of the account_nav_host container in the host activity, resolved once in
     * onCreate.
     */
    public NavController navController;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getSerializable returns null for a missing key, so the field stays null in that case
            // as well.
            this.logItem = (LogListBean.LogItem) arguments.getSerializable("logItem");
        }
        // This lookup throws if no NavController is attached to that view yet, so the activity's
        // layout must already hold the nav host when onCreate runs.
        this.navController = Navigation.findNavController(this.activity, R.id.account_nav_host);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with no parent and not attached; the supplied inflater and
        // container are not used. The framework attaches the returned view itself.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.fragment_account_log_detail, (ViewGroup) null, false);
        // Before each lookup, i is set to the id about to be searched, so the exception at the end
        // names the first view that is missing. For example, if iv_log_more is absent, i still
        // holds R.id.iv_log_more and the message ends with that id's resource name.
        int i = R.id.account_log_detail_ip;
        InfoLayout infoLayout = (InfoLayout) ViewBindings.findChildViewById(inflate, R.id.account_log_detail_ip);
        if (infoLayout != null) {
            i = R.id.account_log_detail_module;
            InfoLayout infoLayout2 = (InfoLayout) ViewBindings.findChildViewById(inflate, R.id.account_log_detail_module);
            if (infoLayout2 != null) {
                i = R.id.account_log_detail_when;
                InfoLayout infoLayout3 = (InfoLayout) ViewBindings.findChildViewById(inflate, R.id.account_log_detail_when);
                if (infoLayout3 != null) {
                    i = R.id.cl_log_detail_device;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_log_detail_device);
                    if (constraintLayout != null) {
                        i = R.id.cl_log_detail_first;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_log_detail_first);
                        if (constraintLayout2 != null) {
                            i = R.id.cl_log_detail_first_device;
                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_log_detail_first_device);
                            if (constraintLayout3 != null) {
                                i = R.id.cl_log_detail_msg;
                                ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.cl_log_detail_msg);
                                if (constraintLayout4 != null) {
                                    i = R.id.iv_log_more;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_log_more);
                                    if (imageView != null) {
                                        i = R.id.iv_log_more_device;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_log_more_device);
                                        if (imageView2 != null) {
                                            i = R.id.toolbar;
                                            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.toolbar);
                                            if (findChildViewById != null) {
                                                // The toolbar child is wrapped in its own binding,
                                                // which exposes its title and back views.
                                                ToolbarBinding bindBackLayout = ToolbarBinding.bindBackLayout(findChildViewById);
                                                i = R.id.tv_log_detail_content_more;
                                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_log_detail_content_more);
                                                if (textView != null) {
                                                    i = R.id.tv_log_detail_content_more_device;
                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_log_detail_content_more_device);
                                                    if (textView2 != null) {
                                                        i = R.id.tv_log_detail_device;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_log_detail_device);
                                                        if (textView3 != null) {
                                                            i = R.id.tv_log_detail_msg;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_log_detail_msg);
                                                            if (textView4 != null) {
                                                                // The root is cast to ConstraintLayout, so the
                                                                // layout's top element must be one. Only the views
                                                                // passed here are reachable later through the
                                                                // binding.
                                                                this.binding = new AccountLogDetailBinding((ConstraintLayout) inflate, infoLayout, infoLayout2, infoLayout3, constraintLayout2, constraintLayout3, imageView, imageView2, bindBackLayout, textView, textView2);
                                                                return inflate;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null; i then identifies the view
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The title comes from a string resource rather than from the log entry.
        this.binding.toolbar.titleView.setText(R.string.account_log_detail_title);
        ((AppCompatImageView) this.binding.toolbar.backView).setOnClickListener(new LogDetailClickListener(this, 0));
        // The integer argument tells apart the click targets that share the LogDetailClickListener
        // class: 0 is the back button, 1 the first row, and 2 the device row.
        this.binding.clLogDetailFirst.setOnClickListener(new LogDetailClickListener(this, 1));
        this.binding.clLogDetailFirstDevice.setOnClickListener(new LogDetailClickListener(this, 2));
        // The entry's fields are copied into the views as they are; nothing here formats them or
        // checks them for null.
        this.binding.accountLogDetailModule.setRightText(this.logItem.module);
        this.binding.tvLogDetailContentMore.setText(this.logItem.messages);
        this.binding.accountLogDetailIp.setRightText(this.logItem.ip_address);
        this.binding.accountLogDetailWhen.setRightText(this.logItem.created_at);
        this.binding.tvLogDetailContentMoreDevice.setText(this.logItem.user_agent);
    }
}
