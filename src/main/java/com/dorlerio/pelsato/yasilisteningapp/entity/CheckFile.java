/*
 * A public-field holder for one row of the offline file list, read and written directly without
 * accessors.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.File;

//离线文件列表的一行:文件、是否选中、所属目录(0:download2 词汇,1:download1 听力)、大小(M)
public class CheckFile {
    public File file;
    public boolean isCheck;
    public int belong;
    public double fileSize;
}
