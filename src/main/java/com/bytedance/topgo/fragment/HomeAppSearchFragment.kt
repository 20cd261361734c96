/*
 * Shows a search screen for apps. Typed text goes to the HomeAppsViewModel shared with the
 * activity, and matches are listed through one adapter that also shows a cached search history.
 * onCreateView binds the layout by hand and stops on the first missing view. onViewCreated then
 * wires the title bar, the text and IME listeners, the result observer and an async history load,
 * so it needs mBinding to be set first. Typing calls updateSearchUi, which either asks the view
 * model to search or, when the field is empty, falls back to the history; the view model's
 * searchResult then drives showSearchResult.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.adapter.HomeAppSearchAdapter
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.byteplus.sealsuite.R
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import unnamed.BaseFragment
import unnamed.CacheManager
import unnamed.DatePickerBinding
import unnamed.LayoutTitlebarBinding
import unnamed.Logger2
import unnamed.Md5Util

class HomeAppSearchFragment : BaseFragment() {
    private val tag = "HomeAppSearchFragment"
    /**
     * Scoped to the activity, so searchResult and searchApp are the same instance any other
     * fragment of that activity uses.
     */
    private val viewModel: HomeAppsViewModel by activityViewModels()

    lateinit var mBinding: DatePickerBinding
    var adapter: HomeAppSearchAdapter? = null
    /**
     * Serves both the history and the live results, so each submitList replaces whatever the other
     * had shown.
     */
    private val searchResultAdapter: HomeAppSearchAdapter = HomeAppSearchAdapter()
    /**
     * Not used as the cache key directly; onViewCreated hashes it first.
     */
    val cacheKey = "app_list_search_cache"
    /**
     * Null until loadSearchHistory finishes, and stays null when there is no cache instance or no
     * entry; updateSearchUi treats null and empty alike.
     */
    var searchHistory: ArrayList<LabInfoBean>? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_app_search, null, false)
        // missingId always holds the ID currently being looked up, so the exception names the
        // first absent view; e.g. with rv_history missing, missingId is R.id.rv_history when the
        // throw after the title bar block runs.
        var missingId = R.id.et_search
        val etSearch = ViewBindings.findChildViewById<EditText>(view, R.id.et_search)
        if (etSearch != null) {
            missingId = R.id.layout_empty
            val layoutEmpty = ViewBindings.findChildViewById<View>(view, R.id.layout_empty)
            if (layoutEmpty != null) {
                // Kept apart from missingId because these IDs live inside layout_empty, so their
                // names are resolved through layoutEmpty's resources.
                var missingEmptyId = R.id.iv_none
                if (ViewBindings.findChildViewById<ImageView>(layoutEmpty, R.id.iv_none) != null) {
                    missingEmptyId = R.id.tv_none_desc
                    if (ViewBindings.findChildViewById<TextView>(layoutEmpty, R.id.tv_none_desc) != null) {
                        // the empty-state layout is held by the shared holder class
                        val emptyBinding = CacheManager(layoutEmpty as LinearLayout, 8)
                        missingId = R.id.layout_titlebar
                        val titlebar = ViewBindings.findChildViewById<View>(view, R.id.layout_titlebar)
                        if (titlebar != null) {
                            val titlebarBinding = LayoutTitlebarBinding.bind(titlebar)
                            missingId = R.id.rv_history
                            val rvHistory = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_history)
                            if (rvHistory != null) {
                                missingId = R.id.rv_search_result
                                val rvSearchResult =
                                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_search_result)
                                if (rvSearchResult != null) {
                                    missingId = R.id.tv_history_label
                                    val tvHistoryLabel =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_history_label)
                                    if (tvHistoryLabel != null) {
                                        missingId = R.id.tv_result_label
                                        val tvResultLabel =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_result_label)
                                        if (tvResultLabel != null) {
                                            val root = view as ConstraintLayout
                                            // Reached only when every lookup succeeded; the
                                            // holder's fields are later read as first to seventh
                                            // and cast back to view types.
                                            mBinding = DatePickerBinding(
                                                root, etSearch, emptyBinding, titlebarBinding, rvHistory,
                                                rvSearchResult, tvHistoryLabel, tvResultLabel, 2
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when any lookup from layout_titlebar through tv_result_label
                        // returned null.
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(missingId)
                        )
                    }
                }
                // Reached when iv_none or tv_none_desc is missing inside layout_empty.
                throw NullPointerException(
                    "Missing required view with ID: " + layoutEmpty.resources.getResourceName(missingEmptyId)
                )
            }
        }
        // Reached when et_search or layout_empty is missing from the inflated root.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null emission becomes an empty list, which ends with the empty-state view shown.
        viewModel.searchResult.observe(
            this
        ) {
            showSearchResult(it?.applications.orEmpty())
        }
        val titlebarBinding = mBinding.third as LayoutTitlebarBinding
        val layoutParams = titlebarBinding.root.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the title bar down by the status bar's height so it sits below it.
        layoutParams.topMargin = ActivityHelper.getStatusBarHeight(TopGoApplication.instance)
        activity?.let { ActivityHelper.prepareWindow(it) }
        (mBinding.third as LayoutTitlebarBinding).tvTitle.text = getString(R.string.apps_search_title)
        (mBinding.third as LayoutTitlebarBinding).ivBack.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        (mBinding.first as EditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
               // Runs on every edit, including deletions that empty the field, which switches back
               // to the history.
               updateSearchUi()
            }

        })
        (mBinding.first as EditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updateSearchUi()
                    // Consuming the search action stops further IME handling; any other action
                    // returns false and is left to the default handling.
                    true
                } else {
                    false
                }
        }
        (mBinding.seventh as RecyclerView).adapter = searchResultAdapter

        // The key is the lowercase MD5 hex of cacheKey; the read only finds history stored under
        // that same key.
        val key = Md5Util.getStringMd5(cacheKey).lowercase()
        // Runs in the view model's scope, so the load is tied to the view model rather than to
        // this fragment's view.
        viewModel.viewModelScope.launch {
            loadSearchHistory(key)
        }
    }




    /** The server's answer to the query typed: the matching apps, the key highlighted, or the empty view. */
    private fun showSearchResult(apps: List<LabInfoBean>) {
        (mBinding.fourth as RecyclerView).visibility = View.GONE
        (mBinding.fifth as TextView).visibility = View.GONE
        // The key is read from the field when the result arrives, which can differ from the text
        // that started the request if typing continued.
        searchResultAdapter.updateSearchKey((mBinding.first as EditText).text.toString())
        searchResultAdapter.submitList(apps)
        // E.g. an empty list leaves found false: sixth and seventh become GONE and the empty view
        // becomes VISIBLE.
        val found = apps.isNotEmpty()
        (mBinding.sixth as TextView).visibility = if (found) View.VISIBLE else View.GONE
        (mBinding.seventh as RecyclerView).visibility = if (found) View.VISIBLE else View.GONE
        ((mBinding.second as CacheManager).root as LinearLayout).visibility = if (found) View.GONE else View.VISIBLE
    }

    private suspend fun loadSearchHistory(key: String) {
        // The cache read runs on the IO dispatcher; the view changes below run after withContext
        // returns to the launching dispatcher.
        searchHistory = withContext(Dispatchers.IO) {
            // Without a cache instance the whole block yields null, leaving searchHistory null.
            val cache = CacheManager.getInstance().cache as CacheManager? ?: return@withContext null
            val type = object : TypeToken<List<LabInfoBean>>() {}.type
            // The TypeToken tells the cache to deserialize a List<LabInfoBean>, which is then cast
            // to ArrayList.
            cache.get(key, type) as ArrayList<LabInfoBean>?
        }
        Logger2.i(tag, searchHistory.toString())
        val mutableList = searchHistory
        // Non-empty history takes the slots the live results use, and the other list, its label
        // and the empty view are hidden; otherwise those slots are hidden.
        if (!mutableList.isNullOrEmpty()) {
            (mBinding.sixth as TextView).visibility = View.VISIBLE
            (mBinding.seventh as RecyclerView).visibility = View.VISIBLE
            searchResultAdapter.submitList(mutableList)
            (mBinding.fourth as RecyclerView).visibility = View.GONE
            ((mBinding.second as CacheManager).root as LinearLayout).visibility = View.GONE
            (mBinding.fifth as TextView).visibility = View.GONE
        } else {
            (mBinding.sixth as TextView).visibility = View.GONE
            (mBinding.seventh as RecyclerView).visibility = View.GONE
        }
    }

    companion object {
        /**
         * An extension on the fragment so it can reach mBinding, viewModel and searchHistory; both
         * the text watcher and the IME search action call it.
         */
        fun HomeAppSearchFragment.updateSearchUi() {
            if ((mBinding.first as EditText).text.length > 0) {
                // The answer arrives asynchronously through searchResult, which onViewCreated
                // routes to showSearchResult.
                viewModel.searchApp((mBinding.first as EditText).text.toString())
            } else {
                (mBinding.fourth as RecyclerView).visibility = View.GONE
                ((mBinding.second as CacheManager).root as LinearLayout).visibility = View.GONE
                (mBinding.fifth as TextView).visibility = View.GONE
                val mutableList = searchHistory
                // Needs a loaded, non-empty history; until loadSearchHistory completes,
                // searchHistory is null and nothing is shown here.
                if ((mutableList?.isNullOrEmpty() == false)) {
                    (mBinding.sixth as TextView).visibility = View.VISIBLE
                    (mBinding.seventh as RecyclerView).visibility = View.VISIBLE
                    searchResultAdapter.submitList(mutableList)
                }
            }
        }
    }

}
