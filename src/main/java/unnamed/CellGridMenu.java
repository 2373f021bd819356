/*
 * Shows an array of DateRange cells as a grid of square icons and moves a selection over them by
 * key or tap. It also keeps each cell's id and opened flag in a named RMS record store. open
 * attaches the cells and, for each one, either loads its record or appends a new one; indexOf
 * finds records by scanning their ids, and save rewrites a single record. getContentHeight sets
 * the row count and cell size. paintContent depends on that row count; it picks each cell's icon,
 * stores the cell's screen rectangle for onTap and marks cells that fall outside the clip.
 * handleKey hands vertical moves to the superclass for clipped cells. A selection of -1 means
 * focus has left the grid, and savedIndex remembers where it left.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class CellGridMenu
	extends Widget
{
	/**
	 * Cell index held while selected is -1. UP or DOWN back into the grid restores it, and LEFT or
	 * RIGHT choose a side depending on whether it lay in the first row.
	 */
	private int savedIndex;
	private int columns;

	private int columnGap;
	private int rowGap;
	private int cellWidth;
	private int cellHeight;

	private int rows;

	/**
	 * Set by open and cleared only by paintContent, once that has sized the cells from its width.
	 * getContentHeight recomputes the size while the flag is set but leaves it set.
	 */
	private boolean layoutDirty;

	/**
	 * paintContent writes each cell's x, y, width and height when it draws the cell's icon, and
	 * onTap reads them back for hit testing.
	 */
	private DateRange[] cells;

	private int[] pointer;

	private Image selectorImage;
	/**
	 * Index into cells, or -1 when focus has left the grid through its top or bottom edge.
	 */
	private int selected;
	private Insets insets;

	private Hashtable imageCache;

	private String storeName;
	/**
	 * Each record method opens it with create set to true and closes it again on success, so no
	 * handle is held between calls.
	 */
	private RecordStore store;

	private PageScreen listener;

	/**
	 * Four columns with 4 pixels between cells and 10 kept free at the sides and the top, the
	 * numbers of the examples below; open sets the cells.
	 */
	public CellGridMenu(PageScreen listener)
	{
		this.listener = listener;
		columns = 4;
		columnGap = 4;
		rowGap = 4;
		insets = new Insets();
		insets.left = insets.right = insets.top = 10;
		imageCache = new Hashtable();
	}

	/** Each page shown starts at its first cell. */
	public final void reset()
	{
		selected = 0;
	}

	/**
	 * Writes the cell's id as a four-byte int followed by its opened flag as one byte. The record
	 * id that addRecord assigns is not kept, because indexOf finds records again by scanning ids.
	 * Failures are only printed.
	 */
	private void appendCell(DateRange wd)
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);

			ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();
			DataOutput recordOutput = new DataOutputStream(recordBuffer);
			recordOutput.writeInt(wd.id);
			recordOutput.writeBoolean(wd.opened);

			byte[] data = recordBuffer.toByteArray();
			store.addRecord(data, 0, data.length);

			store.closeRecordStore();
		}
		catch (RecordStoreFullException rsfe)
		{
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse)
		{
			rse.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * recordId is an RMS record id from indexOf, not a position in cells. The fields are read in
	 * the same order appendCell wrote them.
	 */
	private void loadCell(int recordId, DateRange wd)
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
			byte[] data = store.getRecord(recordId);
			ByteArrayInputStream recordBuffer = new ByteArrayInputStream(data);
			DataInput recordInput = new DataInputStream(recordBuffer);
			wd.id = recordInput.readInt();
			wd.opened = recordInput.readBoolean();
			store.closeRecordStore();
		}
		catch (RecordStoreFullException rsfe)
		{
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse)
		{
			rse.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Calls indexOf once per cell, and each call scans the store from record 1, so opening n cells
	 * reads up to n times the record count. cells must not be null.
	 */
	public final void open(String storeName, DateRange[] cells)
	{
		layoutDirty = true;
		this.cells = cells;
		this.storeName = storeName;
		for(int i = 0; i < cells.length; i++)
		{
			int recordId;
			if((recordId = indexOf(cells[i])) != -1)
			{
				loadCell(recordId, cells[i]);
			}
			else
			{
				appendCell(cells[i]);
			}
		}
	}

	/**
	 * Replaces the record in place with the same id-then-flag layout that appendCell uses, so the
	 * record id stays the same.
	 */
	private void updateCell(int recordId, DateRange wd)
	{
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();
			DataOutput recordOutput = new DataOutputStream(recordBuffer);
			recordOutput.writeInt(wd.id);
			recordOutput.writeBoolean(wd.opened);

			byte[] data = recordBuffer.toByteArray();
			store.setRecord(recordId, data, 0, data.length);

			store.closeRecordStore();
		}
		catch (RecordStoreFullException rsfe)
		{
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse)
		{
			rse.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The cell needs an existing record in storeName, which open creates for every cell it is
	 * given. Only id and opened are written.
	 */
	public final void save(DateRange wd)
	{
		updateCell(indexOf(wd), wd);
	}

	private int indexOf(DateRange wd)
	{
		try
		{
			// Treats record ids as 1 through getNumRecords. Only the leading int of each record is
			// read and compared with wd.id, and the first match wins.
			store = RecordStore.openRecordStore(storeName, true);
			for(int i = 1; i <= store.getNumRecords(); i++)
			{
				byte[] data = store.getRecord(i);
				ByteArrayInputStream recordBuffer = new ByteArrayInputStream(data);
				DataInputStream recordInput = new DataInputStream(recordBuffer);

				if(wd.id == recordInput.readInt())
				{
					store.closeRecordStore();
					return i;
				}
			}
			store.closeRecordStore();
		}
		catch (RecordStoreFullException rsfe)
		{
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe)
		{
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse)
		{
			rse.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached when no record matches or a store error was printed.
		return -1;
	}

	public final void handleKey(int key, int action)
	{
		// Focus is coming back into the grid. UP and DOWN restore savedIndex. LEFT picks the last
		// cell of the first row if savedIndex was in that row, otherwise the last cell. RIGHT
		// picks cell 0 or the first cell of the last row; with 10 cells and 4 columns rows is 3,
		// so that cell is 8.
		if(selected == -1)
		{
			if(action == Canvas.DOWN)
			{
				selected = savedIndex;
				return;
			}
			if(action == Canvas.UP)
			{
				selected = savedIndex;
				return;
			}
			if(action == Canvas.LEFT)
			{
				if(savedIndex < columns)
				{
					selected = Math.min(columns, cells.length)-1;
				}
				else
				{
					selected = cells.length-1;
				}
				return;
			}
			if(action == Canvas.RIGHT)
			{
				if(savedIndex < columns)
				{
					selected =  0;
				}
				else
				{
					selected =(rows-1)*columns;
				}
				return;
			}
		}
		else
		{
			if(action == Canvas.DOWN)
			{
				// Moving down past the last row leaves the grid. With 10 cells and 4 columns,
				// selected 6 gives next 10, so 6 is saved and selected becomes -1. A clipped
				// target keeps the selection and passes the key to Widget.handleKey instead.
				int next = selected + columns;
				if(next < cells.length)
				{
					if(cells[next].clipped)
					{
						super.handleKey(key, action);
						return;
					}
					selected+=columns;
				}
				else
				{
					savedIndex = selected;
					selected = -1;
					super.handleKey(key, action);
					return;
				}
			}
			else if(action == Canvas.UP)
			{
				int next = selected - columns;
				if(next >= 0)
				{
					if(cells[next].clipped)
					{
						super.handleKey(key, action);
						return;
					}
					selected-=columns;
				}
				else
				{
					savedIndex = selected;
					selected = -1;
					super.handleKey(key, action);
					return;
				}
			}
			else if(action == Canvas.LEFT)
			{
				// LEFT and RIGHT step through cells in index order, wrapping between rows. A
				// clipped neighbour sends UP or DOWN to the superclass instead, and the first or
				// last cell ignores the key.
				if(selected > 0)
				{
					if(cells[selected-1].clipped)
					{
						super.handleKey(Canvas.UP, Canvas.UP);
						return;
					}
					selected--;
				}
				else
				{
					return;
				}
			}
			else if(action == Canvas.RIGHT)
			{
				if(selected < cells.length-1)
				{
					if(cells[selected+1].clipped)
					{
						super.handleKey(Canvas.DOWN, Canvas.DOWN);
						return;
					}
					selected++;
				}
				else
				{
					return;
				}
			}
			else if(action == Canvas.FIRE)
			{
				// FIRE does nothing on a cell whose link is null or empty.
				if(cells[selected].link == null || "".equals(cells[selected].link))
				{
					return;
				}
				listener.handleGridEvent(cells[selected]);
			}
		}
	}

	public final void onTap(int x, int y)
	{
		pointer = new int[] { x, y };

		int matched = -1;
		if(pointer[0] != -1)
		{
			// Hit test against the rectangles paintContent last stored, with inclusive edges; the
			// first cell that contains the point wins.
			for(int i = 0; i < cells.length; i++)
			{
				DateRange wd = cells[i];
				if(x >= wd.x && x <= (wd.x+wd.width) && y >= wd.y && y <= (wd.y+wd.height))
				{
					matched = i;
					break;
				}
			}
		}
		if(matched != -1)
		{
			// A tap on the selected cell activates it; a tap on any other cell only selects it.
			if(matched == selected)
			{
				listener.handleGridEvent(cells[selected]);
			}
			else
			{
				selected = matched;
			}
		}
		pointer = new int[] { -1, -1 };
	}

	public final void paintContent(Graphics g, int x, int y, int w, int h)
	{
		if(cells != null && cells.length > 0 && layoutDirty)
		{
			// Cells are square and sized to fill the width between the side insets. With w 240,
			// (240 - 20 - 3*4)/4 gives 52.
			cellWidth = ((w-(insets.left+insets.right))-((columns-1)*columnGap))/columns;
			cellHeight = cellWidth;
			layoutDirty = false;
		}

		// rows is set only by getContentHeight, so that must run before paint.
		for(int row = 0; row < rows; row++)
		{
			// Cell (row, col) sits row*(cellHeight+rowGap) down and col*(cellWidth+columnGap)
			// across, offset by x, y and the insets.
			int rowy = (row*cellHeight)+(row*rowGap);
			for(int col = 0; col < columns; col++)
			{
				int colx = (col*cellWidth)+(col*columnGap);
				int index = (row*columns)+col;

				if(index < cells.length)
				{
					int cellx = x+colx+insets.left;
					int celly = y+rowy+insets.top;

					// clipped means the cell is not wholly inside the vertical clip; handleKey() relies
					// on it.
					if(celly+cellHeight <= g.getClipY()+g.getClipHeight() && celly >= g.getClipY())
					{
						cells[index].clipped = false;
					}
					else
					{
						cells[index].clipped = true;
					}

					Image cellImage = null;
					// Opened cells show openedIcon, and cells with start and end both -1 show
					// upcomingIcon. Otherwise the expired, active and upcoming checks run in that
					// order, and a later match replaces an earlier one; if none match, the image
					// stays null.
					if(!cells[index].opened)
					{
						if(cells[index].start == -1 && cells[index].end == -1)
						{
							cellImage = ImageUtils.loadCachedImage(imageCache, "icon", cells[index].upcomingIcon, cellWidth, cellHeight);
						}
						else
						{
							if(ImageUtils.isExpired(cells[index]))
							{
								cellImage = ImageUtils.loadCachedImage(imageCache, "icon", cells[index].expiredIcon, cellWidth, cellHeight);
							}
							if(ImageUtils.isActiveDate(cells[index]))
							{
								cellImage = ImageUtils.loadCachedImage(imageCache, "icon", cells[index].activeIcon, cellWidth, cellHeight);
							}
							if(ImageUtils.isUpcoming(cells[index]))
							{
								cellImage = ImageUtils.loadCachedImage(imageCache, "icon", cells[index].upcomingIcon, cellWidth, cellHeight);
							}
						}
					}
					else
					{
						cellImage = ImageUtils.loadCachedImage(imageCache, "icon", cells[index].openedIcon, cellWidth, cellHeight);
					}
					if(cellImage != null)
					{
						// Anchor 20 is Graphics.TOP | Graphics.LEFT. The rectangle is stored only
						// when an image is drawn, so a cell without one keeps whatever rectangle
						// it had before.
						g.drawImage(cellImage, cellx, celly, 20);
						cells[index].x = cellx;
						cells[index].y = celly;
						cells[index].width = cellWidth;
						cells[index].height = cellHeight;
					}
					if(index == selected)
					{
						if(selectorImage == null)
						{
							// Built once at the first cell size and reused afterwards.
							selectorImage = ImageUtils.createTintedImage(20, 0x010101, cellWidth, cellHeight);
						}
						g.drawImage(selectorImage, cellx, celly, 20);
					}
				}
			}
		}
	}

	public final void paintBackground(Graphics g, int x, int y, int w, int h, Bounds viewPort)
	{
	}

	public final void paintForeground(Graphics g, int x, int y, int w, int h, Bounds viewPort)
	{
	}

	public final int getContentHeight()
	{
		if(cells != null && cells.length > 0)
		{
			if(layoutDirty)
			{
				cellWidth = ((getWidth()-(insets.left+insets.right))-((columns-1)*columnGap))/columns;
				cellHeight = cellWidth;
			}
			// rows is the ceiling of cells.length / columns: 10 cells in 4 columns give 2 full
			// rows plus one for the remainder, so 3.
			rows = cells.length/columns;
			if(cells.length%columns > 0)
			{
				rows++;
			}
			// Counts the rows, the gaps between them and the top inset only: 3*52 + 2*4 + 10 gives
			// 174.
			return (rows*cellHeight)+((rows-1)*rowGap)+insets.top;
		}
		// With no cells the height is 0 and rows keeps its previous value.
		return 0;
	}
}
