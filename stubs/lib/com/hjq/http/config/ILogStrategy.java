// Replacement for EasyHttp's ILogStrategy: where the request and reply logs go.
package com.hjq.http.config;

public interface ILogStrategy {

    void print(String log);
}
