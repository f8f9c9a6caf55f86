package com.sn.nh.socket

import org.json.JSONException
import org.json.JSONObject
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

    /** A matching reply without a response field fails the request instead of waiting for the timeout. */
    @Test
    fun replyWithoutResponseFailsTheRequest() {
        val client = NHWSClient("test")
        val observer = client.request(1, "GW2001", "TVersion", null) { it }.test()
        client.objObservable.onNext(JSONObject().put("tid", "1"))
        observer.assertError(JSONException::class.java)
    }
}
