package app.compiler2;

/** Result codes with their numeric values.
  */
public enum ExitStatus {
  OK(0),

  ERROR(1),

  CMDERR(2),

  SYSERR(3),

  ABNORMAL(4);

  /**
   * Numeric value of each status, from 0 for OK up to 4.
   */
  public final int code;

  ExitStatus(int c) {
    this.code = c;
  }
}
