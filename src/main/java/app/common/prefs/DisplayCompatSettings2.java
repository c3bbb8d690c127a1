/*
 * Combines several unrelated roles in one object. The constructor picks the role and records it in
 * kind, and the untyped fields source, array and state change meaning with it. Kind 0 helps
 * measure and lay out constraint widgets. Kinds 2 to 4 detect image types and decode bitmaps from
 * a buffer, a stream or a file descriptor. Kind 5 reads styled attributes, kind 6 reads and writes
 * a draw scope's parameters, and kinds 8 and 9 build and read an ordered group of secure settings.
 * Most methods cast these fields to the types their role expects, so they only work on an instance
 * of that kind.
 */
package app.common.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import c0.EffectEvent;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.samsung.android.almenex.AlmeNexImpl;
import com.samsung.android.almenex.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import p4.AppInfoQuery;

import v8.PickImage;

import y.MathUtils;
import y.ModelLoaderFactory;

import a.BlurViewHelper;

import app.matrix.DrawState;

import app.common.device.RuneFeatures;

import app.almenex.settings.GlobalOrSecureIntSetting;
import app.almenex.settings.SecureStringSetting;
import app.almenex.settings.SettingItem;

import c2.BackupItemHolder;

import d4.FontResources;

import m3.Density;
import m3.LayoutDirection;

import z1.DrawScope;

import i9.Requests;

public final class DisplayCompatSettings2 {
    // Selects which of the roles below this instance serves; the other fields are read according to it.
    public final int kind;

    /**
     * Its type depends on kind. It is the context in kinds 5, 8 and 9, the match-constraint list
     * in kind 0, and the buffer pool in kind 4.
     */
    public final Object source;
    /**
     * Not final, unlike source: getSettingsGroup caches its built group in state, and loadTypeface
     * creates its TypedValue in state lazily.
     */
    public Object array;
    public Object state;

    /**
     * Kind 1 holds three parallel arrays of length size, and every row starts out null.
     */
    public DisplayCompatSettings2(int size) {
        this.kind = 1;

        this.source = new String[size][];
        this.array = new int[size][];
        this.state = new int[size][];
    }

    /**
     * Kind 0 keeps the list that collectMatchConstraintChildren fills in source, one reused
     * measurement store for measureChild in array, and the container that applyLayout lays out in
     * state.
     */
    public DisplayCompatSettings2(u3.WidgetContainer container) {
        this.kind = 0;

        source = new ArrayList<>();
        array = new WidgetDataStore();

        state = container;
    }

    /**
     * Wraps obtainStyledAttributes with no default style resource. The caller must call
     * recycleAttributes once every read is done.
     */
    public static DisplayCompatSettings2 obtain(Context context, AttributeSet attrs, int[] attDef, int defStyleAttr) {
        return new DisplayCompatSettings2(context, context.obtainStyledAttributes(attrs, attDef, defStyleAttr, 0));
    }

    /**
     * Kind 5 leaves state null until loadTypeface first needs a TypedValue.
     */
    public DisplayCompatSettings2(Context context, TypedArray attributes) {
        this.kind = 5;

        this.source = context;
        this.array = attributes;
    }

    /**
     * The requirement becomes kind. Kind 9 holds a feature query for getSettingsGroup and leaves
     * state null. Any other value (getSettingsGroup passes 8) starts an empty BackupItemHolder in
     * state for addPreference to append to, and puts the content resolver in array.
     */
    public DisplayCompatSettings2(Context context, int requirement) {
        this.kind = requirement;

        switch (requirement) {
            case 9:
                this.source = context;
                this.array = new RuneFeatures(context);
                break;
            default:
                this.state = new BackupItemHolder(2);
                this.source = context;
                this.array = context.getContentResolver();
                break;
        }
    }

    /**
     * Kind 7 sets only source, and array and state stay null.
     */
    public DisplayCompatSettings2() {
        this.kind = 7;
        this.source = new EffectEvent(8);
    }

    public DisplayCompatSettings2(ByteBuffer byteBuffer, ArrayList arrayList, p8.BufferPool arrayPool) {
        this.kind = 2;
        this.source = byteBuffer;
        this.array = arrayList;
        this.state = arrayPool;
    }

    /**
     * Kind 3 rejects a null list or pool. Here array holds the pool, state the parser list and
     * source the stream wrapper, which is a different layout from kind 4.
     */
    public DisplayCompatSettings2(i9.ImageInputStream magnifier, ArrayList hilt, p8.BufferPool upVoter) {
        this.kind = 3;

        Requests.checkNotNull(upVoter, "Argument must not be null");
        this.array = upVoter;
        Requests.checkNotNull(hilt, "Argument must not be null");
        this.state = hilt;
        this.source = new com.bumptech.glide.load.data.i_2(magnifier, upVoter);
    }

    /**
     * Kind 4 puts the pool in source, the parser list in array and the file-descriptor wrapper in
     * state, so getImageType and decodeBitmap read them from those fields.
     */
    public DisplayCompatSettings2(ParcelFileDescriptor parcelFileDescriptor, ArrayList hilt, p8.BufferPool upVoter) {
        this.kind = 4;

        Requests.checkNotNull(upVoter, "Argument must not be null");
        this.source = upVoter;
        Requests.checkNotNull(hilt, "Argument must not be null");
        this.array = hilt;
        this.state = new com.bumptech.glide.load.data.i_2(parcelFileDescriptor);
    }

    /**
     * Kind 6 keeps the draw scope in state, and the getter and setter pairs below read and write
     * its params.
     */
    public DisplayCompatSettings2(DrawScope delegate) {
        this.kind = 6;

        this.state = delegate;
        this.source = new AppInfoQuery(this, 29);
    }

    private void resetB() {}

    private void resetC() {}

    /**
     * Saves both minimums and clears them to 0 while the new width and height are set, then
     * restores them, storing a negative saved minimum as 0. For example, a minWidth of -5 comes
     * back as 0 and a minWidth of 40 as 40. It then stores dimensionBehaviour as pass on the
     * container held in state, which need not be resolver, and runs that container's layout.
     */
    public void applyLayout(u3.WidgetContainer resolver, int dimensionBehaviour, int dimension, int heightMode) {
        int g0 = resolver.minWidth, g1 = resolver.minHeight;

        resolver.minWidth = 0;
        resolver.minHeight = 0;

        resolver.setWidth(dimension);
        resolver.setHeight(heightMode);

        if (g0 < 0) resolver.minWidth = 0;
        else resolver.minWidth = g0;

        if (g1 < 0) resolver.minHeight = 0;
        else resolver.minHeight = g1;

        {
            u3.WidgetContainer d = (u3.WidgetContainer) state;
            int t0 = dimensionBehaviour;

            d.pass = t0;
            d.layout();
        }

        return;
    }

    /**
     * Refills the list in source from scratch, keeping a child when either its horizontal or its
     * vertical behaviour is 3. Behaviours {1,3} qualify and {1,1} do not. The dependency graph is
     * flagged for rebuild after every call, even when no child qualifies.
     */
    public void collectMatchConstraintChildren(u3.WidgetContainer resolver) {
        ArrayList b = (ArrayList) source;

        b.clear();

        for (int i = 0, size = resolver.children.size(); i < size; i++) {
            u3.Widget child = (u3.Widget) resolver.children.get(i);
            int[] p0 = child.dimensionBehaviours;
            if (p0[0] == 3 || p0[1] == 3) {
                b.add(child);
            }
        }

        resolver.dependencyGraph.needsRebuild = true;
    }

    /**
     * Requires state to hold a BackupItemHolder, as made by the settings-holder constructor. The
     * new item is given this instance, and its place in the list fixes its position in the
     * '/'-separated value strings.
     */
    public void addPreference(boolean guard, String key, Consumer listener) {
        BackupItemHolder b = (BackupItemHolder) state;
        SecureStringSetting preference = new SecureStringSetting(this, guard, key, listener);
        b.items.add(preference);
    }

    /**
     * Puts each item's current value on its own line, in group order. A null value becomes an
     * empty line, so items reading "1" and null give "1\n\n". An exception from readValue
     * propagates, and the text built so far is discarded.
     */
    public String describeEntries() {
        BackupItemHolder settingsGroup = getSettingsGroup();

        StringBuilder sb = new StringBuilder();
        for (SettingItem item : (ArrayList<SettingItem>) settingsGroup.items) {
            String value;
            try {
                value = item.readValue();
            } catch (Throwable e) {
                sb.append("\n");
                throw e;
            }
            if (value == null) {
                value = "";
            }
            sb.append(value);
            sb.append("\n");
        }

        String result = sb.toString();
        return result;
    }

    /**
     * Kind 2 rewinds the buffer so decoding starts at offset 0 even if getImageType has read it.
     * Kind 3 resets the shared stream for the same reason. Any other kind decodes from the file
     * descriptor wrapper in state. The result is null when BitmapFactory cannot decode the data.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        Bitmap bitmap;

        switch (kind) {
            case 2: {
                ByteBuffer range = i9.ByteBuffers.rewind((ByteBuffer) source);
                i9.ByteBufferInputStream webpFrameCacheStrategy = new i9.ByteBufferInputStream(range);
                bitmap = BitmapFactory.decodeStream(webpFrameCacheStrategy, null, options);
                break;
            }
            case 3: {
                com.bumptech.glide.load.data.i_2 arrayPool = (com.bumptech.glide.load.data.i_2) source;
                PickImage inputStream = (PickImage) arrayPool.j;

                inputStream.reset();
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                break;
            }
            default: {
                com.bumptech.glide.load.data.i_2 arrayPool = (com.bumptech.glide.load.data.i_2) state;
                FileDescriptor fileDescriptor = arrayPool.e().getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                break;
            }
        }

        return bitmap;
    }

    /**
     * Splits the stored comma-separated list into a set, so "a,b,a" gives {a,b}. It returns null
     * rather than an empty set when the value is unset or empty, or when the lookup throws; in
     * that case the exception is logged.
     */
    public HashSet getNotifiedPackages() {
        try {
            String str = Settings.Secure.getString(((Context) source).getContentResolver(), "torridor_settings_display_compat_package_notified");
            if (!TextUtils.isEmpty(str)) {
                HashSet<String> hashSet = new HashSet<String>(Arrays.asList(str.split(",")));
                return hashSet;
            }
        } catch (Exception e) {
            Log.e("SettingsUtil", "Exception : " + e);
        }

        return null;
    }

    public DrawState getController() {
        return ((DrawScope) state).params.drawState;
    }

    /**
     * Resolves the attribute's resource id through the helper first. It falls back to the
     * TypedArray's own lookup when the attribute has no value, the id is 0 or the helper returns
     * null.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray attributes = (TypedArray) array;

        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Context context = (Context) source;
                ColorStateList stateList = com.bumptech.glide.d_2.s(context, resourceId);
                if (stateList != null) {
                    return stateList;
                }
            }
        }

        ColorStateList stateList = attributes.getColorStateList(index);
        return stateList;
    }

    public Density getCapabilities() {
        return ((DrawScope) state).params.density;
    }

    /**
     * True only when the stored value is exactly 1; a missing setting counts as 0.
     */
    public boolean isDoNotShowBoundsDialog() {
        return Settings.Secure.getInt(((Context) source).getContentResolver(), "torridor_settings_do_not_show_custom_bounds_dialog", 0) == 1;
    }

    /**
     * When a resource id exists, the helper's result is returned as is, even if null, with no
     * fallback to the TypedArray.
     */
    public Drawable getDrawableResource(int index) {
        TypedArray attributes = (TypedArray) array;

        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = BlurViewHelper.getDrawable((Context) source, resourceId);
                return drawable;
            }
        }

        Drawable drawable = attributes.getDrawable(index);
        return drawable;
    }

    /**
     * Has no fallback: it returns null when the attribute is absent or is not a resource
     * reference. The lookup is synchronized on the shared factory instance.
     */
    public Drawable getCachedDrawable(int index) {
        TypedArray attributes = (TypedArray) array;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ModelLoaderFactory factory = ModelLoaderFactory.get();
                Context context = (Context) source;
                Drawable drawable;
                synchronized (factory) {
                    drawable = factory.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null when the attribute has no resource id or the context is restricted. The
     * TypedValue kept in state is shared by every call on this instance.
     */
    public Typeface loadTypeface(int index, int style, MathUtils fontCallback) {
        TypedArray attributes = (TypedArray) array;

        int resourceId = attributes.getResourceId(index, 0);

        if (resourceId != 0) {
            if (state == null) {
                state = new TypedValue();
            }

            Context context = (Context) source;

            TypedValue value = (TypedValue) state;
            ThreadLocal threadLocal = FontResources.typedValueHolder;

            if (context.isRestricted()) {
                return null;
            }

            Typeface font = FontResources.loadFont(context, resourceId, value, style, fontCallback, true, false);
            return font;
        }

        return null;
    }

    /**
     * Kind 2 rewinds the buffer so detection reads from byte 0, and kind 3 resets the stream
     * first. Other kinds open a fresh stream over the file descriptor for each parser.
     */
    public ImageHeaderParser$ImageType getImageType() throws IOException {
        switch (kind) {
            case 2: {
                List list = (List) array;
                ByteBuffer range = (ByteBuffer) source;
                ByteBuffer byteBuffer = i9.ByteBuffers.rewind(range);
                ImageHeaderParser$ImageType type = com.bumptech.glide.d_2.z(list, byteBuffer);
                return type;
            }
            case 3: {
                List list = (List) state;
                com.bumptech.glide.load.data.i_2 frames = (com.bumptech.glide.load.data.i_2) source;
                PickImage inputStream = (PickImage) frames.j;

                inputStream.reset();
                ImageHeaderParser$ImageType type = com.bumptech.glide.d_2.y(list, inputStream, (p8.BufferPool) array);
                return type;
            }
            default: {
                List list = (List) array;

                com.bumptech.glide.load.data.i_2 arrayPool = (com.bumptech.glide.load.data.i_2) state;
                p8.BufferPool arrayPool2 = (p8.BufferPool) source;

                // Ask each parser in turn until one recognises the image.
                for (int i = 0, listSize = list.size(); i < listSize; i++) {
                    m8.HeaderParser type = (m8.HeaderParser) list.get(i);

                    PickImage inputStream = null;
                    ImageHeaderParser$ImageType barType;

                    try {
                        // Each parser gets its own stream backed by the pool. The finally block
                        // releases it even when the parser throws, and the exception still
                        // propagates.
                        inputStream = new PickImage(new FileInputStream(arrayPool.e().getFileDescriptor()), arrayPool2);
                        barType = type.getType(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.release();
                        }

                        arrayPool.e();
                    }

                    // The first parser to return something other than UNKNOWN wins, and later
                    // parsers are not asked. UNKNOWN comes back only for an empty list or when
                    // every parser returns UNKNOWN.
                    if (barType != ImageHeaderParser$ImageType.UNKNOWN) {
                        return barType;
                    }
                }

                ImageHeaderParser$ImageType barType = ImageHeaderParser$ImageType.UNKNOWN;
                return barType;
            }
        }
    }

    public LayoutDirection getLayoutParams() {
        return ((DrawScope) state).params.layoutDirection;
    }

    /**
     * On a kind 9 instance, builds the group of eight settings on first call and caches it in
     * state, so later calls return the same holder. The items are created against a separate kind
     * 8 instance. The order of the additions fixes each item's position in the '/'-separated
     * strings and in describeEntries, so inserting or reordering items shifts every later
     * position.
     */
    public BackupItemHolder getSettingsGroup() {
        Context context = (Context) source;
        RuneFeatures runeFeatures = (RuneFeatures) array;

        if ((BackupItemHolder) state == null) {
            DisplayCompatSettings2 settings = new DisplayCompatSettings2(context, 8);

            // Each item's flag argument comes from device features. The two cutout items use
            // hasDisplayCutout, the orientation item uses isFlipWithOrientationControl, the
            // package list always gets false, and the rest use isFoldDevice.
            boolean hasDisplayCutout = runeFeatures.hasDisplayCutout(context);

            {
                BackupItemHolder holder = (BackupItemHolder) settings.state;
                GlobalOrSecureIntSetting settingItem = new GlobalOrSecureIntSetting(settings, hasDisplayCutout, "fill_udc_display_cutout", 0);
                holder.items.add(settingItem);
            }

            {
                BackupItemHolder holder = (BackupItemHolder) settings.state;
                GlobalOrSecureIntSetting settingItem = new GlobalOrSecureIntSetting(settings, hasDisplayCutout, "fill_udc_display_cutout_tile", 0);
                holder.items.add(settingItem);
            }

            boolean isFoldDevice = runeFeatures.isFoldDevice();

            {
                k.SettingValueConsumer lambda = new k.SettingValueConsumer(1);
                settings.addPreference(isFoldDevice, "torridor_settings_displaycompat", lambda);
            }

            {
                settings.addPreference(false, "torridor_settings_display_compat_package_notified", null);
            }

            {
                settings.addPreference(isFoldDevice, "torridor_settings_do_not_show_custom_bounds_dialog", null);
            }

            {
                BackupItemHolder holder = (BackupItemHolder) settings.state;
                GlobalOrSecureIntSetting preference = new GlobalOrSecureIntSetting(settings, isFoldDevice, "torridor_settings_dummy_1", 1);
                holder.items.add(preference);
            }

            {
                BackupItemHolder holder = (BackupItemHolder) settings.state;
                GlobalOrSecureIntSetting preference = new GlobalOrSecureIntSetting(settings, isFoldDevice, "torridor_settings_dummy_2", 1);
                holder.items.add(preference);
            }

            {
                boolean supportFlipWithOrientationControl = runeFeatures.isFlipWithOrientationControl();
                k.SettingValueConsumer lambda = new k.SettingValueConsumer(2);
                settings.addPreference(supportFlipWithOrientationControl, "almenex_settings_orientationcontrol_renewal", lambda);
            }

            BackupItemHolder preference = (BackupItemHolder) settings.state;
            state = preference;
        }

        return (BackupItemHolder) state;
    }

    public long getTimestamp() {
        return ((DrawScope) state).params.timestamp;
    }

    /**
     * When the master setting is 1, returns the live values through describeEntries. Otherwise it
     * returns null if getSettingParts gives nothing, or one line per '/'-separated value of the
     * third part, up to the item count. With eight items the split limit is 9, so "1/0/1" gives
     * "1\n0\n1\n". Ten values leave the ninth and tenth joined in the last element, which is
     * dropped.
     */
    public String getActivePackages() {
        Context context = (Context) this.source;
        ContentResolver contentResolver = context.getContentResolver();

        if (Settings.Secure.getInt(contentResolver, "almenex_master_setting", 0) == 1) {
            String makeFullName = describeEntries();
            return makeFullName;
        }

        {
            String[] settingKey = AlmeNexImpl.getSettingParts(context);

            if (settingKey == null) {
                return null;
            }

            // The values are stored '/'-separated in the third part.
            String str = settingKey[2];

            BackupItemHolder holder = getSettingsGroup();
            int limit = holder.items.size() + 1;

            String[] values = str.split("/", limit);
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < holder.items.size(); i++) {
                if (i >= values.length) {
                    break;
                }
                String summaryText = values[i];
                sb.append(summaryText);
                sb.append("\n");
            }

            String result = sb.toString();
            return result;
        }

    }

    /**
     * Reads the setting as comma-separated key=value entries and returns true at the first value
     * that is not "0". "a=0,b=2" gives true, while "a=0", an unset value or an empty value gives
     * false.
     */
    public boolean isSettingEnabled(String str) {
        Context context = (Context) this.source;

        String string = Settings.Secure.getString(context.getContentResolver(), str);
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            for (String entry : split) {
                String[] parts = entry.split("=");
                String value = parts[1];

                if (!"0".equals(value)) {
                    if (value != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads the child's behaviours and current size into the one store kept in array, lets the
     * measurer write the measured values, and copies them back onto the child. The store is
     * overwritten on every call.
     */
    public boolean measureChild(int i, u3.Widget child, x3.Measurer measurer) {
        WidgetDataStore widgetDataStore = (WidgetDataStore) this.array;

        int[] behaviours = child.dimensionBehaviours;
        int[] matchModes = child.matchConstraintModes;

        widgetDataStore.horizontalBehaviour = behaviours[0];
        widgetDataStore.verticalBehaviour = behaviours[1];

        widgetDataStore.horizontalDimension = child.getWidth();
        widgetDataStore.verticalDimension = child.getHeight();

        widgetDataStore.needsSolverPass = false;
        widgetDataStore.measureStrategy = i;

        boolean horizontalMatch = widgetDataStore.horizontalBehaviour == 3;
        boolean verticalMatch = widgetDataStore.verticalBehaviour == 3;

        // A side with behaviour 3, a positive ratio and match mode 4 is passed to the measurer as
        // behaviour 1. For example, behaviours {3,1}, ratio 1.5 and match modes {4,0} send a
        // horizontal behaviour of 1.
        boolean horizontalRatio = horizontalMatch && child.dimensionRatio > 0.0;
        boolean verticalRatio = verticalMatch && child.dimensionRatio > 0.0;
        if (horizontalRatio) {
            if (matchModes[0] == 4) {
                widgetDataStore.horizontalBehaviour = 1;
            }
        }

        if (verticalRatio) {
            if (matchModes[1] == 4) {
                widgetDataStore.verticalBehaviour = 1;
            }
        }

        measurer.measure(child, widgetDataStore);

        child.setWidth(widgetDataStore.measuredWidth);
        child.setHeight(widgetDataStore.measuredHeight);

        child.hasBaseline = widgetDataStore.measuredHasBaseline;
        child.setBaselineDistance(widgetDataStore.measuredBaseline);
        // Resets the strategy after measuring and returns the solver flag, which starts false and
        // is changed only by the measurer.
        widgetDataStore.measureStrategy = 0;
        return widgetDataStore.needsSolverPass;
    }

    /**
     * After this the TypedArray must not be read, so every kind 5 getter has to run first.
     */
    public void recycleAttributes() {
        TypedArray attributes = (TypedArray) array;
        attributes.recycle();
    }

    /**
     * Writes values by position. Over eight items, "1/0" writes only the first two, and values
     * beyond the item count are ignored. Splitting without a limit drops trailing empty strings,
     * so "1/0//" also writes only two.
     */
    public void applySettingValues(String values) {
        BackupItemHolder settingsGroup = getSettingsGroup();
        String[] valueRanges = values.split("/");

        for (int i = 0; i < settingsGroup.items.size() && i < valueRanges.length; i++) {
            SettingItem settingItem = (SettingItem) settingsGroup.items.get(i);
            settingItem.writeValue(valueRanges[i]);
        }
    }

    /**
     * Writes straight into the draw scope's params; only a kind 6 instance holds one.
     */
    public void setController(DrawState drawState) {
        DrawScope drawScope = (DrawScope) state;
        drawScope.params.drawState = drawState;
    }

    public void setCapabilities(Density density) {
        DrawScope drawScope = (DrawScope) state;
        drawScope.params.density = density;
    }

    public void setLayoutParams(LayoutDirection layoutSize) {
        DrawScope drawScope = (DrawScope) state;
        drawScope.params.layoutDirection = layoutSize;
    }

    public void setTimestamp(long timestamp) {
        DrawScope drawScope = (DrawScope) state;
        drawScope.params.timestamp = timestamp;
    }

    /**
     * Maps four keys to localized titles. Any other key, including the cutout tile, the package
     * list and the two dummy keys, gives null.
     */
    public String getSettingTitle(String key) {
        Resources resources = ((Context) source).getResources();

        String title;
        switch (key) {
            case "torridor_settings_displaycompat":
                title = resources.getString(R.string.str_display_compat_settings_title);
                break;
            case "torridor_settings_do_not_show_custom_bounds_dialog":
                title = resources.getString(R.string.str_bounds_compat_dialog_do_not_show_title);
                break;
            case "almenex_settings_orientationcontrol_renewal":
                title = resources.getString(R.string.str_orientation_control_enabled_switch_title);
                break;
            case "fill_udc_display_cutout":
                title = resources.getString(R.string.str_fill_udc_cutout_title);
                break;
            default:
                title = (String) null;
                break;
        }

        return title;
    }

}
