/*
 * Provisions Wi-Fi credentials to a BLE device and reports back the MAC string the device returns.
 * bridge() stores the SSID, password, callback and target device, then connect() opens a GATT
 * connection whose callback discovers services, finds the account characteristic, enables its
 * notifications and, 500 ms later, writes the encoded credentials. A completed write triggers a
 * read-back of the same characteristic. Both the read result and a notification from the device
 * pass a MAC string to the callback if it satisfies macValid. A notification also sets
 * mSendCompleted and schedules onSuccess; until that flag is set, every disconnect starts a new
 * connection.
 */
package com.sn.nh.utils.blebridge

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.annotation.RequiresApi
import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.utils.macValid
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.UUID

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BleBridge private constructor(private val mContext: Context) {
    private var bridgeCallback: BridgeCallback? = null
    private var mBluetoothGatt: BluetoothGatt? = null
    private var mRxBleDevice: BluetoothDevice? = null
    private var mWriteCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Reset to false by bridge() and set to true only when the account characteristic notifies.
     * While false, a disconnect reconnects instead of closing the GATT.
     */
    private var mSendCompleted = false
    private var ssid: String? = null
    private var password: String?=null
    private val mBleScanDelegate = BleScanDelegate(mContext)
    /**
     * Replaced on each bridge() call, so log output uses the tag of the latest caller.
     */
    private var LOG_TAG: String = ""
    private var mMainHandler: Handler? = Handler(Looper.getMainLooper())

    fun scanBle(callback: BleScanCallback) {
        mBleScanDelegate.starScan(callback)
    }

    fun stopScan() {
        mBleScanDelegate.stopScan()
    }

    /**
     * Closes any existing GATT first, so only one connection is held at a time. If no device has
     * been set by bridge(), mBluetoothGatt ends up null and no callbacks follow.
     */
    fun connect() {
        if(null != mBluetoothGatt){
            mBluetoothGatt?.apply {
                this.disconnect()
                close()
            }
            mBluetoothGatt = null
        }
        mBluetoothGatt = mRxBleDevice?.connectGatt(mContext, false, BluetoothGattCallbackImpl())

    }

    /**
     * An exception during the write calls connect(), which runs service discovery again and
     * schedules a fresh send from onServicesDiscovered.
     */
    fun sendSsidPwd(bytes: ByteArray) {
        try {
            mWriteCharacteristic?.value = bytes
            mBluetoothGatt?.writeCharacteristic(mWriteCharacteristic)
            mBluetoothGatt?.executeReliableWrite()
        } catch (e: Exception) {
            connect()
            e.printStackTrace()
        }

    }

    inner class BluetoothGattCallbackImpl : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Service discovery drives the rest of the flow; its result arrives in
                // onServicesDiscovered.
                mBluetoothGatt?.discoverServices()
                Logger.d(LOG_TAG, "BluetoothProfile.STATE_CONNECTED")
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Disconnects before completion loop back into connect(), reusing the device and
                // credentials stored by bridge().
                if(!mSendCompleted){
                    Logger.d(LOG_TAG, "BluetoothProfile.STATE_DISCONNECTED")
                    connect()
                } else {
                    gatt.close()
                    // The identity check keeps a newer connection opened by connect() from being
                    // cleared by a callback on an old GATT.
                    if (mBluetoothGatt === gatt) mBluetoothGatt = null
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            Logger.d(LOG_TAG, "onServicesDiscovered--->" + status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val service = gatt.getService(HMUUID.sServiceUuid)
                if (null != service) {
                    mWriteCharacteristic = service.getCharacteristic(HMUUID.sAccountCharacteristic)
                    //开启通知
                    val descriptor =
                            mWriteCharacteristic?.getDescriptor(UUID.fromString(HMUUID.CLIENT_CHARACTERISTIC_CONFIG))
                    descriptor?.let {
                        // Writing ENABLE_NOTIFICATION_VALUE to the client configuration descriptor
                        // lets the device push changes that arrive in onCharacteristicChanged.
                        it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        gatt.writeDescriptor(it)
                    }
                    val flag = mBluetoothGatt?.setCharacteristicNotification(mWriteCharacteristic, true)
                    mMainHandler?.apply {
                        // Runs on the main looper after 500 ms and encodes the ssid and password
                        // stored by bridge() at that moment.
                        postDelayed({
                            sendSsidPwd(getSendData(ssid, password))
                            Logger.d(LOG_TAG, "flag:" + flag)
                        }, 500)
                    }
                }
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            // Reads back the characteristic just written; the device's reply is delivered to
            // onCharacteristicRead.
            val flag = mBluetoothGatt?.readCharacteristic(mWriteCharacteristic)
            Logger.d(LOG_TAG, "onReliableWriteCompleted----->" + flag)
        }

        /**
         * 硬件返回设备mac
         */
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val data = characteristic.value
                // Decodes with the platform default charset. Empty data is only logged, and only
                // strings that pass macValid reach onNext.
                val macStr = String(data)
                if (macStr.isNotEmpty()) {
                    Logger.d(LOG_TAG, "get notify:" + macStr)
                    if (macStr.macValid()) {
                        bridgeCallback?.onNext(macStr)
                    }
                }
                Logger.d(LOG_TAG, "Get Mac Success---->" + macStr)
            }
        }


        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            Logger.d(LOG_TAG, "onCharacteristicChanged----->" + characteristic.uuid)
            if (characteristic.uuid == HMUUID.sAccountCharacteristic) {
                characteristic.value?.let {
                    try {
                        val notify = String(it)
                        Logger.d(LOG_TAG, "get notify:" + notify)
                        if (notify.macValid()) {
                            bridgeCallback?.onNext(notify)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Completion is marked even when the notification was not a valid MAC. The next
                // disconnect therefore closes the GATT, and onSuccess is posted after 500 ms in
                // every case.
                this@BleBridge.mSendCompleted = true
                mMainHandler?.postDelayed({ bridgeCallback?.onSuccess() }, 500)
            }
        }
    }

    /**
     * Entry point that must run before any connection. It overwrites the previous tag, callback
     * and credentials and resets mSendCompleted so a new run can reconnect.
     */
    fun bridge(LOG_TAG: String, mac: String, ssid: String, password: String, bridgeCallback: BridgeCallback?) {
        this.LOG_TAG = LOG_TAG
        this.bridgeCallback = bridgeCallback
        this.ssid = ssid
        this.password = password
        this.mSendCompleted = false
        mRxBleDevice =BaseApplication.getRxBleClient(mContext).getBleDevice(getBleMac(mac)).bluetoothDevice
        connect()
    }

    private fun getBleMac(bleMac: String): String {
        if (!bleMac.contains(":")) {
            // Inserts a colon after every pair of characters except the last pair. For example,
            // "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
            return bleMac.replace(".{2}(?!$)".toRegex(), "$0:").toUpperCase()
        }
        return bleMac.toUpperCase()
    }

    /**
     * 发送数据给服务端去写入到硬件，硬件返回设备的mac
     */
    private fun getSendData(ssid: String?, password: String?): ByteArray {
        Logger.e("=====", ssid + " + ***")
        // Stays empty if either value is null or an IOException occurs.
        var bytes:ByteArray = byteArrayOf()
        if (ssid != null && password != null) {
            var byteAOS: ByteArrayOutputStream? = null
            var dataOS: DataOutputStream? = null
            try {
                val type: Byte = 1
                val ssidBytes = ssid.toByteArray(charset("utf-8"))
                val pwdBytes = password.toByteArray(charset("utf-8"))
                byteAOS = ByteArrayOutputStream()
                dataOS = DataOutputStream(byteAOS)
                // The layout is: type 1, SSID length, SSID bytes, password length, password bytes.
                // For SSID "home" and an 8-byte password, this gives 1+1+4+1+8 = 15 bytes.
                // writeByte keeps only the low 8 bits, so a length of 300 is written as 44.
                dataOS.writeByte(type.toInt());
                dataOS.writeByte(ssidBytes.size);
                dataOS.write(ssidBytes);
                dataOS.writeByte(pwdBytes.size);
                dataOS.write(pwdBytes);
                bytes = byteAOS.toByteArray();
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
        return bytes
    }
    companion object {
        @Volatile private var sInstance: BleBridge? = null
        /**
         * Uses double-checked locking on the volatile field. The context from the first call is
         * kept for the singleton's lifetime, and later calls ignore their argument.
         */
        fun getInstance(context: Context): BleBridge? {
            if (sInstance == null) {
                synchronized(BleBridge::class.java) {
                    if (sInstance == null) {
                        sInstance = BleBridge(context)
                    }
                }
            }
            return sInstance
        }
    }

}
