/*
 * Implements NewsPartDao over a Room database, reading rows of the parts table into DbNewsPart
 * objects. Each of the three reads runs through performSuspending with the shared database as a
 * read-only call outside a transaction. Each prepares its SQL, binds any argument, finds column
 * positions by name, and steps through the rows to build one DbNewsPart per row. The statement is
 * closed in a finally block. The three style flags are stored as integers and turned back into
 * booleans while each row is read.
 */
package com.qy.mds.models.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER",
    "REDUNDANT_PROJECTION", "DEPRECATION"
)
/**
 * Holds only the database handle and keeps no state between calls, so the three queries are
 * independent of one another. There is no insert adapter because the interface declares only
 * reads.
 */
public class NewsPartDao_Impl(
    db: RoomDatabase,
) : NewsPartDao {
    /**
     * The database that supplies the connection for each query through performSuspending.
     */
    private val __db: RoomDatabase = db

    /**
     * Returns one part and never null: a missing id raises an exception instead of producing an
     * empty result.
     */
    public override suspend fun getPart(id: Long): DbNewsPart {
        val _sql: String = "SELECT * FROM parts WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The query's single placeholder at index 1 receives the part id.
                _stmt.bindLong(_argIndex, id)
                // Positions are looked up by column name, so the column order under SELECT * does
                // not matter; a missing column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "owner_id")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIsBold: Int = getColumnIndexOrThrow(_stmt, "is_bold")
                val _columnIndexOfIsItalic: Int = getColumnIndexOrThrow(_stmt, "is_italic")
                val _columnIndexOfIsUnderline: Int = getColumnIndexOrThrow(_stmt, "is_underline")
                val _result: DbNewsPart
                // Only the first matching row is read; step returns false when nothing matched.
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOwnerId: Long
                    _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                    val _tmpImage: String
                    _tmpImage = _stmt.getText(_columnIndexOfImage)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    // Each flag is read as an integer and any nonzero value counts as true: a
                    // stored 1 becomes true, 0 becomes false, and 2 also becomes true.
                    val _tmpIsBold: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsBold).toInt()
                    _tmpIsBold = _tmp != 0
                    val _tmpIsItalic: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsItalic).toInt()
                    _tmpIsItalic = _tmp_1 != 0
                    val _tmpIsUnderline: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsUnderline).toInt()
                    _tmpIsUnderline = _tmp_2 != 0
                    // The arguments follow the order id, owner id, image, text, then the bold,
                    // italic and underline flags.
                    _result = DbNewsPart(_tmpId,_tmpOwnerId,_tmpImage,_tmpText,_tmpIsBold,_tmpIsItalic,_tmpIsUnderline)
                } else {
                    // The stdlib error call throws IllegalStateException, so callers must be ready
                    // for it when the id may not exist.
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.qy.mds.models.db.DbNewsPart'.")
                }
                _result
            } finally {
                // Closes the statement on both the success path and the exception path.
                _stmt.close()
            }
        }
    }

    /**
     * Reads every part. An empty table gives an empty list, and with no ORDER BY the SQL does not
     * fix the row order.
     */
    public override suspend fun getAllParts(): List<DbNewsPart> {
        val _sql: String = "SELECT * FROM parts"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "owner_id")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIsBold: Int = getColumnIndexOrThrow(_stmt, "is_bold")
                val _columnIndexOfIsItalic: Int = getColumnIndexOrThrow(_stmt, "is_italic")
                val _columnIndexOfIsUnderline: Int = getColumnIndexOrThrow(_stmt, "is_underline")
                val _result: MutableList<DbNewsPart> = mutableListOf()
                // Each step moves to the next row, with the same integer-to-boolean conversion for
                // the three flags as in getPart.
                while (_stmt.step()) {
                    val _item: DbNewsPart
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOwnerId: Long
                    _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                    val _tmpImage: String
                    _tmpImage = _stmt.getText(_columnIndexOfImage)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIsBold: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsBold).toInt()
                    _tmpIsBold = _tmp != 0
                    val _tmpIsItalic: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsItalic).toInt()
                    _tmpIsItalic = _tmp_1 != 0
                    val _tmpIsUnderline: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsUnderline).toInt()
                    _tmpIsUnderline = _tmp_2 != 0
                    _item = DbNewsPart(_tmpId,_tmpOwnerId,_tmpImage,_tmpText,_tmpIsBold,_tmpIsItalic,_tmpIsUnderline)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the parts whose owner_id equals the given id. When none match, the result is an
     * empty list rather than an exception.
     */
    public override suspend fun getPartsByNewsId(id: Long): List<DbNewsPart> {
        val _sql: String = "SELECT * FROM parts WHERE owner_id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id is bound against owner_id, not against the part's own id column.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "owner_id")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIsBold: Int = getColumnIndexOrThrow(_stmt, "is_bold")
                val _columnIndexOfIsItalic: Int = getColumnIndexOrThrow(_stmt, "is_italic")
                val _columnIndexOfIsUnderline: Int = getColumnIndexOrThrow(_stmt, "is_underline")
                // Starts empty and grows by one part per matching row.
                val _result: MutableList<DbNewsPart> = mutableListOf()
                while (_stmt.step()) {
                    val _item: DbNewsPart
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOwnerId: Long
                    _tmpOwnerId = _stmt.getLong(_columnIndexOfOwnerId)
                    val _tmpImage: String
                    _tmpImage = _stmt.getText(_columnIndexOfImage)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIsBold: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsBold).toInt()
                    _tmpIsBold = _tmp != 0
                    val _tmpIsItalic: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsItalic).toInt()
                    _tmpIsItalic = _tmp_1 != 0
                    val _tmpIsUnderline: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsUnderline).toInt()
                    _tmpIsUnderline = _tmp_2 != 0
                    _item = DbNewsPart(_tmpId,_tmpOwnerId,_tmpImage,_tmpText,_tmpIsBold,_tmpIsItalic,_tmpIsUnderline)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The list is empty because every column reads as an integer or a string, so no type converter
     * is required.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
