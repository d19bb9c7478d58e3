package settings

/** How a setting is fetched. */
class FetchOptions
