/*
 * Groups a user's sound entries for one product, equipment and mac.
 */
package com.obvomex.tribit.bean

class SoundSortData(
    val userEmail: String,
    val productId: String, val equipId: String, val mac: String,
    val ps: ArrayList<Psound>
)
