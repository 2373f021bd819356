/*
 * Holds the display data for one table entry: string rows, a key and text, a type, flags, state
 * booleans, a count, an optional hint and a time window. Outside code can build it only through
 * the public constructor, which chains through both private ones and then sets hint and the times.
 */
package unnamed;

public final class TableSpec
{
		public String[][]		rows;
		public String				key;
		public String			text;

		public int type;

		public boolean sticky;
		public int count;
		public boolean selected;
		public boolean hidden;

		/**
		 * -1 marks a time that was never set, but the public constructor always overwrites both
		 * with start and end.
		 */
		public long startTime = -1;
		public long endTime = -1;

		/**
		 * Stays null unless a value is given; the public constructor copies yourEventLink here,
		 * which may itself be null.
		 */
		public String hint = null;

		public int flags;

		private TableSpec(		String[][] yourRows, 
														String yourKey, 
														String yourText,
														int yourType, 
														boolean yourSticky, 
														int yourCount, 
														boolean yourSelected, 
														boolean yourHidden,
														int yourFlags)
		{
			this.rows = yourRows;
			this.key = yourKey;
			this.text = yourText;
			this.type = yourType;

			this.sticky = yourSticky;
			this.count = yourCount;
			this.selected = yourSelected;
			this.hidden = yourHidden;
			this.flags = yourFlags;
		}

		/**
		 * Only delegates: ignoredText is dropped and nothing beyond the first constructor's fields
		 * is set.
		 */
		private TableSpec(		String[][] yourRows, 
														String yourKey, 
														String yourText,
														int yourType, 
														boolean yourSticky, 
														int yourCount, 
														boolean yourSelected, 
														boolean yourHidden,
														int yourFlags,
														String ignoredText)
		{
			this(yourRows, yourKey, yourText, yourType, yourSticky, yourCount, yourSelected, yourHidden, yourFlags);
		}

		/**
		 * yourEndDate, yourEventId, ignoredFlag and ignoredText are not stored anywhere; of the
		 * extra values, only the event link (as hint), start and end are kept.
		 */
		public TableSpec(
											String[][] yourRows, 
											int yourEndDate, 
											int yourEventId, 
											String yourEventLink, 
											String yourKey, 
											String yourText,
											int yourType, 
											boolean yourSticky, 
											int yourCount, 
											boolean yourSelected, 
											boolean yourHidden, 
											int yourFlags,
											boolean ignoredFlag,
											String ignoredText,
											long start, 
											long end
											)
		{
			this(yourRows, yourKey, yourText, yourType, yourSticky, yourCount, yourSelected, yourHidden, yourFlags, ignoredText);
			this.hint = yourEventLink;
			this.startTime = start;
			this.endTime = end;
		}


	
	
}
