package versions

/** Publishes the versions of the registered libraries together with the shared registry. */
class VersionPublisher(val versions: Set<VersionInfo>, val registry: VersionRegistry?)
