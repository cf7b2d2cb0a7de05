/*
 * Wraps a protocol body for one method name; setParamsAndMeasure stores the body's UTF-8 byte
 * length, not its character count, in requestHeader.size.
 */
package app.lsp.client

import com.pelvimex.lspclient.protocol.BasicRequestResponseDataBody

open class BasicRequestBody<T>(method: String) {
    val requestHeader = DynamicBuffer(0, 0)
    val body = BasicRequestResponseDataBody<T>(method)

    fun setParamsAndMeasure(params: T) {
        body.setParams(params)
        val length = body.dataString.toByteArray(Charsets.UTF_8).size
        if (length >= 0) {
            requestHeader.size = length
        }
    }
}
