/*
 * Builds load data for a URL model. If a cache holder was supplied, the model is first swapped for
 * the instance already cached under a key built from the same URL, or stored there on a miss. The
 * result is then paired with an HttpUrlFetcher whose timeout comes from the decode options.
 */
package app.loader;

import app.model.DiskCache;
import app.model.LoadResult;
import app.model.ModelLoader;
import app.model.NoOpFunctions;
import app.model.UrlModel;
import app.options.ColorPickerHolder;
import app.options.DecodeOptions;
import app.view.AppInfoQuery;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

public final class TimeoutUrlLoader implements ModelLoader {
    public static final ColorPickerHolder TIMEOUT_MS = ColorPickerHolder.create(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    public final AppInfoQuery loader;

    public TimeoutUrlLoader(AppInfoQuery appInfoQuery) {
        this.loader = appInfoQuery;
    }

    @Override // app.model.ModelLoader
    public final LoadResult buildLoadData(Object obj, int i, int i2, DecodeOptions decodeOptions) {
        UrlModel url = (UrlModel) obj;
        AppInfoQuery appInfoQuery = loader;
        if (appInfoQuery != null) {
            DiskCache diskCache = (DiskCache) appInfoQuery.cache;
            // This lookup key goes back to the shared pool right after the get, so the put below
            // obtains a fresh key instead of reusing it.
            NoOpFunctions key = NoOpFunctions.obtain(url);
            UrlModel cached = (UrlModel) diskCache.get(key);
            ArrayDeque arrayDeque = NoOpFunctions.pool;
            // The pool is shared, so offers are synchronized on it.
            synchronized (arrayDeque) {
                arrayDeque.offer(key);
            }
            // On a miss the incoming URL is stored, so later requests built from the same key get
            // this instance back.
            if (cached == null) {
                diskCache.put(NoOpFunctions.obtain(url), url);
            } else {
                url = cached;
            }
        }
        // Unboxes the option value as an Integer, so the options must hold an Integer for
        // TIMEOUT_MS.
        int intValue = ((Integer) decodeOptions.get(TIMEOUT_MS)).intValue();
        return new LoadResult(url, new HttpUrlFetcher(url, intValue));
    }

    @Override // app.model.ModelLoader
    public final boolean handles(Object obj) {
        // Every object is accepted; only the cast can fail, for input that is not a UrlModel.
        UrlModel url = (UrlModel) obj;
        return true;
    }
}
