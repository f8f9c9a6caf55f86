/*
 * Runs a TCP server on a port the system picks and receives test reports from devices, one
 * ReceiverThread per connection. The constructor starts the accept thread, and getIp and getPort
 * give the Wi-Fi address and port that a device can connect to. Each connection sends a fixed
 * 44-byte header: a type byte, a Wi-Fi MAC and a Bluetooth MAC with length prefixes, a count, and
 * six result bytes. A failed microphone result is followed by raw audio, which is saved to a .pcm
 * file. The parsed text report goes to the observer on the receiver thread.
 */
package com.sn.nh.utils.blebridge;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class ReportServer {
    private static final String TAG = ReportServer.class.getSimpleName();
    private ServerSocket serverSocket;
    private ReportServerObserver mObserver;
    private Context mContext;
    /**
     * Stays 0 until the background thread binds the socket, so getPort returns "0" if called too
     * early.
     */
    private int mServerPort = 0;

    public ReportServer(Context context) {
        mContext = context;
        startServer();
    }

    public void setObserver(ReportServerObserver observer) {
        mObserver = observer;
    }

    public void startServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Port 0 asks the system for any free port; the port it chose is read on the
                    // next line.
                    serverSocket = new ServerSocket(0);
                    mServerPort = serverSocket.getLocalPort();
                    Socket socket = null;
                    // Loops until accept throws, for example after closeSocket; the exception is
                    // logged and the thread ends.
                    while (true) {
                        socket = serverSocket.accept();

                        ReceiverThread receiver = new ReceiverThread(socket);
                        receiver.start();
                    }

                } catch (Exception e) {
                    Log.i(TAG, "server error:" + e.toString());
                }
            }
        }).start();

    }

    public String getPort() {
        return mServerPort + "";
    }

    public String getIp() {

        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            // Turns Wi-Fi on if it is off, because the address comes from the Wi-Fi connection.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The IPv4 address comes in with its first octet in the low byte, which is why intToIp
        // reads from the low end.
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * Reads the first eight bytes as a big-endian long; bb needs at least eight bytes. Example:
     * bytes 0,0,0,0,0,0,1,0 give 256.
     */
    public static long getLong(byte[] bb) {
        return ((((long) bb[0] & 0xff) << 56)
                | (((long) bb[1] & 0xff) << 48)
                | (((long) bb[2] & 0xff) << 40)
                | (((long) bb[3] & 0xff) << 32)
                | (((long) bb[4] & 0xff) << 24)
                | (((long) bb[5] & 0xff) << 16)
                | (((long) bb[6] & 0xff) << 8)
                | (((long) bb[7] & 0xff) << 0));
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public void closeSocket() {
        try {
            // Closing the socket makes the blocked accept throw, which ends the accept loop.
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ReportServerObserver {
        /**
         * result is true only when all six test results are zero; wifiMacAddress is null when the
         * packet type is not 0x01.
         */
        void onCompleted(String bluetoothMacAddress, String report, boolean result,String wifiMacAddress);
    }

    public class ReceiverThread extends Thread {

        private Socket clientSocket;

        public ReceiverThread(Socket socket) {
            clientSocket = socket;

        }

        public void run() {
            receiverReport(clientSocket);
        }

        public void receiverReport(Socket client) {
            try {
                String report = "";
                InputStream inputStream = client.getInputStream();
                String bluetoothMacAddress = "";
                String wifiMacAddress = null;
                boolean result = false;
                // The read loop stops when the buffer is full or the stream ends, so a short
                // header leaves zero bytes at its end. With two 17-character MACs the header is
                // exactly 1+1+17+1+17+1+6 = 44 bytes.
                byte[] buf = new byte[44];
                int off = 0, n;
                while (off < buf.length && (n = inputStream.read(buf, off, buf.length - off)) != -1)
                    off += n;
                // Parsing reads from the 44-byte copy, so lengths that run past it throw
                // EOFException and the observer is not called.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);

                DataInputStream dateInputStream = new DataInputStream(byteArrayInputStream);
                //读取一个字节的协议
                byte cmd_type = dateInputStream.readByte();
                // Other packet types skip straight to closing, and the observer gets an empty
                // report and a result of false.
                if (cmd_type == 0x01) {
                    // Lengths are signed bytes, so a value above 127 is negative and new byte[]
                    // throws.
                    int wifi_mac_address_len = dateInputStream.readByte();

                    byte[] wifiMac = new byte[wifi_mac_address_len];
                    dateInputStream.readFully(wifiMac);
                    wifiMacAddress = new String(wifiMac);
                    report += "wifi_mac:" + wifiMacAddress + "\r\n";

                    int bluetooth_address_len = dateInputStream.readByte();
                    byte[] bluetoothMac = new byte[bluetooth_address_len];
                    dateInputStream.readFully(bluetoothMac);
                    bluetoothMacAddress = new String(bluetoothMac);
                    report += "bt_mac:" + bluetoothMacAddress + "\r\n";

                    int test_count = dateInputStream.readByte();
                    report += "test item count:" + test_count + "\r\n";

                    int bluetooth_result = dateInputStream.readByte();
                    int wifi_result = dateInputStream.readByte();
                    int led_result = dateInputStream.readByte();
                    int hongwai_result = dateInputStream.readByte();
                    int micro_result = dateInputStream.readByte();
                    int sofa_result = dateInputStream.readByte();
                    report += "蓝牙:" + bluetooth_result + "\r\n";
                    report += "WIFI:" + wifi_result + "\r\n";
                    report += "LED:" + led_result + "\r\n";
                    report += "红外:" + hongwai_result + "\r\n";
                    report += "麦克风:" + micro_result + "\r\n";
                    report += "沙发控制器:" + sofa_result + "\r\n";

                    if (bluetooth_result == 0 && wifi_result == 0 && led_result == 0 && hongwai_result == 0 && micro_result == 0 && sofa_result == 0)
                        result = true;

                    Log.i(TAG, wifiMacAddress + "_" + bluetoothMacAddress + "_report:" + report);


                    // When the microphone result is nonzero, all data after the header is saved as
                    // raw recording.
                    if (micro_result != 0) {
                        File recordDir = Environment.getExternalStorageDirectory();
                        File recordFile = new File(
                                recordDir.getPath() + "/" + new String(bluetoothMac).replace(":", "") + "_record.pcm");
                        String recordDirPath = recordDir.getCanonicalPath();
                        // The trailing separator keeps a sibling such as "/sdcard2" from passing a
                        // prefix check for "/sdcard".
                        if (!recordDirPath.endsWith(File.separator))
                            recordDirPath += File.separator;
                        // Rejects names that resolve outside the storage directory, such as ones
                        // that contain "../".
                        if (!recordFile.getCanonicalPath().startsWith(recordDirPath))
                            throw new IOException("invalid record file name");
                        FileOutputStream outputStream = new FileOutputStream(recordFile);
                        try {
                            //定义缓冲区读取的大小
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            // Copies until the client closes its side of the connection.
                            while ((len = inputStream.read(buffer)) != -1) {

                                Log.i(TAG, "read size:" + len);
                                if (buffer == null || buffer.length <= 0)
                                    break;
                                outputStream.write(buffer, 0, len);
                            }
                        } finally {
                            // Closes the file even if a read fails.
                            outputStream.close();
                        }


                    }
                }
                client.shutdownOutput();
                inputStream.close();
                if (client.isConnected())
                    client.close();

                // Runs only when parsing and closing succeed; any exception skips the observer.
                if (mObserver != null)
                    mObserver.onCompleted(bluetoothMacAddress, report, result,wifiMacAddress);

            } catch (Exception e) {
                Log.i(TAG, "error:" + e.toString());
            } finally {
                try {
                    // Closes the socket on every path, including after errors; closing it a second
                    // time does nothing.
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
