/*
 * Carries one evaluation's value, any caught exception, and a string flag.
 */
package utils

class Result {
    var result: Any? = null
    var e: Exception? = null
    var isStr: Boolean = false
    override fun toString(): String {
        return "result=" + result + ";e=" + e + ";isStr=" + isStr
    }
}
