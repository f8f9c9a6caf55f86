/*
 * Copies the app's log stream into a new file for a fixed period, then stops on its own. One
 * subscription writes each emitted message as a timestamped line. A second observable sleeps on a
 * new thread, then ends that subscription and closes the file. A shared flag blocks a second
 * capture while one is running.
 */
package com.sn.nh.utils

import android.content.Context
import com.sn.nh.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Set before the file is opened, and cleared when the timer ends or when setup throws.
 */
private var isLOGWrite = false

/**
 * Prefix for each line; it has no year.
 */
private val sdf = SimpleDateFormat("MM-dd HH:mm:ss.SSS")

fun openLogSwitch(ctx: Context){
    if (isLOGWrite) return
    try {
        Logger.w("Morse","--- Start Save LOG ---")
        isLOGWrite = true
        val file = getNewSDLogFile(ctx)
        val fos = file.outputStream()
        val logDisposable = Logger.logObservable.observeOn(Schedulers.io()).subscribe {
            // Locks on the stream so a line being written never overlaps the flush and close
            // below.
            synchronized(fos) {
                try {
                    fos.write("${sdf.format(Date())}\t".toByteArray())
                    fos.write(it.toByteArray())
                    fos.write("\n".toByteArray())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Stop saving the log after the configured time has elapsed
        Observable.create<Unit> {
            // Thread.sleep reads this value as milliseconds.
            Thread.sleep(DBConstants.SD_LOG_WRITE_TIME_DEFAULT.toLong())
            it.onNext(Unit)
        }.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe {
                    // Disposing first stops new writes before the stream closes.
                    if (!logDisposable.isDisposed) {
                        logDisposable.dispose()
                        synchronized(fos) {
                            fos.flush()
                            fos.close()
                        }
                        Logger.w("Morse","--- End Save LOG ---")
                        isLOGWrite = false
                    }
                }
    }catch (e: Exception){
        e.printStackTrace()
        isLOGWrite = false
    }
}
