/*
 * Shows apps in a grid picker with a search field, lets the user select items, and saves the
 * selection as a JSON list through the view model's repository. onCreate builds the data-bound
 * layout and an edge-to-edge window, adds a header row to the grid, and routes each search text
 * change into the view model's search query LiveData; the filtered list and column count come back
 * through observers. The column count doubles as the search view's visibility, and showSearchView,
 * clearSearch and handleSearchIntent switch it and then refresh the menu. dispatchKeyEvent moves
 * D-pad focus between toolbar and grid unless imeState is SHOWING. onStart attaches the blur and
 * the grid listeners, and onStop clears search and detaches them.
 */
package com.samsung.android.jalronex.ui

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SeslSearchViewFeatures
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.view.SemView

import app.dispatch2.FocusItemRunnable
import app.dispatch2.TrayTaskRunnable
import app.dispatch2.TrayProvider
import app.dispatch2.SearchPlatePreDrawListener
import app.dispatch2.HeaderState
import app.dispatch2.ImeState
import app.dispatch2.TrayScrollListener
import app.dispatch2.FunctionObserver
import app.dispatch2.BackPressCallback
import app.dispatch2.ToolbarAnchorViews
import app.dispatch2.TrayAdapterObserver
import app.dispatch2.InsetsCallback
import app.dispatch2.CheckWidgetAttachListener
import app.dispatch2.GridSpacingDecoration
import app.dispatch2.SearchQueryRunnable
import app.dispatch2.TrayItemClickListener
import app.dispatch2.TrayUpdateListener

import com.google.gson.Gson
import com.samsung.android.jalronex.model.JalroNexItem
import com.samsung.android.almenex.R

import java.util.Objects

import app.jalronex.repository.JalroNexListStore
import app.tray.JalroNexWrapper

import jalronex.JalroNexSystemDataSource

import app.ui.binding.AppPickerBinding

import logging.AppLog

import app.callback.JalroNexViewModel

class CoverJalroNexSettingsActivity : AppCompatActivity() {

    /**
     * Created on first access to value; onCreate casts that value to a Drawable and sets it as the
     * grid background.
     */
    val backgroundDrawable = lazy(TrayProvider(this, 1))

    /**
     * Created on the first getViewModel call, which happens in onCreate before the layout's view
     * model is bound.
     */
    private val viewModelLazy = lazy(TrayProvider(this, 0))

    /**
     * Built during construction, before onCreate, from a system data source that wraps this
     * activity; nothing in this class reads it.
     */
    val multiRoleHandler = JalroNexListStore(JalroNexSystemDataSource(this, JalroNexWrapper(5)), this)

    /**
     * Set in onCreate to the inflated grid header; updateHeaderState does nothing while it is
     * null.
     */
    var headerView: View? = null

    /**
     * While SHOWING, dispatchKeyEvent skips the custom D-pad handling so keys reach the search
     * field. Every query change sets it to SHOWING; clearSearch and onPause reset it to HIDDEN.
     */
    @JvmField
    var imeState: ImeState = ImeState.HIDDEN
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView, so every helper that touches views
     * needs onCreate to have run first, or lateinit access throws.
     */
    internal lateinit var binding: AppPickerBinding

    var isBlurApplied = false
    var isFocusRequested = false

    var imeHeight = 0

    val searchMarginRect = Rect()

    /**
     * This listener and preDrawListener are added to the grid in onStart and removed in
     * removeSearchBlur, so they stay registered only between start and stop.
     */
    val onScrollListener = TrayScrollListener(this)

    val preDrawListener = SearchPlatePreDrawListener(this)

    var lastFooterHeight = 0
    /**
     * Inflated by updateFooterHeight on its first call with a non-empty list and reused after
     * that; only its height changes.
     */
    var footerView: View? = null
    /**
     * Registered on the grid adapter in onCreate if an adapter is set by then, and unregistered in
     * onDestroy.
     */
    val adapterObserver = TrayAdapterObserver(this)

    /**
     * Each side of the rect goes to the margin of the same name; assigning layoutParams back
     * requests a new layout so the margins take effect.
     */
    fun applySearchMargins(rect: Rect) {
        val searchView = binding.searchView
        val params = searchView.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            it.leftMargin = rect.left
            it.topMargin = rect.top
            it.rightMargin = rect.right
            it.bottomMargin = rect.bottom
        }
        searchView.layoutParams = params
    }

    /**
     * Column count 0 (the search view's visibility, VISIBLE) marks search mode; updateFooterHeight
     * adds the search view height while it is 0. Restores the stored query and puts the cursor at
     * its end.
     */
    fun showSearchView(animated: Boolean) {
        getViewModel().setColumnCount(0)
        val query = getViewModel().getSearchQuery().value ?: ""
        val searchView = binding.searchView
        searchView.setQuery(query, false)
        searchView.findViewById<EditText?>(R.id.search_src_text)?.let {
            it.setSelection(it.text.length)
        }
        if (animated) {
            // When animated, TrayTaskRunnable(this, 1) runs on a later turn of the UI queue, after
            // this method has set the column count and the query.
            searchView.post(TrayTaskRunnable(this, 1))
        }
        // Rebuilds the menu so onPrepareOptionsMenu hides the search action while the search view
        // is visible.
        invalidateOptionsMenu()
    }

    /**
     * Always returns true: up closes an open search first, and finishes the activity only when
     * search is already hidden.
     */
    override fun onSupportNavigateUp() = true.apply {
        if (isSearchVisible()) {
            clearSearch()
        } else {
            finish()
        }
    }

    /**
     * Detaches the blur, if any, so a repeated call does nothing. onStart calls this before adding
     * the listeners, so they are never registered twice.
     */
    fun removeSearchBlur() {
        AppLog.debug(TAG, "removeBlurToSearchView")
        SeslSearchViewFeatures.removeBlur(getBinding().searchView)

        binding.pickerGrid.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        binding.pickerGrid.removeOnScrollListener(onScrollListener)
    }

    /**
     * The query is cleared with null, not "", which is the same value a blank typed query
     * produces. This also hides the search view (column count 8 is GONE) and the keyboard.
     */
    fun clearSearch() {
        binding.searchView.setQuery("", false)
        getViewModel().getSearchQuery().value = null
        getViewModel().setColumnCount(8)
        setKeyboardVisible(false)
        // Clearing the query above marked the keyboard as showing; with it closed, keys take the
        // D-pad handling again.
        setImeState(ImeState.HIDDEN)
        invalidateOptionsMenu()
        getViewModel().setColumnCount(8)
        invalidateOptionsMenu()
    }

    /**
     * Scans only the grid's attached children, so the result is the lowest adapter position among
     * laid-out focusable views, or -1 when none qualifies. The loop keeps the minimum rather than
     * the first match: children at positions 5, 3, 7 give 3.
     */
    fun findFirstFocusableIndex(): Int {
        var firstFocusableIndex = -1
        val childCount = binding.pickerGrid.childCount

        for (i in 0 until childCount) {
            val child = binding.pickerGrid.getChildAt(i)
            if (child.hasFocusable() || child.isFocusable) {
                val position = binding.pickerGrid.getChildAdapterPosition(child)
                // Position -1 marks a child that has no adapter position, so it never wins.
                if (position != -1 && (firstFocusableIndex == -1 || position < firstFocusableIndex)) {
                    firstFocusableIndex = position
                }
            }
        }
        return firstFocusableIndex
    }

    /**
     * Returns false without an adapter or for an index outside 0 until itemCount. An attached item
     * returns requestFocus's answer. Otherwise it returns true before focus has moved, so the
     * caller treats the key as consumed while FocusItemRunnable finishes the job.
     */
    fun focusItemAt(index: Int): Boolean {
        val adapter = binding.pickerGrid.adapter ?: return false
        if (index < 0 || index >= adapter.itemCount) return false

        val layoutManager = getBinding().pickerGrid.layoutManager
        val vh = layoutManager?.findViewByPosition(index)
        if (vh != null) {
            return vh.requestFocus()
        }

        // The item is not laid out yet: scroll to it and focus it afterwards
        getBinding().pickerGrid.scrollToPosition(index)
        getBinding().pickerGrid.post(FocusItemRunnable(index, this))
        return true
    }

    /**
     * Returns true only when it moved focus itself or consumed the key at the end of the list;
     * false leaves the key to the framework's focus search in dispatchKeyEvent. Focus inside the
     * toolbar goes to handleToolbarDpad. Any other focus must sit inside a grid item, or the key
     * is not handled.
     */
    fun handleDpadKey(keyCode: Int): Boolean {
        val focused = currentFocus ?: return false

        if (isDescendantOfToolbar(focused)) {
            return handleToolbarDpad(keyCode, focused)
        }

        // findContainingItemView climbs from the focused view to the grid's direct child, so focus
        // on a nested view still maps to its item.
        val focusedView = getBinding().pickerGrid.findContainingItemView(focused) ?: return false
        val focusedPosition = getBinding().pickerGrid.getChildAdapterPosition(focusedView)
        if (focusedPosition == -1) return false

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                val layoutManager = getBinding().pickerGrid.layoutManager as? GridLayoutManager
                if (layoutManager == null) {
                    // Without a GridLayoutManager, UP leaves the grid only from position 0.
                    if (focusedPosition != 0) return false
                } else {
                    // Only leave the grid from its first row
                    val firstFocusablePos = getBinding().pickerGrid.headerFooterAdapter.headers.size
                    if (firstFocusablePos == -1) return false

                    // Both positions go through the same row lookup, and a mismatch keeps UP inside
                    // the grid.
                    val focusedSpanIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(focusedPosition, layoutManager.spanCount)
                    val firstSpanIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(firstFocusablePos, layoutManager.spanCount)
                    if (focusedSpanIndex != firstSpanIndex) return false
                }

                // The app bar is expanded first so the toolbar is on screen when it takes focus;
                // the key is then consumed.
                binding.appBar.setExpanded(true)
                binding.toolbar.requestFocus()
                true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Position 0 has nothing before it, so LEFT is left to the framework.
                if (focusedPosition <= 0) return false

                val layoutManager = getBinding().pickerGrid.layoutManager as? GridLayoutManager ?: return false
                val span = layoutManager.spanSizeLookup.getSpanIndex(focusedPosition, layoutManager.spanCount)

                // LEFT is handled only at the row's first column. It then moves to the previous
                // position; otherwise default focus search moves within the row.
                if (span != 0) return false

                // From the first column of a row this goes to the previous position, usually the
                // last cell of the row above; the result is focusItemAt's.
                focusItemAt(focusedPosition - 1)
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val adapter = binding.pickerGrid.adapter
                // With no adapter, RIGHT is left to the framework.
                if (adapter == null || focusedPosition > adapter.itemCount - 1) return false

                val layoutManager = getBinding().pickerGrid.layoutManager as? GridLayoutManager ?: return false
                val span = layoutManager.spanSizeLookup.getSpanIndex(focusedPosition, layoutManager.spanCount)
                val spanSize = layoutManager.spanSizeLookup.getSpanSize(focusedPosition)

                // At the end of a row, wrap to the next item
                if (spanSize + span >= layoutManager.spanCount) {
                    val nextIndex = focusedPosition + 1
                    val adapter = binding.pickerGrid.adapter
                    // On the last item, RIGHT is consumed without moving, so the framework's focus
                    // search does not run.
                    if (adapter != null && adapter.itemCount == nextIndex) {
                        return true
                    } else {
                        return focusItemAt(nextIndex)
                    }
                }

                // Inside a row the framework's focus search moves right.
                false
            }

            else -> false
        }
    }

    /**
     * Walks up the parents by identity and stops at the first parent that is not a View, which is
     * the top of the hierarchy.
     */
    private fun isDescendantOfToolbar(view: View): Boolean {
        var current: View? = view
        val toolbar = binding.toolbar
        while (current != null) {
            if (current === toolbar) return true
            current = current.parent as? View
        }
        return false
    }

    /**
     * DOWN from anywhere in the toolbar, or RIGHT from its rightmost focusable (where focusSearch
     * finds nothing), moves to the first attached focusable grid item. When none is attached, the
     * key is left to the framework.
     */
    private fun handleToolbarDpad(keyCode: Int, focused: View): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            val firstFocusablePos = findFirstFocusableIndex()
            if (firstFocusablePos != -1) {
                return focusItemAt(firstFocusablePos)
            }
            return false
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focused.focusSearch(View.FOCUS_RIGHT) == null) {

            val firstFocusablePos = findFirstFocusableIndex()
            if (firstFocusablePos != -1) {
                return focusItemAt(firstFocusablePos)
            }
            return false
        }
        return false
    }

    /**
     * Switches the grid header between the usage description and the no-results text. It does
     * nothing until onCreate has stored headerView, or when either TextView is absent from the
     * header.
     */
    fun updateHeaderState(state: HeaderState) {
        AppLog.debug(TAG, "updateHeader : $state")
        val headerView = this.headerView ?: return
        val usageDescription: TextView = headerView.findViewById(R.id.app_tray_usage_description) ?: return
        val noResultsFound: TextView = headerView.findViewById(R.id.app_tray_no_results_found) ?: return

        when (state) {
            HeaderState.INITIAL ->
              {
                noResultsFound.visibility = View.GONE
                usageDescription.visibility = View.VISIBLE
              }
            HeaderState.SEARCH_EMPTY ->
              {
                usageDescription.visibility = View.GONE
                noResultsFound.visibility = View.VISIBLE
              }
        }
    }

    /**
     * Uses the given insets, or with null falls back to the window manager's current window
     * metrics. Returns the larger of the cutout and system-bar bottoms, so cutout 0 and navigation
     * bar 48 give 48, and returns 0 when no insets are available.
     */
    fun getBottomInset(insets: WindowInsetsCompat?): Int {
        val windowInsets = insets?.toWindowInsets() ?: run {

            val windowManager = getSystemService(WINDOW_SERVICE) as? WindowManager
            windowManager?.currentWindowMetrics?.windowInsets
        }

        if (windowInsets != null) {
            val cutoutBottom = windowInsets.getInsets(WindowInsets.Type.displayCutout()).bottom
            val systemBottom = windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
            return maxOf(cutoutBottom, systemBottom)
        }
        return 0
    }

    /**
     * Sizes a spacer footer to the bottom inset plus the search view height while searching: inset
     * 48 and search view 120 give 168, and outside search the result is 48. An empty appDataList
     * returns early, so no footer exists before data arrives. A missing column count reads as -1
     * and counts as not searching.
     */
    fun updateFooterHeight(baseBottomInset: Int) {
        if (getBinding().pickerGrid.appDataList.isEmpty()) {
            return
        }
        val recyclerView = getBinding().pickerGrid
        val currentColumnCount = getViewModel().getColumnCount().value ?: -1
        val searchHeight = if (currentColumnCount == 0) getBinding().searchView.height else 0
        val footerHeight = baseBottomInset + searchHeight

        var isNewFooter = false
        val view = footerView ?: run {
            val inflatedView = LayoutInflater.from(this)
                .inflate(R.layout.app_tray_inset_footer, null, false)
            footerView = inflatedView
            isNewFooter = true
            inflatedView
        }

        // An unchanged height skips all work, so repeated inset callbacks cause no relayout.
        if (view.layoutParams?.height != footerHeight) {

            // A view inflated with a null parent has no layout params, so the first call creates
            // MATCH_PARENT width by footerHeight.
            view.layoutParams = view.layoutParams?.apply {
                height = footerHeight
            } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)

            if (isNewFooter) {
                // Appends the view as a footer item of the picker's adapter
                recyclerView.headerFooterAdapter.let { headerFooterAdapter ->
                    val footers = headerFooterAdapter.footers
                    (view.parent as? ViewGroup)?.removeView(view)
                    SemView.setRoundedCorners(view, 15)
                    footers.add(view)
                    val itemCount = headerFooterAdapter.items.size
                    // The new footer's position is headers + items + footers - 1; one header, 20
                    // items and one footer give 21.
                    val position = headerFooterAdapter.headers.size + itemCount + footers.size - 1
                    headerFooterAdapter.notifyItemRangeInserted(position, 1)
                }
            } else {
                // Replacing the params above already requested a layout for an existing footer;
                // invalidate also redraws it.
                view.invalidate()
            }
        }
    }

    /**
     * Each call returns the same lazily created instance.
     */
    fun getViewModel(): JalroNexViewModel {
        return viewModelLazy.value as JalroNexViewModel
    }

    fun getBinding(): AppPickerBinding {
        return binding
    }

    /**
     * Logs the old and the new state before replacing it, even when both are the same.
     */
    fun setImeState(newState: ImeState) {
        AppLog.info(TAG, "imeState changed : $imeState -> $newState")
        imeState = newState
    }

    /**
     * While the keyboard is marked as showing, and for every event that is not a key-down, the
     * event goes straight to the framework. Only key-down presses reach the D-pad routing. An
     * IndexOutOfBoundsException from the grid lookups is logged with the item count, and the key
     * is consumed. Unhandled keys fall through to the framework, and Ctrl+F opens search first.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        if (imeState == ImeState.SHOWING) {

            return super.dispatchKeyEvent(event)
        }
        if (event.action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event)
        }

        val handled = try {
            handleDpadKey(event.keyCode)
        } catch (e: IndexOutOfBoundsException) {

            AppLog.warn(
                TAG,
                "${e.message} occurs while move focus with keyboard in ${getBinding().pickerGrid.adapter?.itemCount}"
            )
            return true
        }
        if (handled) {
            return true
        }

        if (event.keyCode == KeyEvent.KEYCODE_F && event.isCtrlPressed) {
            showSearchView(animated = true)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.info(TAG, "onCreate")
        binding =
            DataBindingUtil
                .setContentView(
                    this,
                    R.layout.cover_activity_app_tray_launcher_settings
                )

        // The lifecycle owner lets LiveData expressions in the layout update while this activity
        // is active.
        getBinding().lifecycleOwner = this
        getBinding().setViewModel(getViewModel())

        val window: Window = getWindow()
        Objects.requireNonNull(window).decorView

        // Drawing edge to edge means the window no longer pads for system bars, so the root insets
        // listener below and the footer handle the bottom space.
        window.setDecorFitsSystemWindows(false)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        val layoutParams = window.attributes
        // Writes the attributes back only when the cutout mode actually changes.
        if (layoutParams.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            let {
                window.attributes = layoutParams
            }
        }

        window.setStatusBarContrastEnforced(false)
        window.setNavigationBarContrastEnforced(false)
        val toolbar: Toolbar = binding.toolbar


        // Shows the current status text before the observer below delivers; an unset value shows
        // as empty.
        toolbar.findViewById<TextView>(R.id.select_count_text)?.text =
            getViewModel().getStatusText().value ?: ""


        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }


        binding.floatingToolbar.setFloatingAware(
            ToolbarAnchorViews(toolbar, this, binding.floatingToolbar)
        )

        // Every status text change rewrites the count text, and null becomes empty.
        getViewModel().getStatusText().observe(this, FunctionObserver(0, { text: Any? ->
            toolbar.findViewById<TextView>(R.id.select_count_text)?.text = text?.toString() ?: ""
        }))
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(this, 0)
        )

        // Only the bottom cutout is applied as root padding, with the other sides zeroed; the
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().root)
        { view, insets ->
            val displayCutoutInsets = insets.getInsets(WindowInsets.Type.displayCutout())
            view.setPadding(0, 0, 0, displayCutoutInsets.bottom)
            insets
        }

        binding.pickerGrid.apply {
            val headerView = LayoutInflater.from(this@CoverJalroNexSettingsActivity)
                .inflate(R.layout.app_tray_recyclerview_header_layout, null)
            // The header view itself takes no focus, so D-pad moves do not stop on the header
            // container.
            headerView.isFocusable = false

            // Adds the view as a header item of the picker's adapter
            headerFooterAdapter.let { headerFooterAdapter ->
                (headerView.parent as? ViewGroup)?.removeView(headerView)
                SemView.setRoundedCorners(headerView, 0)
                headerFooterAdapter.headers.add(headerView)
                // Headers come first in the adapter, so a new header's position is its index: 0
                // for the first.
                val position = headerFooterAdapter.headers.size - 1
                headerFooterAdapter.notifyItemRangeInserted(position, 1)
            }
            this@CoverJalroNexSettingsActivity.headerView = headerView

            val paddingTop =
                this.resources.getDimensionPixelSize(R.dimen.app_tray_settings_items_container_padding_top)
            addItemDecoration(GridSpacingDecoration(paddingTop))
            this@CoverJalroNexSettingsActivity.binding.floatingToolbar.setRecyclerView(this)
            background = backgroundDrawable.value as Drawable
            setAppListOrder(2)
            setOnStateChangeListener({ _, _, _, _ -> })
            setOnItemClickEventListener(TrayItemClickListener(this@CoverJalroNexSettingsActivity, this))

            addOnChildAttachStateChangeListener(CheckWidgetAttachListener(this@CoverJalroNexSettingsActivity))
            // If the adapter is null at this point, the observer is never registered, and the safe
            // call in onDestroy skips the unregister.
            adapter?.registerAdapterDataObserver(adapterObserver)
        }


        binding.searchView.findViewById<View>(R.id.search_plate_stroke_overlay)?.setBackgroundResource(
            R.drawable.app_tray_search_view_plate_stroke_overlay
        )
        val searchView = binding.searchView
        // The search view is configured from the searchable info only when this component has one;
        // otherwise it stays a plain text field.
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager?
        searchManager?.getSearchableInfo(componentName)?.let { info ->
            SeslSearchViewFeatures.seslSetSviEnabled(searchView, true)
            searchView.setSearchableInfo(info)
        }

        // No extract UI keeps the keyboard from taking the whole screen for editing, and the
        // action key shows as search.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_SEARCH)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to the search view's default handling.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {

                // Trimming turns "  cam " into "cam"; a blank or all-space field becomes null, the
                // same value clearSearch stores.
                val query = newText?.trim()
                AppLog.info(TAG, "onQueryTextChange $query")
                getViewModel().getSearchQuery().value = query?.ifEmpty { null }
                setImeState(ImeState.SHOWING)
                return true
            }
        })

        binding.searchView.setWindowInsetsAnimationCallback(InsetsCallback(this))

        // The filtered list and the column count both go to TrayUpdateListener, told apart by its
        // second argument.
        getViewModel().getFilteredApps().observe(this, FunctionObserver(0, TrayUpdateListener(this, 0)))
        getViewModel().getColumnCount().observe(this, FunctionObserver(0, TrayUpdateListener(this, 1)))
        // A launching search intent is handled only after all views and observers exist.
        handleSearchIntent(intent)
    }

    /**
     * Only ACTION_SEARCH intents with a non-blank query enter search mode. The query is stored,
     * column count 0 shows the search view, and SearchQueryRunnable applies the query to the view
     * on a later turn of the UI queue.
     */
    fun handleSearchIntent(intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_SEARCH) {
            return
        }


        val query = intent.getStringExtra(SearchManager.QUERY)?.trim()?.ifEmpty { null }
        if (query.isNullOrEmpty()) {
            return
        }

        getViewModel().getSearchQuery().value = query.trim().ifEmpty { null }
        getViewModel().setColumnCount(0)
        binding.searchView.post(SearchQueryRunnable(this, query))
        invalidateOptionsMenu()
    }

    fun isSearchVisible(): Boolean {
        return binding.searchView.visibility == View.VISIBLE
    }

    /**
     * Showing expands and focuses the search view. Hiding clears its focus and asks the input
     * method manager to hide the keyboard for the search view's window.
     */
    fun setKeyboardVisible(show: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {

            binding.searchView.setIconified(false)
            binding.searchView.requestFocus()
        } else {
            binding.searchView.clearFocus()
            imm.hideSoftInputFromWindow(binding.searchView.windowToken, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStop removes the blur, so each start applies it again.
        removeSearchBlur()
        AppLog.debug(TAG, "applyBlurToSearchView")
        SeslSearchViewFeatures.applyBlur(binding.searchView, this)
        binding.pickerGrid.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        binding.pickerGrid.addOnScrollListener(onScrollListener)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the apps every time the activity comes to the foreground, then refreshes the
        // menu.
        getViewModel().loadApps()
        invalidateOptionsMenu()
    }

    override fun onPause() {
        AppLog.info(TAG, "onPause.")
        // Closing the keyboard and resetting the state on pause means D-pad routing is active
        // again when the activity resumes.
        setKeyboardVisible(false)
        setImeState(ImeState.HIDDEN)
        super.onPause()
    }

    override fun onStop() {
        AppLog.info(TAG, "onStop.")
        // Leaving the screen discards the query and search mode, so a restart shows the full grid
        // with search hidden.
        clearSearch()
        removeSearchBlur()
        super.onStop()
    }

    override fun onDestroy() {
        AppLog.info(TAG, "onDestroy.")

        // unregisterAdapterDataObserver throws IllegalStateException for an observer that was
        // never registered; that case is logged instead of crashing.
        try {
            binding.pickerGrid.adapter?.unregisterAdapterDataObserver(adapterObserver)
        } catch (e: IllegalStateException) {

            AppLog.warn(TAG, "$adapterObserver was not registered.")
        }

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this search intent rather than the
        // launching one.
        setIntent(intent)
        handleSearchIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_app_tray_settings, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The search action is shown only while the search view is hidden. The
        // invalidateOptionsMenu calls after each switch run this again.
        menu.findItem(R.id.action_app_tray_search)?.isVisible = !isSearchVisible()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Home is not handled here and is passed to the default handling.
        if (itemId == android.R.id.home) {
            return super.onOptionsItemSelected(item)
        } else if (itemId == R.id.action_app_tray_search) {
            showSearchView(animated = true)
            return true
        } else if (itemId == R.id.action_done) {
            val viewModel = getViewModel()

            // Each selected item becomes an JalroNexItem of its user id and package. With no
            // selection, an empty JSON list is saved.
            val selectedApps : List<JalroNexItem>  =viewModel.selectedItems.value
                ?.map { JalroNexItem(it.getComponentKey().userId, it.getComponentKey().packageName) } ?: emptyList()

            // Gson writes the list as a JSON array of the items' fields. The string is logged and
            // handed to the repository, and then the screen closes.
            val prefs = Gson().toJson(selectedApps)
            AppLog.info("JalroNexViewModel", "Save List : $prefs")
            viewModel.repository.setJalroNexList(prefs)
            finish()


            return true
        } else if (itemId == R.id.action_app_tray_go_to_store) {
            // Opens the app's store page through a URI intent. NEW_TASK starts it in its own task,
            // and SINGLE_TOP with CLEAR_TOP reuses an instance that is already on top.
            startActivity(Intent().apply {
                data =
                      Uri.parse("samsungapps://ProductDetail/com.samsung.android.almenex/?fsOrigin=stubUpdateCheck&fsUpdateType=self")
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
        private const val TAG = "CoverJalroNexSettingActivity"
    }
}
