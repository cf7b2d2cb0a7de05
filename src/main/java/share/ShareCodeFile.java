/*
 * Holds one fixed JPEG path for share images; with no share directory, the path is relative.
 */
package share;

import c9.m_2;

import java.io.File;

public final class ShareCodeFile {
    /**
     * 分享代码生成的图片保存在这个文件中
     */
    public static final File codeFile = new File(m_2.hasShareImageDir() ? m_2.shareImageDir.getAbsolutePath() : null, "code_file_item.jpg");
}
