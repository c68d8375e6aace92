/*
 * Holds a device name, an address and a raw byte payload. equals and hashCode compare the payload
 * by content, so two instances with equal bytes in separate arrays are equal and hash alike.
 */
package com.obvomex.bluetoothlib.spaker

class ReceiveData(
    val name:String,
    val address:String,
    val data:ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReceiveData

        if (name != other.name) return false
        if (address != other.address) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
