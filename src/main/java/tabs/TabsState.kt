package tabs

/** The tab a tabs element shows. */
class TabsState(var selectedTab: Long = 0L)
