/*
 * Parcelable record of a word collected from dictation practice, tying a word and its
 * pronunciations, parts of speech and changed forms to a user and to listening ids, with
 * collection, upload and type flags. Getters and setters pass values through. writeToParcel and
 * the Parcel constructor flatten and rebuild all seventeen fields in one fixed order. CREATOR lets
 * Android rebuild instances, for example when one is passed in an Intent or Bundle.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DictationCollectionWordEntity implements Parcelable {
    private int wordId;//词汇id
    private int userId;//用户id
    private String lid;//听力id
    private String qid;//听力问题id
    private String jid;//听力保存记录id

    private String wordContent;//单词内容
    /**
     * Kept as one comma-separated string; this class never splits it, so callers split it
     * themselves.
     */
    private String property;//词性(用英文逗号分隔)
    private String usPron;//美式音标
    private String ukPron;//英式音标
    private String createTime;//创建时间
    private String lastmodifyTime;//最后修改时间

    /**
     * Status and type ints start at 0 when unset, which matches the not-uploaded default but not
     * the collected value 1 or the dictation type 3.
     */
    private int collectionStatus;//收藏状态,1:已收藏
    private int uploadStatus;//上传状态,默认0:未上传
    private int wordType;//词汇类型,3:听写
    private String title;//词汇内容
    private String typeTitle;//词汇类型内容
    private String wordChange;//变形词

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getWordContent() {
        return wordContent;
    }

    public void setWordContent(String wordContent) {
        this.wordContent = wordContent;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getUsPron() {
        return usPron;
    }

    public void setUsPron(String usPron) {
        this.usPron = usPron;
    }

    public String getUkPron() {
        return ukPron;
    }

    public void setUkPron(String ukPron) {
        this.ukPron = ukPron;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastmodifyTime() {
        return lastmodifyTime;
    }

    public void setLastmodifyTime(String lastmodifyTime) {
        this.lastmodifyTime = lastmodifyTime;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getWordChange() {
        return wordChange;
    }

    public void setWordChange(String wordChange) {
        this.wordChange = wordChange;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content this flag marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and strings in the exact order the Parcel constructor reads them. Parcel data
     * carries no field names, so adding or moving a field in only one of the two places shifts
     * every later value; for example, an extra string written before lid would be read back as
     * lid. Null strings are written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.wordId);
        dest.writeInt(this.userId);
        dest.writeString(this.lid);
        dest.writeString(this.qid);
        dest.writeString(this.jid);
        dest.writeString(this.wordContent);
        dest.writeString(this.property);
        dest.writeString(this.usPron);
        dest.writeString(this.ukPron);
        dest.writeString(this.createTime);
        dest.writeString(this.lastmodifyTime);
        dest.writeInt(this.collectionStatus);
        dest.writeInt(this.uploadStatus);
        dest.writeInt(this.wordType);
        dest.writeString(this.title);
        dest.writeString(this.typeTitle);
        dest.writeString(this.wordChange);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes Java's implicit
     * no-argument constructor, which ordinary callers still need.
     */
    public DictationCollectionWordEntity() {
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; it is protected so that
     * instances from a Parcel are made through CREATOR.
     */
    protected DictationCollectionWordEntity(Parcel in) {
        this.wordId = in.readInt();
        this.userId = in.readInt();
        this.lid = in.readString();
        this.qid = in.readString();
        this.jid = in.readString();
        this.wordContent = in.readString();
        this.property = in.readString();
        this.usPron = in.readString();
        this.ukPron = in.readString();
        this.createTime = in.readString();
        this.lastmodifyTime = in.readString();
        this.collectionStatus = in.readInt();
        this.uploadStatus = in.readInt();
        this.wordType = in.readInt();
        this.title = in.readString();
        this.typeTitle = in.readString();
        this.wordChange = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and type.
     */
    public static final Creator<DictationCollectionWordEntity> CREATOR = new Creator<DictationCollectionWordEntity>() {
        @Override
        public DictationCollectionWordEntity createFromParcel(Parcel source) {
            return new DictationCollectionWordEntity(source);
        }

        @Override
        public DictationCollectionWordEntity[] newArray(int size) {
            return new DictationCollectionWordEntity[size];
        }
    };
}
