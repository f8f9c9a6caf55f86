package org.telnevio.vsip.service.impl;

import java.util.List;

import org.telnevio.vsip.model.SipBuddy;
import org.telnevio.vsip.model.SipBuddyGrp;
import org.telnevio.vsip.service.IVsipBuddyService;
import org.taltevik.vsua.vapi;

/**
 *好友服务
 *
 */
public class VsipBuddyService extends VsipBaseService implements IVsipBuddyService{
    /**
     * Passed as the subscribe flag on every vsip_add_buddy; nothing here changes it from 0.
     */
    private int   subscribe = 0;
    private static volatile VsipBuddyService instance;

    private VsipBuddyService() {

    }

    /**
     * 单例模式
     * return
     * 实例
     */
    public static VsipBuddyService getInstance() {
        if (instance == null) {
            synchronized (VsipBuddyService.class) {
                if (instance == null) {
                    instance = new VsipBuddyService();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    /**
     * 增加一个buddy
     * @param buddy 待添加好友
     * @param grpId 分组id
     */
    @Override
    public void addBuddy(SipBuddy buddy, long grpId) {
        // TODO add buddy in some group
        String uri = buddy.name + "@" + buddy.reg_server;
        // The URI is "name@reg_server", e.g. "1001@srv", with no "sip:" prefix. grpId is not used,
        // and the native id written into buddyId is stored in buddy.id.
        int[] buddyId = {-1};
        vapi.vsip_add_buddy(uri, subscribe, buddyId );
        buddy.id = buddyId[0];
    }

    /**
     * 更新好友信息
     * @param buddy 待更新为好友
     */
    @Override
    public void updateBuddy(SipBuddy buddy) {
        String uri = buddy.name + "@" + buddy.reg_server;
        int[] buddyId = {-1};
        // Update is a delete followed by an add. The new native id is stored in buddy.id.
        // The int cast keeps only the low 32 bits of the long id.
        vapi.vsip_del_buddy((int)buddy.id);
        vapi.vsip_add_buddy(uri, subscribe, buddyId );
        buddy.id = buddyId[0];
    }

    /**
     * 从通讯录删除指定好友
     * @param buddyId 好友id
     */
    @Override
    public void removeBuddy(long buddyId) {
        // The long id is narrowed to int here too.
        vapi.vsip_del_buddy((int) buddyId);
    }

    /**
     * move buddy to another grp
     * not currently implemented
     * @param oldGrpId 老的组
     * @param newGrpId 新的组
     */
    @Override
    public void moveBuddy(long oldGrpId, long newGrpId) {
        // not currently implemented
    }

    /**
     * 根据id查找好友
     * @param buddyId 好友id
     * @return 好友
     */
    @Override
    public SipBuddy getBuddyById(long buddyId) {
        // Always null, like the other lookups and group methods below; callers must handle null.
        return null;
    }

    @Override
    public SipBuddy getBuddyByName(String buddyName) {
        return null;
    }

    @Override
    public List<SipBuddy> getBuddysAll() {
        return null;
    }

    @Override
    public List<SipBuddy> getBuddysByGrp(long grpId) {
            return null;
    }

    @Override
    public int getBuddysCount() {
        // The native count is narrowed to int.
        return (int) vapi.vsip_get_buddy_count();
    }

    @Override
    public int getBuddysCountByGrp(long grpId) {
        // Always 0 regardless of group.
        return 0;
    }

    @Override
    public SipBuddyGrp addGroup(SipBuddyGrp group) {
        return null;
    }

    @Override
    public SipBuddyGrp updateGroup(SipBuddyGrp group) {
        return null;
    }

    /**
     * delete grp
     * not currently implemented
     * 删除一个组
     * @param groupID the groupID
     */
    @Override
    public void removeGroup(long groupID) {
        // not currently implemented
    }

    @Override
    public List<SipBuddyGrp> getGroupList() {
        return null;
    }

    @Override
    public SipBuddyGrp getGroupById(long groupID) {
        return null;
    }

    @Override
    public SipBuddyGrp getGroupByName(String groupName) {
        return null;
    }
}
