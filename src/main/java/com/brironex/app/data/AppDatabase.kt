package com.brironex.app.data

import u2bdu674.u1d62_2

import dao.ChannelDao
import dao.ChannelTypeDao

/**
 * Declares one accessor per DAO; the implementing class creates and caches each one.
 */
abstract class AppDatabase : u1d62_2() {
    abstract fun getChannelDao(): ChannelDao
    abstract fun getChannelTypeDao(): ChannelTypeDao
}
