/*
 * An xUtils response parser that performs no response validation and converts the body into an
 * instance of resultClass with a new Gson, ignoring resultType's generic details.
 */
package com.jw.sz.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * Xutils自定义网络请求ResponseParser类 用于通过Json提取数据
 */
class JsonResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        //检验http响应和返回的result，不合法时抛出异常(自行定义)
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        //json转对象
        return new Gson().fromJson(result, resultClass);
    }
}
