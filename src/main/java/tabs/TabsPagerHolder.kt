package tabs

import androidx.viewpager.widget.ViewPager

/** The pager that shows the tabs' pages. */
class TabsPagerHolder(val viewPager: ViewPager)
