/*
 * Supplies fixed wake-up and send byte arrays and turns a reply frame into group numbers. identify
 * checks three header bytes and byte 212 as hex strings, then copies the 208 bytes after the
 * header. It hands them to getGroupList, which passes them with a ten-slot int array to
 * Device.HBioctlGetArcGroupNum2 and joins every slot not equal to 65535. Any failed check leaves
 * the result null.
 */
package cn.telnevio.remote.service.AutoIdentification.Impl;

import android.util.Log;

import cn.telnevio.remote.service.AutoIdentification.ArcAutoIdentify;
import cn.telnevio.remote.util.ByteUtil;

import com.ds.remote.Device;

public class ArcAutoIdentifyImpl implements ArcAutoIdentify{

	public static boolean REPLY_ERROR = false;
	
	//唤醒命令
	@Override
	public byte[] getWakeUpCommand() {
		// A new array is built on each call, so callers may change it.
		return new byte[]{0x00};
	}

	//普通命令
	@Override
	public byte[] getSendCommand() {
		return new byte[]{0x16,0x0C,0x00,0x22,0x08};
	}

	@Override
	public String[] identify(byte[] replyCommand) {
         String[] groupList = null;
    	 byte[] command = new byte[208];
    	 byte[] allCommand = new byte[210];
    	 // replyCommand must hold at least 213 bytes, since index 212 is read below; shorter input
    	 // throws ArrayIndexOutOfBoundsException.
    	 for(int i=0;i<allCommand.length;i++){
    		 allCommand[i] = replyCommand[i];
    	 }
		 Log.d("arcAutoIdentify",ByteUtil.singleByte2Hex(replyCommand[0]));
		 Log.d("arcAutoIdentify",ByteUtil.singleByte2Hex(replyCommand[1]));
		 Log.d("arcAutoIdentify",ByteUtil.singleByte2Hex(replyCommand[2]));
		 Log.d("arcAutoIdentify",ByteUtil.singleByte2Hex(replyCommand[212]));
         
         // These comparisons use the text from ByteUtil.singleByte2Hex, so they depend on its
         // exact output, including case and padding.
         if(ByteUtil.singleByte2Hex(replyCommand[0]).equals("16")&&ByteUtil.singleByte2Hex(replyCommand[1]).equals("8C")
        		 &&ByteUtil.singleByte2Hex(replyCommand[2]).equals("D0")){
        	 if(ByteUtil.singleByte2Hex(replyCommand[212]).equals("8")){
        	 // The payload is bytes 3 through 210 inclusive, skipping the three header bytes.
        	 for(int i=0;i<command.length;i++){
        		 command[i] = replyCommand[i+3];
        	 }
        	 groupList = getGroupList(command);    
        	 }
         }
	   	 return groupList;
	}
	
	public String[] getGroupList(byte[] replyCommand){
		 int[] groupNums = new int[10];
		 StringBuilder groupList = new StringBuilder();
		 Device.HBioctlGetArcGroupNum2(replyCommand, groupNums);
		 for(int i=0;i<groupNums.length;i++){
			 // Slots holding 65535 are skipped; for example, {12, 65535, 7, then seven 65535s}
			 // builds "12,7,".
			 if(groupNums[i] != 65535){
			 groupList.append(groupNums[i]);
		     groupList.append(",");
			 }
		 }
		 // split drops the trailing empty string, so "12,7," gives ["12","7"].
		 return groupList.toString().split(",");
		 
	}

}
