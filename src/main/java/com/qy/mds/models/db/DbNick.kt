/*
 * Pairs a numeric id with a nickname string.
 */
package com.qy.mds.models.db

data class DbNick(
    val id: Long = 0,
    val nick: String = ""
)
