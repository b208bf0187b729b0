/*
 * Request methods a CKRequest can choose; CKHttpClient attaches a body only for POST.
 */
package com.selnevia.tools.network;

public enum CKHTTPMethod {
    GET,
    POST
}
