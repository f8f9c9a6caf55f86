/*
 * Orders DBSort values by ascending rank, using compareValues on each rank.
 */
package com.sn.nh.service.impl

import com.sn.nh.db.DBSort

private class DbSortRankComparator : Comparator<DBSort> {
    override fun compare(a: DBSort, b: DBSort): Int {
        return compareValues(a.rank, b.rank)
    }
}
