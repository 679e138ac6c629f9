package com.dorlerio.pelsato.yasilisteningapp.entity;

/**
 * A row of the lyric table as the player reads it; the same row as LyricEntity, the older name.
 */
public class Lyric extends LyricEntity {
}
