/*
 * Base for one-dimensional readers that keeps reusable scratch arrays for stripe-width counts,
 * with helpers to adjust and check them. incrementMaximum and decrementMinimum change the count at
 * the largest or smallest value, and isPatternRatioValid accepts or rejects a four-count pattern.
 */
package app.imaging;

import com.google.zxing.oned.OneDReader;

public abstract class ScanHistogram extends OneDReader {

  // 每个条纹的宽度数量统计值
  public final int[] stateCounts = new int[4];
  public final int[] counts = new int[8];
  //形成histogram的左右两边数据，各占counts的一半
  public final int[] leftCounts = new int[counts.length / 2];
  public final int[] rightCounts = new int[counts.length / 2];

  public final float[] values = new float[stateCounts.length];
  public final float[] distances = new float[stateCounts.length];

  // 将values中最大值所在位置的计数加一
  public static void incrementMaximum(int[] counts, float[] values) {
    float maximum = values[0];
    int maximumIndex = 0;
    // The loop runs to counts.length, so values must be at least as long as counts; on a tie the
    // earliest index wins.
    for (int i = 1; i < counts.length; i++) {
      float value = values[i];
      if (value > maximum) {
        maximum = value;
        maximumIndex = i;
      }
    }
    counts[maximumIndex]++;
  }

  // 将values中最小值所在位置的计数减一
  public static void decrementMinimum(int[] counts, float[] values) {
    float minimum = values[0];
    int minimumIndex = 0;
    for (int i = 1; i < counts.length; i++) {
      float value = values[i];
      if (value < minimum) {
        minimum = value;
        minimumIndex = i;
      }
    }
    counts[minimumIndex]--;
  }

  public static boolean isPatternRatioValid(int[] stateCounters) {
    /*前两项之和占总和的比例须在19/24到25/28之间*/
    int whiteSum = stateCounters[0] + stateCounters[1];
    //潜在的条形码宽度占比
    float ratio = (float) (whiteSum) / (stateCounters[2] + whiteSum + stateCounters[3]);
    // The bounds are 19/24 and 25/28 written as floats. For example, counts 9, 11, 3, 2 give 20/25
    // = 0.8 and pass this step.
    if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) {
      return false;
    }

    /*最大值须小于最小值的10倍*/
    int maximum = Integer.MIN_VALUE;
    int minimum = Integer.MAX_VALUE;

    for (int counts : stateCounters) {
      if (counts > maximum) {
        maximum = counts;
      }
      if (counts < minimum) {
        minimum = counts;
      }
    }

    // For the same counts, max 11 and min 2 pass because 11 < 20. Any zero count makes the pattern
    // fail, because the maximum is then at least 0.
    if (maximum >= minimum * 10) {
      return false;
    }

    return true;
  }

}
