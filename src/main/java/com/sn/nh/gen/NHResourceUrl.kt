/*
 * Carries the settings that locate resources. These are a resolution choice, a local-or-remote
 * switch, a libs-or-assets switch, local paths and prefixes, and remote prefixes. Each constructor
 * argument defaults to null and is wrapped in its own Dynamic property. toString joins them all
 * into one debug line. Nothing here reads or checks the values, so callers set and interpret them.
 */
package com.sn.nh.gen

import com.sn.nh.utils.Dynamic

/**
 * All ten parameters are optional, so NHResourceUrl() builds an instance whose properties each
 * hold a Dynamic wrapping null, rather than being null themselves.
 */
class NHResourceUrl(
    resolutionType:String? = null,
    projectType:String? = null,
    localProjectType:String? = null,
    localCusPath:String? = null,
    localCusPackage:String? = null,
    localLibPath:String? = null,
    localLibPackage:String? = null,
    remoteCusPrefix:String? = null,
    remoteCusPrefixEdit:String? = null,
    remoteLibPrefix:String? = null
){
    /**下载分辨率, 320x480, 480x640, 720x1280, 960x640, 960x1280*/
    var resolutionType:Dynamic<String>? = Dynamic(resolutionType)
    /**获取 0使用本地, 1使用远程*/
    var projectType:Dynamic<String>? = Dynamic(projectType)
    /**0 以libs存放依赖资源(libs下需为小写), 1 以assets存放依赖资源*/
    var localProjectType:Dynamic<String>? = Dynamic(localProjectType)
    /**本地自定义资源路径 localres/c */
    var localCusPath:Dynamic<String>? = Dynamic(localCusPath)
    /**本地自定义资源前缀 localres/c2 */
    var localCusPackage:Dynamic<String>? = Dynamic(localCusPackage)
    /**本地依赖资源路 localres/l */
    var localLibPath:Dynamic<String>? = Dynamic(localLibPath)
    /**本地依赖资源前缀 localres/l2 */
    var localLibPackage:Dynamic<String>? = Dynamic(localLibPackage)
    /**远程自定义资源 remote/c */
    var remoteCusPrefix:Dynamic<String>? = Dynamic(remoteCusPrefix)
    /**远程自定义资源修改 remotec2 */
    var remoteCusPrefixEdit:Dynamic<String>? = Dynamic(remoteCusPrefixEdit)
    /**远程依赖资源 remote/l */
    var remoteLibPrefix:Dynamic<String>? = Dynamic(remoteLibPrefix)


    override fun toString(): String {
        val sb:StringBuffer = StringBuffer()
        sb.append("[ Class: NHResourceUrl").append("\t")

        // The output is the header, a tab, then name:value; pairs in declaration order, closed by
        // " ]". Each value is whatever Dynamic's toString yields.
        sb.append("resolutionType:" + resolutionType).append(";")
        sb.append("projectType:" + projectType).append(";")
        sb.append("localProjectType:" + localProjectType).append(";")
        sb.append("localCusPath:" + localCusPath).append(";")
        sb.append("localCusPackage:" + localCusPackage).append(";")
        sb.append("localLibPath:" + localLibPath).append(";")
        sb.append("localLibPackage:" + localLibPackage).append(";")
        sb.append("remoteCusPrefix:" + remoteCusPrefix).append(";")
        sb.append("remoteCusPrefixEdit:" + remoteCusPrefixEdit).append(";")
        sb.append("remoteLibPrefix:" + remoteLibPrefix).append(";")

        sb.append(" ]")
        return sb.toString()
    }


}
