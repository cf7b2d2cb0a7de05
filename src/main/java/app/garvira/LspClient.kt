/*
 * Runs the client side of a Language Server Protocol connection over the streams held in
 * inputStream and outputStream. Outgoing messages are framed as a Content-Length header plus a
 * JSON body and written through writeBytes; a request that expects a reply is first stored in
 * pendingRequests under its id. readResponse reads one framed message and recovers its method,
 * either from the JSON or from the pending request with the same id. It then lets parseResponse
 * build a typed LspRequest. dispatchResponse hands that object to the listeners registered in
 * responseCallbacks under its method, while completion and document-open work is queued on a
 * single-thread executor.
 */
package app.garvira

import android.net.Uri
import app.completion2.LspCompletionCallback
import app.config.Logger
import app.editor4.Project
import app.lsp.client.BasicRequestBody
import app.lsp.client.CompletionResponse
import app.lsp.client.DynamicBuffer
import app.lsp.client.InitializeResponse
import app.lsp.client.LspRequest
import app.lsp.client.PublishDiagnosticsNotification
import app.lsp.client.RequestBodyWrapper
import com.google.gson.reflect.TypeToken
import com.pelvimex.lspclient.protocol.RequestResponseBody
import notify.ServerNotificationListener
import observer.AppConfig
import util.JsonUtils
import util.ListenerList
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

/**
 * LSP客户端
 */
abstract class LspClient {

    @JvmField
    var serverHandle: ProjectListener? = null

    @Volatile
    @JvmField
    var inputStream: InputStream? = null

    @Volatile
    @JvmField
    var errorInputStream: InputStream? = null

    @Volatile
    @JvmField
    var outputStream: OutputStream? = null

    @Volatile
    @JvmField
    var running = false

    /** Set once the server has answered the initialize request (GarviraClient.initialize). */
    @Volatile
    @JvmField
    var initialized = false

    @JvmField
    var logEnabled = AppConfig.debug

    /**
     * Counting starts at 1, while readResponse treats an id of -1 as the mark of a notification.
     */
    @JvmField
    val requestIdCounter = AtomicInteger(1)

    /**
     * A single thread runs queued tasks one at a time in submission order, so an open-document
     * task queued before a completion task finishes first.
     */
    @JvmField
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * dispatchResponse looks entries up by the decoded uri of a diagnostics message, and
     * isDocumentOpen by toFileUri of a path; only the presence of a key is used here.
     */
    @JvmField
    val openDocuments: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Maps a request id to the request sent with it, so readResponse can learn which method a
     * reply answers, since the method is taken from here whenever the message has an id.
     */
    @JvmField
    val pendingRequests = ConcurrentHashMap<Int, RequestBodyWrapper<*, *>>()


    /**
     * Keyed by method name; each list receives every parsed message whose method matches.
     */
    @JvmField
    val responseCallbacks =
        ConcurrentHashMap<String, ListenerList<ServerNotificationListener<*>>>()

    /**
     * 启动服务端
     */
    abstract fun startServer(project: Project): ServerBridge

    /**
     * 配置服务端
     */
    abstract fun configureServer(project: Project)

    fun dispatchResponse(textRespond: LspRequest<*>) {
        val method = textRespond.response.method
        // A message whose method could not be resolved has no listener key and is dropped.
        if (method.isEmpty()) return
        if (textRespond is PublishDiagnosticsNotification) {
            val text = textRespond.response.params?.uri
            // 只分发已打开文档的语法校验结果
            if (text.isNullOrEmpty() || openDocuments[text] == null) {
                return
            }
        }
        val listenerList = responseCallbacks[method]
        // RequestCompletionCallback casts each listener to accept any payload, so every listener
        // in the list receives the same LspRequest.
        listenerList?.dispatch(RequestCompletionCallback(textRespond))
    }

    fun dispatch(task: Runnable) {
        // After shutdown the task is discarded quietly instead of being rejected with an
        // exception.
        if (!executor.isShutdown) {
            executor.execute(task)
        }
    }

    /**
     * 读取响应头
     * 需要循环读取直至读到\r\n\r\n,
     * 然后解析出Content-Length与Content-Type,
     * 再通过Content-Length读请求体
     */
    @Throws(IOException::class)
    fun readHeader(): DynamicBuffer {
        val tempBuffer = ByteArrayOutputStream()
        while (true) {
            // Bytes are read one at a time so that no byte of the following body is consumed along
            // with the header.
            val read = inputStream!!.read()
            // Zero bytes are skipped and never become part of the header text.
            if (read == 0) {
                continue
            }
            if (read > -1) {
                tempBuffer.write(read)
            } else {
                throw EndOfStreamException()
            }

            val allBytes = tempBuffer.toByteArray()
            val headerString = String(allBytes, Charsets.UTF_8)

            // The header ends at the first blank line, so the loop returns as soon as the
            // accumulated text ends in two CRLF pairs.
            if (headerString.endsWith("\r\n\r\n")) {
                Logger.log("LSPClient", "readHeader() called, headerString = $headerString")
                val header = DynamicBuffer(0, 0)
                if (headerString.isNotEmpty()) {
                    // For "Content-Length: 52" followed by two CRLF pairs, the split yields that
                    // line and two empty strings; the empty ones have a single part and are
                    // skipped, and the first gives key Content-Length and, after trim, value 52.
                    val lines = headerString.split("\r\n")
                    if (lines.isNotEmpty()) {
                        lines.forEach { line ->
                            val parts = line.split(":")
                            if (parts.isNotEmpty() && parts.size >= 2) {
                                val key = parts[0]
                                val value = parts[1]
                                if (key == "Content-Type") {
                                    header.data = value.trim()
                                } else if (key == "Content-Length") {
                                    try {
                                        // A missing or unparsable length leaves size at whatever
                                        // DynamicBuffer(0, 0) set.
                                        header.size = value.trim().toInt()
                                    } catch (e: Throwable) {
                                        Logger.printError(e)
                                    }
                                }
                            }
                        }
                    }
                }
                return header
            }
        }
    }

    /**
     * 读响应体
     */
    @Throws(IOException::class, JSONException::class)
    fun <T> readResponse(): LspRequest<T>? {
        try {
            val header = readHeader()
            // The buffer holds exactly header.size bytes. A zero byte is skipped without advancing
            // read, so the loop keeps reading until that many non-zero bytes have arrived.
            val buffer = ByteArray(header.size)
            var read = 0
            while (read < header.size) {
                val c = inputStream!!.read()
                if (c > -1) {
                    if (c == 0) {
                        continue
                    }
                    buffer[read++] = c.toByte()
                } else {
                    throw EndOfStreamException()
                }
            }
            val bodyString = String(buffer, Charsets.UTF_8)
            if (logEnabled) {
                Logger.log("LSPClient", "readResponse() called, bodyString = $bodyString")
            }
            // A body that is not a JSON object throws JSONException here; the catch below logs it
            // and returns null.
            val json = JSONObject(bodyString)
            // A message without an id field gets -1, which selects the notification branch.
            val id = json.optInt("id", -1)
            val method = if (id == -1) {
                // 通知请求
                json.optString("method", "")
            } else {
                // An id with no pending entry gives an empty method, which parseResponse turns
                // into null.
                pendingRequests[id]?.body?.method ?: ""
            }
            @Suppress("UNCHECKED_CAST")
            return (parseResponse(method, bodyString) as LspRequest<T>?)?.also { req ->
                req.buffer?.apply {
                    this.data = header.data
                    this.size = header.size
                }
            }
        } catch (e: Throwable) {
            // Only end of stream escapes, so a caller can tell a closed server apart from one bad
            // message, which yields null instead.
            when (e) {
                is EndOfStreamException -> {
                    throw e
                }

                else -> {
                    Logger.printError(e)
                }
            }
            return null
        }
    }

    fun writeBytes(content: ByteArray): Boolean {
        // Returns false without writing when the client is not running or has no output stream,
        // and also when writing or flushing throws.
        if (running && outputStream != null) {
            try {
                outputStream!!.write(content)
                outputStream!!.flush()
                return true
            } catch (e: Throwable) {
                Logger.printError(e)
            }
        }
        return false
    }

    /**
     * The Content-Length value comes from request.requestHeader.size, and a blank line separates
     * it from the body's JSON text; no Content-Type line is written.
     */
    fun sendRequest(request: BasicRequestBody<*>): Boolean {
        // 请求数据为 = 固定请求头+请求体
        val requestData =
            "Content-Length: ${request.requestHeader.size}\r\n\r\n${request.body.dataString}"
        Logger.log("BasicClientRequest", "getRequestData() called, requestData=$requestData")
        return writeBytes(requestData.toByteArray(Charsets.UTF_8))
    }

    fun sendPendingRequest(request: RequestBodyWrapper<*, *>) {
        val id = request.body.id
        // Registering before the write means a reply can already find its method when it is read;
        // a failed write removes the entry again so it does not linger.
        pendingRequests[id] = request
        val requestData =
            "Content-Length: ${request.requestHeader.size}\r\n\r\n${request.body.dataString}"
        Logger.log("BasicClientRequest", "getRequestData() called, requestData=$requestData")
        if (!writeBytes(requestData.toByteArray(Charsets.UTF_8))) {
            pendingRequests.remove(id)
        }
    }

    /**
     * @param filePath 当前编辑的文件路径
     * @param line 当前行
     * @param charAt 当前列
     */
    fun requestCompletion(
        filePath: String,
        line: Int,
        charAt: Int,
        requestCallback: LspCompletionCallback
    ) {
        Logger.log(
            "LSPClient",
            "completeAt() called with: filePath = $filePath, line = $line, charAt = $charAt, " +
                    "requestCallback = $requestCallback"
        )
        // Queued on the executor, so this call returns at once and the completion work runs later
        // on the executor thread.
        dispatch(EditorTask(this, filePath, line, charAt, requestCallback))
    }

    fun didOpenDocument(fileAbsolutePath: String, languageId: String?, fileContent: String?) {
        Logger.log(
            "LSPClient",
            "didOpenDocument() called with: fileAbsolutePath = $fileAbsolutePath, languageId = $languageId"
        )
        dispatch(OpenDocumentTask(this, fileAbsolutePath, languageId, fileContent))
    }

    fun isDocumentOpen(uri: String): Boolean {
        return openDocuments.containsKey(toFileUri(uri))
    }

    /**
     * readResponse rethrows only this exception, as the signal that the server stream has ended.
     */
    class EndOfStreamException : IOException()

    class RequestCompletionCallback(
        private val request: LspRequest<*>
    ) : ListenerList.ListenerAction<ServerNotificationListener<*>> {

        override fun call(listener: ServerNotificationListener<*>) {
            @Suppress("UNCHECKED_CAST")
            (listener as ServerNotificationListener<Any?>)
                .onReceivedNotification2(request as LspRequest<Any?>)
        }

    }

    /**
     * Holds the three streams of a started server, as returned by startServer.
     */
    data class ServerBridge(
        @JvmField val inputStream: InputStream,
        @JvmField val errorInputStream: InputStream,
        @JvmField val outputStream: OutputStream
    )

    companion object {

        /**
         * 转换为LSP协议的fileUri, 例如: `fileUri=file:///data/emulated/0/demo.cpp`
         */
        @JvmStatic
        fun toFileUri(path: String): String {
            return "file://${path}"
        }

        /**
         * 解析LSP响应对象
         */
        fun parseResponse(method: String, body: String): LspRequest<*>? {
            if (method.isEmpty()) {
                return null
            }
            // Only initialize, textDocument/completion and textDocument/publishDiagnostics map to
            // a type; any other method returns null and is never dispatched.
            val lspRequest: LspRequest<*>? = when (method) {
                "initialize" -> {
                    InitializeResponse()
                }

                "textDocument/completion" -> {
                    CompletionResponse()
                }

                "textDocument/publishDiagnostics" -> {
                    PublishDiagnosticsNotification()
                }

                else -> {
                    null
                }
            }
            lspRequest?.apply {
                // 响应体为空时按空对象解析
                val json = body.ifEmpty { "{}" }
                // 按结果类型解析响应体
                val responseClass = this.resultClass
                // The body is parsed as a RequestResponseBody parameterised with the request's
                // resultClass, so the typed payload is built during parsing.
                val type = TypeToken.getParameterized(RequestResponseBody::class.java, responseClass).type
                @Suppress("UNCHECKED_CAST")
                val responseBody = JsonUtils.fromJsonType(json, type) as RequestResponseBody<Any?>?
                if (responseBody != null) {
                    // If parsing yields null, the request keeps the response it was constructed
                    // with.
                    @Suppress("UNCHECKED_CAST")
                    (this as LspRequest<Any?>).response = responseBody
                }
            }
            // uri 经过编码, 取的时候需要先解码
            if (lspRequest is PublishDiagnosticsNotification) {
                // Decoding lets dispatchResponse compare the uri with the keys of openDocuments;
                // if decoding throws, the encoded uri is kept.
                val params = lspRequest.response.params
                if (params != null) {
                    val uri = try {
                        Uri.decode(params.uri)
                    } catch (t: Throwable) {
                        Logger.printError(t)
                        params.uri
                    }
                    params.uri = uri
                }
            }
            return lspRequest
        }
    }
}
