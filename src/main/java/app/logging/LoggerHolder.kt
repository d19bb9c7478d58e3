package app.logging

import state.ReadonlyStateHolder
import state.StateHolders

import kotlin.jvm.internal.q_2

import reflection.PropertyHandle

/**
 * Holds only a companion array of property handles; each instance builds state in its initializer
 * and discards it.
 */
class LoggerHolder {
    init {
        // A state holder and a read-only view of it are created here; neither is kept.
        val state = StateHolders.create(null)
        ReadonlyStateHolder(state, null)
    }

    companion object {
        // Reflective reference to the `log` property of this class.
        @JvmField
        val logProperties: Array<PropertyHandle<Any>> = arrayOf(
            q_2(LoggerHolder::class.java, "log", "getLog()Lcom/telriro/premiumhelper/log/TimberLogger;", 0)
        )
    }
}
