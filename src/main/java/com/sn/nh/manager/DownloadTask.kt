package com.sn.nh.manager

/**
 * One resource package download of an account: its customer name, for the progress and failure
 * consumers.
 */
internal class DownloadTask(val accountManager: NHAccountManager, val cusName: String)
