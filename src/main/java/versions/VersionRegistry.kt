package versions

/** The process-wide registry of library versions; instance is created once and shared. */
class VersionRegistry {
    companion object {
        @Volatile
        @JvmStatic
        var instance: VersionRegistry? = null
    }
}
