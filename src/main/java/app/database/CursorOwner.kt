package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** A database and the cursors opened on it that are still in use (their owner closes them). */
class CursorOwner(val database: SQLiteDatabase) {
    /**
     * Cursors listed here stay open until their owner closes them.
     */
    val cursors: MutableList<Cursor> = ArrayList()
}
