package versions

/** The name and version of one library. */
class VersionInfo(val name: String, val version: String)
