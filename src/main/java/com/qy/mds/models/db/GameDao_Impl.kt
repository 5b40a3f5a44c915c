/*
 * Implements GameDao over a Room database, writing DbGame objects into the games table and reading
 * them back. Every method hands its work to performSuspending with the shared database, which
 * supplies a connection and applies the read-only and transaction flags each call passes. Writes
 * go through one insert adapter that binds an entity's sixteen fields to an INSERT OR REPLACE
 * statement. Each read prepares its SQL, binds arguments, finds column positions by name, steps
 * through the rows to build one DbGame per row, and closes the statement in a finally block. The
 * column names in the insert, the bind positions and the names looked up on read must all match
 * the games table.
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
 * Takes the RoomDatabase it works against as its only dependency and keeps no other state between
 * calls, so each method stands alone and can be called in any order.
 */
public class GameDao_Impl(
    db: RoomDatabase,
) : GameDao {
    /**
     * The database every method passes to performSuspending; it supplies the connection for each
     * read and write.
     */
    private val __db: RoomDatabase = db

    /**
     * Built once per DAO and shared by insert and insertAll, so both use the same SQL and the same
     * binding for a DbGame.
     */
    private val __insertAdapterOfDbGame: EntityInsertAdapter<DbGame> = object :
        EntityInsertAdapter<DbGame>() {
        // With OR REPLACE, a row that conflicts on a key or unique constraint is deleted and the
        // new row written in its place, so inserting the same game twice leaves one row holding
        // the later values instead of failing.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `games` (`id`,`gamename`,`sort_ranking`,`game_summary`,`game_description`,`banner_pic`,`online_time`,`offline_time`,`status`,`coupon_ids`,`points`,`gameicon`,`link`,`first_play_type`,`first_play_value`,`play_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholders are numbered from 1 in the order the columns appear in createQuery, so each
        // bind index must match its column's position there: index 3 fills sort_ranking and index
        // 16 fills play_count. Adding or reordering a column means changing both places together.
        protected override fun bind(statement: SQLiteStatement, entity: DbGame) {
            // The id and play count are bound as integers; the other fourteen fields are bound as
            // text.
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.gamename)
            statement.bindText(3, entity.sortRanking)
            statement.bindText(4, entity.gameSummary)
            statement.bindText(5, entity.gameDescription)
            statement.bindText(6, entity.bannerPic)
            statement.bindText(7, entity.onlineTime)
            statement.bindText(8, entity.offlineTime)
            statement.bindText(9, entity.status)
            statement.bindText(10, entity.couponIds)
            statement.bindText(11, entity.points)
            statement.bindText(12, entity.gameicon)
            statement.bindText(13, entity.link)
            statement.bindText(14, entity.firstPlayType)
            statement.bindText(15, entity.firstPlayValue)
            // The sixteenth placeholder is the last one, so the bind count equals the column count
            // in the INSERT.
            statement.bindLong(16, entity.playCount)
        }
    }

    /**
     * The flags are read-only false and in-transaction true, so the single insert runs on a
     * writable connection inside a transaction; if binding or the write throws, the error reaches
     * the caller through the suspend call.
     */
    public override suspend fun insert(game: DbGame): Unit = performSuspending(__db, false, true) {
            _connection ->
        __insertAdapterOfDbGame.insert(_connection, game)
    }

    /**
     * Passes the whole list to the adapter in one transaction, so all games are written under one
     * transaction rather than one per game. An empty list writes nothing. Duplicates within the
     * list follow the REPLACE rule, so the last entry for a key wins.
     */
    public override suspend fun insertAll(games: List<DbGame>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDbGame.insert(_connection, games)
        }

    /**
     * Returns exactly one game and never null: when no row has the given id it throws instead of
     * returning an empty value. Callers that cannot be sure the id exists must catch that or use
     * getAllGames.
     */
    public override suspend fun getGame(id: Long): DbGame {
        val _sql: String = "SELECT * FROM games WHERE id = ?"
        // Read-only with no transaction, since a single SELECT needs neither a write lock nor a
        // multi-statement transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally pairs the prepared statement with its close on every path, including
            // the empty-result error below.
            try {
                var _argIndex: Int = 1
                // The one placeholder in the SQL is at index 1 and receives the requested id.
                _stmt.bindLong(_argIndex, id)
                // Column positions are looked up by name rather than assumed from SELECT *, so the
                // order of columns in the table does not matter. A missing column throws here,
                // before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGamename: Int = getColumnIndexOrThrow(_stmt, "gamename")
                val _columnIndexOfSortRanking: Int = getColumnIndexOrThrow(_stmt, "sort_ranking")
                val _columnIndexOfGameSummary: Int = getColumnIndexOrThrow(_stmt, "game_summary")
                val _columnIndexOfGameDescription: Int =
                    getColumnIndexOrThrow(_stmt, "game_description")
                val _columnIndexOfBannerPic: Int = getColumnIndexOrThrow(_stmt, "banner_pic")
                val _columnIndexOfOnlineTime: Int = getColumnIndexOrThrow(_stmt, "online_time")
                val _columnIndexOfOfflineTime: Int = getColumnIndexOrThrow(_stmt, "offline_time")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfCouponIds: Int = getColumnIndexOrThrow(_stmt, "coupon_ids")
                val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
                val _columnIndexOfGameicon: Int = getColumnIndexOrThrow(_stmt, "gameicon")
                val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
                val _columnIndexOfFirstPlayType: Int = getColumnIndexOrThrow(_stmt, "first_play_type")
                val _columnIndexOfFirstPlayValue: Int = getColumnIndexOrThrow(_stmt, "first_play_value")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "play_count")
                val _result: DbGame
                // Only the first row is read; step returns false when the query matched nothing.
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpGamename: String
                    _tmpGamename = _stmt.getText(_columnIndexOfGamename)
                    val _tmpSortRanking: String
                    _tmpSortRanking = _stmt.getText(_columnIndexOfSortRanking)
                    val _tmpGameSummary: String
                    _tmpGameSummary = _stmt.getText(_columnIndexOfGameSummary)
                    val _tmpGameDescription: String
                    _tmpGameDescription = _stmt.getText(_columnIndexOfGameDescription)
                    val _tmpBannerPic: String
                    _tmpBannerPic = _stmt.getText(_columnIndexOfBannerPic)
                    val _tmpOnlineTime: String
                    _tmpOnlineTime = _stmt.getText(_columnIndexOfOnlineTime)
                    val _tmpOfflineTime: String
                    _tmpOfflineTime = _stmt.getText(_columnIndexOfOfflineTime)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpCouponIds: String
                    _tmpCouponIds = _stmt.getText(_columnIndexOfCouponIds)
                    val _tmpPoints: String
                    _tmpPoints = _stmt.getText(_columnIndexOfPoints)
                    val _tmpGameicon: String
                    _tmpGameicon = _stmt.getText(_columnIndexOfGameicon)
                    val _tmpLink: String
                    _tmpLink = _stmt.getText(_columnIndexOfLink)
                    val _tmpFirstPlayType: String
                    _tmpFirstPlayType = _stmt.getText(_columnIndexOfFirstPlayType)
                    val _tmpFirstPlayValue: String
                    _tmpFirstPlayValue = _stmt.getText(_columnIndexOfFirstPlayValue)
                    val _tmpPlayCount: Long
                    _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
                    // The constructor arguments follow the same order as the columns in the
                    // INSERT, from id to play count.
                    _result = DbGame(_tmpId,_tmpGamename,_tmpSortRanking,_tmpGameSummary,_tmpGameDescription,_tmpBannerPic,_tmpOnlineTime,_tmpOfflineTime,_tmpStatus,_tmpCouponIds,_tmpPoints,_tmpGameicon,_tmpLink,_tmpFirstPlayType,_tmpFirstPlayValue,_tmpPlayCount)
                } else {
                    // The stdlib error call throws IllegalStateException, so a missing id ends the
                    // call with an exception rather than a value.
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.qy.mds.models.db.DbGame'.")
                }
                // The block's last expression is what performSuspending returns to the caller.
                _result
            } finally {
                // Releases the statement whether the read finished or threw.
                _stmt.close()
            }
        }
    }

    /**
     * Reads every row of the games table into a list. Unlike getGame, an empty table gives an
     * empty list and no exception. With no ORDER BY, SQL does not fix the order of the rows.
     */
    public override suspend fun getAllGames(): List<DbGame> {
        val _sql: String = "SELECT * FROM games"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGamename: Int = getColumnIndexOrThrow(_stmt, "gamename")
                val _columnIndexOfSortRanking: Int = getColumnIndexOrThrow(_stmt, "sort_ranking")
                val _columnIndexOfGameSummary: Int = getColumnIndexOrThrow(_stmt, "game_summary")
                val _columnIndexOfGameDescription: Int =
                    getColumnIndexOrThrow(_stmt, "game_description")
                val _columnIndexOfBannerPic: Int = getColumnIndexOrThrow(_stmt, "banner_pic")
                val _columnIndexOfOnlineTime: Int = getColumnIndexOrThrow(_stmt, "online_time")
                val _columnIndexOfOfflineTime: Int = getColumnIndexOrThrow(_stmt, "offline_time")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfCouponIds: Int = getColumnIndexOrThrow(_stmt, "coupon_ids")
                val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
                val _columnIndexOfGameicon: Int = getColumnIndexOrThrow(_stmt, "gameicon")
                val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
                val _columnIndexOfFirstPlayType: Int = getColumnIndexOrThrow(_stmt, "first_play_type")
                val _columnIndexOfFirstPlayValue: Int = getColumnIndexOrThrow(_stmt, "first_play_value")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "play_count")
                // Filled inside the loop, so it stays empty when the query matches no rows.
                val _result: MutableList<DbGame> = mutableListOf()
                // Each step moves to the next row until none remain, adding one DbGame per row.
                while (_stmt.step()) {
                    val _item: DbGame
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpGamename: String
                    _tmpGamename = _stmt.getText(_columnIndexOfGamename)
                    val _tmpSortRanking: String
                    _tmpSortRanking = _stmt.getText(_columnIndexOfSortRanking)
                    val _tmpGameSummary: String
                    _tmpGameSummary = _stmt.getText(_columnIndexOfGameSummary)
                    val _tmpGameDescription: String
                    _tmpGameDescription = _stmt.getText(_columnIndexOfGameDescription)
                    val _tmpBannerPic: String
                    _tmpBannerPic = _stmt.getText(_columnIndexOfBannerPic)
                    val _tmpOnlineTime: String
                    _tmpOnlineTime = _stmt.getText(_columnIndexOfOnlineTime)
                    val _tmpOfflineTime: String
                    _tmpOfflineTime = _stmt.getText(_columnIndexOfOfflineTime)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpCouponIds: String
                    _tmpCouponIds = _stmt.getText(_columnIndexOfCouponIds)
                    val _tmpPoints: String
                    _tmpPoints = _stmt.getText(_columnIndexOfPoints)
                    val _tmpGameicon: String
                    _tmpGameicon = _stmt.getText(_columnIndexOfGameicon)
                    val _tmpLink: String
                    _tmpLink = _stmt.getText(_columnIndexOfLink)
                    val _tmpFirstPlayType: String
                    _tmpFirstPlayType = _stmt.getText(_columnIndexOfFirstPlayType)
                    val _tmpFirstPlayValue: String
                    _tmpFirstPlayValue = _stmt.getText(_columnIndexOfFirstPlayValue)
                    val _tmpPlayCount: Long
                    _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
                    _item = DbGame(_tmpId,_tmpGamename,_tmpSortRanking,_tmpGameSummary,_tmpGameDescription,_tmpBannerPic,_tmpOnlineTime,_tmpOfflineTime,_tmpStatus,_tmpCouponIds,_tmpPoints,_tmpGameicon,_tmpLink,_tmpFirstPlayType,_tmpFirstPlayValue,_tmpPlayCount)
                    _result.add(_item)
                }
                // The full list is returned only after the loop has consumed every row.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns one page of games, newest id first. With ids 1 to 100, offset 20 and limit 10, the
     * rows are ordered 100, 99, 98 and so on, the first 20 are skipped and the next 10 are taken,
     * giving ids 80 down to 71. Offset 0 starts at the highest id, limit 0 yields an empty list,
     * and an offset past the end yields an empty list.
     */
    public override suspend fun getGamesByPage(offset: Int, limit: Int): List<DbGame> {
        val _sql: String = "SELECT * FROM games ORDER BY id DESC LIMIT ? OFFSET ?"
        // Unlike the other reads, this passes true for the transaction flag, so the paged SELECT
        // runs read-only inside a transaction.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The SQL puts LIMIT before OFFSET, so limit is bound to index 1 and offset to
                // index 2, the reverse of the parameter order. Both are widened from Int to Long
                // for binding.
                _stmt.bindLong(_argIndex, limit.toLong())
                _argIndex = 2
                _stmt.bindLong(_argIndex, offset.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGamename: Int = getColumnIndexOrThrow(_stmt, "gamename")
                val _columnIndexOfSortRanking: Int = getColumnIndexOrThrow(_stmt, "sort_ranking")
                val _columnIndexOfGameSummary: Int = getColumnIndexOrThrow(_stmt, "game_summary")
                val _columnIndexOfGameDescription: Int =
                    getColumnIndexOrThrow(_stmt, "game_description")
                val _columnIndexOfBannerPic: Int = getColumnIndexOrThrow(_stmt, "banner_pic")
                val _columnIndexOfOnlineTime: Int = getColumnIndexOrThrow(_stmt, "online_time")
                val _columnIndexOfOfflineTime: Int = getColumnIndexOrThrow(_stmt, "offline_time")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfCouponIds: Int = getColumnIndexOrThrow(_stmt, "coupon_ids")
                val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
                val _columnIndexOfGameicon: Int = getColumnIndexOrThrow(_stmt, "gameicon")
                val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
                val _columnIndexOfFirstPlayType: Int = getColumnIndexOrThrow(_stmt, "first_play_type")
                val _columnIndexOfFirstPlayValue: Int = getColumnIndexOrThrow(_stmt, "first_play_value")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "play_count")
                val _result: MutableList<DbGame> = mutableListOf()
                // Each row within the page becomes one DbGame, kept in the descending id order the
                // query returns.
                while (_stmt.step()) {
                    val _item: DbGame
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpGamename: String
                    _tmpGamename = _stmt.getText(_columnIndexOfGamename)
                    val _tmpSortRanking: String
                    _tmpSortRanking = _stmt.getText(_columnIndexOfSortRanking)
                    val _tmpGameSummary: String
                    _tmpGameSummary = _stmt.getText(_columnIndexOfGameSummary)
                    val _tmpGameDescription: String
                    _tmpGameDescription = _stmt.getText(_columnIndexOfGameDescription)
                    val _tmpBannerPic: String
                    _tmpBannerPic = _stmt.getText(_columnIndexOfBannerPic)
                    val _tmpOnlineTime: String
                    _tmpOnlineTime = _stmt.getText(_columnIndexOfOnlineTime)
                    val _tmpOfflineTime: String
                    _tmpOfflineTime = _stmt.getText(_columnIndexOfOfflineTime)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpCouponIds: String
                    _tmpCouponIds = _stmt.getText(_columnIndexOfCouponIds)
                    val _tmpPoints: String
                    _tmpPoints = _stmt.getText(_columnIndexOfPoints)
                    val _tmpGameicon: String
                    _tmpGameicon = _stmt.getText(_columnIndexOfGameicon)
                    val _tmpLink: String
                    _tmpLink = _stmt.getText(_columnIndexOfLink)
                    val _tmpFirstPlayType: String
                    _tmpFirstPlayType = _stmt.getText(_columnIndexOfFirstPlayType)
                    val _tmpFirstPlayValue: String
                    _tmpFirstPlayValue = _stmt.getText(_columnIndexOfFirstPlayValue)
                    val _tmpPlayCount: Long
                    _tmpPlayCount = _stmt.getLong(_columnIndexOfPlayCount)
                    _item = DbGame(_tmpId,_tmpGamename,_tmpSortRanking,_tmpGameSummary,_tmpGameDescription,_tmpBannerPic,_tmpOnlineTime,_tmpOfflineTime,_tmpStatus,_tmpCouponIds,_tmpPoints,_tmpGameicon,_tmpLink,_tmpFirstPlayType,_tmpFirstPlayValue,_tmpPlayCount)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exposes the DAO's type-converter requirements alongside the class, without needing an
     * instance.
     */
    public companion object {
        /**
         * The list is empty because every column maps straight to an integer or a string, so no
         * type converter is needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
