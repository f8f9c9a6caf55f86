package com.sn.nh.utils

import com.sn.nh.model.NHBaseViewModel

/**
 * Internal, so nothing outside this module can reference it.
 */
internal class Temp:NHBaseViewModel()
