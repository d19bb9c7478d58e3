/*
 * Stores scanned-document data in a local SQLite database with four tables: folders, documents,
 * pages tied to a document by an id kept as text, and temporary pages tied to no document.
 * SQLiteOpenHelper opens the file on the first readableDatabase or writableDatabase access and
 * runs onCreate or onUpgrade before any query. Insert and update methods each write one row from
 * ContentValues. Read methods each run a query, copy every cursor row into a model object and
 * close the cursor before returning the list. No state is kept between calls apart from the
 * database connection that SQLiteOpenHelper caches.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import model.Document
import model.DocumentItem
import model.Page

/**
 * The context is handed to SQLiteOpenHelper, which uses it to find or create DB_NAME in the app's
 * database directory.
 */
class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    val TAG = "DBHelper"

    /**
     * SQLiteOpenHelper calls this only when the file has no schema yet, and onUpgrade also calls
     * it. Every statement uses IF NOT EXISTS, so running it again leaves existing tables and their
     * rows untouched.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_FOLDER)
        db.execSQL(CREATE_DOCUMENT)
        db.execSQL(CREATE_PAGE)
        db.execSQL(CREATE_TEMP_PAGE)
    }

    /**
     * Only the folder table is dropped here; onCreate then recreates it and keeps the other three
     * tables, which it creates only when missing.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop the folder table if it exists
        db.execSQL(DROP_FOLDER)
        // Create tables again
        onCreate(db)
    }

    /**
     * folder_id is not supplied, so SQLite assigns the next rowid. The value insert returns,
     * either the new row id or -1, is not passed back to the caller.
     */
    fun insertFolder (folderName : String , color : String ) {
        val db = writableDatabase
        val values = ContentValues()
        values.put(FOLDER_NAME, folderName)
        values.put(FOLDER_COLOR, color)
        db.insert(TABLE_FOLDER, null, values)
    }
    /**
     * A null temp_page_date is stored as SQL NULL. order_index goes into a text column and comes
     * back as the same string.
     */
    fun insertTempPage( file : String, temp_page_date : String? ,  order_index : String) {
        val db = writableDatabase
        val values = ContentValues()
        values.put(TEMP_PAGE_FILE_NAME, file)
        values.put(TEMP_PAGE_CRATED_AT, temp_page_date)
        values.put(TEMP_PAGE_INDEX_ORDER, order_index)
        db.insert(TABLE_TEMP_PAGE, null, values)
    }

    /**
     * document_id goes into a text column, and getPagesByDocument later compares it with an
     * integer. That match works only when the string is the bare digits: "7" matches document 7
     * but "07" does not.
     */
    fun insertPage(file : String,document_id  : String,page_date  : String? ,order_index : String) {
        val db = writableDatabase
        val values = ContentValues()
        values.put(PAGE_DOCUMENTS_ID, document_id)
        values.put(PAGE_FILE_NAME, file)
        values.put(PAGE_CRATED_AT, page_date)
        values.put(PAGE_INDEX_ORDER, order_index)

        db.insert(TABLE_PAGE, null, values)
    }

    /**
     * Recomputed on every access. Each read scans the whole folder table and builds a fresh list,
     * so reading the property twice runs two queries.
     */
    val folders: ArrayList<DocumentItem>
        get() {
            val list = ArrayList<DocumentItem>()
            val db = this.readableDatabase
            val query = "select * from $TABLE_FOLDER"
            val cursor = db.rawQuery(query, null)
            Log.i("testdata", cursor.count.toString() + "")
            // The cursor starts before the first row. moveToFirst and then one moveToNext per
            // iteration visit each of the count rows once. The count check skips the loop for an
            // empty table, which returns an empty list.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                for (count in 0 until cursor.count) {
                    val doc = DocumentItem()
                    doc.id = cursor.getInt(cursor.getColumnIndexOrThrow(FOLDER_ID))
                    doc.name = cursor.getString(cursor.getColumnIndexOrThrow(FOLDER_NAME))
                    doc.color = cursor.getString(cursor.getColumnIndexOrThrow(FOLDER_COLOR))
                    list.add(doc)
                    cursor.moveToNext()
                    Log.i(TAG, list.toString())
                }
            }
            cursor.close()
            return list
        }

    /**
     * The filter is wrapped in % wildcards, so the match is a substring test: "Work" also matches
     * "Homework". An empty filter matches every folder whose name is not null, and any % or _
     * inside the filter also acts as a wildcard. SQLite's LIKE ignores case for ASCII letters by
     * default.
     */
    fun hasFolder(filter: String): Boolean {
        val db = this.readableDatabase

        val cursor = db.query(TABLE_FOLDER  , null,
            "$FOLDER_NAME LIKE ?", arrayOf("%$filter%"),
            null,null,null)

        // use closes the cursor as soon as the count has been read, including when reading it
        // throws.
        if (cursor.use { it.count } > 0) {
            return true
        }
        return false
    }

    /**
     * Returns every document whatever its folder. The query has no ORDER BY, so rows come back in
     * SQLite's scan order.
     */
    fun getDocuments(): ArrayList<Document> {
        val list = ArrayList<Document>()
        val db = this.readableDatabase
        val query = "select * from $TABLE_DOCUMENT"
        val cursor = db.rawQuery(query, null)
        Log.i("testdata", cursor.count.toString() + "")
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (count in 0 until cursor.count) {
                val doc = Document()
                doc.id = cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENT_ID))
                doc.folderId = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_FOLDER_ID))
                doc.title = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_TITLE))
                doc.createdAt = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_CREATED_AT))
                doc.path = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_PATH))
                list.add(doc)
                cursor.moveToNext()
                Log.i("test12", list.toString())
            }
        }
        cursor.close()
        return list
    }

    /**
     * id is an Int, so placing it in the where clause yields a plain number. An unknown id updates
     * zero rows without error. A null name sets the column to NULL.
     */
    fun updateTempPageFileName (id :Int , name : String? ) {
        val db = this.writableDatabase

        val contentValues = ContentValues()
        contentValues.put(TEMP_PAGE_FILE_NAME,name)
        db.update(TABLE_TEMP_PAGE,contentValues, "$TEMP_PAGE_ID=$id",null )
    }

    /**
     * The query has no ORDER BY and page_index_order is read but not used. The list therefore
     * follows SQLite's row order, not the stored index.
     */
    fun getPagesByDocument(documentId: Int): ArrayList<Page> {
        val list = ArrayList<Page>()
        val db = this.readableDatabase
        // page_documents_id is a text column while documentId is an integer. The column's text
        // affinity converts the integer literal to text before comparing, so rows stored through
        // insertPage with the same digits match.
        val query = "select * from ${TABLE_PAGE} where ${PAGE_DOCUMENTS_ID} =  $documentId"
        val cursor = db.rawQuery(query, null)
        Log.i("testdataAAAAA", cursor.count.toString() + "")
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (count in 0 until cursor.count) {
                val page = Page()
                page.id = cursor.getInt(cursor.getColumnIndexOrThrow(PAGE_ID))
                // Only the id and file name are kept; the other columns are read and discarded
                cursor.getString(cursor.getColumnIndexOrThrow(PAGE_DOCUMENTS_ID))
                cursor.getString(cursor.getColumnIndexOrThrow(PAGE_CRATED_AT))
                page.path = cursor.getString(cursor.getColumnIndexOrThrow(PAGE_FILE_NAME))
                cursor.getString(cursor.getColumnIndexOrThrow(PAGE_INDEX_ORDER))
                list.add(page)
            cursor.moveToNext()
            Log.i(TAG, list.toString())
        }
    }
    cursor.close()
    return list
    }

    /**
     * Like folders, this is rebuilt from a full table scan on each access. Each Page.id here holds
     * a temp_page_id, which is the key updateTempPageFileName expects; it is not a page_id.
     */
    val tempPages : ArrayList<Page> get() {
        val list = ArrayList<Page>()
        val db = this.readableDatabase
        val query = "select * from $TABLE_TEMP_PAGE"
        val cursor = db.rawQuery(query, null)
        Log.i("testdata", cursor.count.toString() + "")
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (count in 0 until cursor.count) {
                val page = Page()
                page.id = cursor.getInt(cursor.getColumnIndexOrThrow(TEMP_PAGE_ID))
                // Only the id and file name are kept; the other columns are read and discarded
                cursor.getString(cursor.getColumnIndexOrThrow(TEMP_PAGE_CRATED_AT))
                page.path =  cursor.getString(cursor.getColumnIndexOrThrow(TEMP_PAGE_FILE_NAME))
                cursor.getString(cursor.getColumnIndexOrThrow(TEMP_PAGE_INDEX_ORDER))
                list.add(page)
                cursor.moveToNext()
                Log.i(TAG, list.toString())
            }
        }
        cursor.close()
        return list
    }

    /**
     * Uses the same substring LIKE match as hasFolder, applied to titles; "inv" also matches
     * "Invoice". The filter is passed as a bound argument, so its text never becomes part of the
     * SQL string.
     */
    fun searchDocuments(filter: String): ArrayList<Document> {
        val list = ArrayList<Document>()
        val db = this.readableDatabase

        val cursor = db.query(TABLE_DOCUMENT  , null,
            "$DOCUMENT_TITLE LIKE ?", arrayOf("%$filter%"),
            null,null,null)

        if (cursor.count > 0) {
              cursor.moveToFirst()
              for (count in 0 until cursor.count) {
                  val doc = Document()
                  doc.id = cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENT_ID))
                  doc.folderId = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_FOLDER_ID))
                  doc.title = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_TITLE))
                  doc.createdAt = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_CREATED_AT))
                  doc.path = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_PATH))
                  list.add(doc)
                  cursor.moveToNext()
                  Log.i("test12", list.toString())
              }
        }
        cursor.close()
        return list
    }

    /**
     * document_id is the primary key, so the list holds at most one document. It is empty when the
     * id does not exist.
     */
    fun getDocumentById(id: Int) : ArrayList<Document>{
        val list = ArrayList<Document>()
        val db = this.readableDatabase
        val query = "select * from $TABLE_DOCUMENT where $DOCUMENT_ID =  $id"
        val cursor = db.rawQuery(query, null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (count in 0 until cursor.count) {
                var doc = Document()
                doc.id = cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENT_ID))
                doc.path = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_PATH))
                doc.createdAt = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_CREATED_AT))
                doc.title = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_TITLE))
                doc.folderId = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_FOLDER_ID))
                list.add(doc)
                cursor.moveToNext()
                Log.i(TAG, list.toString())
            }
        }
        cursor.close()
        return list
    }

    /**
     * document_folder_id is a text column compared with an integer literal, so the same
     * text-affinity conversion as for pages applies: folder 3 matches rows that store "3" but not
     * "03".
     */
    fun getDocumentsByFolder(folderId: Int): ArrayList<Document> {
        val list = ArrayList<Document>()
        val db = this.readableDatabase
        val query = "select * from $TABLE_DOCUMENT where $DOCUMENT_FOLDER_ID =  $folderId"
        val cursor = db.rawQuery(query, null)
        Log.i("testdataAAAAA", cursor.count.toString() + "")
        if (cursor.count > 0) {
            cursor.moveToFirst()
            for (count in 0 until cursor.count) {
                var doc = Document()
                doc.id = cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENT_ID))
                doc.path = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_PATH))
                doc.createdAt = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_CREATED_AT))
                doc.title = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_TITLE))
                doc.folderId = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_FOLDER_ID))
                list.add(doc)
                cursor.moveToNext()
                Log.i(TAG, list.toString())
            }
        }
        cursor.close()
        return list
    }

    /**
     * Only the title column changes. A null title stores NULL, and getDocumentTitle then throws
     * for that id.
     */
    fun updateDocumentTitle(id: Int,title:String?) {
        val db = this.writableDatabase

        val contentValues = ContentValues()
        contentValues.put(DOCUMENT_TITLE,title)
        db.update(TABLE_DOCUMENT,contentValues, "$DOCUMENT_ID=$id",null )
    }

    /**
     * Expects a page_id, such as a Page.id from getPagesByDocument. An unknown id updates zero
     * rows without error.
     */
    fun updatePageFileName(id: Int, fileName: String?) {
        val db = this.writableDatabase

        val contentValues = ContentValues()
        contentValues.put(PAGE_FILE_NAME,fileName)
        db.update(TABLE_PAGE,contentValues, "$PAGE_ID=$id",null )
    }

    /**
     * id is bound as a string, and the column's integer affinity converts "12" to 12 before
     * comparing. When no row matches, or the stored title is NULL, title stays null and the !!
     * throws NullPointerException, so callers must pass the id of a document that has a title.
     */
    fun getDocumentTitle(id: String): String {
        var title : String?  =null
        val db = this.readableDatabase
        val query = "select $DOCUMENT_TITLE from $TABLE_DOCUMENT where $DOCUMENT_ID = ?"
        val cursor = db.rawQuery(query, arrayOf(id))
        Log.i("testdata", cursor.count.toString() + "")
        if (cursor.count > 0) {
            cursor.moveToFirst()

                title = cursor.getString(cursor.getColumnIndexOrThrow(DOCUMENT_TITLE))
        }
        cursor.close()
            return title!!
    }

    /**
     * These constants supply the names for both the create statements and every query. onUpgrade
     * runs only when DB_VERSION rises above the version stored in the existing file. Renaming a
     * column here does not alter tables that already exist, because onCreate skips them.
     */
    companion object {

        //Database Version
        private const val DB_VERSION = 1

        //Database Name
        private const val DB_NAME = "DocumentScan.db"

        // folder Table - column names
        private const val TABLE_FOLDER = "folder"
        /**
         * Declared integer primary key in CREATE_FOLDER, which makes it an alias for SQLite's
         * rowid, so it is filled in automatically on insert.
         */
        private const val FOLDER_ID = "folder_id"
        private const val FOLDER_NAME = "folder_name"
        private const val FOLDER_COLOR = "folder_color"

        // document Table - column names
        private const val TABLE_DOCUMENT = "document"
        /**
         * Also an integer primary key. getDocumentById and getDocumentTitle match exactly one row
         * or none on it.
         */
        private const val DOCUMENT_ID = "document_id"
        private const val DOCUMENT_CREATED_AT = "document_created_at"
        private const val DOCUMENT_TITLE = "document_title"
        private const val DOCUMENT_PATH = "document_path"
        /**
         * Declared text although getDocumentsByFolder compares it with an integer folder id. The
         * match depends on the stored text being the bare digits.
         */
        private const val DOCUMENT_FOLDER_ID = "document_folder_id"


        // pages Table - column names
        private const val TABLE_PAGE = "pages"
        private const val PAGE_ID = "page_id"
        /**
         * Declared text in CREATE_PAGE even though it holds a document's integer id. insertPage
         * writes it as a string.
         */
        private const val PAGE_DOCUMENTS_ID = "page_documents_id"
        private const val PAGE_FILE_NAME = "page_file_name"
        private const val PAGE_CRATED_AT = "page_created_at"
        private const val PAGE_INDEX_ORDER = "page_index_order"

        // temp_pages Table - column names
        private const val TABLE_TEMP_PAGE = "temp_pages"
        /**
         * Values here are what tempPages places in Page.id and what updateTempPageFileName takes
         * as its id.
         */
        private const val TEMP_PAGE_ID = "temp_page_id"
        private const val TEMP_PAGE_FILE_NAME = "temp_page_file_name"
        private const val TEMP_PAGE_CRATED_AT = "temp_page_created_at"
        private const val TEMP_PAGE_INDEX_ORDER = "temp_page_index_order"


        // Table Create Statements
        // folder table create statement
        private const val CREATE_FOLDER = ("CREATE TABLE IF NOT EXISTS " + TABLE_FOLDER + " ("
                + FOLDER_ID + " integer primary key,"
                + FOLDER_NAME + " text,"
                + FOLDER_COLOR + " text )")

        //document table create statement
        private const val CREATE_DOCUMENT = ("CREATE TABLE IF NOT EXISTS " + TABLE_DOCUMENT + " ("
                + DOCUMENT_ID + " integer primary key,"
                + DOCUMENT_CREATED_AT + " text,"
                + DOCUMENT_TITLE + " text,"
                + DOCUMENT_PATH + " text,"
                + DOCUMENT_FOLDER_ID + " text )")

        // page table create statement
        private const val CREATE_PAGE = ("CREATE TABLE IF NOT EXISTS " + TABLE_PAGE + " ("
                + PAGE_ID + " integer primary key,"
                + PAGE_DOCUMENTS_ID + " text,"
                + PAGE_FILE_NAME + " text,"
                + PAGE_CRATED_AT + " text,"
                + PAGE_INDEX_ORDER + " text)")


        // temp page table create statement
        private const val CREATE_TEMP_PAGE = ("CREATE TABLE IF NOT EXISTS " + TABLE_TEMP_PAGE + " ("
                + TEMP_PAGE_ID + " integer primary key,"
                + TEMP_PAGE_FILE_NAME + " text,"
                + TEMP_PAGE_CRATED_AT + " text,"
                + TEMP_PAGE_INDEX_ORDER + " text)")

        // Drop folder table statement
        private const val DROP_FOLDER = "DROP TABLE IF EXISTS $TABLE_FOLDER"
    }
}
