/*
 * Runs one of three callbacks behind a single Function1, chosen by kind, and each branch casts the
 * captured first, second and third values to the types that branch needs. A caller that pairs a
 * kind with the wrong captured values gets a ClassCastException. Kind 0 handles a selection change
 * among SelectableItems. Kind 1 fills a navigation host with destinations, and any other kind adds
 * one list row per app entry. Every branch returns Unit.
 */
package app.allapps.viewdata

import androidx.picker.features.observable.ObservableProperty
import androidx.picker.loader.select.SelectableItem
import app.lists.IndexedKeyMapper
import app.cache.pagestate.IndexedItemMapper
import app.cache.pagestate.LambdaDispatcher1
import app.cache.pagestate.ListItemContent
import app.cache.pagestate.NullLambda
import app.settings2.ComposableContentLambda
import app.settings2.DefaultContentLambda
import app.settings2.Editor
import app.settings2.EditorScreen
import app.settings2.HomeScreen
import app.settings2.ScopedContentLambda
import app.settings2.ScopedPanelLambda
import kotlin.jvm.internal.Ref
import m1.m
import q5.a0_2
import q5.k0_2
import q5.n0_2
import r5.i_2
import r5.j_2

// One class for several lambdas; kind selects which body runs.
class ComposeLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val selected = p1 as Boolean
                // A deselect event does nothing; only the item being turned on updates the group.
                if (!selected) return Unit

                val checked = first as Ref.ObjectRef<SelectableItem?>
                val item = second as SelectableItem
                val others = third as ArrayList<SelectableItem>

                // The chosen item is stored in the shared Ref, so other holders of that Ref see
                // it. Every other item in the list is then switched off; with three items and the
                // second selected, the first and third get value false.
                checked.element = item
                others.filter { it != checked.element }.forEach { it.value = false }
                (checked.element as? ObservableProperty<Boolean>)?.setValueSilence(true)
                Unit
            }

            1 -> {
                val navHost = p1 as k0_2
                val context = first as String
                val navHostScope = second as n0_2
                val popBackStack = third as () -> Unit
                // Each destination below asks this provider for the same i_2 class when it is
                // built.
                val provider = navHost.h

                // Each destination is registered with the compose navigator and has no deep links.
                val homeDestination = j_2(
                    provider.b(i_2::class.java) as i_2,
                    HomeScreen::class,
                    emptyMap(),
                    DefaultContentLambda.INSTANCE
                )
                for (deepLink in emptyList<a0_2>()) {
                    homeDestination.b(deepLink)
                }
                // Destinations are added in this order: HomeScreen with the default content,
                // HomeScreen again with the scoped screen content, then Editor and EditorScreen.
                navHost.e(homeDestination)

                // The content is wrapped twice through m, and the inner lambda captures the
                // context string, the scope and the back callback.
                val screenContent = m(
                    1333836426,
                    ComposableContentLambda(
                        m(-1887201885, ScopedContentLambda(context, navHostScope, popBackStack), true)
                    ),
                    true
                )
                val screenDestination = j_2(
                    provider.b(i_2::class.java) as i_2,
                    HomeScreen::class,
                    emptyMap(),
                    screenContent
                )
                for (deepLink in emptyList<a0_2>()) {
                    screenDestination.b(deepLink)
                }
                navHost.e(screenDestination)

                // Editor and EditorScreen differ only in the panel lambda's second argument (0
                // here, 1 below) and in the key passed to m.
                val editorContent = m(
                    1333836426,
                    ComposableContentLambda(m(1615121036, ScopedPanelLambda(navHostScope, 0), true)),
                    true
                )
                val editorDestination = j_2(
                    provider.b(i_2::class.java) as i_2,
                    Editor::class,
                    emptyMap(),
                    editorContent
                )
                for (deepLink in emptyList<a0_2>()) {
                    editorDestination.b(deepLink)
                }
                navHost.e(editorDestination)

                val editorScreenContent = m(
                    1333836426,
                    ComposableContentLambda(m(1926512107, ScopedPanelLambda(navHostScope, 1), true)),
                    true
                )
                val editorScreenDestination = j_2(
                    provider.b(i_2::class.java) as i_2,
                    EditorScreen::class,
                    emptyMap(),
                    editorScreenContent
                )
                for (deepLink in emptyList<a0_2>()) {
                    editorScreenDestination.b(deepLink)
                }
                navHost.e(editorScreenDestination)
                Unit
            }

            else -> {
                val appsSimple = first as List<Any>
                val selectedId = second as String
                val onSelect = third as (Any) -> Unit
                val row = p1 as o0.f_2

                // The row count equals the list size, and each index gets its key and content type
                // from appsSimple through the index mappers; five apps yield five rows.
                val itemKey = LambdaDispatcher1(3)
                val contentType = NullLambda.INSTANCE
                val size = appsSimple.size
                val key = IndexedKeyMapper(1, itemKey, appsSimple)
                val type = IndexedItemMapper(appsSimple, 2, contentType)
                // Every row's content captures the same list, selected id and selection callback.
                val content = m(-632812321, ListItemContent(appsSimple, selectedId, onSelect), true)
                row.c.b(size, o0.e_2(key, type, content))
                Unit
            }
        }
    }
}
