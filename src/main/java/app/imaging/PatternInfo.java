/*
 * Describes one candidate stripe region on a single image row: an order id, its width counts, and
 * the start and end points at row y. Equality and hashing use only the id, so two regions with the
 * same id are equal whatever their counts or points.
 */
package app.imaging;

import com.google.zxing.ResultPoint;

/**
 * 栅栏信息/条纹区域信息
 */
public final class PatternInfo {

  //临时记录的次序
  public final int sequenceId;

  //条纹宽度统计值
  public final int[] stateCounts;

  //对应的二维图形坐标（起点与终点）
  public final ResultPoint[] centerPoints;

  public PatternInfo(int index, int start, int end, int y, int[] stateCounts) {
    sequenceId = index;
    this.stateCounts = stateCounts;
    // Both points share y, so the region is a horizontal span from start to end.
    this.centerPoints = new ResultPoint[] {
        new ResultPoint(start, y),
        new ResultPoint(end, y)
    };
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof PatternInfo)) {
      return false;
    }
    PatternInfo other = (PatternInfo) obj;
    return sequenceId == other.sequenceId;
  }

  @Override
  public final int hashCode() {
    return sequenceId;
  }

}
