/*
 * Steps through a list of remote-control code groups, one group at a time, to find the one that
 * works. The list holds group numbers as strings in `group`. Each step parses the entry at
 * currentIndex and sends it to the native layer through Device.HBioctl. It then builds a boot
 * command with getBootCommand, hands that to the SearchOperate callback and loads it into ArcVal.
 * Steps run one at a time through searchGoNext, or repeatedly on a ThreadSearch that sleeps
 * searchTime ms between steps and wraps to the start; state is shared through public fields and
 * Device statics.
 */
package cn.telnevio.remote.service.search.impl;

import android.util.Log;

import cn.telnevio.remote.model.Brand;
import cn.telnevio.remote.model.BrandList;
import cn.telnevio.remote.service.search.SearchService;
import cn.telnevio.remote.util.ArcVal;
import cn.telnevio.remote.util.ByteUtil;
import cn.telnevio.remote.util.CheckSum;
import cn.telnevio.remote.util.Public;

import com.ds.remote.Device;
import com.ds.remote.type_remote_ctl;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceImpl implements SearchService
{
    private static final String TAG = SearchServiceImpl.class.getName();

    //搜索业务接口
    private SearchService.SearchOperate searchOperate;


    //参数
    public int totalCount;//一共有多少种机型需要搜索
    /**
     * Runs from 0 to totalCount inclusive; totalCount is group.length - 1, so it holds the last
     * valid index rather than a count.
     */
    public int currentIndex;//当前在搜第几种？（从0到totalCount）
    public String[] group;//当前需要搜索的机型列表
    /**
     * Set to -1 whenever a new list is loaded, until the first step. Under the American library it
     * may hold an index into BrandList.g_remote_num_tran instead of the parsed number.
     */
    public int currentGroup;//当前搜索的机型号
    /**
     * Last command built by getBootCommand; stopSearch reloads it into ArcVal.
     */
    public byte[] instruction;//当前搜索的机型的指令
    /**
     * Low byte then high byte of currentGroup, filled by getBootCommand.
     */
    public byte[] groupId;
    public String name;
    /**
     * Makes search() and the autoSearch methods toggles: true means a thread was started, so the
     * next call stops it.
     */
    public boolean bAutoSearch;
    public long lastPressTime;

    //搜索方式
    private ThreadSearch searchThread;//自动搜索线程
    private ArcVal arcVal;
    /**
     * Delay in milliseconds between automatic steps.
     */
    private int searchTime = 1800;

    public SearchServiceImpl()
    {

        // ArcVal is taken through getInstance, so the commands loaded here go into that shared
        // object.
        arcVal = ArcVal.getInstance();
    }

    /*----------------采集品牌名-------------------------------- */
    @Override
    public void getAllGroupList() {
    }

    /**
     * Picks the BrandList list for Device.m_device_type and finds the brand whose name matches
     * exactly. That brand's comma-separated group list becomes `group`, e.g. "12,305,1024" gives
     * three entries and totalCount 2. With no match, getAllGroupList supplies the list;
     * StbSearchServiceImpl fills it with every STB group.
     */
    @Override
    public void setSearchGroup(String name) {
        BrandList brandList = new BrandList();
        List<Brand> list = null;
        Brand brand = new Brand();
        brand.setName(name);
        if(Device.m_device_type== Device.DEVICE_TYPE.C_ARC_DEVICE){
            list = brandList.arc;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_ATV_DEVICE){
            list = brandList.atv;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_AUX_DEVICE){
            list = brandList.aux;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_DVB_DEVICE){
            list = brandList.dvb;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_CTV_DEVICE){
            list = brandList.ctv;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_STB_DEVICE){
            list = brandList.stb;
        }else if(Device.m_device_type== Device.DEVICE_TYPE.C_DVD_DEVICE){
            list = brandList.dvd;
        }

        // Uses a case-sensitive equals, and the first matching brand wins.
        for(int i=0;i<list.size();i++){
            Brand tempBrand = list.get(i);
            if(tempBrand.getName().equals(brand.getName())){
                brand.setGroupList(tempBrand.getGroupList());
                break;
            }
        }

        if(brand.getGroupList() == null){
            getAllGroupList();
        }else {
            // Also published in Device statics, together with the device type the list belongs to.
            Device.tmp_group_list = brand.getGroupList();
            Device.tmp_device_type = Device.m_device_type;
            group  = Device.tmp_group_list.split(",");
        }

        // Every new list restarts the search at the first entry.
        currentIndex = 0;
        totalCount = group.length -1;
        currentGroup = -1;
    }

    @Override
    public void setSearchGroup(String[] groups) {
        group = groups;
        currentIndex = 0;
        totalCount = group.length -1;
        currentGroup = -1;
    }

    @Override
    public void setTime(int time) {
        searchTime = time;
    }

    //-----------------自动搜索 --------------------------------------
    /*搜索开始前必须执行！*/
    public void init()
    {
        // Only fills the list when none is set yet, so a list from setSearchGroup is kept.
        if(group == null){
            getAllGroupList();
        }

        // Thread.sleep rejects a negative delay, so negatives are clamped to 0 here.
        if(searchTime < 0){
            searchTime = 0;
        }

        Device.tmp_device_type = Device.m_device_type;
    }

    public void init(String name,int time)
    {
        setTime(time);
        setSearchGroup(name);
    }

    /**
     * A running search is stopped. Otherwise a new thread starts from the current index with the
     * given delay.
     */
    public void autoSearch(int time) {
        setTime(time);
        init();
        if (bAutoSearch) {
            searchComplete();
        } else {
            bAutoSearch = true;

            // The old thread is signalled first so that two threads do not step and write
            // currentIndex together.
            if (searchThread != null) {
                searchThread.threadStop();
            }
            searchThread = new ThreadSearch();
            searchThread.start();
        }
    }

    @Override
    public void autoSearch(String[] groups, int time) {
        init();
        setTime(time);
        // Loading the list resets currentIndex to 0, so this variant always starts from the first
        // group.
        setSearchGroup(groups);

        if (bAutoSearch) {
            searchComplete();
        } else {
            bAutoSearch = true;

            if (searchThread != null) {
                searchThread.threadStop();
            }
            searchThread = new ThreadSearch();
            searchThread.start();
        }
    }

    /**
     * Same toggle, with the list chosen by brand name through setSearchGroup.
     */
    @Override
    public void autoSearch(String name, int time) {
        setTime(time);
        setSearchGroup(name);

        if (bAutoSearch) {
            searchComplete();
        } else {
            bAutoSearch = true;

            if (searchThread != null) {
                searchThread.threadStop();
            }
            searchThread = new ThreadSearch();
            searchThread.start();
        }
    }

    @Override
    public String[] getNameList(Device.DEVICE_TYPE type) {
        BrandList brandList = new BrandList();
        List<Brand> list = null;
        Brand brand = new Brand();
        brand.setName(name);
        if(type== Device.DEVICE_TYPE.C_ARC_DEVICE){
            list = brandList.arc;
        }else if(type== Device.DEVICE_TYPE.C_ATV_DEVICE){
            list = brandList.atv;
        }else if(type== Device.DEVICE_TYPE.C_AUX_DEVICE){
            list = brandList.aux;
        }else if(type== Device.DEVICE_TYPE.C_DVB_DEVICE){
            list = brandList.dvb;
        }else if(type== Device.DEVICE_TYPE.C_CTV_DEVICE){
            list = brandList.ctv;
        }else if(type== Device.DEVICE_TYPE.C_STB_DEVICE){
            list = brandList.stb;
        }else if(type== Device.DEVICE_TYPE.C_DVD_DEVICE){
            list = brandList.dvd;
        }
        String[] names = new String[list.size()];
        for(int i=0;i<list.size();i++){
            Brand tempBrand = list.get(i);
            names[i] = tempBrand.getName();

        }
        return names;
    }

    private void searchProgress()
    {
        Log.d(TAG, "searchProgress: ");
        // A non-numeric entry throws NumberFormatException here.
        currentGroup = Integer.parseInt(group [currentIndex]);
        if(Public.group_library == Public.GROUP_LIBRARY.america){
            if(Device.tmp_device_type != Device.DEVICE_TYPE.C_ARC_DEVICE){
                // Under the American library, for non-air-conditioner devices, numbers below 32768
                // are replaced by their position in g_remote_num_tran. For example, if entry 5 of
                // that table is 305, group "305" becomes 5; with no match the number stays as
                // parsed.
                if(currentGroup < 32768){
                    for(int i = 0; i<BrandList.g_remote_num_tran.length; i++){
                        if(currentGroup == BrandList.g_remote_num_tran[i]){
                            currentGroup = i;
                            break;
                        }
                    }
                }
            }
        }
        Log.d("test", "currentIndex:"+currentIndex+"   currentGroup:"+currentGroup);
        // The enum ordinal serves as the ioctl command number.
        int cmd = Device.OPERATION.HB_IOCTL_SEND_Search.ordinal();

        type_remote_ctl  remote_ctl_c = new type_remote_ctl();
        remote_ctl_c.device = (byte) Device.tmp_device_type.ordinal();

        // The short cast keeps the low 16 bits.
        remote_ctl_c.group = (short) currentGroup;
        remote_ctl_c.keyval = 0x00;

        Device.HBioctl(cmd, remote_ctl_c);

        // getBootCommand also stores the new command in `instruction` and the group in
        // Device.m_group before the callback receives it.
        getSearchOperate().operate(getBootCommand(Device.m_device_type));

        // 加载指令，准备发送
        arcVal.setBytes(instruction);
    }

    /**
     * Only signals the thread; it does not wait, so the thread can still finish its current step
     * and sleep.
     */
    private void searchComplete() // 搜索结束
    {
        if(searchThread != null){
            searchThread.threadStop();
        }

        bAutoSearch = false;
    }

    /**
     * Besides stopping, it reloads the last command into ArcVal. If none was built yet, the
     * command is built from currentGroup.
     */
    @Override
    public void stopSearch() {
        Log.d(TAG, "stopSearch: ");
        if(searchThread != null){
            searchThread.threadStop();
        }

        bAutoSearch = false;

        if(instruction == null){
            instruction =  getBootCommand(Device.m_device_type);
        }

        if(instruction != null){
            arcVal.setBytes(instruction);
        }
    }

    class ThreadSearch extends Thread {
        /**
         * Volatile so that a threadStop call from another thread is seen by the loop.
         */
        private volatile Boolean stop = false;

        public void threadStop() {
            stop = true;
        }

        public void run() {
            Log.d(TAG, "run: ");
            // The index is read once at start and written back after each step, so any change to
            // currentIndex made during the run is overwritten.
            int i = currentIndex;
            while (true) {
                searchProgress();

                try {
                    // An interrupt is only logged; the loop goes on to the next group.
                    Thread.sleep(searchTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                i++;
                // 搜索到尾部，从头再来
                if (i == totalCount + 1) {
                    // Wraps around, e.g. with totalCount 2 the order is 0, 1, 2, 0, 1.
                    i = 0;
                }

                currentIndex = i;

                Log.d(TAG, "set currentIndex=" + currentIndex);

                Log.d(TAG, "stop before，i=" + i);

                // Checked after a full step and its sleep, so a stop request lets the current step
                // finish, and currentIndex already points at the next group.
                if (stop) {
                    break;
                }

                Log.d(TAG, "stop after，i=" + i);

            }
        }
    }

    /**
     * Sends the current entry first and then moves the index, so the next call sends the
     * neighbour. E.g. with totalCount 2 at index 0, going back sends group 0 and leaves the index
     * at 2.
     */
    @Override
    public void searchGoNext(Boolean isNext)
    {
        Log.d(TAG, "searchGoNext: ");
        searchProgress();

        if (isNext) {
            currentIndex++;
            if (currentIndex > totalCount) {
                currentIndex = 0;
            }
        }else {
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = totalCount;
            }
        }
    }

    /**
     * 自动搜索切换
     */
    public void search()
    {
        Log.d(TAG, "search: ");
        // Acts as a toggle: stops a running search or starts a new thread from currentIndex.
        if (bAutoSearch)
        {
            Log.d("arctest",""+bAutoSearch);

                searchComplete();
        }
        else
        {
            bAutoSearch = true;

            if(searchThread != null){
                searchThread.threadStop();
            }
            searchThread = new ThreadSearch();
            searchThread.start();
            Log.d("arctest", "线程开始");
        }
    }

    /**
     * 获取发送给设备的开机搜索指令，由设备类型和当前组号生成
     * @param device_type 设备类型
     * @return 开机搜索指令
     */
    public byte[] getBootCommand(Device.DEVICE_TYPE device_type) {
        // Records the group in the shared Device state before the bytes are built.
        Device.m_group = currentGroup;
        //判断是否是空调的搜索，因为空调的搜索指令与其他的指令不同
        if (device_type == Device.DEVICE_TYPE.C_ARC_DEVICE){
            // Air-conditioner frame of 21 bytes: three fixed header bytes, group low/high at 3-4,
            // and HBioctlGetAdrVar bytes from index 5. Byte 19 is a checksum over bytes 0-18, and
            // byte 20 ends the frame.
            instruction = new byte[21];
            instruction[0] = 0x16;
            instruction[1] = 0x02;
            instruction[2] = 0x10;
            //用于计算校验和的前19字节
            byte [] temp  = new byte[19];
            //取组号的低8位和高8位，存入groupId
            groupId = new byte[2];
            // For example, group 1234 (0x04D2) gives 0xD2 here and 0x04 in the next byte.
            instruction[3] = (byte) (currentGroup & 0xFF);
            instruction[4] = (byte) (currentGroup >> 8);

            groupId[0]= instruction[3];
            groupId[1]= instruction[4];

            byte [] valInstruction = Device.HBioctlGetAdrVar();
            // Bytes 5-18 leave room for at most 14 bytes; a longer array throws
            // ArrayIndexOutOfBoundsException, and unused positions stay 0.
            for(int i=0;i<valInstruction.length;i++){
                instruction[5+i] = valInstruction[i];
            }
            for(int i=0;i<temp.length; i++){
                temp[i] = instruction[i];
            }
            instruction[19] = CheckSum.getCheckSum(temp);
            instruction[20] = 0x08;
        }else {
            //除空调以外的其他设备的开机搜索指令字段,长度为4
            instruction = new byte[4];
            // Other devices get 4 bytes: the Device.m_device_type ordinal, group low byte, group
            // high byte, and the value 2.
            instruction[0] = (byte) Device.m_device_type.ordinal();
            Log.d("test", "当前类型："+Device.m_device_type);
            //取组号的低8位和高8位，存入groupId
            groupId = new byte[2];
            instruction[1] = (byte) (currentGroup & 0xFF);
            instruction[2] = (byte) (currentGroup >> 8);

            groupId[0]= instruction[1];
            groupId[1]= instruction[2];

            instruction[3] = 2;
        }


        Log.d("test", Device.m_device_type + "的命令长度：" + instruction.length+"    开机命令为："+ByteUtil.byte2Hex(instruction));
        return instruction;
    }

    @Override
    public int getSearchIndex()
    {
        Log.d(TAG, "getSearchIndex: "+ currentIndex);
        return currentIndex;
    }

    /**
     * 设置搜索的机型索引号，依据不同品牌的机型列表
     * @param searchIndex 搜索索引索引号
     */
    @Override
    public void setSearchIndex(int searchIndex)
    {
        Log.d(TAG, "setSearchIndex: "+searchIndex);
        // Only the upper bound is checked here. For example, with totalCount 9 an index of 12
        // resets to 0.
        if (searchIndex > getMaxSearchIndex())
        {
            Log.d(TAG, "setSearchIndex: 超过最大值 ");
            searchIndex = 0;
        }
        currentIndex = searchIndex;
    }

    @Override
    public int getMaxSearchIndex() {
        return totalCount;
    }

    @Override
    public int getGroupId() {
        // After searchProgress this may be the translated table index rather than the listed
        // number.
        return currentGroup;
    }

    @Override
    public String getSearchName() {
        if(group != null){

                Brand brand = new Brand();
                BrandList brandList = new BrandList();
                List<Brand> list = new ArrayList<>();
                if(Device.m_device_type== Device.DEVICE_TYPE.C_ARC_DEVICE){
                    list = brandList.arc;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_CTV_DEVICE){
                    list = brandList.ctv;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_DVD_DEVICE){
                    list = brandList.dvd;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_STB_DEVICE){
                    list = brandList.stb;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_AUX_DEVICE){
                    list = brandList.aux;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_DVB_DEVICE){
                    list = brandList.dvb;
                }else if(Device.m_device_type== Device.DEVICE_TYPE.C_ATV_DEVICE){
                    list = brandList.atv;
                }

                for(int i=0;i<list.size();i++){
                    Brand tempBrand = list.get(i);
                    brand.setGroupList(tempBrand.getGroupList());
                    // Wrapping both sides in commas stops partial matches, e.g. group "12" is not
                    // found in "112,305".
                    if(("," + brand.getGroupList() + ",").contains("," + group[currentIndex] + ",")){
                        brand.setName(tempBrand.name);
                        break;
                    }
                }

            return brand.getName();
        }
        return null;
    }

    /**
     * 获取搜索操作接口，未设置时使用仅打印指令的默认实现
     * @return 搜索操作接口
     */
    public SearchService.SearchOperate getSearchOperate()
    {
        // Created on first use; the default callback only logs the command as hex.
        if (searchOperate == null)
        {
            searchOperate = new SearchService.SearchOperate()
            {
                public void operate(byte[] instruction)
                {
                    Log.d("test",ByteUtil.byte2Hex(instruction));
                }
            };
        }
        return searchOperate;
    }

    /**
     * 设置搜索操作接口
     */
    public void setSearchOperate(SearchService.SearchOperate operate)
    {
        // Passing null brings back the logging default on the next getSearchOperate call.
        searchOperate = operate;
    }

}
