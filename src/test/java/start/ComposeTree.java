package start;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The Compose views of a window as a person sees them: their texts, and a click on the element that
 * shows a text. Reads each compose root's semantics, as the platform's accessibility does.
 */
public final class ComposeTree {
    private ComposeTree() {}

    /** Lets frames, effects and short animations run. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Frames come at the display's pace as the clock moves, not all at once at one instant: an
     * animation that never ends (a wobble, a menu's) then can't hold the looper, and an idle lasts as
     * long as it says.
     */
    public static void paceFramesByClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Lets work that a test's compositions started on other threads come back and end, so that none
     * of it is still queued on the main thread when Robolectric resets its looper: a dropped dispatch
     * would stall every later composition of the run.
     */
    public static void drain() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            settle();
        }
    }

    /** Every text, edited text and content description under root, in the order they are laid out. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (ViewRootForTest compose : roots(root)) {
            collect(compose.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        }
        return out;
    }

    /** Clicks the element (a button, card, switch...) whose merged texts contain text; fails when none has it. */
    public static void click(View root, String text) {
        SemanticsNode node = find(root, text);
        if (node == null) throw new AssertionError("nothing clickable shows \"" + text + "\" in " + texts(root));
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        settle();
    }

    /** Whether some element shows text. */
    public static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    private static SemanticsNode find(View root, String text) {
        for (ViewRootForTest compose : roots(root)) {
            SemanticsNode found = find(compose.getSemanticsOwner().getRootSemanticsNode(), text);
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        SemanticsConfiguration config = node.getConfig();
        if (SemanticsConfigurationKt.getOrNull(config, SemanticsActions.INSTANCE.getOnClick()) != null) {
            List<String> own = new ArrayList<>();
            add(config, own);
            if (own.contains(text)) return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        add(node.getConfig(), out);
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    private static void add(SemanticsConfiguration config, List<String> out) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getText());
        if (text != null) for (AnnotatedString s : text) out.add(s.getText());
        AnnotatedString edited = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getEditableText());
        if (edited != null) out.add(edited.getText());
        List<String> described = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getContentDescription());
        if (described != null) out.addAll(described);
    }

    private static List<ViewRootForTest> roots(View root) {
        List<ViewRootForTest> out = new ArrayList<>();
        walk(root, out);
        return out;
    }

    private static void walk(View view, List<ViewRootForTest> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            out.add((ViewRootForTest) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), out);
        }
    }
}
