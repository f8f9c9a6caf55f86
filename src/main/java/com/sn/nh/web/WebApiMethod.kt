/*
 * Enumerates the two request verbs, GET and POST.
 */
package com.sn.nh.web

enum class WebApiMethod{
    GET,
    POST
}
