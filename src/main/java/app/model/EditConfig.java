package app.model;

@qf.f_2
public interface EditConfig {

    ItemAlign getCrop();
    String getId();

    ItemTransform getTransform();

    /**
     * Exposes the serializer built over the four listed implementations.
     */
    EditConfigCompanion Companion = EditConfigCompanion.instance;
}
