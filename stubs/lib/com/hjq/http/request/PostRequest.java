// Replacement for EasyHttp's PostRequest: a request that POSTs a JSON body.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {

    /**
     * Unless json() is called, this stub posts an empty body; EasyHttp fills the body from the
     * request's api object.
     */
    private String json = "";

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public PostRequest json(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected void addBody(Request.Builder builder) {
        builder.post(RequestBody.create(MediaType.get("application/json"), json));
    }
}
