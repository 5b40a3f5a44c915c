/*
 * Base of the reply models: code and message, settable after construction, with subclasses adding
 * a data field.
 */
package com.qy.common.models

open class BaseResponse {
    open var code:Int = 0
    open var message:String = ""

    constructor()
    constructor(code:Int,message:String) : super(){
        this.code = code
        this.message = message
    }

    /**
     * Only code 200 counts as success, so the default code 0 reads as failure.
     */
    val isSuccess:Boolean
        get() = code == 200

    val errorMessage:String
        get() = message
}
