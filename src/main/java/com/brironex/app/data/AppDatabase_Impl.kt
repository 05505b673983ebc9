package com.brironex.app.data

import android.content.Context

import java.util.Collections

import u2bb.u2bb_2

import u2bdu1d4e.u2bd_2
import u2bdu1d4e.u2bf_2
import u2bdu1d4e.u2c8_2

import u2bdu674.u2071_2
import u2bdu674.u5d9_2

import database.OpenHelperDelegate

import dao.ChannelDao
import dao.ChannelTypeDao

class AppDatabase_Impl : AppDatabase() {
  @Volatile
  @JvmField
  var _channelDao: ChannelDao? = null

  @Volatile
  @JvmField
  var _channelTypeDao: ChannelTypeDao? = null

  // Deletes all rows of both tables, then checkpoints and compacts the database.
  public override fun ʼ() {
    ʻ()
    val _db: u2bd_2 = ˆ().ᵎᵎ()
    try {
      ʻ()
      ʻ()
      // Begin the transaction, non-exclusive when write-ahead logging is enabled
      val _transactionDb: u2bd_2 = ˆ().ᵎᵎ()
      // The transaction is opened on its own handle, while the deletes below run on the handle
      // taken first.
      ʿ.ʽ(_transactionDb)
      if (_transactionDb.ʿʿ()) {
        _transactionDb.ˊˊ()
      } else {
        _transactionDb.ʾ()
      }
      _db.ˊ("DELETE FROM `channel`")
      _db.ˊ("DELETE FROM `channel_type`")
      ˆ().ᵎᵎ().ˈˈ()
    } finally {
      // This runs even if a delete throws, so the transaction always ends before the checkpoint.
      ˊ()
      // The checkpoint writes WAL pages back into the main file, so the VACUUM below can reclaim
      // the freed space.
      _db.ⁱⁱ("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open on this
      // handle.
      if (!_db.ﾞ()) {
        _db.ˊ("VACUUM")
      }
    }
  }

  public override fun ʽ(): u5d9_2 {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // Both tables are listed so invalidation observers track changes to either one.
    return u5d9_2(this, _shadowTablesMap, _viewTables, "channel", "channel_type")
  }

  public override fun ʾ(config: u2bdu674.u2c8_2): u2c8_2 {
    val _openCallback = u2071_2(config, OpenHelperDelegate(this))
    val context: Context = config.ʻ
    val _sqliteConfig = u2bf_2(context, config.ʼ, _openCallback)
    return (config.ʽ as u2bb_2).ʽʽ(_sqliteConfig)
  }

  public override fun ʿ(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
    val _autoMigrations = ArrayList<Any>()
    return _autoMigrations
  }

  public override fun ˈ(): Set<*> {
    val __autoMigrationSpecsSet = HashSet<Any>()
    return __autoMigrationSpecsSet
  }

  public override fun ˉ(): Map<*, *> {
    val __typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    // Neither DAO needs type converters, so each maps to an empty list.
    __typeConvertersMap.put(ChannelDao::class.java, Collections.emptyList())
    __typeConvertersMap.put(ChannelTypeDao::class.java, Collections.emptyList())
    return __typeConvertersMap
  }

  public override fun getChannelDao(): ChannelDao {
    // The field is volatile, so this unlocked read can return an already built DAO without taking
    // the lock.
    if (_channelDao != null) {
      return _channelDao!!
    }
    synchronized(this) {
      // The check is repeated under the lock so that two racing callers still build only one DAO.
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
