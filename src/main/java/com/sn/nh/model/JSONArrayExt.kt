package com.sn.nh.model

import org.json.JSONArray

/**
 * Walks the array's elements in order, each cast to T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.iterator(): Iterator<T> {
    val ja = this
    return object : Iterator<T> {
        private var index = 0
        override fun hasNext(): Boolean = index < ja.length()
        override fun next(): T {
            if (!hasNext()) throw NoSuchElementException()
            return ja.get(index++) as T
        }
    }
}

/**
 * Maps every remaining element through convert and collects the results into an array, in order.
 * A null result is left out, so the array can be shorter than the input.
 */
inline fun <T, reified R> Iterator<T>.conversion(convert: (T) -> R?): Array<R> {
    val list = ArrayList<R>()
    while (hasNext()) {
        convert(next())?.let { list.add(it) }
    }
    return list.toTypedArray()
}
