/*
 * Base class for events passed through Android parcels. Each subclass fixes its own field order by
 * implementing both readFromParcel and writeToParcel.
 */
package org.telnevio.vsip.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for parcelable events.
 */
public abstract class VsipEventArgs implements Parcelable {
    public static final String EXTRA_EMBEDDED = "EXTRA_" + VsipEventArgs.class.getCanonicalName();

    public VsipEventArgs() {
    }
    
    /**
     * Runs the subclass readFromParcel before the subclass's own field initializers, so any
     * initializer there would overwrite the values just read.
     */
    protected VsipEventArgs(Parcel in) {
        this.readFromParcel(in);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    protected abstract void readFromParcel(Parcel in);

    @Override
    public abstract void writeToParcel(Parcel dest, int flags);
}
