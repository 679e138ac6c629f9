/*
 * Parcelable value holder with an int id and four strings, so it can be put into Android Intents
 * and Bundles. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * the int first, then the four strings. The framework uses CREATOR to rebuild single instances and
 * arrays.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WordSample implements Parcelable{
    private int sampleId;
    private String sampleEnglish;
    private String sampleChinese;
    private String us_pron;//音标
    private String uk_pron;

    public int getSampleId() {
        return sampleId;
    }

    public void setSampleId(int sampleId) {
        this.sampleId = sampleId;
    }

    public String getSampleEnglish() {
        return sampleEnglish;
    }

    public void setSampleEnglish(String sampleEnglish) {
        this.sampleEnglish = sampleEnglish;
    }

    public String getSampleChinese() {
        return sampleChinese;
    }

    public void setSampleChinese(String sampleChinese) {
        this.sampleChinese = sampleChinese;
    }

    public String getUs_pron() {
        return us_pron;
    }

    public void setUs_pron(String us_pron) {
        this.us_pron = us_pron;
    }

    public String getUk_pron() {
        return uk_pron;
    }

    public void setUk_pron(String uk_pron) {
        this.uk_pron = uk_pron;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the read order in WordSample(Parcel)
        // exactly. A field added here must be read back at the same position there, or later
        // values shift into the wrong members. Null strings come back as null.
        dest.writeInt(this.sampleId);
        dest.writeString(this.sampleEnglish);
        dest.writeString(this.sampleChinese);
        dest.writeString(this.us_pron);
        dest.writeString(this.uk_pron);
    }

    /**
     * Leaves sampleId at 0 and all four strings null.
     */
    public WordSample() {
    }

    protected WordSample(Parcel in) {
        this.sampleId = in.readInt();
        this.sampleEnglish = in.readString();
        this.sampleChinese = in.readString();
        this.us_pron = in.readString();
        this.uk_pron = in.readString();
    }

    /**
     * Parcelable requires this public static field. newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<WordSample> CREATOR = new Parcelable.Creator<WordSample>() {
        @Override
        public WordSample createFromParcel(Parcel source) {
            return new WordSample(source);
        }

        @Override
        public WordSample[] newArray(int size) {
            return new WordSample[size];
        }
    };
}
