/*
 * Supplies one value chosen by kind: a ContentResolver flag read by reflection, fixed constants,
 * the font list, or the font presets for one language tag. Each invoke recomputes the value, so
 * repeated calls build new lists.
 */
package locale.settings;

import android.content.ContentResolver;

import app.model.FontInfo;

import fontprovider.FontRequest;

import fonts.FontEntry;
import fonts.FontPreset;
import app.camera.FontProviderRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import font.FontDescriptor;
import typography.FontListFamily;
import font.FontWeight;

public final class LazyValueSupplier implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 7 map to specific values, and any other number yields the
     * Chinese presets.
     */
    public final int kind;

    public LazyValueSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                try {
                    Field declaredField = ContentResolver.class.getDeclaredField("NOTIFY_NO_DELAY");
                    declaredField.setAccessible(true);
                    return declaredField.getInt(null);
                } catch (Throwable unused) {
                    // Any Throwable from the reflective read, including denied access, falls back
                    // to 32768.
                    Integer num = 32768;
                    return num;
                }
            case 1:
                return "";
            case 2:
                return Float.valueOf(0.9045802f);
            case 3:
                return Float.valueOf(0.0f);
            case 4:
                return null;
            case 5:
                // The list always starts with the default entry, followed by one entry per
                // FontEntry in the order FontEntry.entries iterates.
                List defaultFonts = CollectionsKt.listOf(new FontInfo("default", "Default", FontDescriptor.DEFAULT_FAMILY));
                Iterable set = FontEntry.entries;
                ArrayList arrayList = new ArrayList(CollectionsKt.i(set));
                for (FontEntry entry : (Iterable<FontEntry>) set) {
                    String name = entry.name;
                    String displayName = entry.displayName;
                    // An empty name aborts the whole list with IllegalArgumentException instead of
                    // skipping that entry.
                    if (name.length() <= 0) {
                        throw new IllegalArgumentException("name cannot be empty");
                    }
                    // Each font becomes a family holding a single request through the shared
                    // provider at default weight.
                    FontRequest[] requests = new FontRequest[] {new FontRequest(name, FontProviderRegistry.provider, FontWeight.DEFAULT, true)};
                    arrayList.add(new FontInfo(name, displayName, new FontListFamily(ArraysKt.asList(requests))));
                }
                // plus returns a new list and leaves both inputs unchanged.
                return CollectionsKt.plus(defaultFonts, arrayList);
            case 6:
                Iterable set2 = FontPreset.entries;
                ArrayList englishPresets = new ArrayList();
                for (Object obj : set2) {
                    // Keeps presets whose names pass StringsKt.v with "_ENGLISH", and the Korean
                    // and Chinese branches repeat this test with their own tags.
                    if (StringsKt.v(((FontPreset) obj).name(), "_ENGLISH")) {
                        englishPresets.add(obj);
                    }
                }
                return englishPresets;
            case 7:
                Iterable set3 = FontPreset.entries;
                ArrayList koreanPresets = new ArrayList();
                for (Object preset : set3) {
                    if (StringsKt.v(((FontPreset) preset).name(), "_KOREAN")) {
                        koreanPresets.add(preset);
                    }
                }
                return koreanPresets;
            default:
                Iterable set4 = FontPreset.entries;
                ArrayList chinesePresets = new ArrayList();
                for (Object item : set4) {
                    if (StringsKt.v(((FontPreset) item).name(), "_CHINESE")) {
                        chinesePresets.add(item);
                    }
                }
                return chinesePresets;
        }
    }
}
