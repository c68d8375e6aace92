/*
 * Writes byte arrays to a Bluetooth socket, connecting first when the socket is not yet connected.
 * The input and output streams are taken once at construction, and send and writeData reuse them.
 * A failed write closes the socket. closeConnections releases the streams and the socket together.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothSocket
import com.obvomex.tool.utils.LogUtils
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedList

class BlueFlowIO(val bluetoothSocket: BluetoothSocket?) {

    private val inputStream: InputStream?
    private val outputStream: OutputStream?
    val sendQueue = LinkedList<ByteArray>()

    /**
     * Throws IOException if either stream cannot be obtained. With a null socket both streams stay
     * null, and writeData then writes nothing yet still returns true.
     */
    init {
        inputStream = if(bluetoothSocket != null) try { bluetoothSocket.inputStream } catch (e: IOException) {
            e.printStackTrace()
            throw IOException("Couldn't open InputStream socket")
        } else {
            null
        }
        outputStream = if(bluetoothSocket != null) try { bluetoothSocket.outputStream } catch (e: IOException) {
            e.printStackTrace()
            throw IOException("Couldn't open OutputStream socket")
        } else {
            null
        }
    }

    /**
     * A failed connect is only logged, so the write is still attempted, and its outcome alone
     * decides the return value.
     */
    fun send(bytes:ByteArray):Boolean{
        try {
            if (bluetoothSocket != null && !bluetoothSocket.isConnected){
                bluetoothSocket?.connect()
            }
        }catch (e:IOException){
            e.printStackTrace()
        }
        return writeData(bytes)
    }

    fun writeData(bytes: ByteArray):Boolean{
        var isWrite = true
        try {
            outputStream?.write(bytes)
            outputStream?.flush()
            LogUtils.d(" 发送数据-- "+bytes.asList())
        } catch (e: IOException) {
            isWrite = false
            bluetoothSocket?.close()
            e.printStackTrace()
        }
        return isWrite
    }

    /**
     * A single try covers all three closes, so an exception from an earlier close leaves the later
     * ones undone.
     */
    fun closeConnections(){
        try {
            inputStream?.close()
            outputStream?.close()
            bluetoothSocket?.close()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * JvmName renames this getter so it does not clash with the isConnected() function on the JVM.
     */
    @get:JvmName("isConnectedValue")
    val isConnected: Boolean get() = isConnected()

    fun isConnected():Boolean{
        return bluetoothSocket?.run { isConnected } ?: false
    }
}
