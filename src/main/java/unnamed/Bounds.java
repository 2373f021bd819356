/*
 * Tracks a rectangle that grows to cover every area passed to include. setOrigin resets it to an
 * empty box whose start lies past its end: base (10,10) with padding 5 gives start 15 and end 9,
 * so a single include(12,12,4,4) then yields start 12 and end 15.
 */
package unnamed;

public final class Bounds {
  private int startX;
  private int startY;
  private int endX;
  private int endY;
  private int baseX;
  private int baseY;
  private int padLeft;
  private int padTop;

  public Bounds(int x, int y, int padLeft, int padTop) {
    this.setOrigin(x, y, padLeft, padTop);
  }

  public final void setOrigin(int x, int y, int padLeft, int padTop) {
    this.baseX = x;
    this.baseY = y;
    this.padLeft = padLeft;
    this.padTop = padTop;
    this.recomputeExtent();
  }

  public final void include(int x, int y, int width, int height) {
    this.startX = Math.min(x, this.startX);
    this.startY = Math.min(y, this.startY);
    // End coordinates are inclusive, hence the minus one.
    this.endX = Math.max(x + width - 1, this.endX);
    this.endY = Math.max(y + height - 1, this.endY);
  }

  private void recomputeExtent() {
    this.endX = this.baseX - 1;
    this.endY = this.baseY - 1;
    this.startX = this.baseX + this.padLeft;
    this.startY = this.baseY + this.padTop;
  }

  public final String toString() {
    return super.toString() + " SX: " + this.startX + " SY: " + this.startY + " EX: " + this.endX + " EY: " + this.endY;
  }
}
