/*
 * A holder for logo files and text fields; every field starts as null.
 */
package com.sn.nh.utils

import java.io.File

public class NeutralRes {
    public var logo: File? = null
    public var logoLarge: File? = null
    public var company: String? = null
    public var copyRight: String? = null
    public var allRight: String? = null
    public var remark: String? = null

}
