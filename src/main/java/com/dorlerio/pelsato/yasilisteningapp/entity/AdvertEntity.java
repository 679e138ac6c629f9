/*
 * Serializable advert record holding click, close and link settings plus a list of image entries;
 * each field starts as an empty string, an empty list or zero.
 */
package com.dorlerio.pelsato.yasilisteningapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告bean及广告列表父实体
 */
public class AdvertEntity implements Serializable {
    public String id = "";//广告id
    public String link_method = "";//点击方式id:0为无点击，1为app内打开链接，2为Google商店下载,3为AD浏览器打开
    public String closable = "";//广告可否关闭id，0为可以关闭
    public String linkUrl = "";//点击以后打开的网页
    public ArrayList<AdvertItemEntity> aieList = new ArrayList<>();
    public int resultSize = 0;
}
