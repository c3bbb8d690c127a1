/*
 * Builds the about screen: it fills the app icon, name and version into both the expanded and the
 * collapsed header, underlines one label and wires two labels to click handlers. It then inflates
 * one card per row of a static resource table and loads each card's photo through Glide. A
 * listener on the app bar receives this activity and reacts to scroll offsets, so the two title
 * frames are looked up before that listener is attached. After the cards are added, the thanks-to
 * section is moved to the end, and one analytics event is sent per creation.
 */
package com.samsung.android.almenex.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.graphics.AboutClickListener;
import app.graphics.AboutTitleFadeListener;
import app.graphics.StableBottomInsetListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.AndroidResourceSignature;
import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.analytics.SAEvent;
import com.samsung.android.almenex.R;

import analytics.logging.AnalyticsFacade;


public class AboutActivity extends Activity {
    /**
     * Both title frames are assigned in onCreate before the app bar listener is registered, and
     * they stay null until then.
     */
    public View collapsedTitleFrame;
    public int initialState;
    public View titleFrame;
    /**
     * Each row holds three resource ids in a fixed order: the photo drawable, the name string and
     * the description string. onCreate reads them by index 0, 1 and 2.
     */
    public static final int[][] devMemberResources;

    static {
        devMemberResources = new int[][]{
                new int[]{
                        R.drawable.about_jinsung,
                        R.string.about_name_jinsung_kim,
                        R.string.about_description_jinsung_kim}
                ,
                new int[]{
                        R.drawable.about_jeong,
                        R.string.about_name_yeongseog_jeong,
                        R.string.about_description_yeongseog}
                ,
                new int[]{
                        R.drawable.about_ji,
                        R.string.about_name_ji,
                        R.string.about_description_ji}
                ,
                new int[]{
                        R.drawable.about_kim,
                        R.string.about_name_hangyeol_kim,
                        R.string.about_description_hangyeol_kim}
                ,
                new int[]{
                        R.drawable.about_kang,
                        R.string.about_name_yeseo,
                        R.string.about_description_yeseo}};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ORs one flag into the decor view's current visibility bits, so any bits already set are
        // kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 1024);
        setContentView(R.layout.activity_about);
        this.titleFrame = findViewById(R.id.title_frame);
        this.collapsedTitleFrame = findViewById(R.id.collapsed_title_frame);
        AppBarLayout appBarLayout2 = (AppBarLayout) findViewById(R.id.appbar);
        // Stock AppBarLayout has no floating toolbar: false is its only behaviour.
        // Switches between the expanded and collapsed title frames as the app bar scrolls, so both
        // must be looked up first.
        appBarLayout2.addOnOffsetChangedListener(new AboutTitleFadeListener(this));
        findViewById(R.id.dev_members_frame).setOnApplyWindowInsetsListener(new StableBottomInsetListener());
        ((ImageView) findViewById(R.id.app_icon)).setImageResource(R.drawable.ic_launcher);
        ((ImageView) findViewById(R.id.collapsed_app_icon)).setImageResource(R.drawable.ic_launcher);
        ((TextView) findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.collapsed_title)).setText(R.string.app_name);
        TextView textView = (TextView) findViewById(R.id.version);
        // The version stays empty if the package lookup fails, so the label shows blank instead of
        // the exception escaping.
        String version = "";
        try {
            version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        textView.setText(version);
        TextView textView2 = (TextView) findViewById(R.id.osl);
        SpannableString spannableString = new SpannableString(textView2.getText());
        // The span runs from 0 to the text length, so the whole label is underlined.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        textView2.setText(spannableString);
        // The second argument tells the two click handlers apart: 0 for this label and 1 for the
        // thanks-to text.
        textView2.setOnClickListener(new AboutClickListener(this, 0));
        ((TextView) findViewById(R.id.about_thanks_to_text)).setOnClickListener(new AboutClickListener(this, 1));
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dev_members_frame);
        // The bound of 5 matches the number of rows in devMemberResources. A sixth row would go
        // unused unless this bound is raised, and a table with fewer than 5 rows would throw here.
        for (int i = 0; i < 5; i++) {
            // attachToRoot is false, so the card gets the frame's layout params without being
            // added yet; it is added explicitly at the end of the loop.
            View inflate = getLayoutInflater().inflate(R.layout.layout_about_item, viewGroup, false);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.dev_image);
            imageView.setClipToOutline(true);
            // Using the application context ties the image load to the application lifecycle
            // rather than to this activity's.
            RequestManager requestManager = Glide.with(getApplicationContext());
            Integer num = devMemberResources[i][0];
            RequestBuilder<Drawable> builder = requestManager.asDrawable();
            Context context = getApplicationContext();
            // Passing the context's theme lets theme-dependent drawables resolve as they would
            // inside the app.
            RequestBuilder<Drawable> themedRequest = builder.load(num)
                    .theme(context.getTheme());
            // The signature keys the app's version (cached per package, so later loads skip the
            // package lookup) with the night-mode bits of uiMode, so light and dark renders are
            // cached under different keys, e.g. the same photo once per mode.
            RequestBuilder<Drawable> request = themedRequest.signature(AndroidResourceSignature.obtain(context)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            request.into(imageView);
            ((TextView) inflate.findViewById(R.id.dev_name)).setText(devMemberResources[i][1]);
            ((TextView) inflate.findViewById(R.id.dev_comment)).setText(devMemberResources[i][2]);
            viewGroup.addView(inflate);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.about_thanks_to);
        // Removing and re-adding the thanks-to view moves it after the five member cards, because
        // addView appends at the end.
        viewGroup.removeView(linearLayout);
        viewGroup.addView(linearLayout);
        this.initialState = 0;
        AnalyticsFacade.sendEvent(new SAEvent.Basic.AboutPage());
    }
}
