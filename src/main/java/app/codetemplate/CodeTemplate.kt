/*
 * Holds a code template (title, language, source text, an Int kind, a builtin flag and free-form
 * tags) and packs it into one big-endian byte record with toBytes. Equality and hashing use only
 * title, language and codes, so templates that differ just in kind, builtin or tags are equal.
 */
package app.codetemplate

import app.compile.Language
import java.util.LinkedList
import java.util.Objects
import util.Constants

class CodeTemplate(@JvmField val kind: Int, @JvmField var title: String, @JvmField var language: Language, @JvmField var codes: String) {

    @JvmField var builtin = false

    @JvmField val tags = LinkedList<String>()

    override fun toString() = "{title = $title, language = $language}"

    /**
     * Record layout: 4-byte total size, 4-byte kind, 2-byte title length, title UTF-8 bytes, 1
     * language byte, 4-byte code length, code UTF-8 bytes. Example: title "ab" and codes "x=1"
     * give titleLength 2+2+8+1 = 13 and size 3+4+13 = 20.
     */
    fun toBytes(): ByteArray {
        val titleBytes = title.toByteArray(Constants.UTF_8)
        val codeBytes = codes.toByteArray(Constants.UTF_8)
        // Counts the title bytes, their 2-byte length, the 8 header bytes for size and kind, and
        // the language byte.
        val titleLength = titleBytes.size + 2 + 8 + 1
        val size = codeBytes.size + 4 + titleLength
        val bytes = ByteArray(size)
        bytes[0] = ((size shr 24) and 0xFF).toByte()
        bytes[1] = ((size shr 16) and 0xFF).toByte()
        bytes[2] = ((size shr 8) and 0xFF).toByte()
        bytes[3] = (size and 0xFF).toByte()
        val kind = kind
        bytes[4] = ((kind shr 24) and 0xFF).toByte()
        bytes[5] = ((kind shr 16) and 0xFF).toByte()
        bytes[6] = ((kind shr 8) and 0xFF).toByte()
        bytes[7] = (kind and 0xFF).toByte()
        // 填写长度至头2字节(最多只允许65535个字节长的长字符串存储)
        bytes[8] = ((titleBytes.size shr 8) and 0xFF).toByte()
        bytes[9] = (titleBytes.size and 0xFF).toByte()
        for (i in 0 until titleBytes.size) {
            bytes[10 + i] = titleBytes[i]
        }
        var offset = 10 + titleBytes.size
        bytes[offset++] = language.languageCode.toByte()
        // 填写长度至头4字节
        bytes[offset++] = ((codeBytes.size shr 24) and 0xFF).toByte()
        bytes[offset++] = ((codeBytes.size shr 16) and 0xFF).toByte()
        bytes[offset++] = ((codeBytes.size shr 8) and 0xFF).toByte()
        bytes[offset++] = (codeBytes.size and 0xFF).toByte()
        for (i in 0 until codeBytes.size) {
            bytes[offset + i] = codeBytes[i]
        }
        return bytes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CodeTemplate) {
            val otherCodeTemplate = other
            return otherCodeTemplate.title == title && otherCodeTemplate.language == language && otherCodeTemplate.codes == codes
        }
        return false
    }

    override fun hashCode() = Objects.hash(title, language, codes)
}
