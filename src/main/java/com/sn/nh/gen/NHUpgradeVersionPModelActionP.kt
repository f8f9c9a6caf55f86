/*
 * Three lowercase operation constants; their names print exactly as written.
 */
package com.sn.nh.gen

enum class NHUpgradeVersionPModelActionP {
    add ,
    del ,
    set
}
