package app.encode

/** What an encoder writes: the source data, the transformed data, or nothing. */
enum class EncodeResult { SOURCE, TRANSFORMED, NONE }
