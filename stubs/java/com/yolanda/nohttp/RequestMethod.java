// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): the HTTP methods.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
