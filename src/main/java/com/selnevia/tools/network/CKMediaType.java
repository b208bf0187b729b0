/*
 * Shared media types. CKRequest.requestBody compares against Form by reference to choose form
 * encoding.
 */
package com.selnevia.tools.network;

import okhttp3.MediaType;

public class CKMediaType {
    public static final MediaType Form = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType Json = MediaType.parse("application/json");
}
