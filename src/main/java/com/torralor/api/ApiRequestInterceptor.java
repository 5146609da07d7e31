/*
 * Adds the app version to each request it can, sends Accept and Accept-Language headers, forwards
 * the request, and logs the method, request, POST parameters, status code, formatted JSON and
 * elapsed time. Form POSTs are re-sent as one urlencoded string ending in version. Multipart POSTs
 * are rebuilt with a version part first, other POST bodies pass unchanged, and non-POST requests
 * get a version query parameter. Because logging reads the whole response body, the response is
 * rebuilt from the saved text before it is returned.
 */
package com.torralor.api;

import android.text.TextUtils;

import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.CacheManager;
import com.torralor.cjh.util.LogUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String method = originRequest.method();
        StringBuilder postParam = new StringBuilder();
        Request request;
        if ("POST".equals(method)) {
            RequestBody body = originRequest.body();
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("version", AppConstants.appVersion);
                Request.Builder requestBuilder = originRequest.newBuilder();
                FormBody formBody = formBuilder.build();
                // The separator test runs after the original body is appended, so an empty form
                // becomes version=V and an original body a=1 becomes a=1&version=V, V being
                // AppConstants.appVersion as FormBody encodes it.
                postParam.append(postBodyToString(originRequest.body()))
                        .append(postParam.length() > 0 ? "&" : "")
                        .append(postBodyToString(formBody));
                requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postParam.toString()));
                request = requestBuilder.build();
            } else if (body instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) body).parts();
                MultipartBody.Builder mbuilder = new MultipartBody.Builder();
                mbuilder.setType(MultipartBody.FORM);
                mbuilder.addFormDataPart("version", AppConstants.appVersion);
                // 逐个复制原有部分,并记录参数用于日志输出
                Iterator<MultipartBody.Part> partIterator = parts.iterator();
                while (partIterator.hasNext()) {
                    MultipartBody.Part p = partIterator.next();
                    mbuilder.addPart(p);
                    Headers headers = p.headers();
                    if (headers != null) {
                        String disposition = headers.toString();
                        // Keeps the text after the last equals sign and its opening quote, minus
                        // the final quote and newline. For a part whose only header text is
                        // Content-Disposition: form-data; name="title" and a newline, it gives
                        // title; for a part with a filename, it gives the filename.
                        String rName = disposition.substring(disposition.lastIndexOf("=") + 2, disposition.length() - 2);
                        postParam.append(rName).append("=")
                                .append(postBodyOrSize(p.body())).append("&");
                    }

                }
                // Logged last although sent first, so each logged part ends with & while the log
                // line ends with the version value.
                postParam.append("version").append("=").append(AppConstants.appVersion);
                Request.Builder requestBuilder = originRequest.newBuilder();
                requestBuilder.post(mbuilder.build());
                request = requestBuilder.build();
            } else {
                // Any other POST body, or none, is sent as is: no version is added and postParam
                // stays empty.
                request = originRequest.newBuilder().build();
            }
        } else {
            // addQueryParameter appends, so a URL that already has version ends up carrying it
            // twice.
            HttpUrl.Builder builder = originRequest.url()
                    .newBuilder()
                    .scheme(originRequest.url().scheme())
                    .host(originRequest.url().host())
                    .addQueryParameter("version", AppConstants.appVersion);
            request = originRequest.newBuilder()
                    .method(originRequest.method(), originRequest.body())
                    .url(builder.build()).build();
        }
        request = request.newBuilder().addHeader("Accept", "application/json")
                .addHeader("Accept-Language", "zh").build();
        final long start = System.currentTimeMillis();
        Response originResponse = chain.proceed(request);
        final long duration = System.currentTimeMillis() - start;
        final MediaType contentType = originResponse.body().contentType();
        // string() reads the whole body into memory and closes it, so a new body is built from
        // content on return; without that, callers would get an already consumed body.
        final String content = originResponse.body().string();
        final int httpCode = originResponse.code();

        try {
            StringBuilder sb = new StringBuilder("-------start:");
            sb.append(method)
                    .append("|\n")
                    .append(request.toString()).append("\n|")
                    .append(method.equalsIgnoreCase("POST") ? "post参数{" + postParam + "}\n|" : "")
                    .append("httpCode=").append(httpCode).append(";Response:")
                    .append(LogUtils.formatJson(content)).append("\n|")
                    .append("----------End:")
                    .append(duration).append("毫秒----------");
            LogUtils.info(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originResponse.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build();
    }

    private static String postBodyToString(final RequestBody request) {
        try {
            final okio.Buffer buffer = new okio.Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Works like postBodyToString, but a body whose type prints exactly as multipart/form-data, as
     * from ApiClient.toFileBody or toMultipartParams, is logged as its formatted length. A type
     * with a parameter such as charset does not match. The body is still written to the buffer
     * before the check.
     */
    private static String postBodyOrSize(final RequestBody request) {
        try {
            if (request == null) {
                return "";
            }
            final okio.Buffer buffer = new okio.Buffer();
            if (request != null)
                request.writeTo(buffer);
            else {
                return "";
            }
            MediaType mediaType = request.contentType();
            if (mediaType != null && TextUtils.equals(mediaType.toString(), "multipart/form-data")) {
                return CacheManager.formatFileSize(request.contentLength());
            }
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "did not work";
        }
    }
}
