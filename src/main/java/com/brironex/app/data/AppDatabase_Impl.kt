/*
 * Implements AppDatabase for Room. It builds the SQLite open helper through RoomOpenHelper and
 * OpenHelperDelegate, and registers the channel and channel_type tables with the invalidation
 * tracker. It creates one ChannelDao and one ChannelTypeDao per database instance, each on first
 * request. clearAllTables empties both tables inside a transaction, then checkpoints and vacuums
 * after the transaction has ended.
 */
package com.brironex.app.data

import android.content.Context

import java.util.Collections

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper

import database.OpenHelperDelegate

import dao.ChannelDao
import dao.ChannelTypeDao

class AppDatabase_Impl : AppDatabase() {
  /**
   * Volatile so that the unlocked null check in getChannelDao sees a DAO that another thread has
   * already published.
   */
  @Volatile
  @JvmField
  var _channelDao: ChannelDao? = null

  @Volatile
  @JvmField
  var _channelTypeDao: ChannelTypeDao? = null

  // Deletes all rows of both tables, then checkpoints and compacts the database.
  public override fun clearAllTables() {
    // Throws when called on the main thread.
    assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      assertNotMainThread()
      assertNotMainThread()
      // Begin the transaction, non-exclusive when write-ahead logging is enabled
      val _transactionDb: SupportSQLiteDatabase = openHelper.writableDatabase
      // Triggers are synced before the transaction starts, so the deletes below are recorded for
      // observers of both tables.
      invalidationTracker.syncTriggers(_transactionDb)
      // With write-ahead logging a non-exclusive transaction is enough and readers are not
      // blocked; otherwise an exclusive transaction is used.
      if (_transactionDb.isWriteAheadLoggingEnabled) {
        _transactionDb.beginTransactionNonExclusive()
      } else {
        _transactionDb.beginTransaction()
      }
      _db.execSQL("DELETE FROM `channel`")
      _db.execSQL("DELETE FROM `channel_type`")
      openHelper.writableDatabase.setTransactionSuccessful()
    } finally {
      // Commits only if setTransactionSuccessful was reached; after an exception the deletes roll
      // back.
      endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // Only the two table names are tracked; there are no shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel", "channel_type")
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback = RoomOpenHelper(config, OpenHelperDelegate(this))
    val context: Context = config.context
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration(context, config.name, _openCallback)
    // Casts the configured factory to FrameworkSQLiteOpenHelperFactory, so a configuration with
    // any other factory type fails here with a ClassCastException.
    return (config.sqliteOpenHelperFactory as FrameworkSQLiteOpenHelperFactory).create(_sqliteConfig)
  }

  public override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    val _autoMigrations = ArrayList<Any>()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<*> {
    val __autoMigrationSpecsSet = HashSet<Any>()
    return __autoMigrationSpecsSet
  }

  public override fun getRequiredTypeConverters(): Map<*, *> {
    val __typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    // Both DAOs map to empty lists, meaning neither needs a type converter.
    __typeConvertersMap.put(ChannelDao::class.java, Collections.emptyList())
    __typeConvertersMap.put(ChannelTypeDao::class.java, Collections.emptyList())
    return __typeConvertersMap
  }

  public override fun getChannelDao(): ChannelDao {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_channelDao != null) {
      return _channelDao!!
    }
    synchronized(this) {
      if (_channelDao == null) {
        _channelDao = ChannelDao(this)
      }
      return _channelDao!!
    }
  }

  public override fun getChannelTypeDao(): ChannelTypeDao {
    if (_channelTypeDao != null) {
      return _channelTypeDao!!
    }
    synchronized(this) {
      if (_channelTypeDao == null) {
        _channelTypeDao = ChannelTypeDao(this)
      }
      return _channelTypeDao!!
    }
  }
}
