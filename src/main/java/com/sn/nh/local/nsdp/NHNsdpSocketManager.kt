/*
 * Manages one UDP socket, bound with address reuse to a fixed port, that sends strings to a fixed
 * broadcast address and receives datagrams of up to 1024 bytes. getInstance lazily builds a single
 * shared manager, whose init opens the socket, and reopens the socket when an existing manager's
 * socket has been cleared. The socket lives in the companion, so every instance shares it, while
 * isConnected and broadcastAddress belong to each instance. send and receive check isConnected
 * first. closeNsdpSocket drops only the socket, whereas close also drops the manager, so the next
 * getInstance constructs a new one.
 */
package com.sn.nh.local.nsdp

import com.sn.nh.Logger
import com.sn.nh.utils.NsdpConstants
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

class NHNsdpSocketManager{
    private val LOGTAG = NHNsdpSocketManager::class.java.canonicalName
    private var broadcastAddress: InetAddress? = null
    var isConnected = false

    init {
        createSocket()
    }

    companion object {
        private var mMultSocket: DatagramSocket? = null
        private var mNsdpManager: NHNsdpSocketManager? = null

        fun getInstance(): NHNsdpSocketManager {
            if (mNsdpManager == null)
            {
                mNsdpManager = NHNsdpSocketManager()
            }
            else if(mMultSocket == null){
                mNsdpManager?.createSocket()
            }
            return mNsdpManager!!
        }
    }

    public fun createSocket(): Boolean
    {
        try {
            // Created unbound so the reuse option can be set before bind, since it has no effect
            // afterwards.
            mMultSocket = DatagramSocket(null)
            //关键代码：setReuseAddress设置为true,可以避免使用DatagramSocket类的bind()方法造成地址重复的异常。
            mMultSocket!!.reuseAddress = true
            mMultSocket!!.bind(InetSocketAddress(NsdpConstants.NSDP_MULTICASTSOCKET_PORT))
            Logger.d(LOGTAG,"REUSEADDR is enabled: " + mMultSocket!!.reuseAddress)
            broadcastAddress = InetAddress.getByName(NsdpConstants.ADDRESS)//获取广播地址
            // Set only after both the bind and the address lookup succeed.
            isConnected = true
        }catch (except: IOException){
            // Any half-built socket is closed and cleared so a later getInstance or reConnection
            // starts clean.
            if (mMultSocket != null){
                mMultSocket!!.close()
                mMultSocket = null
            }

            isConnected = false
            Logger.e(LOGTAG,except.message)
        }catch (except: Exception){
            if (mMultSocket != null){
                mMultSocket!!.close()
                mMultSocket = null
            }

            isConnected = false
            Logger.e(LOGTAG,except.message)
        }

        return isConnected
    }

    /// 发送数据
    @Throws(IOException::class)
    fun send(data: String) {
        val sendBuffer = data.toByteArray()
        val dp = DatagramPacket(sendBuffer, sendBuffer.size, broadcastAddress, NsdpConstants.NSDP_SEND_PORT)
        try {
            // A missing or unconnected socket raises a bare IOException, the same type as a failed
            // send.
            if (isConnected && mMultSocket != null) {//广播数据
                mMultSocket!!.send(dp)
            }
            else{
                throw IOException()
            }
        } catch (ioex: IOException) {
            throw ioex
        }
    }

    /// 接收数据
    @Throws(IOException::class)
    fun receive(): DatagramPacket? {
        // Unlike send, an unconnected manager returns null instead of throwing.
        var dp: DatagramPacket? = null
        try {
            if (isConnected && mMultSocket != null) {
                val recvBuffer = ByteArray(1024)
                dp = DatagramPacket(recvBuffer, recvBuffer.size)
                // Blocks until a datagram arrives; longer datagrams are cut to the 1024-byte
                // buffer.
                mMultSocket!!.receive(dp)
            }
        } catch (e: IOException) {
            throw e
        }
        return dp
    }

    /**
     * Keeps the manager, so getInstance later reopens the socket on this same instance.
     */
    public fun closeNsdpSocket()
    {
        if (null != mMultSocket)
        {
            mMultSocket!!.close()
            mMultSocket = null
            isConnected = false
        }
    }

    public fun close()
    {
        if (null != mMultSocket)
        {
            mMultSocket!!.close()
            mMultSocket = null
            isConnected = false
        }

        mNsdpManager = null
    }

    public fun getmMultSocket():DatagramSocket?
    {
        return mMultSocket
    }

    /**
     * createSocket resets isConnected whether or not reopening succeeds.
     */
    public fun reConnection()
    {
        if (null != mMultSocket)
        {
            mMultSocket!!.close()
            mMultSocket = null
        }

        createSocket()
    }

}
