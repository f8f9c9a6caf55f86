/*
 * Keeps the locally discovered NSDP device list, reached through a singleton created on the main
 * thread. requestNsdpSearch obtains the NsdpService lazily, subscribes to its device list once,
 * and sends a search message while Wi-Fi supports the local gateway. When isNsdpListChange reports
 * a difference, each emitted list replaces the stored deviceList. The list is then sorted with
 * DeviceComparator, republished as nsdpResultList, and used to stamp discoveredTime on matching
 * paired gateways. It then triggers the next search until the searchNum budget runs out. getHost
 * reads the stored list under the same lock.
 */
package com.sn.nh.manager

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import com.sn.nh.BaseApplication
import com.sn.nh.Logger
import com.sn.nh.model.NsdpRecord
import com.sn.nh.service.NHNsdpService
import com.sn.nh.service.NHService
import com.sn.nh.utils.service.WifiUtils
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.Date

class NHLocalManager constructor(private val ctx: Context) {

    companion object {
        /*Singleton*/
        var instance: NHLocalManager? = null
        fun getInstance(context: Context): NHLocalManager {
            // An instance is created only on the main thread; a first call from any other thread
            // reaches instance!! with null and throws NullPointerException.
            if (instance == null && Looper.myLooper() == Looper.getMainLooper()) {
                instance = NHLocalManager(context)
            }

            return instance!!
        }
    }

    /**手機國際移動設備識別碼 (IEMI) */
    val telIEMI: String?
        get() {
            // Queried from TelephonyManager on every read; nothing is cached.
            val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm.deviceId
        }

    //紀錄deviceList
    private val deviceList = ArrayList<NsdpRecord>()

    private val LOG_TAG = NHLocalManager::class.java.canonicalName

    private var mNsdpService: NHNsdpService? = null                     //透過NsdpService實作Nsdp相關功能
    var isNsdpSearch = false                                            //判斷Nsdp是否正在搜尋裝置
    private var deviceListDisposable: Disposable? = null
    /**
     * Search budget shared by direct calls and the observer's resend. Starting at 2, the first
     * call sends (1 left), the resend after its result sends again (0 left), and the next resend
     * only logs.
     */
    var searchNum = 2                                                   //程式執行期間, Nsdp Search重發次數


    /**請透過NSDPService->Nsdp coder 格式搜尋GW (Local)*/
    fun requestNsdpSearch() {
        if (searchNum<=0) {
            Logger.d(LOG_TAG, "Nsdp search ... don't resubmit.")
            return
        }
        // The budget is spent even when the Wi-Fi check below skips the search.
        searchNum--
        if (mNsdpService==null) {
            // If no service is found it stays null and initObserver does nothing, so a later call
            // retries both steps.
            mNsdpService = if (ctx is NHService) {
                //透過NSDPBind Service
                (ctx.application as BaseApplication).nsdpService
            } else {
                //透過BaseApplication Instance
                BaseApplication.getInstance()?.nsdpService
            }
            initObserver()
        }
        if (!WifiUtils.getWifiUtils(mNsdpService).isSupportGWLocal) {
            // 如果wifi未連線到GW wifi, 以下的Nsdp相關操作不執行
            deviceList.clear()
            mNsdpService?.deviceList?.value?.clear()
        } else if (mNsdpService != null) {
            this.isNsdpSearch = true
            mNsdpService?.sendSearchMessage()
        }
    }

    private fun initObserver() {
        if (mNsdpService!=null && deviceListDisposable==null) {
            // The disposable guard keeps this to one subscription for the manager's lifetime.
            deviceListDisposable = mNsdpService!!.deviceList.observable.subscribe{records ->
                var deviceIsChange = false
                synchronized(deviceList) {
                    deviceIsChange = isNsdpListChange(records)
                    Logger.d(LOG_TAG," NsdpList is Change : $deviceIsChange")
                    if (deviceIsChange) {
                        deviceList.clear()
                        deviceList.addAll(records)
                    }
                }

                this.isNsdpSearch = false
                Logger.d(LOG_TAG, "nsdp list size:" + records?.size)
                if (records!=null) {
                    // Sorting happens after the copy into deviceList, so deviceList keeps arrival
                    // order and only the published nsdpResultList is ordered by type, then did.
                    Collections.sort(records, DeviceComparator())
                    mNsdpService?.nsdpResultList?.value = records
                }
                /**使用內建函式判斷 */
                val hasGW: (String?) -> Boolean = { did ->
                    deviceList.any { it.did?.equals(did) == true }
                }
                // deviceList - Nsdp裝置
                // gatewayList - OO已配對的裝置
                if(mNsdpService != null){
                    (mNsdpService!!.application as BaseApplication).service.gateWayList?.value?.let{
                        synchronized(it){
                            for (gw in it){
                                val nowTime = Date().time
                                // The did match is case-sensitive here, unlike in getHost.
                                if (hasGW (gw.did))
                                    gw.discoveredTime = nowTime
                                else {
                                    if (gw.isLocal.value == true && gw.discoveredTime > nowTime){
                                    }
                                }
                            }
                        }
                    }
                }
                // Each result chains the next search, bounded by searchNum.
                requestNsdpSearch()
            }
        }
    }

    /**
     * 取得NsdpRecord的host
     */
    fun getHost (did : String?) : String? {
        synchronized(deviceList) {
            deviceList.forEach {
                // Case-insensitive did match that returns the first matching record's host; a null
                // did also matches a record whose did is null.
                if (it.did.equals(did, true))
                    return it.host
            }
        }
        return null
    }


    /**
     * 確認deviceList是否有變動
     * @param newList 最新的deviceList
     * @return true : 有變動 false : 沒變動
     */
    private fun isNsdpListChange(newList:List<NsdpRecord>?):Boolean {
        // Differing sizes, a null list, or two empty lists count as a change. With equal non-empty
        // sizes, each current entry's toString must have a case-insensitive match in a distinct
        // entry of newList. For example, current [A,A] and new [A,B] give true.
        var isChange = true
        if (deviceList!=null && newList!=null && deviceList.size == newList.size) {
            //List的所有item逐一進行比較, 使用正向比對
            if (deviceList.size!=0) {
                isChange = false
                val used = BooleanArray(newList.size)
                for (i in 0 until deviceList.size) {
                    var notFound = true
                    for (j in newList.indices) {
                        // Equality rests on NsdpRecord.toString, so any field it leaves out is
                        // ignored.
                        if (!used[j] && newList.get(j).toString().equals(deviceList.get(i).toString(),ignoreCase = true)) {
                            used[j] = true
                            notFound = false
                            break
                        }
                    }
                    if (notFound) {
                        isChange = true
                        break
                    }
                }
            } else
                isChange = true
        }
        return isChange


    }


    internal inner class DeviceComparator : Comparator<NsdpRecord> {
        override fun compare(lhs: NsdpRecord, rhs: NsdpRecord): Int {
            // Orders ascending by type through subtraction, then by did. For example, type 1
            // against type 3 gives -2, so type 1 comes first. A null did on either side compares
            // as equal.
            return if (lhs.type != rhs.type) //利用型態做升序排序
                lhs.type - rhs.type
            else if (lhs.did == null || rhs.did == null)
            //did為null時視為相等
                0
            else
                lhs.did!!.compareTo(rhs.did!!)
        }
    }

}
