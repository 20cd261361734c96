/*
 * Builds and shows the app's alert and confirm dialogs from inflated layouts. Message text goes
 * through setHtmlText, which renders HTML and replaces each URL span with the app's own span types
 * so that links respond to taps. buildCommonConfirmDialog gathers its arguments into a
 * DialogParams, finds every required child view, sets the window width to 80% of the application's
 * screen width, and wires the buttons to listener objects that hold the dialog. showConfirmDialog
 * and showCommonConfirmDialog both delegate to it. The checkbox and two-button variants repeat the
 * same inflate, size and wire sequence with their own layouts.
 */
package com.bytedance.topgo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

import kotlin.jvm.internal.Ref;
import unnamed.DisplayUtils;
import unnamed.NoOpClickListener;
import unnamed.UrlClickableSpan;
import unnamed.LinkSpanHandler;
import unnamed.ActivityHelper;
import unnamed.ViewBindingHolder;
import unnamed.DialogDismissClickListener;
import unnamed.ClickDispatcher2;
import unnamed.ClickDispatcher;
import unnamed.DialogButtonClickListener;
import unnamed.SafeDialog;
import unnamed.DialogParams;
import unnamed.ResultCallback;
import unnamed.ActionClickListener;
import unnamed.DialogClickListener3;
import unnamed.DialogResultClickListener;

public abstract class AlertDialogs {
   /**
    * A null or empty string clears the view. Otherwise the HTML is rendered first so that getText
    * can be checked for spans, and the movement method is set so that link spans receive taps.
    */
   public static void setHtmlText(Context context, String str, TextView textView) {
      if (TextUtils.isEmpty(str)) {
         textView.setText("");
      } else {
         textView.setText(Html.fromHtml(str));
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         CharSequence text = textView.getText();
         // If the text is not Spannable, the rendered HTML stays as it is and no spans are
         // replaced.
         if (text instanceof Spannable) {
            Spannable spannable = (Spannable)textView.getText();
            URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
            // Spans are collected from the original text, and the builder is a separate copy, so
            // positions read from the original stay valid while the builder is edited.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannable);

            // Replace each plain URL span with the app's own clickable span over the same range
            for (URLSpan uRLSpan : spans) {
               spannableStringBuilder.removeSpan(uRLSpan);
               // The range is read from the original spannable rather than the builder, because
               // the builder no longer holds this span once it has been removed.
               int spanStart = spannable.getSpanStart(uRLSpan);
               int spanEnd = spannable.getSpanEnd(uRLSpan);
               // Each link range gets two spans: a UrlClickableSpan that wraps the original
               // URLSpan, and a LinkSpanHandler.
               spannableStringBuilder.setSpan(new UrlClickableSpan(context, uRLSpan, 2), spanStart, spanEnd, 33);
               spannableStringBuilder.setSpan(new LinkSpanHandler(), spanStart, spanEnd, 33);
            }

            // Setting the builder as the text makes the new spans take effect, and the movement
            // method set earlier still applies.
            textView.setText(spannableStringBuilder);
         }
      }
   }

   /**
    * str is the HTML message and str2 is the title. Touching outside the dialog cancels it.
    */
   public static void showAlertDialog(FragmentActivity fragmentActivity, String str, String str2, ResultCallback fragmentEventDispatcher) {
      View inflate = ((LayoutInflater)fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_alert, null);
      TextView textView = (TextView)inflate.findViewById(R.id.tv_desp);
      TextView textView2 = (TextView)inflate.findViewById(R.id.tv_title);
      setHtmlText(fragmentActivity, str, textView);
      if (TextUtils.isEmpty(str2)) {
         // A null or empty title removes the title view.
         textView2.setVisibility(View.GONE);
      } else {
         textView2.setText(str2);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity, R.style.AlertDialog);
      builder.setView(inflate);
      AlertDialog create = builder.create();
      create.setCanceledOnTouchOutside(true);
      create.show();
      // The window is sized only after show(). Its width is 270 dp converted to pixels.
      create.getWindow().setLayout(DisplayUtils.dpToPx(fragmentActivity, 270.0F), -2);
      create.getWindow().setBackgroundDrawableResource(17170445);
      Button button = (Button)inflate.findViewById(R.id.btn_close);
      // If the layout has no close button, no listener is wired, and the dialog can still be
      // closed by an outside touch.
      if (button != null) {
         // When a callback is given, ClickDispatcher receives both the callback and the dialog.
         // Otherwise the dialog is wrapped in a Ref.ObjectRef and handed to
         // DialogDismissClickListener.
         if (fragmentEventDispatcher != null) {
            button.setOnClickListener(new ClickDispatcher(24, fragmentEventDispatcher, create));
         } else {
            Ref.ObjectRef<AlertDialog> dialogRef = new Ref.ObjectRef<>();
            dialogRef.element = create;
            button.setOnClickListener(new DialogDismissClickListener(dialogRef, 1));
         }
      }
   }

   /**
    * charSequence is the message and i is its text alignment. str, str2 and str3 are the title,
    * positive text and negative text. z sets cancelable and z2 shows the close icon. i2 and i3 are
    * the negative and positive text colours. The method returns null without showing anything when
    * context is null, and throws NullPointerException if the layout lacks a required view.
    */
   public static SafeDialog buildCommonConfirmDialog(
      Context context,
      CharSequence charSequence,
      int i,
      String str,
      String str2,
      String str3,
      boolean z,
      boolean z2,
      int i2,
      int i3,
      DialogInterface.OnClickListener onClickListener,
      DialogInterface.OnClickListener onClickListener2
   ) {
      DialogParams dialogParams = new DialogParams();
      dialogParams.cancelable = true;
      dialogParams.textAlignment = 4;
      dialogParams.showClose = true;
      dialogParams.title = str;
      // A null message leaves the DialogParams default in place. The check further down then hides
      // the message view when the message is null or its text is empty.
      if (charSequence != null) {
         dialogParams.message = charSequence;
      }

      dialogParams.textAlignment = i;
      dialogParams.positiveText = str2;
      dialogParams.positiveListener = onClickListener;
      dialogParams.positiveTextColor = i3;
      dialogParams.negativeText = str3;
      dialogParams.negativeListener = onClickListener2;
      dialogParams.negativeTextColor = i2;
      dialogParams.cancelable = z;
      dialogParams.showClose = z2;
      // This takes 80% of the width from TopGoApplication.instance, not from context. Multiplying before
      // dividing keeps precision: 1079 * 8 / 10 = 863, but 1079 / 10 * 8 = 856.
      int screenWidth = ActivityHelper.getScreenWidth(TopGoApplication.instance) * 8 / 10;
      // safeDialog stays null when context is null, so show() is skipped and null is returned.
      SafeDialog safeDialog = null;
      buildViews:
      if (context != null) {
         safeDialog = new SafeDialog(context, R.style.AlertDialog);
         safeDialog.activityContext = context;
         View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null, false);
         // i4 always holds the ID currently being looked up. If a lookup fails, the exception
         // after the block names that view.
         int i4 = R.id.btn_devide;
         View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.btn_devide);
         if (findChildViewById != null) {
            i4 = R.id.btn_negative;
            Button button = (Button)ViewBindings.findChildViewById(inflate, R.id.btn_negative);
            if (button != null) {
               i4 = R.id.btn_positive;
               Button button2 = (Button)ViewBindings.findChildViewById(inflate, R.id.btn_positive);
               if (button2 != null) {
                  i4 = R.id.iv_close;
                  ImageView imageView = (ImageView)ViewBindings.findChildViewById(inflate, R.id.iv_close);
                  if (imageView != null) {
                     i4 = R.id.tv_desp;
                     TextView textView = (TextView)ViewBindings.findChildViewById(inflate, R.id.tv_desp);
                     if (textView != null) {
                        i4 = R.id.tv_title;
                        TextView textView2 = (TextView)ViewBindings.findChildViewById(inflate, R.id.tv_title);
                        if (textView2 != null) {
                           // The cast requires the layout's root to be a LinearLayout.
                           LinearLayout linearLayout = (LinearLayout)inflate;
                           safeDialog.addContentView(linearLayout, new ViewGroup.LayoutParams(-2, -2));
                           WindowManager.LayoutParams attributes = safeDialog.getWindow().getAttributes();
                           safeDialog.getWindow().setBackgroundDrawableResource(17170445);
                           // The width change only takes effect once the modified attributes are
                           // set back on the window.
                           attributes.width = screenWidth;
                           safeDialog.getWindow().setAttributes(attributes);
                           // Without a title, the title view is removed. The message's top margin
                           // becomes 20 dp when the close icon is shown and 0 when it is not. For
                           // example, with z2 false the margin is 0.
                           if (TextUtils.isEmpty(dialogParams.title)) {
                              textView2.setVisibility(View.GONE);
                              // The cast assumes the message view sits directly inside a
                              // LinearLayout.
                              android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams)textView.getLayoutParams();
                              layoutParams.topMargin = dialogParams.showClose ? DisplayUtils.dpToPx(context, 20.0F) : 0;
                              textView.setLayoutParams(layoutParams);
                           } else {
                              textView2.setText(Html.fromHtml(dialogParams.title), TextView.BufferType.SPANNABLE);
                           }

                           // INVISIBLE keeps the icon's space in the layout, unlike GONE. The
                           // click listener is attached whether or not the icon is visible.
                           imageView.setVisibility(dialogParams.showClose ? View.VISIBLE : View.INVISIBLE);
                           imageView.setOnClickListener(new ClickDispatcher2(safeDialog, 0));
                           if (dialogParams.message == null || TextUtils.isEmpty(dialogParams.message.toString())) {
                              textView.setVisibility(View.GONE);
                           } else {
                              textView.setTextAlignment(dialogParams.textAlignment);
                              setHtmlText(context, dialogParams.message.toString(), textView);
                           }

                           // Only a null negative text hides the negative button. In that case the
                           // divider is hidden too and the positive button gets the
                           // bg_dialog_bottom_white background. An empty string still shows the
                           // button.
                           if (dialogParams.negativeText != null) {
                              button.setText(dialogParams.negativeText);
                              // A colour of 0 keeps the layout's own colour, so a fully
                              // transparent colour cannot be applied this way.
                              if (dialogParams.negativeTextColor != 0) {
                                 button.setTextColor(dialogParams.negativeTextColor);
                              }

                              // A button that has text but no listener gets no click listener
                              // attached. The last argument is 0 here and 1 for the positive
                              // button.
                              if (dialogParams.negativeListener != null) {
                                 button.setOnClickListener(new DialogButtonClickListener(dialogParams, safeDialog, 0));
                              }
                           } else {
                              button.setVisibility(View.GONE);
                              findChildViewById.setVisibility(View.GONE);
                              button2.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                           }

                           if (dialogParams.positiveText != null) {
                              button2.setText(dialogParams.positiveText);
                              if (dialogParams.positiveTextColor != 0) {
                                 button2.setTextColor(dialogParams.positiveTextColor);
                              }

                              if (dialogParams.positiveListener != null) {
                                 button2.setOnClickListener(new DialogButtonClickListener(dialogParams, safeDialog, 1));
                              }
                           } else {
                              // A null positive text hides the positive button. Combined with a
                              // null negative text, this leaves no buttons at all.
                              button2.setVisibility(View.GONE);
                           }

                           safeDialog.setContentView(linearLayout);
                           // When cancelable is true, the dialog's own default cancel behaviour is
                           // left untouched.
                           if (!dialogParams.cancelable) {
                              safeDialog.setCancelable(false);
                              safeDialog.setCanceledOnTouchOutside(false);
                           }
                           // Leaving the labelled block skips the exception, which is reached only
                           // when a lookup has failed.
                           break buildViews;
                        }
                     }
                  }
               }
            }
         }

         String resourceName = inflate.getResources().getResourceName(i4);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      if (safeDialog != null) {
         safeDialog.show();
      }

      return safeDialog;
   }

   public static void showConfirmDialog(Context context, String str, String str2, String str3, boolean z, DialogInterface.OnClickListener onClickListener) {
      // The alignment is fixed at 4, the negative text comes from a string resource, and the
      // dialog is always cancelable. z controls only the close icon, and colour 0 keeps the
      // layout's colours. Because the negative listener is a non-null NoOpClickListener, the
      // negative button always gets a click listener.
      buildCommonConfirmDialog(context, str, 4, str2, str3, TopGoApplication.instance.getString(R.string.alert_negative_btn), true, z, 0, 0, onClickListener, new NoOpClickListener(21));
   }

   public static void showCommonConfirmDialog(
      FragmentActivity fragmentActivity, CharSequence charSequence, int i, String str, String str2, String str3, boolean z, boolean z2, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2
   ) {
      // Passes colours of 0 so that both buttons keep the layout's text colours.
      buildCommonConfirmDialog(fragmentActivity, charSequence, i, str, str2, str3, z, z2, 0, 0, onClickListener, onClickListener2);
   }

   /**
    * str is the message, str2 the HTML title, str3 the negative text, str4 the positive text and
    * str5 the checkbox label. Like the common dialog, it throws NullPointerException when a
    * required view is missing.
    */
   public static void showConfirmWithCheckbox(
      FragmentActivity castSourceActivity, String str, String str2, String str3, String str4, String str5, DialogInterface.OnClickListener onClickListener, ResultCallback resultCallback
   ) {
      View inflate = LayoutInflater.from(castSourceActivity).inflate(R.layout.dialog_confirm_with_checkbox, null, false);
      // i follows the ID being looked up, in the same way as i4 in buildCommonConfirmDialog.
      int i = R.id.btn_devide;
      View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.btn_devide);
      if (findChildViewById != null) {
         i = R.id.btn_negative;
         Button button = (Button)ViewBindings.findChildViewById(inflate, R.id.btn_negative);
         if (button != null) {
            i = R.id.btn_positive;
            Button button2 = (Button)ViewBindings.findChildViewById(inflate, R.id.btn_positive);
            if (button2 != null) {
               i = R.id.cb_select;
               CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(inflate, R.id.cb_select);
               if (checkBox != null) {
                  i = R.id.iv_close;
                  ImageView imageView = (ImageView)ViewBindings.findChildViewById(inflate, R.id.iv_close);
                  if (imageView != null) {
                     i = R.id.tv_desp;
                     TextView textView = (TextView)ViewBindings.findChildViewById(inflate, R.id.tv_desp);
                     if (textView != null) {
                        i = R.id.tv_title;
                        TextView textView2 = (TextView)ViewBindings.findChildViewById(inflate, R.id.tv_title);
                        if (textView2 != null) {
                           LinearLayout linearLayout = (LinearLayout)inflate;
                           ViewBindingHolder viewBindingHolder = new ViewBindingHolder(linearLayout, findChildViewById, button, button2, checkBox, imageView, textView, textView2);
                           Dialog dialog = new Dialog(castSourceActivity, R.style.AlertDialog);
                           // The content width argument is -1 here, whereas
                           // buildCommonConfirmDialog passes -2.
                           dialog.addContentView(linearLayout, new ViewGroup.LayoutParams(-1, -2));
                           // The width is 80% of the application's screen width, for example 1080
                           // * 8 / 10 = 864 px.
                           int screenWidth = ActivityHelper.getScreenWidth(TopGoApplication.instance) * 8 / 10;
                           WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                           dialog.getWindow().setBackgroundDrawableResource(17170445);
                           attributes.width = screenWidth;
                           dialog.getWindow().setAttributes(attributes);
                           if (TextUtils.isEmpty(str2)) {
                              textView2.setVisibility(View.GONE);
                           } else {
                              textView2.setText(Html.fromHtml(str2), TextView.BufferType.SPANNABLE);
                           }

                           imageView.setOnClickListener(new DialogClickListener3(dialog, 1));
                           // The message is set as plain text, so unlike the title it does not
                           // pass through Html.fromHtml.
                           textView.setText(str);
                           textView.setMovementMethod(LinkMovementMethod.getInstance());
                           checkBox.setText(str5);
                           // A null negative text hides the button and the divider, while an empty
                           // string still shows it. The negative listener receives the callback,
                           // the holder of all bound views (including the checkbox) and the
                           // dialog.
                           if (str3 != null) {
                              button.setText(str3);
                              button.setOnClickListener(new ActionClickListener(1, resultCallback, viewBindingHolder, dialog));
                           } else {
                              button.setVisibility(View.GONE);
                              findChildViewById.setVisibility(View.GONE);
                              button2.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                           }

                           // The positive button routes to onClickListener through
                           // ClickDispatcher, together with the dialog.
                           if (str4 != null) {
                              button2.setText(str4);
                              button2.setOnClickListener(new ClickDispatcher(26, onClickListener, dialog));
                           } else {
                              button2.setVisibility(View.GONE);
                           }

                           // Returning here skips the exception below, which is reached only when
                           // some view was not found.
                           dialog.show();
                           return;
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = inflate.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   /**
    * str is the message, str2 the title, str3 the positive text and str4 the negative text. The
    * dialog is shown before it is returned and does not close on an outside touch.
    */
   public static AlertDialog buildTwoButtonDialog(
      Context context, String str, String str2, String str3, String str4, ResultCallback resultCallback, ResultCallback resultCallback2
   ) {
      View inflate = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_confirm, null);
      TextView textView = (TextView)inflate.findViewById(R.id.tv_desp);
      // getRealMetrics fills in the full display size. The message is then capped at 51% of that
      // height, for example 2400 px gives a cap of 1224 px.
      DisplayMetrics displayMetrics = new DisplayMetrics();
      ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
         .getDefaultDisplay()
         .getRealMetrics(displayMetrics);
      textView.setMaxHeight((int)((double)displayMetrics.heightPixels * 0.51));
      // The maximum width comes from the context's screen width. For example, 1080 px gives
      // (int)(1080 * 0.7) = 756 px.
      textView.setMaxWidth((int)((double)ActivityHelper.getScreenWidth(context) * 0.7));
      textView.setTextAlignment(2);
      setHtmlText(context, str, textView);
      TextView textView2 = (TextView)inflate.findViewById(R.id.tv_title);
      if (TextUtils.isEmpty(str2)) {
         textView2.setVisibility(View.GONE);
      } else {
         textView2.setText(str2);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
      builder.setView(inflate);
      AlertDialog create = builder.create();
      create.setCanceledOnTouchOutside(false);
      create.show();
      // Unlike the other confirm dialogs, this width uses the context rather than
      // TopGoApplication.instance. For example, 1080 px gives 864 px.
      create.getWindow().setLayout((int)((double)ActivityHelper.getScreenWidth(context) * 0.8), -2);
      create.getWindow().setBackgroundDrawableResource(17170445);
      // The positive button is always shown and wired, even when str3 is null.
      Button button = (Button)inflate.findViewById(R.id.btn_positive);
      button.setText(str3);
      button.setOnClickListener(new DialogResultClickListener(resultCallback, create, 0));
      Button button2 = (Button)inflate.findViewById(R.id.btn_negative);
      // Here a null or empty negative text hides the button, whereas the other dialogs hide it
      // only for null. The dialog is returned in both branches.
      if (TextUtils.isEmpty(str4)) {
         button2.setVisibility(View.GONE);
         return create;
      } else {
         button2.setText(str4);
         button2.setOnClickListener(new DialogResultClickListener(resultCallback2, create, 1));
         return create;
      }
   }
}
