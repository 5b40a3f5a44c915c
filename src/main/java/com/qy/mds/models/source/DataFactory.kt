/*
 * Sets up the app's local data once at startup. init builds the Room database, starts tracking the
 * front activity through lifecycle callbacks, then blocks until the first-run seed is stored. The
 * seed reads JSON arrays from raw resources, turns each object into a model and then a row, and
 * writes it through the matching DAO. db is usable only after init assigns it.
 */
package com.qy.mds.models.source

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.room.Room
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.safe
import com.google.gson.safeArray
import com.google.gson.safeLong
import com.google.gson.safeObject
import com.google.gson.safeString
import com.qy.mds.R
import com.qy.mds.models.GameItem
import com.qy.mds.models.NewsItem
import com.qy.mds.models.db.AppDB
import com.qy.mds.models.db.DbGame
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.db.DbNick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The store's local data: the Room database and the activity currently in front.
 */
object DataFactory {
    lateinit var db: AppDB

    /**
     * The last created or resumed activity; cleared when that activity is destroyed.
     */
    var activity: Activity? = null

    /**
     * Builds the database and, while it is still empty, fills it from the seeds in res/raw before
     * returning, so the first screens already find games, news, guides and nicks.
     */
    fun init(app: Application) {
        db = Room.databaseBuilder(app, AppDB::class.java, "store.db").build()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) { activity = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) { activity = a }
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            // The identity check keeps a newer activity: if B resumed over A and A is destroyed
            // afterwards, activity stays B.
            override fun onActivityDestroyed(a: Activity) { if (activity === a) activity = null }
        })
        // Room refuses the main thread, so the seeding runs on IO while init waits for it.
        runBlocking(Dispatchers.IO) { seed(app) }
    }

    private suspend fun seed(app: Application) {
        // The games table stands for the whole seed: it is only empty before the first fill.
        if (db.gameDao().getAllGames().isNotEmpty()) return
        db.gameDao().insertAll(readArray(app, R.raw.games1).map { DbGame.fromGameItem(GameItem.fromJson(it)) })
        val newsDao = db.newsDao()
        // News and guides go into the same news table one item at a time: all of news1 first, then
        // guide1, each in file order.
        readArray(app, R.raw.news1).forEach { newsDao.insertWithParts(DbNews.fromGuide(NewsItem.fromJson(it))) }
        readArray(app, R.raw.guide1).forEach { newsDao.insertWithParts(DbNews.fromGuide(NewsItem.fromJson(it), true)) }
        db.nickDao().insertAll(readArray(app, R.raw.nicks1).map {
            // A missing id gives 0 and a missing nick gives an empty string, so {"nick":"a"}
            // becomes DbNick(0, "a"), whose 0 the insert's nullif turns into NULL.
            DbNick(it.safe("id")?.safeLong() ?: 0L, it.safe("nick")?.safeString() ?: "")
        })
    }

    /** The objects of a JSON array in a raw resource; other elements are skipped. */
    private fun readArray(app: Application, id: Int): List<JsonObject> {
        val text = app.resources.openRawResource(id).bufferedReader().use { it.readText() }
        // A root that is not an array reads as empty, and entries like 3 or null beside objects
        // are dropped. Malformed text is not caught here, so it fails init.
        return (JsonParser.parseString(text).safeArray() ?: JsonArray()).mapNotNull { it.safeObject() }
    }
}
