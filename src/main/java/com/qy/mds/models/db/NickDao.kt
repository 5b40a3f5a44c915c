package com.qy.mds.models.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NickDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(nick: DbNick)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(nicks: List<DbNick>)

    @Query("SELECT * FROM nicks WHERE id = :id")
    suspend fun getNick(id: Long): DbNick?

    // Maps the user id onto one of 100 nick ids, spreading consecutive users across them.
    suspend fun getNickByUserId(userId: Long): DbNick? {
        // For userId ≥ 1 this gives 1..100. For example, users 1, 2 and 6 map to 1, 21 and 2, and
        // user 101 wraps back to 1.
        return getNick((userId - 1) % 100 / 5 + 1 + (userId - 1) % 5 * 20)
    }
}
