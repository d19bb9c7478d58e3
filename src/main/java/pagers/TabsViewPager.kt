package pagers

import android.content.Context
import androidx.viewpager.widget.ViewPager

/** The pager of a tabs element. */
class TabsViewPager(context: Context) : ViewPager(context)
