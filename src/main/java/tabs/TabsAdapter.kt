package tabs

/** Binds the tabs' pages; pagerHolder holds the pager once it is bound. */
class TabsAdapter(var pagerHolder: TabsPagerHolder?)
