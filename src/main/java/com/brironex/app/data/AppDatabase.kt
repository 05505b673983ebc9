/*
 * Room database that declares accessors for ChannelDao and ChannelTypeDao; AppDatabase_Impl
 * supplies them.
 */
package com.brironex.app.data

import androidx.room.RoomDatabase

import dao.ChannelDao
import dao.ChannelTypeDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getChannelDao(): ChannelDao
    abstract fun getChannelTypeDao(): ChannelTypeDao
}
