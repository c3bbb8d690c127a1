/*
 * Activity that hosts a settings screen chosen by an integer layout type. The type and title come
 * from the constructor or, when both constructor values are 0, from the intent extras layout_type
 * and title_res_id. onCreate picks a fragment and layout for the type, colours the rounded corners
 * of extended_view, sets the toolbar back icon and title, and ends by adding the fragment into
 * preference_viewpager. Types 1, 2, 3 and 5 each get a preference fragment; any other type gets
 * the app-picker layout and no fragment, which PackagePolicySettingsBase relies on by passing 0.
 */
package com.samsung.android.almenex.view

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.SemView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import app.jalronex.gts.BasePreferenceFragment
import app.graphics.InsetsPaddingListener
import app.graphics.AlmeNexSettingsFragment
import app.picker.AppPickerFragment
import app.receiver.AppCompatBaseActivity
import app.settings.SettingsFragment
import app.settings3.TorriDorSettingsFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.almenex.R

open class ExtendedLayoutActivity : AppCompatBaseActivity {
    /**
     * Stays null for types without a fragment, which skips the fragment transaction at the end of
     * onCreate.
     */
    var contentFragment: BasePreferenceFragment? = null
    var layoutType: Int
    var titleResId: Int

    /**
     * Zeros here let the intent extras decide type and title in onCreate.
     */
    constructor() {
        layoutType = 0
        titleResId = 0
    }

    constructor(type: Int, title: Int) : this() {
        layoutType = type
        titleResId = title
    }



    /**
     * For types 2, 3 and 5, every ♡ is wrapped in a font tag and the whole string is parsed as
     * legacy HTML. For example, type 3 turns "Hi ♡" into "Hi <font color=#FF0000>♡</font>" before
     * parsing. Other types get the string back unchanged.
     */
    fun colorizeTitle(str: String): CharSequence {


        val uiMode = resources.configuration.uiMode
        val colorHex = if (this.layoutType == 2) {
            "0000FF"
        } else if (this.layoutType == 3) {
            "FF0000"
        } else if (this.layoutType == 5) {
            "00DD00"
        } else {
            null
        }

        if (colorHex != null) {
            val coloredHeart =
                String.format("<font color=#%s>%s</font>", colorHex, "\u2661")
            val htmlTitle = str.replace("\u2661", coloredHeart)
            return Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_LEGACY)
        }

        return str
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Skipped when either constructor value is non-zero, so a subclass that passes a title
        // keeps its layout type whatever the intent carries.
        if (this.layoutType == 0 && this.titleResId == 0 && intent != null) {
            this.layoutType =
                intent.getIntExtra("layout_type", 0)
            this.titleResId = intent.getIntExtra("title_res_id", 0)
        }

        val layoutResId: Int
        if (this.layoutType == 2) {
            this.contentFragment = TorriDorSettingsFragment()
            layoutResId = R.layout.extended_layout_with_fragment
        } else if (this.layoutType == 1) {
            this.contentFragment = AlmeNexSettingsFragment()
            layoutResId = R.layout.extended_layout_with_fragment
        } else if (this.layoutType == 3) {
            this.contentFragment = SettingsFragment()
            layoutResId = R.layout.extended_layout_with_fragment
        } else if (this.layoutType == 5) {
            this.contentFragment = AppPickerFragment()
            layoutResId = R.layout.extended_layout_with_fragment
        } else {
            layoutResId = R.layout.extended_layout_with_app_picker_view
        }
        setContentView(layoutResId)

        val appBarLayout: AppBarLayout? = findViewById(R.id.app_bar)
        // The chosen layout must contain app_bar, extended_view and toolbar; a missing view throws
        // at the !!.
        // Stock AppBarLayout has no floating toolbar: false is its only behaviour.
        appBarLayout!!


        val root: View? = findViewById(R.id.extended_view)
        SemView.setRoundedCornerColor(
            root!!,
            12,
            resources.getColor(R.color.app_custom_statusbar_bg)
        )

        // Type 1 gets no back icon and is made the support action bar only in the title block
        // below.
        if (this.layoutType != 1) {
            val isDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0
            val backButtonToolbar: Toolbar? = findViewById(R.id.toolbar)
            // Dark mode gets the white arrow; light mode gets the black one at alpha 200 of 255.
            if (isDarkMode) {
                backButtonToolbar!!.setNavigationIcon(R.drawable.outline_arrow_back_white_24)
            } else {
                backButtonToolbar!!.setNavigationIcon(R.drawable.outline_arrow_back_black_24)
                val backArrow = backButtonToolbar.navigationIcon
                if (backArrow != null) {
                    backArrow.alpha = 200
                }
            }
            setSupportActionBar(backButtonToolbar)
        }


        // Only NotFoundException is caught. A titleResId of 0 or an unknown id is logged and
        // leaves both toolbars untitled, while a missing toolbar view still throws.
        try {
            val title = resources.getString(this.titleResId)
            val titleToolbar: Toolbar? = findViewById(R.id.toolbar)
            titleToolbar!!.title = title

            setSupportActionBar(titleToolbar)

            val formattedTitle = colorizeTitle(title)
            val collapsingToolbar: CollapsingToolbarLayout? =
                findViewById(R.id.collapsing_toolbar)
            // The Toolbar keeps the plain string; only the collapsing toolbar shows the coloured
            // heart.
            collapsingToolbar!!.title = formattedTitle
        } catch (e: Resources.NotFoundException) {
            Log.e("AlmeNexApp-ExtendedLayoutActivity", "Exception : $e")
        }


        val listener = InsetsPaddingListener(0)
        ViewCompat.setOnApplyWindowInsetsListener(root, listener)

        val fragment = this.contentFragment
        if (fragment != null) {
            val transaction = fragmentManager().beginTransaction()
            transaction.add(R.id.preference_viewpager, fragment)
            transaction.commit()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
