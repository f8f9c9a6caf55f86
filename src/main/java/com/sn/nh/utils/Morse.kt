/*
 * Decodes Morse symbols into text through a fixed lookup table, where "●" is a dot and "-" a dash.
 */
package com.sn.nh.utils

object Morse {

    /**
     * Holds 26 letters and 10 digits; keys must use exactly these two characters, so any other dot
     * glyph misses.
     */
    private val morsePwdSet = HashMap<String, String>().apply {
        put("●-","A")
        put("-●●●","B")
        put("-●-●","C")
        put("-●●","D")
        put("●","E")
        put("●●-●","F")
        put("--●","G")
        put("●●●●","H")
        put("●●","I")
        put("●---","J")
        put("-●-","K")
        put("●-●●","L")
        put("--","M")
        put("-●","N")
        put("---","O")
        put("●--●","P")
        put("--●-","Q")
        put("●-●","R")
        put("●●●","S")
        put("-","T")
        put("●●-","U")
        put("●●●-","V")
        put("●--","W")
        put("-●●-","X")
        put("-●--","Y")
        put("--●●","Z")
        put("-----","0")
        put("●----","1")
        put("●●---","2")
        put("●●●--","3")
        put("●●●●-","4")
        put("●●●●●","5")
        put("-●●●●","6")
        put("--●●●","7")
        put("---●●","8")
        put("----●","9")
    }

    /**
     * Each buffer is one symbol and yields exactly one character, so ["●-", "-●●●"] gives "AB" and
     * an empty list gives "".
     */
    internal fun morseDecode(sbs: List<StringBuffer>): String{
        val sb = StringBuffer()
        sbs.forEach {
            if (morsePwdSet.containsKey(it.toString())){
                sb.append(morsePwdSet[it.toString()])
            }else{
                // An unknown symbol such as "●-●-" becomes "?", which keeps the output length
                // equal to the list size.
                sb.append("?")
            }
        }
        return sb.toString()
    }

}
