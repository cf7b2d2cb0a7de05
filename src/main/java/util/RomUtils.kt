/*
 * Device helpers built on android.os.Build and system properties. brand is read from Build.BRAND
 * once, when the object is first initialized, while isOppo reads Build.MANUFACTURER on every
 * access. getSystemProperty first calls SystemProperties.get through reflection and caches the
 * looked-up Method. Only when that yields an empty string does it run the getprop shell command as
 * a fallback. Either way it returns a string, which is empty when nothing was found.
 */
package util

import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.Locale

/**
 * Rom相关工具类
 */
object RomUtils {
    private val romName = "amigo"
    private val romFamily = "funtouch"
    private var romVersionName = "unknown"
    // 版本号
    private var romVersion = -1
    // 系统版本码
    private var sdkVersion = -1
    // 反射method, 这是真正读取某些属性的方法, 做了缓存, 提高获取属性速度
    private var getPropertyMethod: Method? = null
    // 品牌名称
    val brand: String

    private var isRomFlag = false
    private var isBrandFlag = false

    /**
     * Lowercases the manufacturer with the default locale and looks for the substring, so "OPPO"
     * matches; a null or empty manufacturer gives false.
     */
    val isOppo: Boolean
        get() {
            val brand = Build.MANUFACTURER
            return if (!TextUtils.isEmpty(brand)) {
                brand.lowercase(Locale.getDefault()).contains("oppo")
            } else {
                false
            }
        }

    /**
     * Runs in declaration order with the property initializers, on first use of the object.
     */
    init {
        brand = Build.BRAND
    }

    /**
     * Model-name strings kept in insertion order; set lookups are case-sensitive, so "MI PAD" and
     * "mi pad" are separate entries.
     */
    private val knownDevices = LinkedHashSet<String>().also {
        it.add("BAH-W09")
        it.add("BAH2-AL10")
        it.add("BAH2-W09")
        it.add("BZA-W00")
        it.add("BZW-AL10")
        it.add("JDN2-AL50HN")
        it.add("KJR-W09")
        it.add("KRJ-AN00")
        it.add("Lenovo B6000-F")
        it.add("Lenovo B6000-H")
        it.add("Lenovo S5000-F")
        it.add("Lenovo S5000-H")
        it.add("Lenovo TB-J606F")
        it.add("Lenovo YT3-X50F")
        it.add("Lenovo_A2105")
        it.add("MI PAD 2")
        it.add("MI PAD 3")
        it.add("MI PAD 4")
        it.add("MON-AL19B")
        it.add("MRX-AL09")
        it.add("MRX-AL19")
        it.add("MediaPad M1 8.0")
        it.add("P01V")
        it.add("P023")
        it.add("P98 4G(A8H9)")
        it.add("P98HD(A2Q6)")
        it.add("S7-601ue")
        it.add("S8-701u")
        it.add("S8-701w")
        it.add("SM-P350")
        it.add("T1-701u")
        it.add("T1-A21w")
        it.add("T1-A23L")
        it.add("VRD-AL09")
        it.add("VRD-AL10")
        it.add("X98 Air 3G(C6J6)")
        it.add("AGS-W09")
        it.add("AGS2-AL00HN")
        it.add("AGS3-AL00")
        it.add("BG2-W09")
        it.add("BZA-L00")
        it.add("C906")
        it.add("HUAWEI M2-801L")
        it.add("HUAWEI M2-801W")
        it.add("HUAWEI MediaPad")
        it.add("KRJ-W09")
        it.add("Lenovo TB-J706F")
        it.add("MRX-AN19")
        it.add("MRX-W09")
        it.add("MRX-W19")
        it.add("MRX-W29")
        it.add("MRX-W39")
        it.add("MediaPad 10 FHD")
        it.add("MediaPad 10 LINK")
        it.add("P98Air(C6V8)")
        it.add("S10JS4")
        it.add("S7-601c")
        it.add("S7-601u")
        it.add("SCM-AL09")
        it.add("T98 4G（C6R3)")
        it.add("X98 Air 3G(C9J8)")
        it.add("X98 Air II(HG9N)")
        it.add("ZTE e-Learning PAD S7")
        it.add("AGR-W09HN")
        it.add("AGS-L09")
        it.add("AGS2-W09HN")
        it.add("AGS3-W09HN")
        it.add("ASUS K012")
        it.add("BAH-AL00")
        it.add("BAH3-AN10")
        it.add("BAH3-W09")
        it.add("BAH3-W59")
        it.add("BTV-W09")
        it.add("BZT-W09")
        it.add("CMR-AL19")
        it.add("HDL-AL09")
        it.add("JDN-AL00")
        it.add("JDN-W09")
        it.add("JDN2-AL00HN")
        it.add("JDN2-W09")
        it.add("Lenovo S6000L-F")
        it.add("Lenovo YT3-850F")
        it.add("MI PAD")
        it.add("MI PAD 4 PLUS")
        it.add("MediaPad X1 7.0")
        it.add("T1-701ua")
        it.add("T1-821w")
        it.add("T1-823L")
        it.add("X1 7.0")
        it.add("X89")
        it.add("X98 Plus(A5C8)")
        it.add("YOGA Tablet 2-1050F")
        it.add("YOGA Tablet 2-830F")
        it.add("astar")
        it.add("001")
        it.add("AGS2-AL00")
        it.add("AGS2-W09")
        it.add("AGS3-AL09HN")
        it.add("ASUS A68")
        it.add("BAH3-AL00")
        it.add("BZT-AL00")
        it.add("BZT-AL10")
        it.add("JDN2-AL00")
        it.add("JDN2-AL50")
        it.add("JDN2-W09HN")
        it.add("Lenovo B8080-F")
        it.add("Lenovo B8080-HV")
        it.add("Lenovo TB-X605M")
        it.add("MediaPad 7 Vogue")
        it.add("MediaPad 7 Youth")
        it.add("MediaPad 7 Youth 2")
        it.add("Puls")
        it.add("S8-303L")
        it.add("SCM-W09")
        it.add("SHT-AL09")
        it.add("SM-T500")
        it.add("X98 3G(HKC1)")
        it.add("X98 Air III(M5C5)")
        it.add("mi pad")
        it.add("AGS3-W00D")
        it.add("AGS3-W00E")
        it.add("ASUS ME371MG")
        it.add("CPN-AL00")
        it.add("CPN-W09")
        it.add("HUAWEI M2-803L")
        it.add("HUAWEI M2-A01L")
        it.add("Lenovo A7-60HC")
        it.add("Lenovo B8000-F")
        it.add("Lenovo B8000-H")
        it.add("Lenovo TB-8705N")
        it.add("MediaPad 10 Link+")
        it.add("S7-611u")
        it.add("SCMR-AL09")
        it.add("SCMR-W09")
        it.add("StudentPad")
        it.add("Transformer TF101")
        it.add("VRD-W09")
        it.add("VRD-W10")
        it.add("X16 Plus(D3A5)")
    }

    /**
     * get String from build.prop
     */
    fun getSystemProperty(propName: String): String {
        var line = ""
        var input: BufferedReader? = null
        try {
            // Looks the method up once and reuses it on later calls.
            if (getPropertyMethod == null) {
                getPropertyMethod =
                    Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            }
            // Invoked with a null receiver because get is static; any reflection failure lands in
            // the catch and leaves line empty.
            line = getPropertyMethod!!.invoke(null, propName) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The fallback also runs when the property exists but is empty.
        if (TextUtils.isEmpty(line)) {
            // 降级做法
            try {
                // Only the first output line of getprop is read. If the command prints nothing,
                // readLine returns null, Kotlin's non-null check on line throws, and the Throwable
                // catch leaves line empty.
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
                p.destroy()
            } catch (e: Throwable) {
            } finally {
                // Closing in finally releases the reader even when exec or readLine throws.
                input?.close()
            }
        }
        return line
    }
}
