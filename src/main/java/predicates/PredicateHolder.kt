package predicates

import models.Subject

/** Holds one rule over a [Subject]. */
class PredicateHolder(val predicate: Predicate) {
    /**
     * Returns whether the rule holds for that screen and force flag.
     */
    fun interface Predicate {
        fun evaluate(subject: Subject): Boolean
    }
}
