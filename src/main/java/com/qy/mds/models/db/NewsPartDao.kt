/*
 * Declares the Room queries that read parts rows: one row by id, every row, or the rows whose
 * owner_id matches.
 */
package com.qy.mds.models.db

import androidx.room.Dao
import androidx.room.Query

@Dao
interface NewsPartDao {
    @Query("SELECT * FROM parts WHERE id = :id")
    suspend fun getPart(id: Long): DbNewsPart

    @Query("SELECT * FROM parts")
    suspend fun getAllParts(): List<DbNewsPart>

    @Query("SELECT * FROM parts WHERE owner_id = :id")
    suspend fun getPartsByNewsId(id: Long): List<DbNewsPart>
}
