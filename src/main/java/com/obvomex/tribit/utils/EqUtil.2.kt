package com.obvomex.tribit.utils

import com.obvomex.tribit.constant.Bts11Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.constant.Bts13Constant
import com.obvomex.tribit.constant.Bts25Constant
import com.obvomex.tribit.constant.Bts30Constant
import com.obvomex.tribit.constant.Bts31Constant
import com.obvomex.tribit.constant.Bts35Constant
import com.obvomex.tribit.constant.Bts52Constant
import com.obvomex.tribit.constant.Bts56Constant

class EqUtil {

    companion object {
        @JvmField
        var a2Types = 0

        /**
         * This set lives in the companion, so every EqUtil instance shares the same names.
         */
        @JvmField
        val EqNameSet: HashSet<String> = HashSet()
    }

    /**
     * data[0] selects the preset and the remaining entries are only read for custom (-2). An empty
     * list throws IndexOutOfBoundsException, and a non-numeric index throws NumberFormatException.
     */
    fun getEqData(data: MutableList<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts35Constant.getMusicGains()
            }

            1 -> { //低音
                return Bts35Constant.getXBassGains()
            }

            2 -> { //flat
                return Bts35Constant.getAudioBookGains()
            }

            3 -> { //摇滚
                return Bts35Constant.getRockGains()
            }

            4 -> { //爵士
                return Bts35Constant.getJazzGains()
            }

            5 -> { //经典
                return Bts35Constant.getClassicGains()
            }

            -2 -> { //自定义
                // Every entry after the index becomes one gain, so the band count follows the list
                // length. An index-only list gives an empty array.
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // Stored values carry an offset of 80, so "86" becomes 6.0 and "80" becomes 0.0.
                return datas.map { ((it.trim().toInt() - 80)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                // Any unknown preset index falls back to the music gains rather than failing.
                return Bts35Constant.getMusicGains()
            }
        }
    }

    fun getBts11EqData(data: MutableList<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts11Constant.getMusicGains()
            }

            1 -> { //flat
                return Bts11Constant.getAudioBookGains()
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // This model uses an offset of 6, so "6" becomes 0.0 and "0" becomes -6.0.
                return datas.map { ((it.trim().toInt() - 6)).toDouble() }
                    .toTypedArray<Any>()
            }

            else -> {
                return Bts11Constant.getMusicGains()
            }
        }
    }

    fun getBts12EqData(data: MutableList<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts12Constant.getMusicGains()
            }

            1 -> { //flat
                return Bts12Constant.getAudioBookGains()
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // This uses the same offset of 80 as getEqData.
                return datas.map { ((it.trim().toInt() - 80)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts12Constant.getMusicGains()
            }
        }
    }

    fun getBts25EqData(data: List<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts25Constant.getMusicGains()
            }

            1 -> { //低音
                return Bts25Constant.getXBassGains()
            }

            2 -> { //flat
                return Bts25Constant.getAudioBookGains()
            }

            3 -> { //摇滚
                return Bts25Constant.getRockGains()
            }

            4 -> { //爵士
                return Bts25Constant.getJazzGains()
            }

            5 -> { //经典
                return Bts25Constant.getClassicGains()
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                // This model uses an offset of 9, so "9" becomes 0.0 and "18" becomes 9.0.
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts25Constant.getMusicGains()
            }
        }

    }

    fun getBts30EqData(data: List<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts30Constant.getMusicGains()
            }

            1 -> { //低音
                return Bts30Constant.getXBassGains()
            }

            2 -> { //flat
                return Bts30Constant.getAudioBookGains()
            }

            3 -> { //摇滚
                return Bts30Constant.getRockGains()
            }

            4 -> { //爵士
                return Bts30Constant.getJazzGains()
            }

            5 -> { //经典
                return Bts30Constant.getClassicGains()
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts30Constant.getMusicGains()
            }
        }
    }

    fun getBts31EqData(data: MutableList<String>): Array<Any> {
        when (data[0].trim().toInt()) {
            0 -> { //普通
                return Bts31Constant.getMusicGains()
            }

            1 -> { //低音
                return Bts31Constant.getXBassGains()
            }

            2 -> { //flat
                return Bts31Constant.getAudioBookGains()
            }

            3 -> { //摇滚
                return Bts31Constant.getRockGains()
            }

            4 -> { //爵士
                return Bts31Constant.getJazzGains()
            }

            5 -> { //经典
                return Bts31Constant.getClassicGains()
            }

            -2 -> { //自定义
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> {
                return Bts31Constant.getMusicGains()
            }
        }
    }

    fun getBts13EqData(data: MutableList<String>): Array<Any> {
        val eq = data[0].trim().toInt()
        when (eq) {
            0 -> return Bts13Constant.getMusicGains()
            1 -> return Bts13Constant.getXBassGains()
            2 -> return Bts13Constant.getAudioBookGains()
            3 -> return Bts13Constant.getRockGains()
            4 -> return Bts13Constant.getJazzGains()
            5 -> return Bts13Constant.getClassicGains()
            -2 -> {
                val datas =
                    data.subList(1, data.size)
                        .toMutableList()
                return datas.map { ((it.trim().toInt() - 9)).toDouble() }.toTypedArray<Any>()
            }

            else -> return Bts13Constant.getMusicGains()
        }
    }

    /**
     * Unlike the methods above, presets here start at 1, and 7 means custom.
     */
    fun getBts52EqData(data: MutableList<String>): Array<Any> {
        val eq = data[0].trim().toInt()

        when (eq) {
            1 -> return Bts52Constant.getMusicGains()
            2 -> return Bts52Constant.getXBassGains()
            3 -> return Bts52Constant.getAudioBookGains()
            4 -> return Bts52Constant.getClassicGains()
            5 -> return Bts52Constant.getJazzGains()
            6 -> return Bts52Constant.getPartyGains()
            7 -> {
                // This reads exactly nine bands, data[1] through data[9]. The list must hold at
                // least 10 entries or subList throws, and extra entries are ignored.
                val datas =
                    data.subList(1, 10)
                        .toMutableList()
                // The offset is 6, so "10" becomes 4.0.
                return datas.map { ((it.trim().toInt() - 6)).toDouble() }.toTypedArray<Any>()
            }

            else -> return Bts52Constant.getMusicGains()
        }
    }

    fun getBts56EqData(data: MutableList<String>): Array<Any> {
        val eq = data[0].trim().toInt()

        when (eq) {
            1 -> return Bts56Constant.getMusicGains()
            2 -> return Bts56Constant.getXBassGains()
            3 -> return Bts56Constant.getAudioBookGains()
            4 -> return Bts56Constant.getClassicGains()
            5 -> return Bts56Constant.getRockGains()
            6 -> return Bts56Constant.getJazzGains()
            7 -> {
                // This reads exactly ten bands, data[1] through data[10], so at least 11 entries
                // are required.
                val datas =
                    data.subList(1, 11)
                        .toMutableList()
                // The offset is 8, so "8" becomes 0.0 and "2" becomes -6.0.
                return datas.map { ((it.trim().toInt() - 8)).toDouble() }.toTypedArray<Any>()
            }

            // Index 8 comes after the custom slot, so custom is not the last index here.
            8 -> return Bts56Constant.getBlastGains()

            else -> return Bts52Constant.getMusicGains()
        }
    }


    fun getChartData(gain: ArrayList<String>): ArrayList<Double> {
        // The cast relies on map returning an ArrayList at runtime. A non-numeric entry throws
        // NumberFormatException.
        return gain.toTypedArray().toMutableList()
            .map { it.trim().toDouble() }
            as ArrayList<Double>
    }

    fun getChartData36(gain: ArrayList<String>): ArrayList<Double> {
        // Each value is halved, so "12" becomes 6.0 and "-5" becomes -2.5.
        return gain.toTypedArray().toMutableList()
            .map { it.trim().toDouble()/2 }
            as ArrayList<Double>
    }


    fun getA2Types(): Int {
        return a2Types
    }

    fun getEqNames(): HashSet<String> {
        return EqNameSet
    }

    /**
     * This returns false when the name is already present, leaving the set unchanged.
     */
    fun addEqName(name: String): Boolean {
        return EqNameSet.add(name)
    }

    /**
     * This returns false when the name was not present.
     */
    fun removeEqName(name: String): Boolean {
        return EqNameSet.remove(name)
    }

}
