package com.bravitia.ebikehelper.http.model;

/**
 *    desc   : 网络请求缓存管理类
 */
public final class HttpCacheManager {
}
