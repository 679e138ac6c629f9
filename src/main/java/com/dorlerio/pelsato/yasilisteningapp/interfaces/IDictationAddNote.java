/*
 * Callback that receives a lyric, its position and two flags when a note is added.
 */
package com.dorlerio.pelsato.yasilisteningapp.interfaces;

import com.dorlerio.pelsato.yasilisteningapp.entity.Lyric;

/**
 * 该接口用于给精听添加笔记使用
 */
public interface IDictationAddNote {
    void addNote(boolean longClick, boolean scroll, int position, Lyric lyric);
}
