package app.content

/** Where the content of a store comes from. */
interface ContentSource
