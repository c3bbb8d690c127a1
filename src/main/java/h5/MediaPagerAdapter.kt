package h5

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter

/** The flex screen's pages; a page can come and go while the pager shows them. */
class MediaPagerAdapter(activity: FragmentActivity) :
    FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pages = ArrayList<Fragment>()

    /** A page that is already shown is not added twice. */
    fun add(fragment: Fragment) {
        if (!pages.contains(fragment)) {
            pages.add(fragment)
            notifyDataSetChanged()
        }
    }

    fun remove(fragment: Fragment) {
        if (pages.remove(fragment)) {
            notifyDataSetChanged()
        }
    }

    fun getPosition(fragment: Fragment): Int = pages.indexOf(fragment)

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun getItemPosition(item: Any): Int =
        pages.indexOf(item).takeIf { it >= 0 } ?: POSITION_NONE
}
