/*
 * Caches one Paragraph and rebuilds it only when updateParagraph decides to. The Paragraph is
 * built from the font family, the style resolved for a layout direction, the placeholders, the
 * density and the resource loader. The constructor takes no argument for maxLines, minLines or
 * overflowType and fixes them at Integer.MAX_VALUE, 1 and 1.
 */
package app.menu;

import java.util.List;

public final class TextLayoutHolder {
   public final text.FontFamily fontFamily;
   public textlayout.Paragraph paragraph;
   public final text.TextStyle textStyle;
   public final int maxLines;
   public final int minLines;
   public final boolean softWrap;
   public final int overflowType;
   public final unit.Density density;
   public final font.FontSource resourceLoader;
   public final List placeholders;
   /**
    * layoutDirection stays null until the first updateParagraph. That first call always rebuilds,
    * because paragraph starts null.
    */
   public unit.LayoutDirection layoutDirection;

   public TextLayoutHolder(
         text.FontFamily fontFamily,
         text.TextStyle textStyle,
         boolean softWrap,
         unit.Density density,
         font.FontSource resourceLoader,
         List placeholders
   ) {
      this.fontFamily     = fontFamily;
      this.textStyle      = textStyle;
      this.maxLines       = Integer.MAX_VALUE;
      this.minLines       = 1;
      this.softWrap       = softWrap;
      this.overflowType   = 1;
      this.density        = density;
      this.resourceLoader = resourceLoader;
      this.placeholders   = placeholders;
   }

   // rebuilds the paragraph when there is none, the direction changed or it went stale
   public final void updateParagraph(unit.LayoutDirection layoutDirection) {
      textlayout.Paragraph current = this.paragraph;
      if (current == null || layoutDirection != this.layoutDirection || current.isStale()) {
         // Storing the direction before building lets the next call with the same direction keep
         // this paragraph unless it goes stale.
         this.layoutDirection = layoutDirection;
         this.paragraph = new textlayout.Paragraph(
               this.fontFamily,
               style.TextLayoutBuilder.resolve(this.textStyle, layoutDirection),
               this.placeholders,
               this.density,
               this.resourceLoader
         );

      }
   }

}
