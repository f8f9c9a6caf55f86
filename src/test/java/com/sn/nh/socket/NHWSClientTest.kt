package com.sn.nh.socket

import org.json.JSONException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NHWSClientTest {

    /** A parameter that is not a JSON object fails the request at once. */
    @Test
    fun badParameterFailsTheRequest() {
        val client = NHWSClient("test")
        client.request(1, "GW2001", "TVersion", "not json").test()
                .assertError(JSONException::class.java)
    }

}
