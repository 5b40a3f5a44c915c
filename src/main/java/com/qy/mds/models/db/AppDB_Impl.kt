/*
 * Sets up AppDB's SQLite storage through Room: four tables (games, news, parts, nicks), a check
 * that the schema on disk matches them, and one DAO per table. When Room opens the database it
 * calls createOpenDelegate and createInvalidationTracker. The delegate builds the tables on first
 * creation and turns on foreign keys on every open. Validation compares the tables in a fixed
 * order and stops at the first mismatch. The table names in the tracker and in clearAllTables must
 * stay in step with the CREATE statements, or change notifications and clearing miss a table.
 */
package com.qy.mds.models.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class AppDB_Impl : AppDB() {
  /**
   * Each DAO is built on first access and then reused for the life of this database object.
   * Kotlin's lazy is synchronized by default, so two threads calling at once still get the same
   * instance.
   */
  private val _gameDao: Lazy<GameDao> = lazy {
    GameDao_Impl(this)
  }

  private val _newsDao: Lazy<NewsDao> = lazy {
    NewsDao_Impl(this)
  }

  private val _newsPartDao: Lazy<NewsPartDao> = lazy {
    NewsPartDao_Impl(this)
  }

  private val _nickDao: Lazy<NickDao> = lazy {
    NickDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate carries schema version 1 and two identity hashes. The first hash is also
    // written into room_master_table below, and Room compares the stored value on later opens. If
    // the hash and the table definitions drift apart, the database is rejected.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "9858e4fb858e576271165100dcfa27f3", "7ef7cda112cb38450f2e266f9e72dea0") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The id column has no AUTOINCREMENT, so callers must supply each id. Every column is NOT
        // NULL, so a row with any missing value fails the insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER NOT NULL, `gamename` TEXT NOT NULL, `sort_ranking` TEXT NOT NULL, `game_summary` TEXT NOT NULL, `game_description` TEXT NOT NULL, `banner_pic` TEXT NOT NULL, `online_time` TEXT NOT NULL, `offline_time` TEXT NOT NULL, `status` TEXT NOT NULL, `coupon_ids` TEXT NOT NULL, `points` TEXT NOT NULL, `gameicon` TEXT NOT NULL, `link` TEXT NOT NULL, `first_play_type` TEXT NOT NULL, `first_play_value` TEXT NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AUTOINCREMENT means the ids of deleted news rows are never handed out again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `type` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `time` INTEGER NOT NULL, `read_count` INTEGER NOT NULL)")
        // Each part belongs to a news row through owner_id. Deleting a news row removes its parts,
        // but only while foreign keys are enabled, which onOpen does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `parts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `image` TEXT NOT NULL, `text` TEXT NOT NULL, `is_bold` INTEGER NOT NULL, `is_italic` INTEGER NOT NULL, `is_underline` INTEGER NOT NULL, FOREIGN KEY(`owner_id`) REFERENCES `news`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This index speeds up finding the parts of one news row and the cascade delete.
        // Validation expects this exact name and column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_parts_owner_id` ON `parts` (`owner_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `nicks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nick` TEXT NOT NULL)")
        // Room reads this bookkeeping table on later opens to compare the identity hash. INSERT OR
        // REPLACE keeps a single row, so a repeated create does not add duplicates.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9858e4fb858e576271165100dcfa27f3')")
      }

      // Removes only the four entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `games`")
        connection.execSQL("DROP TABLE IF EXISTS `news`")
        connection.execSQL("DROP TABLE IF EXISTS `parts`")
        connection.execSQL("DROP TABLE IF EXISTS `nicks`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite leaves foreign-key enforcement off on each new connection, so it has to be
        // switched on every time. Without it the cascade from news to parts would not run.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the tracker so observers are told when any of the four tables changes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Clears any FTS sync triggers before a migration runs. None of the tables defined here
        // use FTS.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, builds the expected TableInfo and compares it with what read finds on the
      // connection. The first mismatch returns false with an Expected/Found message naming the
      // table and its entity class. The result is true only when all four tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, notNull, primary-key position, default value and
        // origin. Position 1 marks the first primary-key column, and 0 means the column is not
        // part of the key.
        _columnsGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("gamename", TableInfo.Column("gamename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("sort_ranking", TableInfo.Column("sort_ranking", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("game_summary", TableInfo.Column("game_summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("game_description", TableInfo.Column("game_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("banner_pic", TableInfo.Column("banner_pic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("online_time", TableInfo.Column("online_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("offline_time", TableInfo.Column("offline_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("coupon_ids", TableInfo.Column("coupon_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("points", TableInfo.Column("points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("gameicon", TableInfo.Column("gameicon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("link", TableInfo.Column("link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("first_play_type", TableInfo.Column("first_play_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("first_play_value", TableInfo.Column("first_play_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("play_count", TableInfo.Column("play_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGames: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGames: TableInfo = TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames)
        val _existingGames: TableInfo = read(connection, "games")
        // The comparison covers columns, foreign keys and indices. For example, if an older games
        // table lacks play_count, validation fails here and the news, parts and nicks tables are
        // never checked.
        if (!_infoGames.equals(_existingGames)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |games(com.qy.mds.models.db.DbGame).
              | Expected:
              |""".trimMargin() + _infoGames + """
              |
              | Found:
              |""".trimMargin() + _existingGames)
        }
        val _columnsNews: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNews.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("is_like", TableInfo.Column("is_like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNews.put("read_count", TableInfo.Column("read_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNews: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNews: TableInfo = TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews)
        val _existingNews: TableInfo = read(connection, "news")
        if (!_infoNews.equals(_existingNews)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |news(com.qy.mds.models.db.DbNews).
              | Expected:
              |""".trimMargin() + _infoNews + """
              |
              | Found:
              |""".trimMargin() + _existingNews)
        }
        val _columnsParts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsParts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("owner_id", TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("image", TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("is_bold", TableInfo.Column("is_bold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("is_italic", TableInfo.Column("is_italic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParts.put("is_underline", TableInfo.Column("is_underline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are the referenced table, onDelete CASCADE, onUpdate NO ACTION, the local
        // columns and the referenced columns. This must mirror the FOREIGN KEY clause in
        // createAllTables, or validation fails.
        _foreignKeysParts.add(TableInfo.ForeignKey("news", "CASCADE", "NO ACTION", listOf("owner_id"), listOf("id")))
        val _indicesParts: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique index on owner_id in ascending order, matching the CREATE INDEX statement.
        _indicesParts.add(TableInfo.Index("index_parts_owner_id", false, listOf("owner_id"), listOf("ASC")))
        val _infoParts: TableInfo = TableInfo("parts", _columnsParts, _foreignKeysParts, _indicesParts)
        val _existingParts: TableInfo = read(connection, "parts")
        if (!_infoParts.equals(_existingParts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |parts(com.qy.mds.models.db.DbNewsPart).
              | Expected:
              |""".trimMargin() + _infoParts + """
              |
              | Found:
              |""".trimMargin() + _existingParts)
        }
        val _columnsNicks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNicks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNicks.put("nick", TableInfo.Column("nick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNicks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNicks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNicks: TableInfo = TableInfo("nicks", _columnsNicks, _foreignKeysNicks, _indicesNicks)
        val _existingNicks: TableInfo = read(connection, "nicks")
        if (!_infoNicks.equals(_existingNicks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |nicks(com.qy.mds.models.db.DbNick).
              | Expected:
              |""".trimMargin() + _infoNicks + """
              |
              | Found:
              |""".trimMargin() + _existingNicks)
        }
        // Reached only when every table matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables and no views, so both maps stay empty.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Writes to these four tables trigger invalidation for observers that query them.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "games", "news", "parts", "nicks")
  }

  public override fun clearAllTables() {
    // Deletes every row from the four tables. Passing true tells Room the schema has foreign keys,
    // as parts does.
    super.performClear(true, "games", "news", "parts", "nicks")
  }

  /**
   * Maps each DAO interface to the type converters its implementation needs, so Room can check
   * they were supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(GameDao::class, GameDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NewsDao::class, NewsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NewsPartDao::class, NewsPartDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NickDao::class, NickDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs are declared, so this set is always empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No auto-migrations exist, so any move past version 1 depends on migrations supplied
    // elsewhere to Room.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the cached GameDao; the first call builds it. The other three getters below work the
   * same way for their DAOs.
   */
  public override fun gameDao(): GameDao = _gameDao.value

  public override fun newsDao(): NewsDao = _newsDao.value

  public override fun newsPartDao(): NewsPartDao = _newsPartDao.value

  public override fun nickDao(): NickDao = _nickDao.value
}
