/*
 * Pairs a ZXing DataCharacter value and checksum portion with the stripe region it came from, plus
 * a mutable match count.
 */
package app.imaging;

import com.google.zxing.oned.rss.DataCharacter;
/*候选条码模型组合*/
public final class ScanCandidate extends DataCharacter {

  public ScanCandidate(int self, int anchor, PatternInfo candidate) {
    super(self, anchor);
    patternInfo = candidate;
  }

  public int matchCount;

  //候选的条纹信息
  public final PatternInfo patternInfo;

}
