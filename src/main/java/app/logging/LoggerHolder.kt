package app.logging

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import kotlin.jvm.internal.PropertyReference1Impl

import kotlin.reflect.KProperty1

/**
 * Holds only a companion array of property handles; each instance builds state in its initializer
 * and discards it.
 */
class LoggerHolder {
    init {
        // A state holder and a read-only view of it are created here; neither is kept.
        val state = MutableStateFlow(null)
        state.asStateFlow()
    }

    companion object {
        // Reflective reference to the `log` property of this class.
        @JvmField
        val logProperties: Array<KProperty1<*, *>> = arrayOf(
            PropertyReference1Impl(LoggerHolder::class.java, "log", "getLog()Lcom/telriro/premiumhelper/log/TimberLogger;", 0)
        )
    }
}
