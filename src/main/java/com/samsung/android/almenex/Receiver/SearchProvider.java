package com.samsung.android.almenex.Receiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.almenex.R;

import app.common.device.RuneFeatures;

public class SearchProvider extends ContentProvider {
    // Columns of a settings-search row, in the order buildSearchRow fills them
    public static final String[] SEARCH_COLUMNS = {"title", "summary", "intent_action", "keywords", "breadcrumb", "uri"};

    /**
     * Created in onCreate and read by query to decide whether the device-specific rows are added.
     */
    public RuneFeatures featureChecker;

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        featureChecker = new RuneFeatures(getContext());
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String str, String[] strArr, String str2) {
        // Only the first path segment is compared; projection and selection are ignored, and every
        // row carries all six columns.
        if (((String) uri.getPathSegments().get(0)).equals("goodlock_search")) {
            MatrixCursor matrixCursor = new MatrixCursor(SEARCH_COLUMNS);
            // Each row takes a keyword string, a title resource, a description resource, the uri
            // scheme and the preference key resource.
            matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Quick launch of the Multi window \uba40\ud2f0\uc708\ub3c4\uc6b0 \ube60\ub978 \uc2e4\ud589 \u591a\u7a97\u53e3\u5feb\u901f\u542f\u52a8", R.string.str_toggle_long_press_title, R.string.str_toggle_long_press_description, "scheme_almenex", R.string.pref_key_toggle_long_press));
            matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 MultiWindow Screen zoom \uba40\ud2f0\uc708\ub3c4\uc6b0 \ucee8\ud150\uce20 \ub9ce\uc774 \ubcf4\uae30 \u591a\u7a97\u53e3\u5c4f\u5e55\u7f29\u653e", R.string.str_custom_density_title, R.string.str_freeform_custom_density_description, "scheme_almenex", R.string.pref_key_custom_density));
            matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Multi Focus \uba40\ud2f0 \ud3ec\ucee4\uc2a4 \u591a\u7a97\u53e3\u7126\u70b9", R.string.str_stay_focus_title, R.string.str_stay_focus_description, "scheme_almenex", R.string.pref_key_stay_focus));
            matrixCursor.addRow(buildSearchRow("Remove blur effect on adjusting split view \ubd84\ud560 \ud654\uba74 \uc870\uc808 \uc2dc \ube14\ub7ec\ud6a8\uacfc \uc81c\uac70 \u6d88\u9664\u8c03\u6574\u5206\u5272\u89c6\u56fe\u65f6\u7684\u865a\u5316\u8c03\u8282", R.string.str_split_guide_view_title, R.string.str_split_guide_view_description, "scheme_almenex", R.string.pref_key_split_guide_view));
            matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Prevent popup view minimization \ud31d\uc5c5 \ud654\uba74 \ucd5c\uc18c\ud654 \ubc29\uc9c0 \u9632\u6b62\u5f39\u51fa\u7a97\u53e3\u6700\u5c0f\u5316", R.string.str_minimized_blocked_title, R.string.str_minimized_blocked_description, "scheme_almenex", R.string.pref_key_blocked_minimize_freeform));
            // The orientation and cover launcher entries use the other scheme and are only listed
            // on fold or flip devices.
            if (featureChecker.isFoldDevice() || featureChecker.isFlipDevice()) {
                matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Rotate portrait with our best \uc6ec\ub9cc\ud558\uba74 \uac00\ub85c\ub85c \ub3cc\ub824\ub4dc\ub9bc \u7528\u6211\u4eec\u6700\u597d\u7684\u65b9\u5f0f\u65cb\u8f6c\u8096\u50cf", R.string.str_orientation_control_allow_rotation_when_landscape_title, R.string.str_orientation_control_allow_rotation_when_landscape_summary, "scheme_torridor", R.string.pref_key_orientation_control_allow_rotation_when_landscape));
                matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Rotate with our best \uc6ec\ub9cc\ud558\uba74 \ub3cc\ub824\ub4dc\ub9bc \u65cb\u8f6c", R.string.str_orientation_control_enabled_switch_title, R.string.str_orientation_control_enabled_switch_summary, "scheme_torridor", R.string.pref_key_orientation_control_enabled_switch));
                matrixCursor.addRow(buildSearchRow("almenex \uba40\ud2f0\uc2a4\ud0c0 Cover Launcher widget \ucee4\ubc84 \ub7f0\ucc98 \uc704\uc82f \u5916\u5c4f\u5c0f\u7ec4\u4ef6", R.string.str_cover_launcher_settings_title, R.string.str_cover_launcher_description, "scheme_torridor", R.string.pref_key_cover_launcher_settings));
                return matrixCursor;
            }
            return matrixCursor;
        }
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    /**
     * Parameter names differ from the columns they fill: the keywordsResId text lands in summary
     * and the key string in keywords. intent_action is always null and breadcrumb is a fixed
     * placeholder.
     */
    public final Object[] buildSearchRow(String key, int titleResId, int keywordsResId, String scheme, int keyResId) {
        String title;
        String keywords;
        String intentAction;
        String target;

        // A resource id of 0 yields null rather than a lookup, since getString throws for an
        // unknown id.
        if (titleResId == 0) {
            title = null;
        } else {
            title = getContext().getResources().getString(titleResId);
        }

        if (keywordsResId == 0) {
            keywords = null;
        } else {
            keywords = getContext().getResources().getString(keywordsResId);
        }

        intentAction = null;

        if (keyResId != 0) {
            target = getContext().getResources().getString(keyResId);
        } else {
            target = null;
        }

        String uriString = scheme + "://" + target;
        String breadcrumb = "Extra information is here. can be null.";

        return new Object[]{title, keywords, intentAction, key, breadcrumb, uriString};
    }
}
