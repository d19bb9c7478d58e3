package model

/** One element of a div layout tree. */
open class Div
