// Replacement for EasyHttp's HttpParams: a request's form parameters; a JSON request sends none.
package com.hjq.http.model;

public final class HttpParams {
}
