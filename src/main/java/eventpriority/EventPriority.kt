package eventpriority

/** Delivery priorities of events, in the order the store fills a batch from them. */
enum class EventPriority {
    /**
     * The order of these constants is the fill order, so reordering them changes batches.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
