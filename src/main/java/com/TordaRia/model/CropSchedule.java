/*
 * Carries a crop's name, main image name and list of schedule images through a Parcel. The Parcel
 * constructor reads in exactly the order writeToParcel writes: name, attachment, then the typed
 * list. CropScheduleDetails.CREATOR rebuilds that list item by item.
 */
package com.TordaRia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A crop with its image and its schedule images. Parcelable so FragmentCrops can hand it to
 * FragmentCropSchedule under "CROP", details included.
 */
public class CropSchedule implements Parcelable {
    private String fldCropName;
    private String fldAttachment;
    private List<CropScheduleDetails> details;

    public CropSchedule() {
    }

    protected CropSchedule(Parcel in) {
        fldCropName = in.readString();
        fldAttachment = in.readString();
        // writeTypedList(null) writes a marker that createTypedArrayList turns back into null, so
        // details can come back null.
        details = in.createTypedArrayList(CropScheduleDetails.CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling; renaming it
     * breaks the handoff.
     */
    public static final Creator<CropSchedule> CREATOR = new Creator<CropSchedule>() {
        @Override
        public CropSchedule createFromParcel(Parcel in) {
            return new CropSchedule(in);
        }

        @Override
        public CropSchedule[] newArray(int size) {
            return new CropSchedule[size];
        }
    };

    public String getFldCropName() {
        return fldCropName;
    }

    public String getFldAttachment() {
        return fldAttachment;
    }

    public List<CropScheduleDetails> getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and a list, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fldCropName);
        dest.writeString(fldAttachment);
        dest.writeTypedList(details);
    }
}
