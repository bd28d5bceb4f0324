/*
 * Turns each HTTP reply into the envelope type that the callback asked for. A non-2xx status fails
 * the request, and so do JSON that cannot be parsed, an empty result and a non-zero code.
 * ResultException carries the parsed envelope so the caller can read it. requestFail returns
 * HttpException as it is, wraps IO errors as a connection failure, and wraps anything else with
 * its message.
 */
package com.bravitia.ebikehelper.http.model;

import android.app.Application;

import com.bravitia.ebikehelper.http.exception.ResultException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns each reply into the callback's type, and each failure into an exception whose message a
 * user can read.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson mGson = new Gson();

    /**
     * Reading a reply needs nothing from the application.
     */
    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException("网络请求失败，设备响应码：" + response.code());
        }
        HttpData<?> model;
        try {
            // type must describe an HttpData; if it does not, the assignment fails at runtime. The
            // OkHttp body can be read only once.
            model = mGson.fromJson(response.body().string(), type);
        } catch (JsonParseException e) {
            throw new HttpException("数据解析异常", e);
        }
        if (model == null) {
            throw new HttpException("数据解析异常");
        }
        if (model.getCode() != 0) {
            throw new ResultException(model.getMsg(), model);
        }
        return model;
    }

    @Override
    public Exception requestFail(Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        if (e instanceof IOException) {
            return new HttpException("网络请求失败，请检查与巡检车的连接", e);
        }
        return new HttpException("请求出错：" + e.getMessage(), e);
    }
}
