/*
 * Inflates the flex screen's home layout and ties its close button to the hosting
 * FlexStarActivity.
 */
package i5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.samsung.android.almenex.R
import com.samsung.android.flexstar.view.FlexStarActivity

/** The flex screen's first page: it listens for the close button. */
class FragmentListener : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here because the fragment manager adds it to the container
        // itself.
        val view = inflater.inflate(R.layout.fragment_flex_star_home, container, false)
        // requireViewById throws if the layout lacks the button; under any other host activity the
        // safe cast makes a tap do nothing.
        view.requireViewById<View>(R.id.flexstar_close).setOnClickListener {
            (activity as? FlexStarActivity)?.closeActivity()
        }
        return view
    }
}
