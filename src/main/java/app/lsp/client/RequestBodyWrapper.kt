/*
 * Pairs a request body for a method and id with a header buffer and an optional callback; after
 * params are set, requestHeader.size holds the body text's UTF-8 byte length.
 */
package app.lsp.client

import com.pelvimex.lspclient.protocol.RequestResponseBody
import observer.AppConfig

open class RequestBodyWrapper<Q, R>(method: String, id: Int) {
    val requestHeader = DynamicBuffer(0, 0)
    val body = RequestResponseBody<Q>(method, id)
    @JvmField
    var callback: AppConfig? = null

    fun setParamsAndMeasure(params: Q) {
        body.setParams(params)
        val length = body.dataString.toByteArray(Charsets.UTF_8).size
        if (length >= 0) {
            requestHeader.size = length
        }
    }

}
