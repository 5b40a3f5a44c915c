/*
 * Abstract Room database exposing one accessor for each of its four DAOs.
 */
package com.qy.mds.models.db

import androidx.room.RoomDatabase

abstract class AppDB : RoomDatabase() {
    abstract fun gameDao(): GameDao
    abstract fun newsDao(): NewsDao
    abstract fun nickDao(): NickDao
    abstract fun newsPartDao(): NewsPartDao
}
