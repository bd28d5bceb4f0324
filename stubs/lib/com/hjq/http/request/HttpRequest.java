// Replacement for EasyHttp's HttpRequest: sends one request with OkHttp and hands the result to its listener.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * T is the request's own class, which the chained setters return.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner lifecycleOwner;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRequestApi requestApi;
    private long delay;
    /** The call last sent; a retry sends a clone. */
    private Call call;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi requestApi) {
        this.requestApi = requestApi;
        return (T) this;
    }

    /** Milliseconds to wait before sending. */
    public T delay(long delay) {
        this.delay = delay;
        return (T) this;
    }

    protected abstract void addBody(Request.Builder builder);

    /**
     * Calls onStart at once, sends the request off the main thread and delivers the handler's
     * result, or its exception, and then onEnd on the main thread.
     */
    public <Bean> void request(final OnHttpListener<Bean> listener) {
        final EasyConfig config = EasyConfig.getInstance();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue());
        }
        config.getInterceptor().interceptArguments(this, new HttpParams(), headers);
        Request.Builder builder = new Request.Builder()
                .url(config.getServer().getHost() + requestApi.getApi())
                .headers(Headers.of(headers.getHeaders()));
        addBody(builder);
        call = config.getClient().newCall(builder.build());
        Type superclass = listener.getClass().getGenericSuperclass();
        final Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        listener.onStart(call);
        config.getClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    Thread.sleep(delay);
                    try (Response response = send(config)) {
                        result = config.getHandler().requestSucceed(response, type);
                    }
                } catch (Exception e) {
                    error = config.getHandler().requestFail(e);
                }
                deliver(listener, result, error);
            }
        });
    }

    /** Sends the call, and on an I/O failure sends it again up to the configured count. */
    private Response send(EasyConfig config) throws IOException, InterruptedException {
        for (int attempt = 0; ; attempt++) {
            config.getLogStrategy().print(describe(call.request()));
            try {
                Response response = call.execute();
                config.getLogStrategy().print("<-- " + response.code() + " " + response.request().url()
                        + "\n" + response.peekBody(Long.MAX_VALUE).string());
                return response;
            } catch (IOException e) {
                config.getLogStrategy().print("<-- failed " + call.request().url() + ": " + e);
                if (attempt >= config.getRetryCount()) {
                    throw e;
                }
                Thread.sleep(config.getRetryTime());
                call = call.clone();
            }
        }
    }

    private static String describe(Request request) throws IOException {
        Buffer body = new Buffer();
        request.body().writeTo(body);
        return "--> " + request.method() + " " + request.url() + "\n" + request.headers() + body.readUtf8();
    }

    /** Nothing is delivered once the lifecycle owner is destroyed. */
    private <Bean> void deliver(final OnHttpListener<Bean> listener, final Object result, final Exception error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike EasyHttp, which cancels the call once the owner is destroyed, this stub
                // still sends the request and only drops its results.
                if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (error == null) {
                    listener.onSucceed((Bean) result);
                } else {
                    listener.onFail(error);
                }
                listener.onEnd(call);
            }
        });
    }
}
