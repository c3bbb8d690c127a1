/*
 * Builds a qf.e_2 over EditConfig from parallel arrays of subclass KClass objects and their
 * serializers, plus an empty annotation array. Entries pair by index, DDayItem with
 * DDayItemSerializer through TodayItem with TodayItemSerializer, so a new subtype needs an entry
 * at the same position in both arrays. Each serializer() call builds a new object, while instance
 * is one shared companion.
 */
package app.model;

import java.lang.annotation.Annotation;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public final class EditConfigCompanion {
    public static final EditConfigCompanion instance = new EditConfigCompanion();

    public final KSerializer serializer() {

        return new qf.e_2(
                (KClass<? extends EditConfig>)Reflection.getOrCreateKotlinClass(EditConfig.class),
                (KClass[])(new KClass[]{
                        Reflection.getOrCreateKotlinClass(DDayItem.class),
                        Reflection.getOrCreateKotlinClass(StickerItem.class),
                        Reflection.getOrCreateKotlinClass(TextItem.class),
                        Reflection.getOrCreateKotlinClass(TodayItem.class)
                }),
                (KSerializer[])(new KSerializer[]{
                        DDayItemSerializer.INSTANCE,
                        StickerItemSerializer.INSTANCE,
                        TextItemSerializer.INSTANCE,
                        TodayItemSerializer.INSTANCE
                }),
                (Annotation[])(new Annotation[0])
        );
    }
}
