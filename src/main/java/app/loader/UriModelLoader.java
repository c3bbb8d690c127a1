/*
 * Model loader for Uri models. buildLoadData wraps the Uri in a UriFetcher and hands the two
 * delegate loaders, requested size, options and model class to a UriLoadTask. Whether a Uri is
 * accepted is decided by a helper call on the Uri.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import app.fetch.UriFetcher;
import app.model.LoadResult;
import app.model.ModelLoader;
import app.options.DecodeOptions;

public final class UriModelLoader implements ModelLoader {
    public final Context appContext;
    public final ModelLoader firstLoader;
    public final ModelLoader secondLoader;
    public final Class modelClass;

    public UriModelLoader(Context context, ModelLoader modelLoader, ModelLoader modelLoader2, Class cls) {
        // Stores the application context, which outlives any single activity, instead of the
        // context passed in.
        this.appContext = context.getApplicationContext();
        this.firstLoader = modelLoader;
        this.secondLoader = modelLoader2;
        this.modelClass = cls;
    }

    @Override // app.model.ModelLoader
    public final LoadResult buildLoadData(Object obj, int i, int i2, DecodeOptions decodeOptions) {
        Uri uri = (Uri) obj;
        // The width and height arrive as i and i2 and are forwarded in that order, together with
        // the options, to UriLoadTask.
        return new LoadResult(new UriFetcher(uri), new UriLoadTask(this.appContext, this.firstLoader, this.secondLoader, uri, i, i2, decodeOptions, this.modelClass));
    }

    @Override // app.model.ModelLoader
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        return android.support.v4.media.session.a_2.i0(uri);
    }
}
