package tabs

/** Binds the tabs' pages; selectedTabId holds the pager once it is bound. */
class TabsAdapter(var selectedTabId: TabsPagerHolder?)
