/*
 * Names room and space kinds, with other as the last value. Ordinals follow declaration order, so
 * inserting a constant shifts the ordinal of every later one.
 */
package com.sn.nh.gen

//  All area & space IDs ...
enum class NHAreaType {
    livingRoom,
    restaurantRoom,
    bedroom,
    toilet,
    kitchen,
    fitnessRoom,
    balcony,
    corridor,
    backyard,
    loft,
    garden,
    elevator,
    garage,
    storageRoom,
    rooftop,
    showerRoom,
    cloakRoom,
    frontDoor,
    backDoor,
    lobbyRoom,
    studyRoom,
    bookcase,
    childrenRoom,
    nannyRoom,
    entrance,
    guestRoom,
    terrace,
    reception,
    teaRoom,
    officeRoom,
    conferenceRoom,
    receptionRoom,
    loungeRoom,
    copyRoom,
    gymnasiumRoom,
    other,
}
