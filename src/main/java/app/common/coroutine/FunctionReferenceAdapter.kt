/*
 * Implements one Function1 class that stands in for many bound function references. The receiver
 * and the caseIndex given at construction pick which branch invoke runs. The FunctionReferenceImpl
 * fields (owner, name, signature) only describe the reference. Each branch casts receiver and
 * argument to the types it expects, so a mismatched pairing fails with ClassCastException at call
 * time. Some branches forward to one method on the receiver. Others hold fuller logic inline:
 * press-state handling for a clickable node, callback queuing and focus search on a host view,
 * turning hardware keys into text edits, and mapping app data to view data.
 */
package app.common.coroutine

import android.view.FocusFinder
import android.view.KeyCharacterMap
import androidx.picker.loader.select.AllAppsSelectableItem
import androidx.picker.loader.select.SelectableItem
import app.allapps.viewdata.PickerCallback
import app.cache.pagestate.StickerEvent
import app.cache.pagestate.WidgetEditorViewModel
import app.cover.launcher.MultiTypeHandler
import app.matrix.ColorUtils
import app.menu.CommandAction
import app.menu.DefaultSpecHolder
import app.menu.ListDispatcher
import app.menu.ShortcutKeys
import app.menu.TextEditCommand
import app.almenex.coroutine.HostView
import app.overview.OverviewEvent
import app.overview.OverviewViewModel
import app.viewdata.AllAppsViewData
import app.viewdata.AppInfoViewData
import app.viewdata.GroupTitleViewData
import app.prilevia.SelectorEvent
import app.prilevia.SelectorViewModel
import appdata.AppDataItem
import clickable.ClickableNode
import clickable.EmitBlock
import floatingpanel.FloatingButtonViewModel
import floatingpanel.WidgetEvent
import focus.FocusDirection
import focus.FocusMapping
import groupdata.GroupAppData
import helper.BlurViewHelper
import interaction.StateValue
import keyinput.ChannelFactory
import keyinput.KeyCodeMatcher
import keyinput.KeyEventWrapper
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import selection.EditScope
import textinput.TextInsertOp
import textinput.TextValue
import textlayout.Offset
import viewmodel.MainViewModel

/** Bound function reference whose behaviour is chosen by [caseIndex]. */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Shortcut for a one-argument reference to FloatingButtonViewModel.handleEvent, bound to
     * target, with flags 0. caseIndex still decides what invoke does, so it must be 2 or 3 for the
     * call to reach handleEvent.
     */
    constructor(target: Any?, caseIndex: Int) : this(
        1,
        target,
        FloatingButtonViewModel::class.java,
        "handleEvent",
        "handleEvent(Lcom/samsung/android/rennetia/presentation/floating/FloatingPanelEvent;)V",
        0,
        caseIndex
    )

    /**
     * Returns Unit for the forwarding branches and case 1, a Boolean for focus search (5) and key
     * handling (9), and view data for 10 and above. Any index not listed, including a negative
     * one, falls into the final branch.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseIndex) {
            // Forwards a cancellation cause, which may be null, to the bound JobHolder.
            0 -> { (receiver as JobHolder).onCancelled(p1 as Throwable?); Unit }
            1 -> {
                val node = receiver as ClickableNode
                val pressed = node.pressedStates
                // p1 is the new pressed flag: true activates the node, while false first flushes
                // every stored press state and then deactivates.
                if (p1 as Boolean) {
                    node.onActivated()
                } else {
                    // States are emitted only when the node has a source, but the map is cleared
                    // below in either case.
                    if (node.source != null) {
                        val values = pressed.values
                        val metadata = pressed.metadata
                        // The last metadata word is left out of the walk; a table of zero or one
                        // words gives a negative lastIndex and goes straight to clearing.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            // i indexes 64-bit metadata words, each holding eight one-byte slot
                            // markers with the lowest byte first.
                            var i = 0
                            // Walk the metadata groups; a byte below 0x80 marks an occupied slot
                            while (true) {
                                var slot = metadata[i]
                                // Words that fail this test are passed over whole, without the
                                // per-byte loop.
                                if ((slot.inv() shl 7 and slot and -9187201950435737472L) != -9187201950435737472L) {
                                    // count is 8 for each group before lastIndex and 7 at
                                    // lastIndex. With i = 0 and lastIndex = 2, (0 - 2).inv() is 1
                                    // and 1 ushr 31 is 0, giving 8. At i = 2 the difference is 0,
                                    // its inverse is -1 and -1 ushr 31 is 1, giving 7.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        if ((slot and 0xFFL) < 128L) {
                                            // Each word covers eight slots, so slot j of group i
                                            // sits at values index i * 8 + j, for example index 19
                                            // for group 2, slot 3.
                                            val state = values[(i shl 3) + j] as StateValue?
                                            CoroutineUtils.launch(node.coroutineScope(), null, EmitBlock(node, state, null, 0), 3)
                                        }
                                        // Shifting right by 8 moves the next slot's byte into the
                                        // low position tested above.
                                        slot = slot shr 8
                                    }
                                    // Only the last group can be short, so the walk ends after it.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                // Ends the walk when the last group was passed over by the word
                                // test and so never reached the short-group break.
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                    // Clearing comes after the walk, so every stored state has been handed to a
                    // launched EmitBlock before the map is emptied.
                    pressed.clear()
                    node.onDeactivated()
                }
                Unit
            }
            // Cases 2 and 3 both pass the event straight to the floating button view model.
            2 -> { (receiver as FloatingButtonViewModel).handleEvent(p1 as WidgetEvent); Unit }
            3 -> { (receiver as FloatingButtonViewModel).handleEvent(p1 as WidgetEvent); Unit }
            4 -> {
                // Queues a callback on the host view at most once; a callback already present in
                // the queue is not added again.
                val function0 = p1 as Function0<*>?
                val hostView = receiver as HostView
                val queue = hostView.pendingCallbacks
                if (queue.indexOf(function0) < 0) {
                    queue.add(function0)
                }
                Unit
            }
            5 -> {
                // Focus search for the host view; the Boolean result tells whether focus moved.
                val direction = (p1 as FocusDirection).value
                val hostView = receiver as HostView
                // Directions 7 and 8 are declined at once with false, before any mapping.
                if (direction == 7 || direction == 8) {
                    false
                } else {
                    // A direction the mapping cannot translate throws instead of returning false.
                    val valueOf = FocusMapping.toAndroidDirection(direction)
                        ?: throw IllegalStateException("Invalid focus direction")
                    val intValue = valueOf.toInt()
                    // When the host reports focused bounds, the search starts from that rectangle;
                    // otherwise it starts from the currently focused view.
                    val rect = hostView.focusedBounds()?.let { ColorUtils.toRect(it) }
                    val nextFocus = if (rect == null) {
                        FocusFinder.getInstance().findNextFocus(hostView, hostView.findFocus(), intValue)
                    } else {
                        FocusFinder.getInstance().findNextFocusFromRect(hostView, rect, intValue)
                    }
                    // False when FocusFinder finds no candidate; otherwise the result of the focus
                    // request, which gets the same direction and rectangle.
                    if (nextFocus != null) FocusMapping.requestFocus(nextFocus, intValue, rect) else false
                }
            }
            // Cases 6 to 8 forward an event to the onEvent method of the bound view model of each
            // type.
            6 -> { (receiver as WidgetEditorViewModel).onEvent(p1 as StickerEvent); Unit }
            7 -> { (receiver as OverviewViewModel).onEvent(p1 as OverviewEvent); Unit }
            8 -> { (receiver as SelectorViewModel).onEvent(p1 as SelectorEvent); Unit }
            9 -> {
                // Turns a hardware key event for a text field into an action. A printable key
                // becomes an insert of its character; otherwise a matching shortcut becomes an
                // edit command run against the current layout. The result reports whether the key
                // was consumed.
                val event = (p1 as KeyEventWrapper).nativeEvent
                val dispatcher = receiver as ListDispatcher
                val scrollState = dispatcher.scrollState
                val isEnabled = dispatcher.isEnabled
                // Only key-down events (action 0) with a non-control character produce text;
                // anything else goes to command lookup.
                val mapKotlinSequence: TextInsertOp? =
                    if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                        val style = dispatcher.style
                        val unicode = event.unicodeChar
                        // The high bit marks a dead key, which is kept and combined with the next character
                        val codePoint: Int? =
                            if ((unicode and 0x8000_0000.toInt()) != 0) {
                                // The accent is stored without its marker bit, and no text is
                                // produced for this key.
                                style.value = unicode and 0x7FFF_FFFF
                                null
                            } else {
                                // A stored accent is used up by the very next printable key,
                                // whether or not the two combine.
                                val previousDeadKey = style.value
                                if (previousDeadKey != null) {
                                    style.value = null
                                    val combined =
                                        KeyCharacterMap.getDeadChar(previousDeadKey, unicode)
                                    // getDeadChar returns 0 when the pair has no composed form;
                                    // the plain character is then inserted and the accent is
                                    // dropped.
                                    if (combined != 0) combined else unicode
                                } else {
                                    unicode
                                }
                            }
                        // Appending the code point lets characters outside the basic plane become
                        // a two-unit string.
                        codePoint?.let { TextInsertOp(StringBuilder().appendCodePoint(it).toString(), 1) }
                    } else {
                        null
                    }
                if (mapKotlinSequence != null) {
                    // Text goes only into an enabled field; a disabled field reports the key as
                    // not consumed.
                    if (isEnabled) {
                        dispatcher.dispatchList(listOf<Any>(mapKotlinSequence))
                        // Once text has been dispatched, the pending value on the scroll state is
                        // reset.
                        scrollState.pending = null
                        true
                    } else {
                        false
                    }
                } else if (ChannelFactory.keyType(event) == 2) {
                    // Command lookup runs only for events whose keyType is 2. Modifier sets are
                    // tried from most specific down, and the first non-null match wins: Shift+Alt
                    // before Alt alone, and Ctrl chords before Shift or plain keys.
                    var command: TextEditCommand? =
                        if (event.isShiftPressed && event.isAltPressed) {
                            // With Shift and Alt held, keys 9 to 12 give the selecting forms of
                            // the Alt-only line and home/end moves below.
                            val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                            when {
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> TextEditCommand.SELECT_LINE_LEFT
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> TextEditCommand.SELECT_LINE_RIGHT
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> TextEditCommand.SELECT_HOME
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> TextEditCommand.SELECT_END
                                else -> null
                            }
                        } else if (event.isAltPressed) {
                            val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                            when {
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> TextEditCommand.LINE_LEFT
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> TextEditCommand.LINE_RIGHT
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> TextEditCommand.HOME
                                KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> TextEditCommand.END
                                else -> null
                            }
                        } else {
                            null
                        }
                    // Second pass, for chords not matched above, covering Ctrl chords, Shift
                    // line-edge selection and the Alt delete keys.
                    if (command == null) {
                        val defaultSpec = DefaultSpecHolder.defaultSpec
                        command =
                            if (event.isShiftPressed && event.isCtrlPressed) {
                                val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                when {
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> TextEditCommand.SELECT_LEFT_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> TextEditCommand.SELECT_RIGHT_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> TextEditCommand.SELECT_PREV_PARAGRAPH
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> TextEditCommand.SELECT_NEXT_PARAGRAPH
                                    else -> null
                                }
                            } else if (event.isCtrlPressed) {
                                val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                when {
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> TextEditCommand.LEFT_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> TextEditCommand.RIGHT_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> TextEditCommand.PREV_PARAGRAPH
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> TextEditCommand.NEXT_PARAGRAPH
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey3) -> TextEditCommand.DELETE_PREV_CHAR
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey21) -> TextEditCommand.DELETE_NEXT_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey20) -> TextEditCommand.DELETE_PREV_WORD
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey8) -> TextEditCommand.DESELECT
                                    else -> null
                                }
                            } else if (event.isShiftPressed) {
                                val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                when {
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey15) -> TextEditCommand.SELECT_LINE_START
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey16) -> TextEditCommand.SELECT_LINE_END
                                    else -> null
                                }
                            } else if (event.isAltPressed) {
                                // Alt with keys 20 or 21 deletes to the line start or end. It is
                                // reached only when the Shift+Alt and Alt lookups above found
                                // nothing for the same key.
                                val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                when {
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey20) -> TextEditCommand.DELETE_FROM_LINE_START
                                    KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey21) -> TextEditCommand.DELETE_TO_LINE_END
                                    else -> null
                                }
                            } else {
                                null
                            }
                        if (command == null) {
                            // The default spec supplies a predicate on the key event; when it
                            // holds, the clipboard and undo shortcuts are tried. A handler target
                            // of another type fails the cast.
                            val singleKey =
                                (defaultSpec.shortcutHandler as MultiTypeHandler<*>).target
                                    as Function1<KeyEventWrapper, Boolean>
                            command =
                                if (singleKey.invoke(KeyEventWrapper(event)) && event.isShiftPressed) {
                                    val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                    val keyChord = ShortcutKeys.keyFlag
                                    if (KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey7))
                                        TextEditCommand.REDO else null
                                } else if (singleKey.invoke(KeyEventWrapper(event))) {
                                    // Unlike every other lookup here, this branch reads the key
                                    // through ChannelFactory.keyOf instead of keyFromCode.
                                    val keyCombination = ChannelFactory.keyOf(event)
                                    val keyChord = ShortcutKeys.keyFlag
                                    when {
                                        // Both shortcutKey2 and shortcutKey17 map to COPY;
                                        // shortcutKey7 is UNDO here but REDO in the shifted branch
                                        // above.
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey2) ||
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey17) -> TextEditCommand.COPY
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey4) -> TextEditCommand.PASTE
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey6) -> TextEditCommand.CUT
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey1) -> TextEditCommand.SELECT_ALL
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey5) -> TextEditCommand.REDO
                                        KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey7) -> TextEditCommand.UNDO
                                        else -> null
                                    }
                                } else if (!event.isCtrlPressed) {
                                    // Reached when the predicate fails and Ctrl is up: with Shift
                                    // the keys extend the selection, and with no modifier they
                                    // move the cursor or edit.
                                    if (event.isShiftPressed) {
                                        val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                        val keyChord = ShortcutKeys.keyFlag
                                        when {
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> TextEditCommand.SELECT_LEFT_CHAR
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> TextEditCommand.SELECT_RIGHT_CHAR
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> TextEditCommand.SELECT_UP
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> TextEditCommand.SELECT_DOWN
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey13) -> TextEditCommand.SELECT_PAGE_UP
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey14) -> TextEditCommand.SELECT_PAGE_DOWN
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey15) -> TextEditCommand.SELECT_LINE_START
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey16) -> TextEditCommand.SELECT_LINE_END
                                            // With Shift alone, shortcutKey17 maps to PASTE, while
                                            // under the predicate the same key maps to COPY.
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey17) -> TextEditCommand.PASTE
                                            else -> null
                                        }
                                    } else {
                                        val keyCombination = BlurViewHelper.keyFromCode(event.keyCode)
                                        val keyChord = ShortcutKeys.keyFlag
                                        when {
                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey9) -> {
                                                TextEditCommand.LEFT_CHAR
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey10) -> {
                                                TextEditCommand.RIGHT_CHAR
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey11) -> {
                                                TextEditCommand.UP
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey12) -> {
                                                TextEditCommand.DOWN
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey13) -> {
                                                TextEditCommand.PAGE_UP
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey14) -> {
                                                TextEditCommand.PAGE_DOWN
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey15) -> {
                                                TextEditCommand.LINE_START
                                            }

                                            KeyCodeMatcher.matches(keyCombination, ShortcutKeys.shortcutKey16) -> {
                                                TextEditCommand.LINE_END
                                            }

                                            // Either shortcutKey18 or shortcutKey19 inserts a new
                                            // line.
                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey18
                                            ) || KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey19
                                            ) -> {
                                                TextEditCommand.NEW_LINE
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey20
                                            ) -> {
                                                TextEditCommand.DELETE_PREV_CHAR
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey21
                                            ) -> {
                                                TextEditCommand.DELETE_NEXT_CHAR
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey22
                                            ) -> {
                                                TextEditCommand.PASTE
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey23
                                            ) -> {
                                                TextEditCommand.CUT
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey24
                                            ) -> {
                                                TextEditCommand.COPY
                                            }

                                            KeyCodeMatcher.matches(
                                                keyCombination,
                                                ShortcutKeys.shortcutKey25
                                            ) -> {
                                                TextEditCommand.TAB
                                            }

                                            else -> null
                                        }
                                    }
                                } else {
                                    // With Ctrl held and no chord matched earlier, the key stays
                                    // without a command.
                                    null
                                }
                        }
                    }
                    // Commands that change text run only when the field is enabled; navigation and
                    // selection commands run even when it is not.
                    if (command != null && (!command.editsText || isEnabled)) {
                        // Starts as true, so the key counts as consumed unless the command action
                        // sets it to false.
                        val result = Ref.BooleanRef().apply { element = true }
                        val action = CommandAction(command, dispatcher, result)
                        val layoutResult = dispatcher.layout
                        // The edit scope starts from the current layout result, the node snapshot
                        // and the scroll state; the action's changes are read back from
                        // scope.offset and scope.layout.
                        val scope = EditScope(
                            layoutResult,
                            dispatcher.animationSpec,
                            dispatcher.node.snapshot(),
                            scrollState
                        )
                        action.invoke(scope)
                        val translation = Offset.isSame(scope.offset, layoutResult.offset)
                        val layout = scope.layout
                        // onChange fires only when the offset or the layout actually changed, so a
                        // command that moves nothing sends no update.
                        if (!translation || layout != layoutResult.layout) {
                            dispatcher.onChange.invoke(TextValue.copyWith(layoutResult, layout, scope.offset, 4))
                        }
                        val focusState = dispatcher.focusOwner
                        if (focusState != null) {
                            // The focus owner is marked dirty after every applied command, even
                            // one that changed nothing.
                            focusState.dirty = true
                        }
                        result.element
                    } else {
                        // No command, or a text-editing command on a disabled field, leaves the
                        // key unconsumed.
                        false
                    }
                } else {
                    // Events of any other keyType are not handled.
                    false
                }
            }
            10 -> {
                // Builds the all-apps picker from a list of app view data. Entries without a
                // selectable item are left out, and the selection manager's previous all-apps item
                // is disposed before the new one replaces it. The new item is then wrapped with
                // the view model's options.
                val list = p1 as List<AppInfoViewData>
                val mainViewModel = receiver as MainViewModel
                val manager = mainViewModel.selectionManager
                val arrayList = ArrayList<SelectableItem>()
                for (item in list) {
                    val selectableItem = item.selectableItem
                    if (selectableItem != null) {
                        arrayList.add(selectableItem)
                    }
                }
                val disposable = manager.allAppsItem
                disposable?.dispose()
                val callback = PickerCallback(manager, 18)
                val selectable = AllAppsSelectableItem(arrayList, callback)
                val disposable2 = manager.allAppsItem
                disposable2?.dispose()
                // Storing the new item lets the next call dispose it in turn.
                manager.allAppsItem = selectable
                AllAppsViewData(
                    selectable,
                    mainViewModel.options
                )
            }
            11 -> {
                // From here on, odd cases (11, 13, 15, 17) turn an AppDataItem into item view data
                // through the view model. Even cases and the final branch wrap a GroupAppData in a
                // group title.
                val appDataItem = p1 as AppDataItem
                val notatilDrawer = receiver as MainViewModel
                notatilDrawer.toItemViewData(appDataItem)
            }
            12 -> {
                val appDataItem = p1 as GroupAppData
                val notatilDrawer = receiver as MainViewModel
                GroupTitleViewData(appDataItem)
            }
            13 -> {
                val appDataItem = p1 as AppDataItem
                val notatilDrawer = receiver as MainViewModel
                notatilDrawer.toItemViewData(appDataItem)
            }
            14 -> {
                val appDataItem = p1 as GroupAppData
                val notatilDrawer = receiver as MainViewModel
                GroupTitleViewData(appDataItem)
            }
            15 -> {
                val appDataItem = p1 as AppDataItem
                val notatilDrawer = receiver as MainViewModel
                notatilDrawer.toItemViewData(appDataItem)
            }
            16 -> {
                val appDataItem = p1 as GroupAppData
                val notatilDrawer = receiver as MainViewModel
                GroupTitleViewData(appDataItem)
            }
            17 -> {
                val appDataItem = p1 as AppDataItem
                val notatilDrawer = receiver as MainViewModel
                notatilDrawer.toItemViewData(appDataItem)
            }
            else -> {
                // The final branch handles 18 and any index not matched above, so it expects a
                // GroupAppData argument.
                val appDataItem = p1 as GroupAppData
                val notatilDrawer = receiver as MainViewModel
                GroupTitleViewData(appDataItem)
            }
        }
}
