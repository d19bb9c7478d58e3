package rules

/** Marks a class that can be registered as a rule. */
interface Rule
