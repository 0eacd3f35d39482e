package com.zenvirix.hhsoftlibrarykit.model;

/**
 * 网络请求返回的数据
 *
 * @param <T> 解析出的数据类型
 */
public class HHSoftBaseResponse<T> {
    /**
     * 返回码：100 成功，101 无数据，其他为失败
     */
    public int code;
    /**
     * 返回的提示信息
     */
    public String msg;
    /**
     * 解析出的数据（实体或实体列表）
     */
    public T object;
    /**
     * 解码后的result的JSON文本
     */
    public String result;
}
