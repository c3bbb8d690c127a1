/*
 * Produces an in-memory fetch result whose form is chosen by kind. Kind 0 wraps a Bitmap as a
 * drawable, kinds 1 and 2 hand a byte array or a ByteBuffer to an ImageDecoder, and any other kind
 * treats the data as a Drawable. Every result is tagged DataSource.MEMORY.
 */
package image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import bitmap.FontProviderLoader;

import channel.ChannelFactory;

import decode.BufferMetadata;
import decode.DataSource;
import decode.ImageDecoder;

import imaging.Images;

import java.nio.ByteBuffer;

import request.Options;
import request.OptionsExtensions;

import sizing.Precision;

import stream.Buffer;

import util.ScrollBounds;

import vector.NoOpFunctions;

public final class ResultFetcher implements LabelProvider {

    /**
     * Decides how data is cast in fetch, so it must match the actual type of data, or fetch throws
     * ClassCastException.
     */
    public final int kind;

    public final Object data;
    public final Options options;

    @Override
    public Object fetch() {
        switch (this.kind) {
            case 0:
                Bitmap bitmap2 = (Bitmap) this.data;
                Resources resources = this.options.context.getResources();
                Drawable bitmapDrawable = new BitmapDrawable(resources, bitmap2);
                return new DrawableResult(Images.asImage(bitmapDrawable), false, DataSource.MEMORY);
            case 1:
                // Copying the bytes into a Buffer gives the decoder a readable source over the
                // array.
                Buffer source = new Buffer();
                source.write((byte[]) this.data);
                return new DecodeResult(new ImageDecoder(source, this.options.fileSystem, null), null, DataSource.MEMORY);
            case 2:
                ByteBuffer byteBuffer = (ByteBuffer) this.data;
                // The ByteBuffer is read through a ByteBufferSource slice, which leaves its own
                // position unchanged, and the same buffer is also passed as metadata.
                return new DecodeResult(new ImageDecoder(ChannelFactory.buffer(new ByteBufferSource(byteBuffer)), this.options.fileSystem, new BufferMetadata(byteBuffer)), null, DataSource.MEMORY);
            default:
                Drawable drawable2 = (Drawable) this.data;
                Bitmap.Config[] configArr = ScrollBounds.bitmapConfigs;
                // This flag is true for VectorDrawable or NoOpFunctions instances and is passed as
                // the result's second argument in both branches.
                boolean isCallerRequestingSubsampling = drawable2 instanceof VectorDrawable || drawable2 instanceof NoOpFunctions;
                // Vector drawables are rasterized into a bitmap before being wrapped.
                if (isCallerRequestingSubsampling) {
                    Options currentOptions = this.options;
                    Bitmap.Config config = OptionsExtensions.bitmapConfig(currentOptions);
                    // Rasterizes using the bitmap config, size and scale from the options, and
                    // passes true when precision is INEXACT.
                    return new DrawableResult(Images.asImage(new BitmapDrawable(currentOptions.context.getResources(), FontProviderLoader.toBitmap(drawable2, config, currentOptions.size, currentOptions.scale, currentOptions.precision == Precision.INEXACT))), isCallerRequestingSubsampling, DataSource.MEMORY);
                } else {
                    return new DrawableResult(Images.asImage(drawable2), isCallerRequestingSubsampling, DataSource.MEMORY);
                }
        }
    }

    public ResultFetcher(Object obj, Options options, int kind) {
        this.kind = kind;
        this.data = obj;
        this.options = options;
    }
}
