/*
 * Adds a JsonArray data field; the only constructor sets code, message and data together.
 */
package com.qy.common.models

import com.google.gson.JsonArray

/**
 * Response whose data is a JSON array, empty until set.
 */
class ListResponse : BaseResponse {
    var data:JsonArray = JsonArray()


    constructor(code:Int, message:String, data: JsonArray):super(code, message) {
        this.data = data
    }

}
