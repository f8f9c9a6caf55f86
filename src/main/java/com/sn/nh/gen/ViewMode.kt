/*
 * Two display choices, Button or Icon, carrying no data.
 */
package com.sn.nh.gen

enum class ViewMode {
    Button, Icon
}
