/*
 * Holds fixed equalizer tables as singleton fields. Band label strings pair index for index with
 * integer frequency lists. Each named preset gets eight values per array, while the custom and
 * rock tables get nine. Every preset appears twice, once as an Integer array and once as a
 * fractional array, and entries are picked by band index, so matching positions across lists must
 * stay aligned. All fields are built once, when the object is first accessed, and are shared by
 * every caller; the arrays are mutable, so a write through any reference is seen everywhere.
 */
package com.obvomex.tribit.constant

object Bts52Constant {
    /**
     * Labels for the eight bands; index i names the value at index i of defaultFreq, so "4K" at
     * index 4 pairs with 4000.
     */
    val defaultGain = listOf("50", "60", "150", "500", "4K", "6K", "12K", "22K")
    /**
     * The receiver of with is the boxed 50 placed at index 0. The array is typed nullable, but
     * every slot is filled, and asList returns a fixed-size list view backed by that array rather
     * than a copy.
     */
    val defaultFreq = with(Integer(50)){
        arrayOfNulls<Integer>(8).apply {
            this[0] = this@with
            this[1] = Integer(60)
            this[2] = Integer(150)
            this[3] = Integer(500)
            this[4] = Integer(4000)
            this[5] = Integer(6000)
            this[6] = Integer(12000)
            this[7] = Integer(22000)
        }.asList()
    }

    /**
     * Same as defaultGain except at index 2, which reads "145" to match 145 in xBassFreq.
     */
    val xBassGain = listOf("50", "60", "145", "500", "4K", "6K", "12K", "22K")
    val xBassFreq = with(Integer(50)){
        arrayOfNulls<Integer>(8).apply {
            this[0] = this@with
            this[1] = Integer(60)
            this[2] = Integer(145)
            this[3] = Integer(500)
            this[4] = Integer(4000)
            this[5] = Integer(6000)
            this[6] = Integer(12000)
            this[7] = Integer(22000)
        }.asList()
    }
    /**
     * Nine labels for the custom layout, each band double the one before from 100 up, so "1.6K" at
     * index 5 pairs with 1600.
     */
    val customGain = listOf("50", "100", "200", "400", "800", "1.6K", "3.2K", "6.4K", "12.8K")
    val customFreq = with(Integer(50)){
        arrayOfNulls<Integer>(9).apply {
            this[0] = this@with
            this[1] = Integer(100)
            this[2] = Integer(200)
            this[3] = Integer(400)
            this[4] = Integer(800)
            this[5] = Integer(1600)
            this[6] = Integer(3200)
            this[7] = Integer(6400)
            this[8] = Integer(12800)
        }.asList()
    }
    /**
     * All nine slots hold the same Integer(0) instance, giving a flat starting curve of nine
     * zeros.
     */
    val customGains = with(Integer(0)){
        arrayOfNulls<Integer>(9).apply {
            this[0] = this@with
            this[1] = this@with
            this[2] = this@with
            this[3] = this@with
            this[4] = this@with
            this[5] = this@with
            this[6] = this@with
            this[7] = this@with
            this[8] = this@with
        }.asList()
    }

    /**
     * One integer entry per band index. The companion Float array does not hold equal numbers:
     * index 1 is 10 here but 20f in classicGains.
     */
    val classicGain = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(10)
        this[2] = Integer(3)
        this[3] = Integer(0)
        this[4] = Integer(0)
        this[5] = Integer(4)
        this[6] = Integer(3)
        this[7] = Integer(4)
    }
    val classicGains = arrayOfNulls<Float>(8).apply {
        this[0] = 0.2f
        this[1] = 20f
        this[2] = 5f
        this[3] = 0.1f
        this[4] = 0.1f
        this[5] = 9f
        this[6] = 7.5f
        this[7] = 9f
    }
    val xBassGainD = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(12)
        this[2] = Integer(6)
        this[3] = Integer(1)
        this[4] = Integer(0)
        this[5] = Integer(5)
        this[6] = Integer(4)
        this[7] = Integer(9)
    }

    /**
     * Typed Any because the elements box as Double (0.1, 5.5) or Int (20, 6), so a reader must
     * check each element's type before converting, unlike the Float arrays of other presets.
     */
    val xBassGains = arrayOfNulls<Any>(8).apply {
        this[0] = 0.1
        this[1] = 20
        this[2] = 6
        this[3] = 1
        this[4] = 0.1
        this[5] = 5.5
        this[6] = 4
        this[7] = 9
    }
    val musicGain = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(12)
        this[2] = Integer(3)
        this[3] = Integer(1)
        this[4] = Integer(1)
        this[5] = Integer(5)
        this[6] = Integer(4)
        this[7] = Integer(9)
    }

    /**
     * Mixes Double and Int like xBassGains; index 1 is 12, the same as musicGain at that index.
     */
    val musicGains = arrayOfNulls<Any>(8).apply {
        this[0] = 0.2
        this[1] = 12
        this[2] = 3
        this[3] = 1
        this[4] = 0.1
        this[5] = 5.5
        this[6] = 4
        this[7] = 9
    }
    val jazzGain = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(12)
        this[2] = Integer(2)
        this[3] = Integer(0)
        this[4] = Integer(2)
        this[5] = Integer(5)
        this[6] = Integer(4)
        this[7] = Integer(9)
    }

    val jazzGains = arrayOfNulls<Float>(8).apply {
        this[0] = 0.2f
        this[1] = 16f
        this[2] = 2f
        this[3] = 0.1f
        this[4] = 2f
        this[5] = 5.5f
        this[6] = 4f
        this[7] = 9f
    }
    /**
     * Values peak at 12 on indices 2 to 4, with zeros at indices 0, 1 and 7.
     */
    val audioBookGain = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(0)
        this[2] = Integer(12)
        this[3] = Integer(12)
        this[4] = Integer(12)
        this[5] = Integer(5)
        this[6] = Integer(1)
        this[7] = Integer(0)

    }

    /**
     * Each zero in audioBookGain becomes 0.1f here, at indices 0, 1 and 7; the other entries carry
     * over unchanged.
     */
    val audioBookGains = arrayOfNulls<Float>(8).apply {
        this[0] = 0.1f
        this[1] = 0.1f
        this[2] = 12f
        this[3] = 12f
        this[4] = 12f
        this[5] = 5f
        this[6] = 1f
        this[7] = 0.1f
    }
    val partyGain = arrayOfNulls<Integer>(8).apply {
        this[0] = Integer(0)
        this[1] = Integer(12)
        this[2] = Integer(3)
        this[3] = Integer(1)
        this[4] = Integer(0)
        this[5] = Integer(7)
        this[6] = Integer(6)
        this[7] = Integer(9)
    }

    val partyGains = arrayOfNulls<Float>(8).apply {
        this[0] = 0.2f
        this[1] = 18f
        this[2] = 3f
        this[3] = 1f
        this[4] = 0.1f
        this[5] = 7.5f
        this[6] = 6f
        this[7] = 9f
    }

    /**
     * Holds nine entries, the length of customFreq, unlike the eight of the other preset arrays; a
     * loop over eight bands would skip index 8.
     */
    val rockGains = arrayOfNulls<Integer>(9).apply {
        this[0] = Integer(6)
        this[1] = Integer(3)
        this[2] = Integer(3)
        this[3] = Integer(1)
        this[4] = Integer(1)
        this[5] = Integer(1)
        this[6] = Integer(4)
        this[7] = Integer(6)
        this[8] = Integer(6)
    }
}
