/*
 * Tracks the device location through the network and GPS providers, reverse-geocodes it to an
 * address, and fetches and parses an XML weather report for that place. One instance is shared
 * through getInstance, and initLocation has to run first to register the listener and seed
 * myLocation. Each location update goes through getAddress, which caches the first address in
 * mAddress, and then getWeatherFromAddress. That method builds a URL from the city name, walks the
 * XML for today's entry and emits a SimpleWeather through weatherChangeObservable.
 */
package com.sn.nh.manager

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Xml
import com.sn.nh.Logger
import com.sn.nh.utils.Constants
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

private val LOG_TAG = MyLocationManager::class.java.canonicalName

class MyLocationManager(private var ctx: Context) {

    companion object {
        /**
         * Once created, this instance is returned by every later getInstance call, and the ctx
         * passed on those later calls is ignored.
         */
        private var mLocationManager: MyLocationManager? = null

        fun getInstance(ctx: Context): MyLocationManager {
            if (mLocationManager == null) {
                mLocationManager = MyLocationManager(ctx)
            }
            return mLocationManager!!
        }
    }

    /**
     * Resolved once at construction; gpsIsOpen and netWorkIsOpen return false when this is null.
     */
    private var myLocationManager: LocationManager? = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Set by initLocation or by each listener update; getAddress falls back to it when called
     * without a location.
     */
    var myLocation: Location? = null
    /**
     * First address from the latest non-null geocoder result; getWeatherFromAddress falls back to
     * it when given no address.
     */
    var mAddress :Address? = null

    private val locationListener = object : LocationListener {
        // Geocoding and weather errors are caught here so they do not propagate out of the
        // location callback.
        override fun onLocationChanged(location: Location) {
            Logger.d(LOG_TAG, location.toString() + "....")
            myLocation = location
            try {
                getWeatherFromAddress(
                        getAddress(myLocation)?.firstOrNull())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    /**
     * The lint permission check is suppressed, so the runtime location permission has to be
     * granted before this is called.
     */
    @SuppressLint("MissingPermission")
    fun initLocation(){
        val location: Location? = null
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_LOW

        if(netWorkIsOpen()){
            // Minimum interval is 3600000 ms (one hour) and minimum distance is 5000 m between
            // updates.
            myLocationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3600000L, 5000f, locationListener)
            // Seeds myLocation at once instead of waiting for the first callback; it may be null
            // if the provider has no fix yet.
            myLocation = myLocationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        if(gpsIsOpen()){
            myLocationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3600000L, 5000f, locationListener)
            // GPS is checked after the network provider, so its last fix replaces the network one.
            // When GPS has no fix, the network fix stays.
            myLocation = myLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: myLocation
        }
    }
    private fun gpsIsOpen(): Boolean {
        return myLocationManager?.isProviderEnabled(
                LocationManager.GPS_PROVIDER) == true
    }

    private fun netWorkIsOpen(): Boolean{
        return myLocationManager?.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER) == true
    }

    /**
     * An explicit address wins over mAddress, and subAdminArea wins over locality; if both are
     * null, nothing is fetched or emitted.
     */
    fun getWeatherFromAddress(address: Address? = null) {
        val locationShow = address ?: mAddress
        var cityName: String? = locationShow?.subAdminArea ?: locationShow?.locality

        if (cityName != null) {

            val geturl = java.net.URL(Constants.WEATHER_URL + URLEncoder.encode(cityName, "UTF-8"))
            Logger.d(LOG_TAG, geturl.toString())

            // Parse and network exceptions pass to the caller, while the finally block still
            // disconnects.
            val con = geturl.openConnection() as HttpURLConnection
            try {
            con.requestMethod = "GET"
            con.connectTimeout = 5000

            // Any other status code is skipped without emitting anything.
            if (con.responseCode == 200) {
                val i = con.inputStream
                try {
                val pullParser = Xml.newPullParser()
                pullParser.setInput(i, "UTF-8")
                var eventType: Int = pullParser.eventType

                var weather: String? = null
                var quality: String? = null
                var humi: String? = null
                var temp = 0.0f

                var isEnvironment = false
                var isDay = false
                var isNight = false
                var nowDate = 0
                // Day of month, compared with the number read from "date" tags so that only
                // today's entry supplies the weather.
                val theDay = Calendar.getInstance().get(Calendar.DATE)

                val theHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                // Hours 6 to 18 inclusive count as daytime, so 18:59 reads the day block and 19:00
                // reads the night block.
                val isDayTime = theHour in 6 .. 18

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    when (eventType) {
                        XmlPullParser.START_TAG -> when (pullParser.name) {
                            "wendu" -> {
                                // A non-numeric value throws here, and the exception leaves the
                                // method.
                                temp = pullParser.nextText().toFloat()
                                Logger.i(LOG_TAG, "WenDu: $temp")
                            }
                            "shidu" -> {
                                humi = pullParser.nextText()
                                Logger.i(LOG_TAG, "ShiDu: $humi")
                            }
                            "environment" -> isEnvironment = true
                            "quality" -> if (isEnvironment) {
                                quality = pullParser.nextText()
                            }
                            "city" -> {
                                // Overwrites cityName, which is only logged from here on.
                                cityName = pullParser.nextText()
                                Logger.d(LOG_TAG, "City: $cityName")
                            }
                            "type" -> {
                                // At most one of these two checks can pass, because isDayTime
                                // selects either the day block or the night block.
                                if (isDayTime && isDay && nowDate == theDay) {
                                    weather = pullParser.nextText()
                                }
                                if (!isDayTime && isNight && nowDate == theDay) {
                                    weather = pullParser.nextText()
                                }
                            }
                            "day" -> isDay = true
                            "night" -> isNight = true
                            "date" -> {
                                // Takes the digits before "日", so "12日..." gives 12; without that
                                // character, substring throws and nowDate becomes 0, which matches
                                // no day of month.
                                val this_date = pullParser.nextText()
                                try {
                                    val position = this_date.indexOf("日")
                                    nowDate = this_date.substring(0, position).toInt()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    nowDate = 0
                                }

                            }
                            else -> {}
                        }
                        // Closing tags reset the flags so that a "type" outside a day or night
                        // block is not taken.
                        XmlPullParser.END_TAG -> when (pullParser.name) {
                            "day" -> isDay = false
                            "night" -> isNight = false
                            else -> {

                            }
                        }
                        else -> {}
                    }
                    // Parsing stops as soon as weather is found, so tags after it are never read
                    // and temp or humi that appear later keep their defaults.
                    eventType = pullParser.next()
                    if (weather != null) {
                        break
                    }
                }
                // Missing address parts become empty strings, so subAdminArea "A", locality null
                // and subLocality "C" give "AC"; temp stays 0.0 if no "wendu" tag was read.
                val simpleWeather = SimpleWeather(temp,
                        weather,humi, quality,
                        "${locationShow?.subAdminArea?:""}" +
                        "${locationShow?.locality?:""}"+
                        "${locationShow?.subLocality?:""}")
                weatherChangeObservable.onNext(simpleWeather)
                } finally {
                    i.close()
                }
            }
            } finally {
                con.disconnect()
            }
        }
    }

    /**
     * An explicit location wins over myLocation, and the geocoder is asked for at most one result.
     * Exceptions give a null return, which leaves mAddress unchanged, while an empty list sets
     * mAddress to null.
     */
    fun getAddress(location: Location? = null): List<Address>? {
        val loc = location ?: myLocation
        var addList: List<Address>? = null

        if (loc != null) {
            try {
                val gc = Geocoder(ctx, Locale.getDefault())
                addList = gc.getFromLocation(loc.latitude, loc.longitude, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (addList != null){
            mAddress = addList.firstOrNull()
        }
        return addList
    }

    /**
     * Holds the values parsed by getWeatherFromAddress, plus a label built from the address.
     */
    class SimpleWeather (val temp: Float?,
                         val weather: String?,
                         val humi:String?,
                         val quality: String?,
                         val location: String?){
        override fun toString(): String {
            return "Temp:$temp ;" +
                    "weather: $weather;"+
                    "humi: $humi; "+
                    "quality: $quality;" +
                    "location: $location"
        }
    }
}
