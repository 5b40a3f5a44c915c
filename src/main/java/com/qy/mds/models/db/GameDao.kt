/*
 * Declares suspending reads and writes of DbGame records: lookup by id, paged and full lists, and
 * single or bulk inserts.
 */
package com.qy.mds.models.db

interface GameDao {
    /**
     * The nullable result leaves room for an id that matches no game.
     */
    suspend fun getGame(id: Long): DbGame?

    suspend fun getGamesByPage(offset: Int, limit: Int): List<DbGame>

    suspend fun getAllGames(): List<DbGame>

    suspend fun insert(game: DbGame)

    suspend fun insertAll(games: List<DbGame>)
}
