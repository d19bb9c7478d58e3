package app.transform

/** Marks a class that can be registered as a filter. */
interface Filter
