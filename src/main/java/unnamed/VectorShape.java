/*
 * Holds a path of SVG-style commands read from a stream and rasterises it into a single-colour
 * ARGB image. render first turns each command into an edge row and keeps the points of quadratic
 * curves separately, then scans the shape one sub-row at a time with an active-edge list sorted by
 * x. Spans between pairs of edges add to per-pixel coverage counts, and each finished pixel row
 * turns its count of up to 16 into alpha. Straight edges advance by a fixed-point slope; curves
 * are re-solved through forwards or backwards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class VectorShape {
  private short[][] pointTable;
  private int curveCount;
  
  /**
   * Reads curveCount, then the command count, then for each command a length followed by that many
   * shorts. Element 0 is the command letter, so every length must be at least 1.
   */
  public VectorShape(DataInputStream stream) throws IOException {
    this.curveCount = stream.readShort();
    short count = stream.readShort();
    this.pointTable = new short[count][];

    for(int i = 0; i < this.pointTable.length; ++i) {
      short len = stream.readShort();
      this.pointTable[i] = new short[len];
      this.pointTable[i][0] = stream.readShort();

      for(int j = 1; j < this.pointTable[i].length; ++j) {
        this.pointTable[i][j] = stream.readShort();
      }
    }

  }

  // Steps along the quadratic curve (t in 1/1000) until it reaches targetY; dst = {x, t}, or dst[0] = -1.
  private static int[] forwards(int[] dst, int x0, int y0, int x1, int y1, int x2, int y2, int targetY, int seed) {
    int i = 0;

    seed += 10;
    // When the control point lies above the start, the endpoints are swapped so the walk runs from
    // the other end.
    if(y1 < y0) {
      int swap = y0;
      y0 = y2;
      y2 = swap;
      swap = x0;
      x0 = x2;
      x2 = swap;
    }

    for(i = seed; i < 1000; i += 10) {
      int k = 1000 - i;
      // Bernstein form of the quadratic with t = i/1000; only an exact y match counts, so a
      // sub-row that the samples skip over leaves dst[0] at -1.
      int localY = (k * k * y0 + 2 * i * k * y1 + i * i * y2) / 1000000;
      if(localY == targetY) {
        dst[0] = (k * k * x0 + 2 * i * k * x1 + i * i * x2) / 1000000;
        dst[1] = i;
        return dst;
      }
    }

    dst[0] = -1;
    return dst;
  }

  /**
   * Mirror of forwards: steps t down by 10 from the seed and stops before 0, with no endpoint
   * swap; render seeds it with 1000 on the first step.
   */
  private static int[] backwards(int[] dst, int x0, int y0, int x1, int y1, int x2, int y2, int targetY, int seed) {
    int i = 0;

    seed -= 10;

    for(i = seed; i > 0; i -= 10) {
      int k = 1000 - i;
      int localY = (k * k * y0 + 2 * i * k * y1 + i * i * y2) / 1000000;
      if(localY == targetY) {
        dst[0] = (k * k * x0 + 2 * i * k * x1 + i * i * x2) / 1000000;
        dst[1] = i;
        return dst;
      }
    }

    dst[0] = -1;

    return dst;
  }

  /**
   * Point of a quadratic Bezier at t = 1/2, e.g. 0, 8, 0 gives 4; render uses it with the
   * endpoints to bound a curve's y range.
   */
  private static int blend3(int a, int b, int c) {
    return (a + 2 * b + c) / 4;
  }

  public final Image render(int baseColor, int unitSize) throws OutOfMemoryError {
    int height = unitSize;
    // path coordinates are in 1/2048 units; rasterised with 4x4 supersampling
    int scale = unitSize << 2;

    // Alpha bits are cleared so the coverage alpha can be OR-ed in at the end.
    baseColor &= 0xFFFFFF;

    // Each segment row holds top y, bottom y, x at the top, slope, an index (command or curve) and
    // the command letter; curve rows keep start, control and end points.
    short[][] segment = new short[this.pointTable.length][6];
    short[][] curve = new short[this.curveCount][6];

    // commands that add no scanline edge
    int dirty = 0;
    short minY = (short)scale;
    short maxY = 0;
    short maxX = 0;
    short penX = 0;
    short penY = 0;
    short startX = 0;
    short startY = 0;

    int curveIndex = 0;
    int segIndex = 0;

    for(int i = 0; i < this.pointTable.length; ++i) {
      if(this.pointTable[i][0] == 'M' || this.pointTable[i][0] == 'm') {
        // E.g. unitSize 16 (scale 64): point (1024, 1536) becomes sub-pixel (32, 16), pixel (8,
        // 4); y is taken from 2048 so larger path y lands higher in the image.
        penX = (short)(this.pointTable[i][1] * scale >> 11);
        penY = (short)((2048 - this.pointTable[i][2]) * scale >> 11);
        startX = penX;
        startY = penY;
        // A move adds no edge, so it counts toward dirty and its segment row stays all zero.
        ++dirty;
      } else {
        if(this.pointTable[i][0] != 'Z' && this.pointTable[i][0] != 'z') {
          if(this.pointTable[i][0] != 'L' && this.pointTable[i][0] != 'l') {
            if(this.pointTable[i][0] != 'H' && this.pointTable[i][0] != 'h') {
              if(this.pointTable[i][0] != 'V' && this.pointTable[i][0] != 'v') {
                if(this.pointTable[i][0] == 'Q' || this.pointTable[i][0] == 'q' || this.pointTable[i][0] == 'T' || this.pointTable[i][0] == 't') {
                  short fromY = penY;
                  short fromX = penX;

                  short ctrlX = (short)(this.pointTable[i][1] * scale >> 11);
                  short endX = (short)(this.pointTable[i][3] * scale >> 11);
                  short ctrlY = (short)((2048 - this.pointTable[i][2]) * scale >> 11);
                  short endY = (short)((2048 - this.pointTable[i][4]) * scale >> 11);

                  // The curve's y range is bounded by its two ends and its midpoint, and topX
                  // follows whichever of them is uppermost.
                  short topX = fromX;
                  short midY = (short)blend3(fromY, ctrlY, endY);
                  short midX = (short)blend3(fromX, ctrlX, endX);
                  short topY = fromY;
                  if(fromY > endY) {
                    topY = endY;
                    topX = endX;
                  }

                  if(topY > midY) {
                    topY = midY;
                    topX = midX;
                  }

                  short bottomY = fromY;
                  if(fromY < endY) {
                    bottomY = endY;
                  }

                  if(bottomY < midY) {
                    bottomY = midY;
                  }

                  curve[curveIndex][0] = penX;
                  curve[curveIndex][1] = penY;
                  curve[curveIndex][2] = ctrlX;
                  curve[curveIndex][3] = ctrlY;
                  curve[curveIndex][4] = endX;
                  curve[curveIndex][5] = endY;
                  segment[segIndex][0] = topY;
                  segment[segIndex][1] = bottomY;
                  segment[segIndex][2] = topX;
                  // -1 is never read as a slope: curves move by re-solving t.
                  segment[segIndex][3] = -1; 
                  segment[segIndex][4] = (short)curveIndex;
                  segment[segIndex][5] = this.pointTable[i][0];
                  penX = endX;
                  penY = endY;
                  ++curveIndex;
                  if(bottomY > maxY) {
                    maxY = bottomY;
                  }

                  if(topY < minY) {
                    minY = topY;
                  }
                }
              } else {
                // A vertical line keeps x, so slope 16000 tells the advance step to leave x alone.
                short fromX = penX;
                short toX = penX;
                short fromY = penY;
                short toY = (short)((2048 - this.pointTable[i][1]) * scale >> 11);
                
                short topX = fromX;
                short topY = fromY;
                if(fromY > toY) {
                  topY = toY;
                  topX = toX;
                }

                short bottomY = toY;
                if(toY < fromY) {
                  bottomY = fromY;
                }

                segment[segIndex][0] = topY;
                segment[segIndex][1] = bottomY;
                segment[segIndex][2] = topX;
                segment[segIndex][3] = 16000;
                segment[segIndex][4] = (short)i;
                segment[segIndex][5] = this.pointTable[i][0];
                if(fromY == toY) {
                  ++dirty;
                }

                penY = toY;
              }
            } else {
              // A horizontal line has equal top and bottom y, so it never becomes active; it only
              // moves the pen and counts toward dirty.
              short fromX = penX;
              short toX = (short)(this.pointTable[i][1] * scale >> 11);
              short fromY = penY;
              short toY = penY;

              short topX = fromX;
              short topY = fromY;
              if(fromY > toY) {
                topY = toY;
                topX = toX;
              }

              short bottomY = toY;
              if(toY < fromY) {
                bottomY = fromY;
              }

              segment[segIndex][0] = topY;
              segment[segIndex][1] = bottomY;
              segment[segIndex][2] = topX;
              segment[segIndex][3] = 0;
              segment[segIndex][4] = (short)i;
              segment[segIndex][5] = this.pointTable[i][0];
              ++dirty;
              penX = toX; 
            }
          } else {
            short fromX = penX;
            short toX = (short)(this.pointTable[i][1] * scale >> 11);
            short fromY = penY;
            short toY = (short)((2048 - this.pointTable[i][2]) * scale >> 11);
            short topX = fromX;
            short bottomX = toX;
            short topY = fromY;
            if(fromY > toY) {
              topY = toY;
              topX = toX;
            }

            short bottomY = toY;
            if(toY < fromY) {
              bottomY = fromY;
              bottomX = fromX;
            }

            segment[segIndex][0] = topY;
            segment[segIndex][1] = bottomY;
            segment[segIndex][2] = topX;
            if(bottomY - topY != 0) {
              // Slope is x change per sub-row times 1024, e.g. x from 10 to 16 over 4 sub-rows
              // gives 6144 / 4 = 1536, that is 1.5 per sub-row.
              segment[segIndex][3] = (short)((bottomX - topX << 10) / (bottomY - topY));
            } else {
              segment[segIndex][3] = 16000;
            }

            segment[segIndex][4] = (short)i;
            segment[segIndex][5] = this.pointTable[i][0];
            if(fromY == toY) {
              ++dirty;
            }

            penX = toX;
            penY = toY;
          }
        } else {
          // Z adds the closing line back to the last move point, then any extra values move the
          // pen.
          short fromX = penX;
          short toX = startX;
          short fromY = penY;
          short toY = startY;
          short topX = fromX;
          short bottomX = toX;
          short topY = fromY;
          if(fromY > toY) {
            topY = toY;
            topX = toX;
          }

          short bottomY = toY;
          if(toY < fromY) {
            bottomY = fromY;
            bottomX = fromX;
          }

          segment[segIndex][0] = topY;
          segment[segIndex][1] = bottomY;
          segment[segIndex][2] = topX;
          
          if(bottomY - topY != 0) {
            segment[segIndex][3] = (short)((bottomX - topX << 10) / (bottomY - topY));
          } else {
            segment[segIndex][3] = 16000;
          }

          segment[segIndex][4] = (short)i;
          segment[segIndex][5] = this.pointTable[i][0];
          if(fromY == toY) {
            ++dirty;
          }

          if(this.pointTable[i].length > 1) {
            penX = (short)(this.pointTable[i][1] * scale >> 11);
            if(this.pointTable[i].length > 2) {
              penY = (short)((2048 - this.pointTable[i][2]) * scale >> 11);
            }
          }
        }
      }

      ++segIndex;

      // Every pen position widens the bounds, which set the scan range and the image width.
      if(penY < minY) {
        minY = penY; 
      }

      if(penY > maxY) {
        maxY = penY; 
      }

      if(penX > maxX) {
        maxX = penX;
      }
    }

    int edgeCount = this.pointTable.length - dirty;

    // imageHeight is 1.5 times unitSize, e.g. 16 gives 24 rows; imageWidth covers the rightmost
    // pen x in pixels.
    int yRange = maxY - minY + 4;
    int imageHeight = height + (height >> 1);
    int maxBuf = maxX + 4;
    int imageWidth = (maxX >> 2) + 1;

    short[][] buf;
    int[] pixels;
    int[] curveBuf;
    short[][] tempSeg;
    int slotCount;

    try {
      buf = new short[edgeCount][6];
      pixels = new int[imageWidth * imageHeight];
      curveBuf = new int[2];
      tempSeg = new short[edgeCount][5];
      slotCount = 0;
    } catch(OutOfMemoryError e) {
      // The collector runs before the error reaches the caller.
      System.gc();
      throw e;
    }

    for(; slotCount < edgeCount; ++slotCount) {
      // Empty slots start retired (bottom -1, x 16000), so sorting puts them after live edges.
      buf[slotCount][0] = -1;
      buf[slotCount][1] = 16000;
    }

    int activeCount = 0;
    int bufIndex = minY >> 2;
    int bandHeight = yRange >> 2;
    // Starting at -4 cancels the +4 in rowOffset: with minY 8, band 0 covers sub-rows 4 to 7 and
    // writes pixel row 2, the row its alpha pass converts.
    int nextRow = -4;
    if(bufIndex < 0) {
      bufIndex = 0;
    }
    
    int fillTop = imageHeight * imageWidth;
    int fillBot = 0;
    for(int bandRow = 0; bandRow <= bandHeight; ++bandRow) {
      
      int rowStart = (bufIndex + bandRow) * imageWidth;
      int rowBase = nextRow;

      for(int subRow = 0; rowBase < yRange && subRow < 4; ++subRow, ++rowBase) {
        for(int k = 0; k < edgeCount; ++k) {
          tempSeg[k][0] = -1;
        }

        // collect the edges that start on this sub-row
        int segDrawn = 0;
        for(int j1 = 0; j1 < this.pointTable.length; ++j1) {
          short topY;
          // An edge enters on the sub-row equal to its top y unless it is flat or a move; its top
          // is then set to -1 so it is not picked up again.
          if((topY = segment[j1][0]) == minY + rowBase && segment[j1][1] != topY && segment[j1][5] != 'M' && segment[j1][5] != 'm') {
            tempSeg[segDrawn][0] = segment[j1][1];
            tempSeg[segDrawn][1] = segment[j1][2];
            tempSeg[segDrawn][2] = segment[j1][3];
            tempSeg[segDrawn][3] = segment[j1][4];
            tempSeg[segDrawn][4] = segment[j1][5];
            ++segDrawn;
            segment[j1][0] = -1;
          }
        }

        for(int i3 = 0; i3 < edgeCount; ++i3) {
          if(tempSeg[i3][0] == -1) {
            break;
          }

          buf[activeCount][0] = tempSeg[i3][0];
          buf[activeCount][1] = tempSeg[i3][1];
          buf[activeCount][2] = tempSeg[i3][2];
          buf[activeCount][3] = tempSeg[i3][3];
          buf[activeCount][4] = 0;
          buf[activeCount][5] = tempSeg[i3][4];
          ++activeCount;
        }

        for(int i3 = 0; i3 < activeCount; ++i3) {
          // Edges whose bottom is at or above the current sub-row are retired.
          if(buf[i3][0] <= rowBase + minY) {
            buf[i3][0] = -1;
            buf[i3][1] = 16000;
          }
        }

        // liveCount ends as activeCount minus retired edges; after sorting those sit at the end
        // and are dropped, e.g. 4 active with 1 retired leaves 3.
        int liveCount = activeCount;
        if(buf[0][0] == -1) {
          --liveCount; 
        }

        // insertion sort by x; retired edges (x 16000) end up last
        for(int j = 1; j < activeCount; ++j) {
          short bottomY = buf[j][0];
          short x = buf[j][1];
          short slope = buf[j][2];
          short ref = buf[j][3];
          short frac = buf[j][4];
          short cmd = buf[j][5];

          if(bottomY == -1) {
            --liveCount; 
          }

          int k;
          for(k = j; k > 0 && buf[k - 1][1] > x; --k) {
            buf[k][0] = buf[k - 1][0];
            buf[k][1] = buf[k - 1][1];
            buf[k][2] = buf[k - 1][2];
            buf[k][3] = buf[k - 1][3];
            buf[k][4] = buf[k - 1][4];
            buf[k][5] = buf[k - 1][5];
          }

          buf[k][0] = bottomY;
          buf[k][1] = x;
          buf[k][2] = slope;
          buf[k][3] = ref;
          buf[k][4] = frac;
          buf[k][5] = cmd; 
        }
        
        if(liveCount >= 0) {
          activeCount = liveCount;
        }

        // count covered sub-pixels between each pair of edges
        int rowOffset = (minY + rowBase + 4 >> 2) * imageWidth;
        // Edges pair off as 0 and 1, 2 and 3 and so on (even-odd fill); each covered sub-pixel
        // adds 1 to its pixel, so a fully covered pixel reaches 16.
        for(int left = 0; left < activeCount; left += 2) {
          int right = left + 1;

          for(int x = buf[left][1]; x < buf[right][1]; ++x) {
            if(x < maxBuf && x >= 0) {
              pixels[(x >> 2) + rowOffset]++;
              fillTop = Math.min(fillTop, (x >> 2) + rowOffset);
              fillBot = Math.max(fillBot, (x >> 2) + rowOffset);
            }
          }
        }

        // advance every active edge to the next sub-row
        for(int n = 0; n < activeCount; ++n) {
          if(buf[n][5] != 'Q' && buf[n][5] != 'q' && buf[n][5] != 'T' && buf[n][5] != 't') {
            if(buf[n][2] != 16000) {
              // Fixed-point step, e.g. slope 1536: x moves 1 with frac 512, then frac reaches
              // 1024, carries 1 and x moves 2, averaging 1.5; the masked low bits stay positive,
              // so slope -512 alternates -1 and 0.
              short frac = (short)(buf[n][4] + (buf[n][2] & 0x3FF));
              int carry = 0;

              if(frac > 1023 || frac < -1023) {
                carry = frac >> 10;
                frac = (short)(frac & 0x3FF);
              }

              buf[n][1] = (short)(buf[n][1] + (buf[n][2] >> 10) + carry);
              buf[n][4] = frac;
            }
          } else {
            short curveIdx = buf[n][3];
            short curve_x0 = curve[curveIdx][0];
            short curve_y0 = curve[curveIdx][1];
            short curve_x1 = curve[curveIdx][2];
            short curve_y1 = curve[curveIdx][3];
            short curve_x2 = curve[curveIdx][4];
            short curve_y2 = curve[curveIdx][5];
            // Curves whose start lies below their end are walked backwards in t, from 1000 on the
            // first step.
            if(curve_y0 > curve_y2) {
              if(buf[n][4] == 0) {
                buf[n][4] = 1000;
              }

              curveBuf = backwards(curveBuf, curve_x0, curve_y0, curve_x1, curve_y1, curve_x2, curve_y2, minY + rowBase + 1, buf[n][4]);
            } else {
              curveBuf = forwards(curveBuf, curve_x0, curve_y0, curve_x1, curve_y1, curve_x2, curve_y2, minY + rowBase + 1, buf[n][4]);
            }

            // When no sampled t hits the next sub-row exactly, x and t stay as they were.
            if(curveBuf[0] != -1) {
              buf[n][1] = (short)curveBuf[0];
              buf[n][4] = (short)curveBuf[1];
            }
          }
        }

        nextRow = rowBase + 1;
      }

      // turn the 16 sub-pixel counts of this row into alpha
      for(int c = 0; c < imageWidth; ++c) {
        // Alpha is 255 times the count over 16, e.g. 8 gives 127 and 16 gives 255.
        pixels[c + rowStart] = baseColor | 255 * pixels[c + rowStart] >> 4 << 24; 
      }
    }

    return Image.createRGBImage(pixels, imageWidth, imageHeight, true);
  }
}
