package app.encode

import java.io.File

/** Writes data to a file. */
interface Encoder {
    /**
     * Picks SOURCE, TRANSFORMED or NONE for these options, which decides what encode writes.
     */
    fun getEncodeStrategy(options: Options): EncodeResult

    /** Returns whether the data was written. */
    fun encode(data: Any?, file: File?, options: Options): Boolean
}
