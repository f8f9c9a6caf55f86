/*
 * Declares operations on buddies (add, update, remove, move, look up by id or name, list, count,
 * optionally per group) and the matching operations on buddy groups, which are addressed by long
 * ids.
 */
package org.telnevio.vsip.service;

import java.util.List;

import org.telnevio.vsip.model.SipBuddy;
import org.telnevio.vsip.model.SipBuddyGrp;

/**
 * The buddy (presence) list and its groups.
 */
public interface IVsipBuddyService {

    void addBuddy(SipBuddy buddy, long grpId);

    void updateBuddy(SipBuddy buddy);

    /**
     * Buddies are addressed by the long SipBuddy.id, which a new SipBuddy holds as -1 until set.
     */
    void removeBuddy(long buddyId);

    void moveBuddy(long oldGrpId, long newGrpId);

    SipBuddy getBuddyById(long buddyId);

    SipBuddy getBuddyByName(String buddyName);

    List<SipBuddy> getBuddysAll();

    List<SipBuddy> getBuddysByGrp(long grpId);

    int getBuddysCount();

    int getBuddysCountByGrp(long grpId);

    SipBuddyGrp addGroup(SipBuddyGrp group);

    SipBuddyGrp updateGroup(SipBuddyGrp group);

    void removeGroup(long groupID);

    List<SipBuddyGrp> getGroupList();

    SipBuddyGrp getGroupById(long groupID);

    SipBuddyGrp getGroupByName(String groupName);
}
