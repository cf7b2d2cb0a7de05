/*
 * Immutable value holder for two DataCharacter values and a PatternInfo, with value equality.
 * equals compares all three fields with Objects.equals, so two null fields match; hashCode
 * combines the field hashes by XOR, with 0 for null; toString shows both characters but only the
 * pattern's sequenceId.
 */
package app.tuple;

import app.imaging.PatternInfo;
import com.google.zxing.oned.rss.DataCharacter;

import java.util.Objects;

public final class Triple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final PatternInfo third;

    public Triple(
        DataCharacter first, DataCharacter second, PatternInfo third
    ) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without reaching the field
        // comparison.
        if (!(other instanceof Triple)) {
            return false;
        }
        Triple other2 = ((Triple) other);
        return Objects.equals(this.first, other2.first) &&
        Objects.equals(this.second, other2.second) &&
        Objects.equals(this.third, other2.third);
    }

    @Override
    public final int hashCode() {
        // XOR keeps hashCode consistent with equals, but it is symmetric, so swapping first and
        // second gives the same hash, and equal first and second cancel each other to 0.
        return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^
        Objects.hashCode(this.third);
    }

    @Override
    public final String toString() {
        // 创建一个StringBuilder实例，初始化为空字符串
        StringBuilder sb = (new StringBuilder(""));
        sb.append("[ ");                 // 在StringBuilder中添加"[ "
        sb.append(this.first);           // 添加this.first的字符串表示
        sb.append(" , ");                // 添加","和空格作为分隔符
        sb.append(this.second);          // 添加this.second的字符串表示
        sb.append(" : ");                // 添加":"和空格作为分隔符

        // 根据this.third对象的sequenceId值来决定显示的内容
        Object thirdValue; // 声明一个局部变量thirdValue
        if(this.third == null) {          // 如果this.third为null
            thirdValue = "null";         // 则使用字符串"null"
        } else {                         // 否则（this.third不为null）
            thirdValue = Integer.valueOf(this.third.sequenceId);
            // 使用Integer.valueOf将this.third的int类型sequenceId转换为Integer对象，并赋值给thirdValue
        }

        sb.append(thirdValue);           // 将thirdValue的字符串表示添加到StringBuilder中
        sb.append(" ]");                 // 添加空格和右括号

        return sb.toString();            // 将StringBuilder转换为字符串并返回
    }
}
