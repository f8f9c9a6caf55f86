/*
 * Declares three identification steps: a wake-up command, a send command, and parsing a reply into
 * group strings.
 */
package cn.telnevio.remote.service.AutoIdentification;

//空调自动识别接口
public interface ArcAutoIdentify {

	public byte[] getWakeUpCommand();
	
	public byte[] getSendCommand();
	
	public String[] identify(byte[] replyCommand);
}
