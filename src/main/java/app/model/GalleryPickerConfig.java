/*
 * Stateless config whose fixed values appear only in toString and hashCode. Any two instances are
 * equal and share one hash, chained by multiplying by 31 over 280, 280, 1, 1, true and false in
 * that order.
 */
package app.model;

public final class GalleryPickerConfig {
    public String toString() {
        return "GalleryPickerConfig(outputWidth=280, outputHeight=280, aspectRatioX=1, aspectRatioY=1, enableCrop=true, ovalMask=false)";
    }

    @Override
    public int hashCode() {
        int result = ((((Integer.hashCode(280) * 31 + Integer.hashCode(280)) * 31 + Integer.hashCode(1)) * 31
                + Integer.hashCode(1)) * 31 + Boolean.hashCode(true)) * 31;
        return Boolean.hashCode(false) + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof GalleryPickerConfig)) {
            return false;
        }

        return true;
    }
}
