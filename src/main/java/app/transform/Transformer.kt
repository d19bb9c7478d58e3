package app.transform

/** Transforms the bitmaps it is given. */
interface Transformer
