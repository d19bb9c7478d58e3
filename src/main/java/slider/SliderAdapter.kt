/*
 * Feeds a ViewPager2 with one fragment per Page; SliderFragment.newInstance builds each one from
 * the whole list and its position. The count is read from slides on every call, so changing the
 * list needs the usual adapter notification.
 */
package slider

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import model.Page
import java.util.ArrayList

class SliderAdapter(
    fragmentActivity: FragmentActivity,
    val slides: ArrayList<Page>
) : FragmentStateAdapter(fragmentActivity) {

    init {
        // Logs the slide count at error level when the adapter is created.
        Log.e("pagers:", slides.size.toString() + "")
    }

    override fun getItemCount(): Int {
        return slides.size
    }

    override fun createFragment(position: Int): Fragment {
        return SliderFragment.newInstance(slides, position)
    }

}
