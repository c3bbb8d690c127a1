/*
 * Holds the state of a text menu: observable MutableState2 holders created through stateOf, plus
 * plain fields for the input session, layout, font family and layout holder. The constructor seeds
 * an EditState from an empty font family and a zero offset, and starts each boolean holder at
 * false except active. Getters cast or unbox what the holders store, and getTextLayout filters out
 * a detached layout. The offset setters wrap packed longs in new text.Offset objects before
 * storing them.
 */
package app.menu;

import runtime.FontResolver;
import runtime.MutableState2;

import kotlin.jvm.functions.Function1;

import app.almenex.coroutine.PlatformTextInput;

public final class MenuState {
   public input.InputSession session;
   public layout.TextLayoutResult textLayout;
   public text.FontFamily fontFamily;
   public TextLayoutHolder layoutHolder;
   public final FontResolver fontResolver;
   public final PlatformTextInput platform;
   public final input.EditState editState;
   public final MutableState2 selectionEnabled;
   public final MutableState2 constraintsState;
   public final MutableState2 layoutState;
   public final MutableState2 menuMode;
   public final MutableState2 isVisible;
   public final MutableState2 isEnabled;
   public final MutableState2 isHovered;
   public final MutableState2 isPinned;
   /**
    * stale is a plain field, not an observable holder, and starts true.
    */
   public boolean stale;
   public final MutableState2 active;
   public final ScrollState scrollState;
   public final MutableState2 isEditing;
   public final MutableState2 isLocked;
   public Function1 dispatcher;
   public final LaunchGallery scrollHandler;
   public final LaunchGallery pointerHandler;
   public final draw.PaintHandle paintHandle;
   /**
    * lastOffset starts at Color2.unspecified, not the zero offset used for dragOffset and
    * cursorOffset.
    */
   public long lastOffset;
   public final MutableState2 dragOffset;
   public final MutableState2 cursorOffset;

   public MenuState(TextLayoutHolder layoutHolder, FontResolver resolver, PlatformTextInput platform) {
      this.layoutHolder       = layoutHolder;
      this.fontResolver       = resolver;
      this.platform           = platform;
      input.EditState editState = new input.EditState();
      text.FontFamily emptyFamily = text.FontFamilies.empty;
      long zeroOffset = text.Offset.zero;
      // The TextValue and the buffer are built from the same empty family, and the buffer takes
      // the value's selection, so both parts of editState start in step.
      input.TextValue value = new input.TextValue(emptyFamily, zeroOffset, null);
      editState.value = value;
      editState.buffer = new com.google.android.material.datepicker.o_2(emptyFamily, value.selection);
      this.editState          = editState;
      this.selectionEnabled   = runtime.ComposeNodeHelper.stateOf(false);
      this.constraintsState   = runtime.ComposeNodeHelper.stateOf(new unit.Constraints2(0));
      this.layoutState        = runtime.ComposeNodeHelper.stateOf(null);
      this.menuMode           = runtime.ComposeNodeHelper.stateOf(MenuMode.None);
      this.isVisible          = runtime.ComposeNodeHelper.stateOf(false);
      this.isEnabled          = runtime.ComposeNodeHelper.stateOf(false);
      this.isHovered          = runtime.ComposeNodeHelper.stateOf(false);
      this.isPinned           = runtime.ComposeNodeHelper.stateOf(false);
      this.stale              = true;
      this.active             = runtime.ComposeNodeHelper.stateOf(true);
      this.scrollState        = new ScrollState(platform);
      this.isEditing          = runtime.ComposeNodeHelper.stateOf(false);
      this.isLocked           = runtime.ComposeNodeHelper.stateOf(false);
      // dispatcher starts as noOp, so it can be invoked before anything assigns a real function.
      this.dispatcher         = NoOpFunctions.noOp;
      // Both handlers keep a reference to this state and differ only in the int passed in.
      this.scrollHandler      = new LaunchGallery(this, 3);
      this.pointerHandler     = new LaunchGallery(this, 2);
      this.paintHandle        = app.matrix.ColorUtils.createPaintHandle();
      this.lastOffset         = app.matrix.Color2.unspecified;
      this.dragOffset         = runtime.ComposeNodeHelper.stateOf(new text.Offset(zeroOffset));
      this.cursorOffset       = runtime.ComposeNodeHelper.stateOf(new text.Offset(zeroOffset));
   }

   public final MenuMode getMenuMode() {
      return (MenuMode)this.menuMode.getValue();
   }

   public final boolean getSelectionEnabled() {
      // Unboxing throws NullPointerException if the holder is ever set to null.
      return (Boolean)this.selectionEnabled.getValue();
   }

   // only a layout that is still attached is returned
   public final layout.TextLayoutResult getTextLayout() {
      layout.TextLayoutResult result = this.textLayout;
      if (result != null && result.isAttached()) {
         return result;
      } else {
         return null;
      }
   }

   /**
    * layoutState starts null, so this returns null until something stores a ScaleBounds.
    */
   public final ScaleBounds getLayoutState() {
      return (ScaleBounds)layoutState.getValue();
   }

   public final void setCursorOffset(long offset) {
      text.Offset value = new text.Offset(offset);
      cursorOffset.setValue(value);
   }

   public final void setDragOffset(long offset) {
      text.Offset value = new text.Offset(offset);
      dragOffset.setValue(value);
   }
}
