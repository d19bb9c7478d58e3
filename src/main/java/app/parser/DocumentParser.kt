package app.parser

/** Reader of XML documents; Attribute names the attributes it knows. */
class DocumentParser {

    enum class Attribute {
        ID,
        CLASS,
        STYLE,
        X,
        Y,
        WIDTH,
        HEIGHT,
        /**
         * UNSUPPORTED is the fallback and fromString skips it, so "unsupported" in XML maps here
         * only as an unknown name.
         */
        UNSUPPORTED;

        companion object {
            /** The attribute with this XML name (case-insensitive), UNSUPPORTED for any other. */
            @JvmStatic
            fun fromString(name: String): Attribute =
                values().firstOrNull { it != UNSUPPORTED && it.name.equals(name, ignoreCase = true) } ?: UNSUPPORTED
        }
    }
}
