/*
 * GsonHelper.parseObjectResponse builds this, passing an empty object when the reply has no object
 * data.
 */
package com.qy.common.models

import com.google.gson.JsonObject

/**
 * Response whose data is a JSON object, empty until set.
 */
class ObjectResponse: BaseResponse {
    var data:JsonObject = JsonObject()


    constructor(code:Int, message:String, data: JsonObject):super(code, message) {
        this.data = data
    }

}
