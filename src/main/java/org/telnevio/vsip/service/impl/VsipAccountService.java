/*
 * A singleton keeps the SIP accounts in a static insertion-ordered map and mirrors them into the
 * native stack through vapi. createAccParam builds native parameters from an Account plus
 * configuration settings, and the add, activate, update and re-register paths pass them to
 * vsip_acc_add or vsip_acc_modify, storing the native id in account.id, where -1 means the account
 * is not in the stack. After a successful add or modify, a new VsipRegistrationSession registers
 * the account, and the registration callback, if set, first receives REGISTRATION_INPROGRESS. The
 * lookups scan the map by native id, accid, URI or server, and two static flags steer
 * reregistrationAll.
 */
package org.telnevio.vsip.service.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.telnevio.vsip.VsipEngine;
import org.telnevio.vsip.events.VsipRegistrationEventArgs;
import org.telnevio.vsip.events.VsipRegistrationEventTypes;
import org.telnevio.vsip.model.Account;
import org.telnevio.vsip.service.IVsipAccountService;
import org.telnevio.vsip.service.impl.ethernet.reflect.SystemProperties;
import org.telnevio.vsip.sip.VsipRegistrationSession;
import org.telnevio.vsip.util.Log;
import org.telnevio.vsip.util.VsipStringUtils;
import org.taltevik.vsua.acc_param;
import org.taltevik.vsua.vapi;

/**
 * 提供服务  账号管理服务
 * 主要提供账号增 改 查， 激活 注销
 *
 */
public class VsipAccountService extends VsipBaseService implements IVsipAccountService {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile VsipAccountService instance;

    /*
    KA关闭时：为true则将KA方式置0，否则将KA间隔置0
     */
    private static final String SYS_STOP_KA_METHOD = "sys.xoa.stop_ka_method";
    private static final String SYS_USE_SRC_PORT = "sys.xoa.use_src_port";
    private static final String TAG = VsipAccountService.class.getCanonicalName();
    /**
     * The map is keyed by client_accid, except in addAccount3, and listings follow insertion
     * order. Only syncDeleteAccount, removeAccount and getAllAcountList lock on it; every other
     * method reads and writes it without a lock.
     */
    public static Map<Integer,Account> accountMap = new LinkedHashMap<Integer,Account>();
    /**
     * Set to true at the end of reregistrationAll's full delete-and-add pass, and nothing in this
     * class sets it back to false.
     */
    public static boolean ischange = false;
    /**
     * Set by the constructor and read by createAccParam for every parameter set.
     */
    private static VsipConfigurationService mConfigService;
    private VsipSipService mVsipService;

    /**
     * Set by addAccount2 and cleared by reregistrationAll's full pass, where it decides whether
     * re-added accounts get a registration session.
     */
    private boolean isAddSession = false;

    /**
     * The engine must already provide its configuration service when getInstance first runs,
     * because it is read here.
     */
    private VsipAccountService() {
        mConfigService = VsipEngine.getInstance().getConfigurationService();
    }

    /**
     *
     * @return instance
     */
    public static VsipAccountService getInstance() {
        if (instance == null) {
            synchronized (VsipAccountService.class) {
                if (instance == null) {
                    instance = new VsipAccountService();
                }
            }
        }
        return instance;
    }
    /**
     * addAccount and addAccount3 compare the map size against this cap before adding.
     */
    public int getMaxAccCount()
    {
        return VsipEngine.MAX_ACC_COUNT;
    }

    @Override
    public boolean start() {
        // start caches the SIP service, and stop has nothing to undo.
        mVsipService= VsipEngine.getInstance().getSipService();
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    /**
     *	根据账号对象创建vapi参数 acc_param对象
     * @param account 账号对象
     * @return vapi参数
     */
    public acc_param createAccParam(Account account) {
        acc_param accParam = new acc_param();
        // Library defaults fill every field first, so only the fields set below are overridden.
        vapi.vsip_acc_default_param(accParam);

        String accid = account.accid;
        String username = account.username;
        String password = account.password;
        int expires = account.reg_expires;
        String str_transport = "";
        // Type 1 adds the TCP suffix, type 2 the TLS suffix, and any other value adds no suffix.
        if(account.type == 1)
        {
            str_transport += ";transport=tcp";
        }else if(account.type == 2) {
            str_transport += ";transport=tls";
        }
        String proxy,bakproxy;
        proxy = null;
        if(account.proxy !=null && !account.proxy.equals("")) {
            proxy = "sip:" + account.proxy + str_transport;
        }
        bakproxy = null;
        if(account.bak_proxy!=null&&!account.bak_proxy.equals("")) {
            bakproxy = "sip:" + account.bak_proxy + str_transport;
        }
        String domain = account.reg_server;
        String accountid ="";
        // A negative type keeps the library's default transport.
        if(account.type >= 0) {
            accParam.setTransport_type(account.type);
        }
        String regDomain = domain + str_transport;

        if (!VsipStringUtils.isNullOrEmpty(account.display_name)){
            accountid = "\"" + account.display_name + "\"";
        }
        if (("").equals(domain) || domain.length() == 0) {
            accountid += "<sip:" + accid + "@" + account.proxy + str_transport + ">";
            accParam.setId(accountid);
        } else {
            accountid += "<sip:" + accid + "@" + regDomain + ">";
            accParam.setId(accountid);
        }

        accParam.setUsername(username);
        // The registrar is always built from reg_server, even when it is empty, unlike the
        // identity above.
        accParam.setRegistrar("sip:" + regDomain);
        accParam.setPassword(password);
        accParam.setExpires(expires);
        accParam.setProxy(proxy);
        accParam.setBakproxy(bakproxy);
        accParam.setUser_phone(mConfigService.isRegistrationPacketsWith() ? 1 : 0);  //	Flag to indicate whether user=phone should be included in all  SIP packets
        // The interval is set before the keep-alive branch, because that branch may overwrite it
        // with 0.
        accParam.setKa_interval(mConfigService.getKeepAlivePara());
        accParam.setForce_callid(account.forceCallId);
        if (mConfigService.isKeepAlive()) {
            accParam.setKa_method(1);
        }else {
            // The property defaults to true, so when it is absent the method is zeroed and the
            // configured interval is kept.
            if (SystemProperties.getBoolean(SYS_STOP_KA_METHOD, true)) {
                accParam.setKa_method(0);
            }
            else{
                accParam.setKa_interval(0);
            }
        }
        //安全会话相关参数
        if (mConfigService.isOpenSecureSession()) {
            // The source-port property defaults to 1. When secure session is off, these three
            // fields keep their library defaults.
            accParam.setContact_use_src_port(SystemProperties.getInt(SYS_USE_SRC_PORT, 1));
            accParam.setXtblf_sub_enabled(1);
            accParam.setXtblf_expires(mConfigService.getXtBlfExpires());
        }

        return accParam;
    }
    /**
     * 增加账号
     * @param account 账号对象
     * @return 0 成功  小于0: 失败
     */
    @Override
    public int addAccount(Account account) {
        // Returns -5 for a negative client_accid, -2 if an equal Account is already stored, -6
        // when the map is full and the vsip_acc_add result on success. It returns -3 when
        // the account is inactive or the add returns -1, and in that case the account is still
        // stored.
        int int_ret = 0;
        // All three rejections happen before any native call or map change; containsValue compares
        // through Account.equals.
        if(account.client_accid < 0)
            return -5;
        if(accountMap.containsValue(account))
            return -2;
        if(accountMap.size()>=getMaxAccCount())
            return -6;
        if (account.active) {
            int[] accId = {-1};
            acc_param accParam = createAccParam(account);
            // The in-progress event is sent before the native add, so listeners get it even when
            // the add then fails.
            if (VsipSipService.MyCallback!=null){
                VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid,
                        VsipRegistrationEventTypes.REGISTRATION_INPROGRESS,(short)100));
            }
            int_ret = vapi.vsip_acc_add(accParam, accId);

            // Only -1 counts as failure, and any other result is stored, registered and returned.
            if (int_ret != -1) {
                account.id = accId[0];
                VsipRegistrationSession mSession=new VsipRegistrationSession();
                accountMap.put(account.client_accid, account);
                mSession.register(account);
                return int_ret;
            }
        }
        // An inactive or failed account is kept with its id unchanged, so a later activateAccount
        // can still find and add it.
        accountMap.put(account.client_accid,account);
        return -3;
    }

    /**
     * Stores the account without touching the native stack and always returns -3. Setting
     * isAddSession makes the next full reregistrationAll pass create registration sessions.
     */
    public int addAccount2(Account account) {
        if(account.client_accid < 0)
            return -5;
        if(accountMap.containsValue(account))
            return -2;
        isAddSession = true;
        Log.e(TAG, "add account 2 : " + account.id + " c " + account.client_accid);
        accountMap.put(account.client_accid,account);

        return -3;
    }

    /**
     * Unlike addAccount, it does no client_accid or duplicate check and keys the map by
     * account.id, the native id after a successful add, so getAccountByClientID finds these
     * entries only when the two values coincide.
     */
    public int addAccount3(Account account) {
        int int_ret = 0;

        if(accountMap.size()>=getMaxAccCount())
            return -6;
        if (account.active) {
            int[] accId = {-1};
            acc_param accParam = createAccParam(account);
            int_ret = vapi.vsip_acc_add(accParam, accId);

            if (int_ret != -1) {
                account.id = accId[0];
                VsipRegistrationSession mSession=new VsipRegistrationSession();
                accountMap.put(account.id, account);
                mSession.register(account);
                return int_ret;
            }
        }
        accountMap.put(account.id,account);
        return -3;
    }

    /**
     * 激活账号
     * @param account 账号对象
     * @return 0 成功  小于0: 失败
     */
    public int activateAccount(Account account)  {
        int int_ret = 0;
        if(account.client_accid < 0)
            return -5;

        if(account.active) {
            int[] accId = {-1};
            acc_param accParam = createAccParam(account);
            if (VsipSipService.MyCallback!=null && (account.active)){
                VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid,
                        VsipRegistrationEventTypes.REGISTRATION_INPROGRESS,(short)100));
            }
            int_ret = vapi.vsip_acc_add(accParam, accId);
            if (int_ret != -1) {
                account.id = accId[0];
                accountMap.put(account.client_accid,account);
                //sip注册
                VsipRegistrationSession mSession = new VsipRegistrationSession();
                // This reads back the same object that was just put, now carrying its native id.
                mSession.register(accountMap.get(account.client_accid));
            }
        } else {
            if(account.id>=0) {
                int_ret = vapi.vsip_acc_del(account.id);
                account.id = -1;
                accountMap.put(account.client_accid,account);
            } else {
                return -3;
            }
        }
        return int_ret;
    }
    /**
     *	账号修改
     * @param account 账号对象
     * @return 0 成功  小于0: 失败
     */
    @Override
    public int updateAccount(Account account)
    {
        // The account must already be stored under its client_accid, because accountOld is read
        // without a null check.
        int int_ret = 0;
        if(account.client_accid < 0)
            return -5;
        Account accountOld = accountMap.get(account.client_accid);
        if (account.active != accountOld.active)
        {
            // The activation result is ignored. When an account turns active, it is added and
            // registered here, then modified and registered again below under the id just
            // assigned.
            activateAccount(account);
        }
        // The new object replaces the old one before the branch, so an inactive update is still
        // stored even though it returns -3.
        accountMap.put(account.client_accid,account);

        if(account.active) {
            acc_param accParam = createAccParam(account);
            if (VsipSipService.MyCallback!=null   && (account.active)){
                VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(account.client_accid,
                        VsipRegistrationEventTypes.REGISTRATION_INPROGRESS,(short)100));
            }
            int_ret = vapi.vsip_acc_modify(account.id, accParam);
            VsipRegistrationSession mSession = new VsipRegistrationSession();
            mSession.register(accountMap.get(account.client_accid));

            Log.e("VsipAccountService","ths mody account id is "+account.id+",ret  :"+int_ret);

        } else {
            return -3;
        }
        return int_ret;

    }
    /**
     * 删除账号
     * @param account 账号对象
     * @return 0 成功  小于0: 失败
     */
    @Override
    public int deleteAccount(Account account)
    {
        // The native delete uses the argument's active flag and id, not the stored entry's, and
        // its result is ignored; removal by client_accid is a no-op when nothing is stored.
        if(account.active && account.id>=0) {
            vapi.vsip_acc_del(account.id);
        }
        accountMap.remove(account.client_accid);
        return 0;
    }
    public int syncDeleteAccount(Account account)
    {
        int int_ret = 0;
        // Both the lookup and the native delete run while holding the map lock, and the flags
        // checked are those of the stored entry.
        synchronized(accountMap) {
            Account acc = accountMap.remove(account.client_accid);
            if (acc !=null) {
                if(acc.active && acc.id>=0) {
                    vapi.vsip_acc_del(acc.id);
                }
            }
            else
                return -1;
        }
        return int_ret;
    }
    @Override
    public int deleteAccount(int  id)
    {
        // A negative id skips the native delete and returns -1, but the map is still searched.
        int int_ret = -1;
        if(id>=0)
            int_ret = vapi.vsip_acc_del(id);
        Iterator it=accountMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            Account acc =(Account)entry.getValue();
            if (acc.id ==id) {
                accountMap.remove(entry.getKey());
                // The loop ends right after the direct map removal, because advancing the iterator
                // afterwards would throw ConcurrentModificationException. Only the first entry
                // with that id is removed.
                break;
            }
        }
        return int_ret;
    }
    /**
     * 从账号表中删除账号
     * @param client_id
     */
    public void removeAccount(int client_id) {
        synchronized(accountMap) {
            accountMap.remove(client_id);
        }
    }
    /**
     * @param client_id
     * @return Account
     */
    public static Account getAccountByClientID(int client_id)
    {
        return accountMap.get(client_id);
    }
    public static Account getAccountByID(int id)
    {
        // This is a linear scan returning the first match in insertion order, so id -1 returns the
        // first account not in the native stack.
        if (accountMap != null &&  accountMap.size() > 0) {
            Iterator it = accountMap.entrySet().iterator();
            while(it.hasNext()) {
                Entry entry = (Entry) it.next();
                Account value = (Account) entry.getValue();
                if(value.id==id) {
                    return value;
                }
            }
        }
        return null ;
    }
    /**
     * 根据 账号id(注册账号) 查询账号对象
     * @param id 账号id
     * @return 账号对象
     */
    public static Account getAccountByAccID(String id)
    {
        if (accountMap != null) {
            Iterator<Entry<Integer, Account>> it = accountMap.entrySet().iterator();
            while(it.hasNext()) {
                Entry<Integer, Account> entry = it.next();
                Account value = entry.getValue();
                // The stored accid is compared exactly, and the first match in insertion order
                // wins.
                if(value.accid.equals(id)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 线程安全的提供account从hash图中的遍历列表
     */
    public synchronized LinkedList<Account> getAllAcountList()
    {
        // The returned list is a new container filled while holding the lock, so callers can
        // iterate it freely; it holds the same Account objects, not copies.
        LinkedList<Account> la = new LinkedList<Account>();
        if (accountMap != null) {
            synchronized(accountMap) {
                for (Map.Entry<Integer, Account> entry : accountMap.entrySet()) {
                    la.add( entry.getValue());
                }
            }
        }
        return la;
    }
    /**
     * 返回账号列表
     * @return 账号列表
     */
    public Account[] getAllAcount()
    {
        // This takes no lock, and it returns null only if accountMap itself is null; otherwise it
        // returns an array that may be empty.
        Account[] acc=null;
        if (accountMap != null) {
            List<Account> la = new ArrayList<Account>();
            if (accountMap != null) {
                Iterator it = accountMap.entrySet().iterator();
                while (it.hasNext()) {
                    Entry entry = (Entry) it.next();
                    la.add((Account) entry.getValue());
                }
            }
            acc=la.toArray(new Account[0]);
        }
        return acc;
    }

    /**
     * 根据 用户 名和域名获取相应的账号信息
     * @param accountInfo accountInfo[0]:用户名 accountInfo[1]:域名
     * @return 账号对象
     */
    public Account getAccountByAccID(String[] accountInfo) {
        if (accountMap != null) {
            for (Entry<Integer, Account> entry : accountMap.entrySet()) {
                Account value = entry.getValue();
                if (value.accid.equals(accountInfo[0])) {
                    if (accountInfo.length > 1 && !value.reg_server.contains(accountInfo[1])) {
                        Log.e(TAG, "not match server!");
                        continue;
                    }
                    Log.d(TAG, "match! " + value.accid + "/" + value.reg_server + "/id:" + Integer.toString(value.client_accid));
                    return value;
                }
            }
            Log.e(TAG, "not match account!");
        }
        return null;
    }

    /**
     * 1 when an account registers on the given server (its reg_server, e.g. "10.0.0.5:5060"),
     * otherwise 0.
     */
    public int hasAccount(String server) {
        for (Account account : accountMap.values()) {
            // This comparison is exact, unlike the substring match in getAccountByAccID, and a
            // null server always gives 0.
            if (server != null && server.equals(account.reg_server)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * @param uri
     * @return Account
     */
    public static Account getAccountByUri(String uri) {
        if (accountMap != null) {
            Iterator it = accountMap.entrySet().iterator();
            while(it.hasNext()) {
                Entry entry = (Entry) it.next();
                Account value = (Account) entry.getValue();
                if(getAccountUri(value).equals(uri)) {
                    return value;
                }
            }
            Log.e(TAG,"not match account!");

        }
        return null;
    }

    /**
     * 根据账号对象返回对应的uri
     * @param account 账号对象
     * @return uri
     */
    private static String getAccountUri(Account account) {
        // Same shape as the id in createAccParam, but without the transport suffix.
        String accid = account.accid;

        String domain = account.reg_server;
        String accountid = "";

        if (!VsipStringUtils.isNullOrEmpty(account.display_name)) {
            accountid = "\"" + account.display_name + "\"";
        }

        // An empty reg_server uses the proxy, matching the identity rule in createAccParam.
        if (("").equals(domain) || domain.length() == 0) {
            accountid += "<sip:" + accid + "@" + account.proxy+ ">";

        } else {
            accountid += "<sip:" + accid + "@" + domain + ">";

        }
        return accountid;
    }
    /**
     * get SPC account
     * @return the SPC account
     *  */
    public Account getSPCAccount() {
        if (accountMap != null) {
            Iterator it = accountMap.entrySet().iterator();
            while(it.hasNext()) {
                Entry entry = (Entry) it.next();
                Account value = (Account) entry.getValue();
                // The first account in insertion order with editable false is returned.
                if(!value.editable) {
                    Log.d(TAG,"match! " + value.accid + "/" + value.reg_server + "/id:" + Integer.toString(value.client_accid));
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * 重新注册所有账号
     * @return 0 成功  小于0: 失败
     */
    public int reregistrationAllAcc()
    {
        Account account = null;
        Log.d(TAG, "reregistrationAllAcc ");
        int result;
        Set<Integer> key = accountMap.keySet();
        // The loop runs over a snapshot of the keys and checks each value for null, which
        // tolerates entries added or removed while it runs.
        Object[] keyobj = key.toArray();
        for(Object i:keyobj) {
            account = accountMap.get(i);
            if (account == null)
            {
                continue;
            }
            if (account.active)
            {
                // The account keeps its existing native id; the result is only logged, and the
                // method always returns 0.
                result = vapi.vsip_acc_set_registration(account.id);
                Log.d(TAG, "reregistrationAllAcc result : "+result+ "  . username = "+account.username+"  reg_server = "+account.reg_server);
            }
        }
        return 0;
    }
    /**
     * 重新 注册所有账号 (cfg 网络改变)
     * @return 0 成功  小于0: 失败
     */
    @Override
    public int reregistrationAll()
    {
        int result;
        // 首次调用时删除并重新添加所有已激活账号，之后只重置UDP传输
        if (ischange)
        {
            // Later passes only notify in-progress for active accounts and reset the UDP transport
            // once; no account is deleted or re-added.
            for(Iterator it=accountMap.entrySet().iterator();it.hasNext();) {
                Entry entry = (Entry) it.next();
                Account acc = (Account) entry.getValue();

                if (VsipSipService.MyCallback != null   && (acc.active)){
                    Log.d(TAG, "reregistrationAll set inprocess");
                    VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
                            VsipRegistrationEventTypes.REGISTRATION_INPROGRESS,(short)100));
                }
            }
            vapi.vsip_reset_transport_udp();
        }
        else
        {
            for(Iterator it=accountMap.entrySet().iterator();it.hasNext();) {
                Log.e(TAG, "!reregistrationAll");
                Entry entry = (Entry) it.next();
                Account acc = (Account) entry.getValue();

                // Inactive accounts are skipped entirely, so their native ids stay as they are.
                if(!acc.active) continue;
                //注销帐号
                if (acc.id >=0)
                {
                    vapi.vsip_acc_del(acc.id);
                    acc.id = -1;
                    // put on an existing key replaces the value without changing the map's
                    // structure, so the surrounding entry iterator stays valid.
                    accountMap.put(acc.client_accid, acc);
                }

                //重新注册 帐号
                int[] id = {-1};
                acc_param accParam = createAccParam(acc);
                if (VsipSipService.MyCallback != null   && (acc.active)){
                    VsipSipService.MyCallback.callbackReg(new VsipRegistrationEventArgs(acc.client_accid,
                            VsipRegistrationEventTypes.REGISTRATION_INPROGRESS,(short)100));
                }
                result = vapi.vsip_acc_add(accParam, id);
                // When the add returns -1, the account stays in the map with id -1 and gets no
                // registration session.
                if (result != -1) {

                    Log.d("VsipAccountService","ths new account id is "+id[0]+",ret  :"+result);
                    acc.id = id[0];
                    accountMap.put(acc.client_accid, acc);
                    //sip注册
                    if (isAddSession)
                    {
                        VsipRegistrationSession mSession = new VsipRegistrationSession();
                        mSession.register(accountMap.get(acc.client_accid));
                    }
                }
            }
            // Both flags change only after every account has been processed, so every account in
            // this pass sees the same isAddSession value.
            isAddSession = false;
            ischange = true;
        }

        return 0;
    }

    /**
     * 更新所有已激活账号的参数
     * @param update 未使用
     */
    public void updateAll(boolean update) {
        // Fresh parameters go to every active account under its current native id. No registration
        // session is created, and results are ignored.
        for(Iterator it=accountMap.entrySet().iterator();it.hasNext();) {

            Entry entry = (Entry) it.next();
            Account acc = (Account) entry.getValue();
            if(!acc.active) continue;

            acc_param accParam = createAccParam(acc);
            vapi.vsip_acc_modify(acc.id, accParam);
        }
    }

    /**
     * 判断指定账号是否存在
     * @param accid 账号id
     * @param reg_server 域名
     * @param id 内部唯一标识
     * @param displayname 显示用户名
     * @return true 有相同账号 false 没有相同账号
     */
    public boolean checkSameAccount(String accid,String reg_server,int id, String displayname) {
        // Returns true when an account with a different client_accid has the same accid and
        // reg_server, or when a non-empty displayname equals its display_name. The account whose
        // client_accid equals id is never counted, so editing an account does not match itself.
        for (Entry<Integer, Account> entry : accountMap.entrySet()) {
            Account account = entry.getValue();
            if ((account.accid.equals(accid) && account.reg_server.equals(reg_server) && id!= account.client_accid)
                    || (id!= account.client_accid && ((account.accid.equals(accid) && account.reg_server.equals(reg_server))
                    || (!VsipStringUtils.isNullOrEmpty(displayname) && account.display_name.equals(displayname)))))
                return true;
        }
        return false;
    }

    /**
     * 判断指定账号是否存在
     * @param accid 账号id
     * @param reg_server 域名
     * @param id 内部唯一标识
     * @param displayname 显示用户名
     * @param bNeedFoundActive  只比较激活状态与此相同的账号
     * @return true 有相同账号 false 没有相同账号
     */
    public boolean checkSameAccount(String accid,String reg_server, int id, String displayname, boolean bNeedFoundActive) {
        for (Entry<Integer, Account> entry : accountMap.entrySet()) {
            Account account = entry.getValue();
            // Only accounts whose active flag equals bNeedFoundActive take part in the comparison.
            if (account.active != bNeedFoundActive)
                continue;

            if ((account.accid.equals(accid) && account.reg_server.equals(reg_server) && id!= account.client_accid && account.active   == bNeedFoundActive)
                    || (id!= account.client_accid && ((account.accid.equals(accid) && account.reg_server.equals(reg_server))
                    || (!VsipStringUtils.isNullOrEmpty(displayname) && account.display_name.equals(displayname)))))
                return true;
        }
        return false;
    }
}
