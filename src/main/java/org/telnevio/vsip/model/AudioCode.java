/*
 * Audio codec entry that extends Code with packetization and bitrate fields, and converts to and
 * from a slash-separated text form. formatToStr writes the name and seven numbers in a fixed
 * order, and getFromStr splits and parses that same order. Both return null for entries that fail
 * check.
 */
package org.telnevio.vsip.model;

public class AudioCode extends Code {
    /**
     * -1 marks a value as unset; check fails while any of these fields is negative.
     */
    public int ptime  = -1;
    public int pt = -1;
    public int channel = -1;
    public int avbps = -1;
    public int maxbps = -1;

    //name: for example: PCMU ;bitRate=8000 ptime=20 prority=128 pt=0 channel=1 avbps=4 maxbps=5
    public AudioCode(String name, int bitRate, int ptime, int priority,
                     int pt, int channel, int avbps, int maxbps) {
        super(name);
        this.bitRate =  bitRate;
        this.ptime = ptime;
        this.priority = priority;
        this.pt = pt;
        this.channel = channel;
        this.avbps = avbps;
        this.maxbps = maxbps;
    }

    @Override
    public boolean check() {
        // priority is not checked, so it may be negative; bitRate and priority are inherited
        // fields.
        return name != null && name.trim().length() > 0
                && bitRate >= 0 && ptime >= 0 && pt >= 0
                && channel >= 0 && avbps >= 0 && maxbps >= 0;
    }

    @Override
    public String formatToStr() {
        if (!check()) 
            return null;

        // Example: PCMU, 8000, 20, 128, 0, 1, 4, 5 becomes "PCMU/8000/20/128/0/1/4/5".
        return name+ "/" + bitRate + "/" + ptime
                + "/" + priority + "/" +pt+ "/" +channel
                + "/" +avbps+ "/" + maxbps;
    }

    public static AudioCode getFromStr(String str) {
        if (str == null) {
            return null;
        }

        // A name that contains "/" adds parts and fails the count check. split also drops trailing
        // empty parts, so a missing last number leaves fewer than 8.
        String[] strs = str.split("/");
        if (strs.length != 8) {
            return null;
        }

        // strs[0] is the name; the seven numbers fill ints in the order bitRate, ptime, priority,
        // pt, channel, avbps, maxbps.
        int[] ints = new int[strs.length-1];
        try {
            for (int i = 0; i < ints.length; ++i) {
                ints[i] = Integer.parseInt(strs[i+1]);
            }
        } catch (NumberFormatException e) {
            return null;
        }

        AudioCode item =  new AudioCode(strs[0]
                , ints[0], ints[1], ints[2]
                , ints[3], ints[4], ints[5]
                , ints[6]);
        
        // A blank name, or a negative number in any field but priority, still turns the result
        // into null.
        if (!item.check()) {
            item = null;
        }

        return item;
    }

    @Override
    public String toString() {
        return "AudioCode{" +
                "name='" + name + '\'' +
                ", bitRate=" + bitRate +
                ", ptime=" + ptime +
                ", priority=" + priority +
                ", pt=" + pt +
                ", channel=" + channel +
                ", avbps=" + avbps +
                ", maxbps=" + maxbps +
                '}';
    }
}
