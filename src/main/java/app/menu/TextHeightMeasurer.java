/*
 * Measures text with the given style, density and font source and returns the size rounded up to
 * whole pixels. measureSampleSize does this for a fixed sample string held to one line.
 */
package app.menu;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import net.jalvovia.body.TextMeasureResult;

public abstract class TextHeightMeasurer {
   public static final String heightSampleText = StringsKt.H(10, "H");
    
   public static long measureSampleSize(text.TextStyle textStyle, unit.Density density, font.FontSource resourceLoader) {
      return measureTextSize(textStyle, density, resourceLoader, heightSampleText, 1);
   }

   // packs both measured sizes into one long, the first in the high 32 bits
   public static final long measureTextSize(text.TextStyle textStyle, unit.Density density, font.FontSource source, String text, int maxLines) {
      List placeholders = CollectionsKt.emptyList();
      TextMeasureResult result = measure.TextMeasurer.measure(
            text,
            textStyle, 
            unit.ConstraintsHelper.create(0, 0, 15),
            density,
            source,
            placeholders,
            maxLines,
            64
      );
      // Width and height are each rounded up, so 12.3 by 20.1 becomes 13 by 21, giving (13 << 32)
      // | 21. The mask keeps a negative height from setting the high bits.
      return (long)MathUtils.ceilToInt(((intrinsics.FontFamilyResolver)result.intrinsics).maxWidth()) << 32 | (long)MathUtils.ceilToInt(result.height()) & 4294967295L;
   }
}
