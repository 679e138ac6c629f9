/*
 * Holds one record's ten int fields with its title, examUnique, start and end times, space1 and
 * space2, and moves them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor are a matched pair: the ints go first and the six strings after, and the constructor
 * reads them back in that same order. CREATOR is the hook Android calls to rebuild one instance or
 * to allocate an array. Accessors only copy values, and the time strings are not parsed here.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CorpusRecordEntity implements Parcelable {
    private int id;
    private int type;
    private int typeName;
    private int userId;
    private int totalWordNumber;
    private int rightWordNumber;
    private int cost;
    private int sheetId;
    private int listenNumber;
    private int isUpload;
    private String title;
    private String examUnique;
    private String startTime;
    private String endTime;
    private String space1;
    private String space2;

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeName() {
        return typeName;
    }

    public void setTypeName(int typeName) {
        this.typeName = typeName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTotalWordNumber() {
        return totalWordNumber;
    }

    public void setTotalWordNumber(int totalWordNumber) {
        this.totalWordNumber = totalWordNumber;
    }

    public int getRightWordNumber() {
        return rightWordNumber;
    }

    public void setRightWordNumber(int rightWordNumber) {
        this.rightWordNumber = rightWordNumber;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getSheetId() {
        return sheetId;
    }

    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    public int getListenNumber() {
        return listenNumber;
    }

    public void setListenNumber(int listenNumber) {
        this.listenNumber = listenNumber;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamUnique() {
        return examUnique;
    }

    public void setExamUnique(String examUnique) {
        this.examUnique = examUnique;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpace1() {
        return space1;
    }

    public void setSpace1(String space1) {
        this.space1 = space1;
    }

    public String getSpace2() {
        return space2;
    }

    public void setSpace2(String space2) {
        this.space2 = space2;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor, the only special
     * content this bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the constructor below must read the same types in the
     * same sequence, and a field inserted in one place but not the other shifts every later read
     * onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.typeName);
        dest.writeInt(this.userId);
        dest.writeInt(this.totalWordNumber);
        dest.writeInt(this.rightWordNumber);
        dest.writeInt(this.cost);
        dest.writeInt(this.sheetId);
        dest.writeInt(this.listenNumber);
        dest.writeInt(this.isUpload);
        // writeString accepts null and readString hands it back as null, so unset strings survive
        // the round trip.
        dest.writeString(this.title);
        dest.writeString(this.examUnique);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.space1);
        dest.writeString(this.space2);
    }

    /**
     * Builds an empty record, with ints at 0 and strings null, to be filled through the setters.
     */
    public CorpusRecordEntity() {
    }

    /**
     * Mirrors writeToParcel step by step: a record written with id 7 and a null title yields 7
     * from the first readInt and null from the eleventh read, which is the first readString.
     */
    protected CorpusRecordEntity(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.typeName = in.readInt();
        this.userId = in.readInt();
        this.totalWordNumber = in.readInt();
        this.rightWordNumber = in.readInt();
        this.cost = in.readInt();
        this.sheetId = in.readInt();
        this.listenNumber = in.readInt();
        this.isUpload = in.readInt();
        this.title = in.readString();
        this.examUnique = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.space1 = in.readString();
        this.space2 = in.readString();
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when unparcelling,
     * so renaming it or dropping a modifier stops records from being read back from a Parcel.
     */
    public static final Creator<CorpusRecordEntity> CREATOR = new Creator<CorpusRecordEntity>() {
        @Override
        public CorpusRecordEntity createFromParcel(Parcel source) {
            return new CorpusRecordEntity(source);
        }

        // Allocates an array of the requested size with every slot null; the elements themselves
        // are built separately through createFromParcel.
        @Override
        public CorpusRecordEntity[] newArray(int size) {
            return new CorpusRecordEntity[size];
        }
    };
}
