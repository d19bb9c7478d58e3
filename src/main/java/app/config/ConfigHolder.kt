package app.config

/** The shared kind-0 validator (it accepts every value). */
object ConfigHolder {
    @JvmField
    val instance = CompositeFactory(0)
}
