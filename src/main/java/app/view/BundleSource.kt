package app.view

/** Marks a class that restores objects from a Bundle. */
interface BundleSource
