/*
 * Row of the region table, keyed by id, with name, zh and pinyin columns.
 */
package com.sahooz.library.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "region")
data class RegionBean(
    @PrimaryKey  val id: String,
    val name: String,
    val zh: String,
    val pinyin: String
)
