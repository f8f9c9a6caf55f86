/*
 * Holds one video codec's name, bit rate, "WxH" resolution and priority, and converts it to and
 * from the slash-separated text "name/bitRate/resolution/priority". check() decides validity, and
 * formatToStr, getFromStr and getWidthHeight all return null when it fails. For example,
 * "H264/512/640x480/1" parses to bit rate 512 and priority 1, and getWidthHeight then gives {640,
 * 480}.
 */
package org.telnevio.vsip.model;

import java.util.regex.Pattern;

/**
 * video codec need parameter
 *
 */
public class VideoCode extends Code{
    /**
     * The whole string must be digits, a lowercase 'x', then digits: "1280x720" passes, while
     * "1280X720" and " 640x480" fail.
     */
    private static final String REGULAR_RESOLUTION = "^\\d+x\\d+$";

    public String resolution;
    /**
     * constructuor
     * @param name codec name
     * @param bitRate bit rate
     * @param resolution resolution(MXN)
     * @param priority priority
     */
    public VideoCode(String name,int bitRate,String resolution,int priority){
        super(name);
        this.bitRate = bitRate;
        this.resolution = resolution;
        this.priority=priority;
    }

    public int[] getWidthHeight() {
        if (!check()) {
            return null;
        }

        int[] widthHeight = new int[2];
        String[] match = resolution.split("x");
        // check() has already made the split give exactly two digit runs, but a run too large for
        // an int still makes parseInt throw.
        widthHeight[0] = Integer.parseInt(match[0]);
        widthHeight[1] = Integer.parseInt(match[1]);

        return widthHeight;
    }

    @Override
    public boolean check(){
        if (name==null || name.trim().length()<=0)
            return false;

        // Zero is accepted, and priority is never validated.
        if (bitRate < 0) {
            return false;
        }
        if (resolution == null || !Pattern.compile(REGULAR_RESOLUTION).matcher(resolution).matches()) {
            return false;
        }
        return true;
    }
    @Override
    public String formatToStr() {
        if (!check()){
            return null;
        }
        return name+"/"+bitRate+"/"+resolution+"/"+priority;
    }
    public static VideoCode getFromStr(String str){
        if (str == null)
            return null;
        // String.split drops trailing empty parts, so "H264/512/640x480/" yields three parts and
        // returns null, as does a name containing '/'.
        String[] strs = str.split("/");
        if (strs.length!=4)
            return null;
        int bitRate,priority;
        try {
            bitRate = Integer.parseInt(strs[1]);
            priority = Integer.parseInt(strs[3]);

        }catch (NumberFormatException e){
            return null;
        }
        VideoCode vcode = new VideoCode(strs[0],bitRate,strs[2],priority);
        // The numbers parsed, so validation now rejects only a blank name, a negative bit rate or
        // a malformed resolution.
        if (!vcode.check())
            return null;
        return vcode;
    }

    @Override
    public String toString() {
        return "VideoCode{" +
                "name='" + name + '\'' +
                ", bitRate=" + bitRate +
                ", resolution='" + resolution + '\'' +
                ", priority=" + priority +
                '}';
    }
}
