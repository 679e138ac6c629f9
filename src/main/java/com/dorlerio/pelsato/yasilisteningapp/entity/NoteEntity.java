/*
 * Holds one note: eight ints (id, userId, jid, lid, qid, type and two status values) and seven
 * strings for the note text, original sentence, translation, titles and two time strings. It
 * crosses Android component boundaries as a Parcelable, where writeToParcel and the Parcel
 * constructor must list the ints first and then the strings in identical order, and CREATOR
 * rebuilds instances from that stream. Accessors only copy values; nothing here interprets the
 * status ints or parses the times.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NoteEntity implements Parcelable {
    private int id;
    private int userId;
    private int jid;
    private int lid;
    private int qid;
    private int type;
    private int uploadStatus;
    private int deleteStatus;
    private String noteContent;
    private String originalSentence;
    private String translate;
    private String title;
    private String typeTitle;
    private String createTime;
    private String lastmodifyTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getJid() {
        return jid;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getOriginalSentence() {
        return originalSentence;
    }

    public void setOriginalSentence(String originalSentence) {
        this.originalSentence = originalSentence;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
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

    /**
     * 0 declares that the parcel holds no file descriptors, the single flag this method can
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write sequence is the format; a field added here must be read at the same position in
     * NoteEntity(Parcel), or every value after it is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.jid);
        dest.writeInt(this.lid);
        dest.writeInt(this.qid);
        dest.writeInt(this.type);
        dest.writeInt(this.uploadStatus);
        dest.writeInt(this.deleteStatus);
        // Null strings are written with a null marker and come back as null, so an unset translate
        // or title round-trips unchanged.
        dest.writeString(this.noteContent);
        dest.writeString(this.originalSentence);
        dest.writeString(this.translate);
        dest.writeString(this.title);
        dest.writeString(this.typeTitle);
        dest.writeString(this.createTime);
        dest.writeString(this.lastmodifyTime);
    }

    /**
     * Leaves ints at 0 and strings null; callers fill the note through the setters.
     */
    public NoteEntity() {
    }

    /**
     * Reads eight ints, then seven strings: a note written with type 2 and noteContent "hi" gives
     * 2 from the sixth readInt and "hi" from the first readString.
     */
    protected NoteEntity(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.jid = in.readInt();
        this.lid = in.readInt();
        this.qid = in.readInt();
        this.type = in.readInt();
        this.uploadStatus = in.readInt();
        this.deleteStatus = in.readInt();
        this.noteContent = in.readString();
        this.originalSentence = in.readString();
        this.translate = in.readString();
        this.title = in.readString();
        this.typeTitle = in.readString();
        this.createTime = in.readString();
        this.lastmodifyTime = in.readString();
    }

    /**
     * Must stay public, static, final and named CREATOR, because Android finds it by that name
     * when turning a Parcel back into a NoteEntity.
     */
    public static final Creator<NoteEntity> CREATOR = new Creator<NoteEntity>() {
        @Override
        public NoteEntity createFromParcel(Parcel source) {
            return new NoteEntity(source);
        }

        // Returns a typed array of nulls; Android uses it when a parcel carries an array of notes.
        @Override
        public NoteEntity[] newArray(int size) {
            return new NoteEntity[size];
        }
    };
}
