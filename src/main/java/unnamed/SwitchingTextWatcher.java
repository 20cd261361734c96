/*
 * One TextWatcher serves several screens: type picks which screen object target is and what a text
 * change does to it. The owner creates it with its own object and a fixed type, and target is cast
 * to the class that type expects, so a mismatch throws ClassCastException on the first edit. Only
 * afterTextChanged does real work: it filters search lists, toggles get-code controls or an icon,
 * refreshes errors or starts code verification. The other two callbacks only check arguments for
 * some types.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.topgo.bean.CastBuildingBean;
import com.bytedance.topgo.bean.CastRoomBean;
import com.bytedance.topgo.bean.CountryInfoItemBean;
import com.bytedance.topgo.fragment.HomeAppSearchFragment;
import com.bytedance.topgo.fragment.LoginPasswordSetFragment;
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment;
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment;
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.PasswordEditText;

import java.util.ArrayList;
import java.util.Iterator;

public final class SwitchingTextWatcher implements TextWatcher {
    /**
     * Selects the branch in all three callbacks; it is final and fixed at construction.
     */
    public final int type;
    /**
     * The screen object the branch acts on, cast separately in each case to the class that type
     * expects.
     */
    public final Object target;

    public SwitchingTextWatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Types 3, 5 and 6 only assert the Kotlin non-null contract on the sequence, which throws
        // if it is null; every other type ignores the call.
        switch (this.type) {
            case 3:
            case 5:
            case 6:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Same check as in beforeTextChanged; neither callback changes any state.
        switch (this.type) {
            case 3:
            case 5:
            case 6:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Each branch returns on its own path; reading a binding that is not yet set throws
        // UninitializedPropertyAccessException, so the throw null after it is never reached.
        switch (this.type) {
            case 0: {
                // Case 0 filters the cast building list by the search box text and hands the
                // outcome to updateResults.
                CastSearchController castSearchController = (CastSearchController) this.target;
                StringBuilder sb = new StringBuilder("search content = ");
                CastSearchBinding castSearchBinding = castSearchController.binding;
                if (castSearchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Logs the raw query under the controller's tag before any filtering.
                String message = sb.append((Object) ((EditText) castSearchBinding.searchInput).getText()).toString();
                String tag = castSearchController.getTag();
                Logger2.v(tag, message);
                CastSearchBinding lengthBinding = castSearchController.binding;
                if (lengthBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text = ((EditText) lengthBinding.searchInput).getText();
                // buildingList itself is never modified here; matches are copied into new lists.
                ArrayList buildingList = castSearchController.buildingList;
                // An empty box shows every building again rather than an empty result.
                if (text.length() > 0) {
                    CastSearchBinding keywordBinding = castSearchController.binding;
                    if (keywordBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String keyword = ((EditText) keywordBinding.searchInput).getText().toString();
                    // Building matches take priority: once any building name matches, no room is
                    // searched, so a room that matches inside another building is left out.
                    ArrayList result = new ArrayList<>();
                    Iterator buildingIterator = buildingList.iterator();
                    while (buildingIterator.hasNext()) {
                        CastBuildingBean building = (CastBuildingBean) buildingIterator.next();
                        // Case-insensitive substring match on the building name; a matching
                        // building is added whole, with all of its rooms.
                        if (StringsKt.contains(building.getBuildingStr(), keyword, true)) {
                            result.add(building);
                        }
                    }
                    // No building name matched: search the rooms of every building instead
                    if (result.size() <= 0) {
                        // Each building with matching rooms yields a new bean that has the same
                        // name and only those rooms. For example, buildings A (rooms "A Lab", "A
                        // 101") and B with keyword "lab": no building name matches, so the result
                        // holds one new A with just "A Lab".
                        Iterator allBuildings = buildingList.iterator();
                        while (allBuildings.hasNext()) {
                            CastBuildingBean building = (CastBuildingBean) allBuildings.next();
                            ArrayList roomList = new ArrayList<>();
                            Iterator<CastRoomBean> roomIterator = building.getChildren().iterator();
                            while (roomIterator.hasNext()) {
                                CastRoomBean room = roomIterator.next();
                                if (StringsKt.contains(room.getFullNameStr(), keyword, true)) {
                                    roomList.add(room);
                                }
                            }
                            Logger2.v(tag, "search roomList = " + roomList);
                            if (roomList.size() > 0) {
                                CastBuildingBean matchedBuilding = new CastBuildingBean();
                                matchedBuilding.setBuildingStr(building.getBuildingStr());
                                matchedBuilding.setChildren(roomList);
                                result.add(matchedBuilding);
                            }
                        }
                    }
                    Logger2.v(tag, "search result = " + result);
                    // Receives the filtered list, or an empty list when neither a building nor a
                    // room matched.
                    castSearchController.updateResults(result);
                } else {
                    castSearchController.updateResults(buildingList);
                }
                return;
            }
            // Type 1 (Material's clear-text end icon watcher) is library code: SwitchingTextWatcherCopy.java.
            case 2:
                // Case 2 hands all the work to the fragment's companion; the edited text is not
                // read here.
                HomeAppSearchFragment.Companion.updateSearchUi((HomeAppSearchFragment) this.target);
                return;
            case 3:
                // Case 3 re-checks the password error after every edit; editable must be non-null.
                Intrinsics.checkNotNullParameter(editable, "s");
                ((LoginPasswordSetFragment) this.target).refreshPasswordError();
                return;
            case 4: {
                // Case 4 filters the country list; each of the nested mBinding checks throws if
                // the binding is not yet set.
                LoginV2CountryCodeActivity loginV2CountryCodeActivity = (LoginV2CountryCodeActivity) this.target;
                CountryCodeBinding countryCodeBinding = loginV2CountryCodeActivity.mBinding;
                if (countryCodeBinding != null) {
                    // Non-empty text switches the list to the search adapter, and empty text
                    // switches it back to the full adapter.
                    if (((EditText) countryCodeBinding.etSearch).getText().length() > 0) {
                        CountryCodeBinding keywordBinding = loginV2CountryCodeActivity.mBinding;
                        if (keywordBinding != null) {
                            String keyword = ((EditText) keywordBinding.etSearch).getText().toString();
                            ArrayList matches = new ArrayList();
                            Iterator<CountryInfoItemBean> iterator = loginV2CountryCodeActivity.getCountryCodes().iterator();
                            while (iterator.hasNext()) {
                                CountryInfoItemBean item = iterator.next();
                                // Entries flagged isLetter are left out of search results, so only
                                // country items can match.
                                if (!item.isLetter()) {
                                    String name = item.getName();
                                    // An item matches when its name or its calling code contains
                                    // the keyword, ignoring case, and a null field counts as no
                                    // match; for example, "86" matches any item whose code
                                    // contains 86, whatever its name.
                                    if (name == null || true != StringsKt.contains(name, keyword, true)) {
                                        String intlCallingCode = item.getIntlCallingCode();
                                        if (intlCallingCode == null || true != StringsKt.contains(intlCallingCode, keyword, true)) {
                                            continue;
                                        }
                                    }
                                    matches.add(item);
                                }
                            }
                            // Matches go to a separate adapter, which is set on the same
                            // RecyclerView in place of the full-list adapter.
                            CountryCodeAdapter searchAdapter = loginV2CountryCodeActivity.getSearchAdapter();
                            searchAdapter.submitList(matches);
                            CountryCodeBinding resultBinding = loginV2CountryCodeActivity.mBinding;
                            if (resultBinding != null) {
                                ((RecyclerView) resultBinding.rvCountryCode).setAdapter(searchAdapter);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // Empty text restores the whole list, letter entries included, in the main
                    // adapter.
                    ArrayList<CountryInfoItemBean> countryList = loginV2CountryCodeActivity.getCountryCodes();
                    CountryCodeAdapter allAdapter = loginV2CountryCodeActivity.getAdapter();
                    allAdapter.submitList(countryList);
                    CountryCodeBinding listBinding = loginV2CountryCodeActivity.mBinding;
                    if (listBinding != null) {
                        ((RecyclerView) listBinding.rvCountryCode).setAdapter(allAdapter);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(editable, "s");
                // Cases 5 and 6 enable the get-code control only while the field holds text, and
                // clearing the field disables it again; editable must be non-null.
                boolean empty = TextUtils.isEmpty(editable.toString());
                LoginV2FeilianEmailFragment feilianEmailFragment = (LoginV2FeilianEmailFragment) this.target;
                if (empty) {
                    CodeLoginBinding codeLoginBinding = feilianEmailFragment.mBinding;
                    if (codeLoginBinding != null) {
                        ((CodeInputLayout) codeLoginBinding.codeInput).setGetCodeEnabled(false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                CodeLoginBinding codeLoginBinding = feilianEmailFragment.mBinding;
                if (codeLoginBinding != null) {
                    ((CodeInputLayout) codeLoginBinding.codeInput).setGetCodeEnabled(true);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(editable, "s");
                // Same rule as case 5, applied to this fragment's layoutCodeInput.
                boolean empty = TextUtils.isEmpty(editable.toString());
                LoginV2ForgetPwdMfaEmailFragment mfaEmailFragment = (LoginV2ForgetPwdMfaEmailFragment) this.target;
                if (empty) {
                    CountryCodeBinding mfaBinding = mfaEmailFragment.mBinding;
                    if (mfaBinding != null) {
                        ((CodeInputLayout) mfaBinding.layoutCodeInput).setGetCodeEnabled(false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                CountryCodeBinding mfaBinding = mfaEmailFragment.mBinding;
                if (mfaBinding != null) {
                    ((CodeInputLayout) mfaBinding.layoutCodeInput).setGetCodeEnabled(true);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // Runs on each edit that leaves exactly six characters, so deleting and retyping one
            // digit calls verifyCode again; a null editable does nothing.
            case 7:
                // A complete one-time code has six characters
                if (editable != null && editable.length() == 6) {
                    ((OTPVerifyDialogFragment) this.target).verifyCode();
                    return;
                }
                return;
            case 8: {
                // Case 8 hides the third image (View.GONE, 8) while the password is empty and
                // shows it (View.VISIBLE, 0) once text is typed; editable must be non-null, since
                // toString is called on it directly.
                PasswordEditText passwordEditText = (PasswordEditText) this.target;
                if (TextUtils.isEmpty(editable.toString())) {
                    ((ImageView) passwordEditText.binding.third).setVisibility(8);
                    return;
                }
                ((ImageView) passwordEditText.binding.third).setVisibility(0);
                return;
            }
            // Any type not listed above is TextInputLayout's own counter/placeholder watcher: library
            // code, in SwitchingTextWatcherCopy.java.
            default:
                return;
        }
    }
}
