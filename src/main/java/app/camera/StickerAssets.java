package app.camera;

import android.os.SemSystemProperties;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * GIF asset lists and a list of device ids.
 */
public abstract class StickerAssets {

    /**
     * Default GIF assets.
     */
    public static final List<String> defaultGifs = CollectionsKt.listOf(
            "bubblegum_female.gif"
    );

    /**
     * Origin GIF assets.
     */
    public static final List<String> originGifs = CollectionsKt.listOf(
            "origin_eddd5637-68a8-4047-a502-f8631bcbea37.gif",
            "origin_aaaa5637-68a8-4047-a502-f8631bcbea99.gif",
            "origin_bbbb5637-68a8-4047-a502-f8631bcbcccc.gif"
    );

    /**
     * Origin GIF assets followed by the default GIF assets.
     */
    public static final List<String> allGifs = CollectionsKt.plus(originGifs, defaultGifs);

    /**
     * Device ids. The last id is only included when ro.build.version.oneui is below 90000.
     */
    public static final List<Integer> excludedIds;

    static {
        // Ids keep the order in which they are added here.
        List<Integer> deviceIds = CollectionsKt.createListBuilder();
        deviceIds.add(-1641047975);
        deviceIds.add(-662003450);
        deviceIds.add(-1810724927);
        deviceIds.add(-1453491890);
        deviceIds.add(458036964);
        deviceIds.add(-915966576);

        // A missing property reads as 0, which is below 90000, so the extra id is added in that
        // case too.
        if (SemSystemProperties.getInt("ro.build.version.oneui", 0) < 90000) {
            deviceIds.add(1923638331);
        }
        
        // The property is read once at class load and is not checked again later.
        excludedIds = CollectionsKt.build(deviceIds);
    }
}
