/*
 * Serializable holder of four strings for one advert image entry, each starting as empty.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;

//广告子实体bean
public class AdvertItemEntity implements Serializable {
    public String t = "";//展示倍数
    public String w = "";//图片宽度
    public String h = "";//图片高度
    public String s = "";//图片地址
}
