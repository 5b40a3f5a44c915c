/*
 * Room DAO for the nicks table: both insert methods share one insert adapter, and getNick reads a
 * single row by id. Every method runs through performSuspending on the given database, so callers
 * suspend instead of blocking. Writes ask for a writable connection inside a transaction, and
 * getNick asks for a read-only connection without one.
 */
package com.qy.mds.models.db

import androidx.room.EntityInsertAdapter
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
 * Implements NickDao. getNickByUserId is the interface's own body and is not overridden.
 */
public class NickDao_Impl(
    db: RoomDatabase,
) : NickDao {
    private val __db: RoomDatabase = db

    /**
     * nullif(?, 0) lets an id of 0 be generated; OR REPLACE overwrites a nick with the same id.
     */
    private val __insertAdapterOfDbNick: EntityInsertAdapter<DbNick> = object :
        EntityInsertAdapter<DbNick>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `nicks` (`id`,`nick`) VALUES (nullif(?, 0),?)"

        protected override fun bind(statement: SQLiteStatement, entity: DbNick) {
            // Positions start at 1 and match the column list in createQuery: id first, nick
            // second.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.nick)
        }
    }

    public override suspend fun insert(nick: DbNick): Unit = performSuspending(__db, false, true) {
            _connection ->
        __insertAdapterOfDbNick.insert(_connection, nick)
    }

    /**
     * The whole list goes in one transaction, so a failure part way stores none of it; two entries
     * with one id end with the later nick, through OR REPLACE.
     */
    public override suspend fun insertAll(nicks: List<DbNick>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDbNick.insert(_connection, nicks)
        }

    public override suspend fun getNick(id: Long): DbNick? {
        val _sql: String = "SELECT * FROM nicks WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // Columns are found by name, so table column order doesn't matter;
                // getColumnIndexOrThrow throws if id or nick is missing from the result.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
                val _result: DbNick?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpNick: String
                    _tmpNick = _stmt.getText(_columnIndexOfNick)
                    _result = DbNick(_tmpId,_tmpNick)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Empty, since id and nick map straight to SQLite integer and text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
