package androidx.databinding;

/**
 * The app's data-binding registry that DataBindingUtil loads: it names the app's binder mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.samsung.android.almenex.AppTrayDataBinderMapper());
        addMapper(new com.samsung.android.almenex.GamesDataBinderMapper());
    }
}
