/*
 * Wraps one schedule image name and writes or reads it as a single string in a Parcel. This lets
 * CropSchedule nest a list of these with writeTypedList.
 */
package com.TordaRia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a crop schedule. Parcelable because it travels inside CropSchedule.
 */
public class CropScheduleDetails implements Parcelable {
    private String fldCropScheduleDetailImageName;

    public CropScheduleDetails() {
    }

    protected CropScheduleDetails(Parcel in) {
        // Must mirror writeToParcel; a new field has to be read here at the same position it is
        // written there.
        fldCropScheduleDetailImageName = in.readString();
    }

    /**
     * CropSchedule's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild
     * each item.
     */
    public static final Creator<CropScheduleDetails> CREATOR = new Creator<CropScheduleDetails>() {
        @Override
        public CropScheduleDetails createFromParcel(Parcel in) {
            return new CropScheduleDetails(in);
        }

        @Override
        public CropScheduleDetails[] newArray(int size) {
            return new CropScheduleDetails[size];
        }
    };

    public String getFldCropScheduleDetailImageName() {
        return fldCropScheduleDetailImageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fldCropScheduleDetailImageName);
    }
}
