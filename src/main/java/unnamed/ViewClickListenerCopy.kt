/*
 * A single click listener switches on an integer id fixed at construction, casts the untyped
 * target to the type that branch expects, and acts on it. The branches cancel a sheet dialog,
 * clear or toggle text-field end icons, dismiss a dialog held in a Ref, flip a picker between YEAR
 * and DAY, and route navigation item clicks to a menu. The caller must pair each id with a
 * matching target, because a mismatched target throws ClassCastException. An id outside 0 to 7
 * does nothing.
 */
package unnamed

import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.view.menu.MenuItemImpl
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.navigation.NavigationBarMenuView
import kotlin.jvm.internal.Ref

// ViewClickListener's ids 0 to 7: copies of Material/AppCompat click lambdas (BottomSheetDialog
// cancel on touch outside, TextInputLayout clear/dropdown/password end icons, MaterialDatePicker
// mode toggle, NavigationBarMenuView and NavigationMenuPresenter item clicks). Out of the build
// (copy of Material).
class ViewClickListenerCopy(
    val target: Any?,
    val id: Int
) : android.view.View.OnClickListener {

    override fun onClick(p0: android.view.View) {
        when (id) {
            0 -> {
                val dialog = target as CancelableSheetDialog
                // Clicks do nothing unless the dialog is both cancelable and showing.
                if (dialog.cancelable && dialog.isShowing) {
                    // Resolve the theme's close-on-touch-outside flag once
                    if (!dialog.closeOnTouchOutsideResolved) {
                        val array = dialog.context
                            .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
                        // The default of true means a theme that leaves the attribute unset still
                        // cancels on an outside touch.
                        dialog.closeOnTouchOutside = array.getBoolean(0, true)
                        array.recycle()
                        dialog.closeOnTouchOutsideResolved = true
                    }
                    if (dialog.closeOnTouchOutside) {
                        dialog.cancel()
                    }
                }
            }
            1 -> {
                val handler: EndIconHandler = target as ClearTextIconHandler
                // The layout must have an edit text attached when this runs, or the non-null
                // assertion throws.
                val text = handler.textInputLayout.editText!!.text
                text?.clear()
                val layout = handler.textInputLayout
                layout.k(layout.j0, layout.l0)
            }
            2 -> {
                val handler = target as DropdownIconHandler
                DropdownIconHandler.toggleDropdown(handler, handler.textInputLayout.editText as AutoCompleteTextView?)
            }
            3 -> {
                // A null element is skipped, but a non-null element of another type fails the
                // cast.
                val element: AppCompatDialog? = (target as Ref.ObjectRef<*>).element as CancelableSheetDialog?
                element?.dismiss()
            }
            4 -> {
                val picker = target as com.google.android.material.datepicker.m
                val current = picker.f
                val year = CalendarMode.YEAR
                // YEAR leads to c(DAY) and DAY leads to c(YEAR). Any other value of f leaves the
                // picker untouched.
                if (current == year) {
                    picker.c(CalendarMode.DAY)
                } else if (current == CalendarMode.DAY) {
                    picker.c(year)
                }
            }
            5 -> {
                val itemData: MenuItem? = (p0 as NavigationBarItemView).itemData
                val menuView = target as NavigationBarMenuView
                // When performItemAction on s returns false, the clicked item is marked checked
                // here instead.
                if (!menuView.s.performItemAction(itemData, menuView.r, 0)) {
                    itemData!!.setChecked(true)
                }
            }
            6 -> {
                val itemView = p0 as NavigationMenuItemView
                val presenter = target as NavMenuPresenter
                val adapter = presenter.adapter
                var updated = true
                if (adapter != null) {
                    // updateSuspended is set before performItemAction and cleared after it on
                    // every path, so the later refresh sees it unset.
                    adapter.updateSuspended = true
                }
                val itemData: MenuItemImpl? = itemView.itemData
                val performItemAction = presenter.menu.performItemAction(itemData, presenter, 0)
                // Only a checkable item whose action returned true becomes the adapter's checked
                // item and triggers updateMenuView(false). Otherwise no refresh happens.
                if (itemData != null && itemData.isCheckable && performItemAction) {
                    presenter.adapter!!.setCheckedItem(itemData)
                } else {
                    updated = false
                }
                presenter.adapter?.updateSuspended = false
                if (updated) {
                    presenter.updateMenuView(false)
                }
            }
            7 -> {
                val handler = target as PasswordToggleIconHandler
                val editText = handler.textInputLayout.editText
                if (editText != null) {
                    // The caret is saved because replacing the transformation method can move it.
                    // It is restored only when it is non-negative, since -1 means there is no
                    // selection.
                    val selectionEnd = editText.selectionEnd
                    // If a password transformation is present, it is removed to show the text.
                    // Otherwise the shared PasswordTransformationMethod instance masks it again.
                    if (PasswordToggleIconHandler.hasPasswordTransformation(handler)) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd)
                    }
                    val layout = handler.textInputLayout
                    layout.k(layout.j0, layout.l0)
                }
            }
        }
    }

}
