package com.sn.nh.utils

class NsdpConstants {
    companion object{
        /**
         * Ownership states are plain Ints 0 to 4 and must stay distinct.
         */
        val NSDP_LOCAL_DEVICE_OWNED_NO_ADMIN = 0
        val NSDP_LOCAL_DEVICE_OWNED_HAS_ADMIN = 1
        val NSDP_LOCAL_DEVICE_OWNED_IS_ADMIN = 2
        val NSDP_LOCAL_DEVICE_OWNED_IS_USER = 3
        val NSDP_LOCAL_DEVICE_OWNED_BE_USER = 4

        /**
         * Evaluates to 2000; typed Long so it passes to Long delay parameters without conversion.
         */
        val NSDP_RECONNECTED_DELAY:Long = 2 * 1000
        /**
         * CRLF, the line break that HTTP-style start and header lines such as those below require.
         */
        val NEWLINE = "\r\n"
        /**
         * Limited broadcast address by default (setting nh.nsdp.address): datagrams sent there stay
         * on the local segment and routers do not forward them.
         */
        val ADDRESS: String get() = System.getProperty("nh.nsdp.address", "255.255.255.255")
        /**
         * Settings nh.nsdp.listen.port (the app's port) and nh.nsdp.port (the gateways' port).
         */
        val NSDP_MULTICASTSOCKET_PORT: Int get() = Integer.getInteger("nh.nsdp.listen.port", 1913)
        val NSDP_SEND_PORT: Int get() = Integer.getInteger("nh.nsdp.port", 1912)
        val NSDP_SEARCH_RETURN_TIMEOUT:Long = 500

        val SL_NOTIFY = "NOTIFY * HTTP/1.1"
        val SL_MSEARCH = "M-SEARCH * HTTP/1.1"
        val SL_OK = "HTTP/1.1 200 OK"
        val ST_ALL = "St: nsdp:all"
        val ST_RootDevice = "St: rootdevice"
        val ST_ContentDirectory = "St: urn:schemas-upnp-org:service:ContentDirectory:1"
        val ST_AVTransport = "St: urn:schemas-upnp-org:service:AVTransport:1"
        val ST_Product = "St: urn:av-openhome-org:service:Product:1"

        val NTS_ALIVE = "NTS:nsdp:alive"
        val NTS_BYE = "NTS:nsdp:byebye"
        val NTS_UPDATE = "NTS:nsdp:update"
    }
}
