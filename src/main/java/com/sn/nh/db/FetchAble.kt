/*
 * Declares twelve constants naming kinds of data, and the order in which they are listed sets each
 * constant's ordinal.
 */
package com.sn.nh.db

public enum class FetchAble {

     NHGateWay,
     DBMember,
     NHUserSetting,
     UserProfile,
     NHEventMessage,
     NHReportInfo,
     DBStatus,
     DBHost,
     DownloadCache,
     DBEngineer,
     DBFavorite,
     DBSort

}
