/*
 * Holds one fixed list of application id strings, built once when the class loads.
 */
package analytics.logging;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class MulsAppIds {
    /**
     * Holds 26 ids; the list is raw, so callers must cast each element to String.
     */
    public static final List SUPPORTED_APPS = CollectionsKt.listOf(new String[]{"MULS100", "MULS120", "MULS130", "MULS140", "MULS160", "MULS300", "MULS500", "MULS700", "MULS900", "MULS910", "MULS920", "MULS930", "MULS1000", "MULS1010", "MULS1020", "MULS1030", "MULS1040", "MULS1050", "MULS1060", "MULS1070", "MULS1080", "MULS1090", "MULS1100", "MULS1110", "MULS1120", "MULS1130"});
}
