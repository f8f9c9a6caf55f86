package com.sn.nh.utils

import com.sn.nh.model.NHBaseViewModel

/**
 * Private, so nothing outside this file can reference it.
 */
internal class Temp:NHBaseViewModel()
