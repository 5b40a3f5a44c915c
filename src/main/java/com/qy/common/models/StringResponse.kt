/*
 * Adds a text data field; the one constructor sets code, message and data.
 */
package com.qy.common.models

/**
 * Response whose data is a string, empty until set.
 */
class StringResponse: BaseResponse {
    var data:String = ""


    constructor(code: Int, message: String, data: String):super(code, message) {
        this.data = data
    }
}
