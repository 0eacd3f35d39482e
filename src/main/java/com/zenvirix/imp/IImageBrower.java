package com.zenvirix.imp;

/**
 * 可浏览的图片（轮播图、图集等数据实现此接口）
 */
public interface IImageBrower {
    /** 获取原图地址 */
    String sourceImage();
}
