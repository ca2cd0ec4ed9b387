import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorted view over a TableModel. indexes[i] is the model row shown at view row i, and its length
 * must equal the model's row count.
 */
public class TableSorter extends TableMap
{
	int             indexes[];
	Vector        	sortingColumns = new Vector();
	boolean		    ascending = true;
	int            		compares;
	IMLViewer		theApplet;
	int			curCol;

/** get the ordered indexes
* @return mapping table for TableModel
**/
public int[] getSortedIndexes() {
		// Returns the live array. A later sort rewrites it in place, and a model change replaces
		// it.
		return indexes;
	}

	public TableSorter(TableModel model,IMLViewer applet)
	{
		theApplet = applet;
		indexes = new int[0]; // for consistency
		setModel(model);
	}

/** set Model for table
* @param model - table Model to seet
**/
	public void setModel(TableModel model)
	{
		super.setModel(model); 
		reallocateIndexes();
	}

/**compare rows
* @param row1 - first row
* @param row2 - second row
* @param column - column to sort by
**/
	public int compareRowsByColumn(int row1, int row2, int column)
	{
		// Compares model rows, not view rows. A null sorts before any value.
		Class type = model.getColumnClass(column);
		TableModel data = model;

		int order1;
		int order2;

		// Check for nulls
		Object o1 = data.getValueAt(row1, column);
		Object o2 = data.getValueAt(row2, column);

		// If both values are null
		// return 0
		if (o1 == null && o2 == null)
		{
			return 0;
		} 
		else if (o1 == null)
		{ // Define null less than everything.
			return -1;
		} 
		else if (o2 == null)
		{
			return 1;
		}

	// If the values are the same, we need to sort by another value and then
	// always return; column 6 holds that secondary order

	order1 = ((Number)data.getValueAt(row1, 6)).intValue();
	order2 = ((Number)data.getValueAt(row2, 6)).intValue();
        
        // Matches only direct subclasses of Number such as Integer or Double. A column class of
        // Number itself falls through to the toString comparison.
        if (type.getSuperclass() == numberClass) 
	{
		
			double a = ((Number)data.getValueAt(row1, column)).
										doubleValue();
			double b = ((Number)data.getValueAt(row2, column)).
										doubleValue();
			// NaN is neither less nor greater than anything here, so it ties and the column 6
			// order decides.
			if (a < b)
	    	{
				return -1;
	    	}
			else if (a > b)
	   		{
				return 1;
	    	}
			else
			{
				if (order1 < order2)
				{
					return -1;
				}
				else if (order1 > order2)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
        } 
	else if (type == dateClass) 
	{
        	long a = ((Date)data.getValueAt(row1, column)).getTime();
			long b = ((Date)data.getValueAt(row2, column)).getTime();

			if (a < b)
	    	{
				return -1;
	    	}
			else if (a > b)
	    	{
				return 1;
	    	}
			else
			{
				if (order1 < order2)
				{
					return -1;
				}
				else if (order1 > order2)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
        }
	else if (type == gregorianCalendarClass) 
	{           

			GregorianCalendar a = 
				(GregorianCalendar) data.getValueAt(row1, column);
			GregorianCalendar b = 
				(GregorianCalendar) data.getValueAt(row2, column);	
			if (a.after(b)) 
			{
		   	 	return 1;
			}
			else if (a.before(b)) 
			{	    
		    	return -1;
			}
			else
			{
				if (order1 < order2)
				{
					return -1;
				}
				else if (order1 > order2)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}

        } 
	else if (type == stringClass) 
	{
			String a = (String)data.getValueAt(row1, column);
			String b = (String)data.getValueAt(row2, column);

			// Case-sensitive comparison by char code, so "Z" sorts before "a".
			int result = a.compareTo(b);
			if (result < 0)
			  {
			    return -1;
			  }
			else if (result > 0)
			  {
				return 1;
			  }
			else
			{
				if (order1 < order2)
				{
					return -1;
				}
				else if (order1 > order2)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		}
		else if (type == booleanClass) 
		{
			boolean a = ((Boolean)data.getValueAt(row1, column)).
										booleanValue();
			boolean b = ((Boolean)data.getValueAt(row2, column)).
										booleanValue();
			// Booleans get no tie-break: false sorts before true.
			if (a == b)
			{
				return 0;
			} 
			else if (a)
    		{ // If a is true and b is false.
				return 1;
			} 
			else
			{ // If a is false and b is true.
				return -1;
			}
		} 
		else
		{
		// Fall back to this table's model's toString method.
			String a = data.getValueAt(row1, column).toString();
			String b = data.getValueAt(row2, column).toString();
			int result = a.compareTo(b);

			if (result < 0)
			{
			    return -1;
			}
			else if (result > 0)
			{
			    return 1;
			} 
			else
			{
				if (order1 < order2)
				{
					return -1;
				}
				else if (order1 > order2)
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		}
	}

/**compare rows by model - get the rank between the two rows
* @param row1 - first row
* @param row2 - second row
**/
	public int compare(int row1, int row2)
	{
		// Counts comparisons for the diagnostic line printed by sort.
		compares++;
		for (int level = 0; level < sortingColumns.size(); level++)
		{
		    int column = ((Integer)sortingColumns.elementAt(level)).intValue();
		    int result = compareRowsByColumn(row1, row2, column);
		    if (result != 0)
			{
				// Descending order just negates the result, so the column 6 tie-break and null
				// placement reverse as well.
				return ascending ? result : -result;
		    }
		}
		return 0;
	}

/** reallocate the indexes.  Reset back to the standard sorted format.
**/
	public void reallocateIndexes()
	{
		// The identity mapping discards any current sort.
		int rowCount = model.getRowCount();
		// Set up a new array of indexes with the right number of elements
		// for the new data model.
		indexes = new int[rowCount];
		// Initialise with the identity mapping.
		for (int row = 0; row < rowCount; row ++)
		{
		    indexes[row] = row;
		}
	}

	/**
	 * Any model change drops the sort. The view shows model order until the next sort.
	 */
	public void tableChanged(TableModelEvent e) 
	{
		System.out.println("Sorter: tableChanged");
		reallocateIndexes();
		super.tableChanged(e);
    }

/**checks if model has same size as indexes
**/
	public void checkModel()
	{
	    if (indexes.length != model.getRowCount())
		{
			System.err.println("Sorter not informed of a change in model.");
        }
	}

/**Provides a merging algorithm for ordering the rows
* @param sorter - not used
**/
	public void sort(Object sorter)
	{
		checkModel();
		compares = 0;
		// shuttlesort swaps the source and target arrays at each recursion level, so both must
		// start with the same contents. Hence the clone.
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
		System.out.println("Compares: "+compares);
	}

/** 
* @param from - the mergin range
* @param to - the mergin range
**/
	public void shuttlesort(int from[], int to[], int low, int high)
	{
		// Ranges are half-open [low, high). A range of 0 or 1 rows is already sorted.
		if (high - low < 2)
		{
			return;
		}
		// For example, low 0 and high 7 gives middle 3, with halves [0,3) and [3,7).
		int middle = (low + high)/2;
		// Swapping from and to leaves each sorted half in from, ready for the merge at this level.
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);
		
		int p = low;
		int q = middle;

		/* This is a optimised for the most cases
		  This sort looks awkward but seems to work well in cases where it is
			* mostly already sorted */
		if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) 
		{
			for (int i = low; i < high; i++) 
			{
	    		to[i] = from[i];
			}
			return;
		}

		/* A normal merge. */
		for(int i = low; i < high; i++)
		{
			// On a tie (<= 0) the left side is taken first, so equal rows keep their prior
			// relative order.
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
	    	{
				to[i] = from[p++];
			}
			else
			{
		    	to[i] = from[q++];
			}
	    }
	}

/**Swaps two entries of the index mapping
* @param i - first position
* @param j - second position
**/
	public void swap (int i, int j)
	{
		int tmp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = tmp;
   	}

// The mapping only affects the contents of the data rows.
// Pass all requests to these rows through the mapping array: "indexes".

/*Return the data value at a given position
* @param aRow row in question
* @param aColumn column in question
**/
	public Object getValueAt(int aRow, int aColumn)
	{
		checkModel();
		// aRow is a view row and must be below indexes.length.
		return model.getValueAt(indexes[aRow], aColumn);
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) 
	{
		checkModel();
		model.setValueAt(aValue, indexes[aRow], aColumn);
	}

/**Sort that uses ascending by default
* @param column - column to sort by
**/
	public void sortByColumn(int column) 
	{
		sortByColumn(column, true);
	}

/**Sort order has an order
* @param column 
* @param ascending 
**/
	public void sortByColumn(int column, boolean ascending) 
	{
		this.ascending = ascending;
		// Sorting uses a single key; earlier sorting columns are discarded.
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		// Calls the superclass rather than this.tableChanged, which would reallocate indexes and
		// undo the sort just made.
		super.tableChanged(new TableModelEvent(this));
	}

/**sorts by the given column, reversing the order when the same column is chosen again
* @param col - column to sort by, or -1 to keep the current column
**/
	public void sortIt(int col){

		// Passing -1 re-sorts by the current column in the current direction. curCol starts at 0.
		if (col != -1) {
			 if (curCol == col) 
			 {
				ascending = !ascending;
			} 
			else 
			{
				curCol = col;
				ascending = true;
			}
		}
		System.out.println("Sorting ...");

		// The sort runs on the calling thread, and the wait cursor covers it.
		theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		sortByColumn(curCol,ascending);

		theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}


/**@param table - Jtable that has a listener added
**/
	public void addMouseListenerToHeaderInTable(JTable table) 
	{
		final JTable tableView = table;

		//	disable column selection and grid painting
		tableView.setColumnSelectionAllowed(false);
		tableView.setShowVerticalLines(false);
		tableView.setShowHorizontalLines(false);
		tableView.setSelectionMode(
			DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		MouseAdapter listMouseListener = new MouseAdapter() {
			    // Set on every press and cleared once a click has been handled.
			    private boolean		realSortRequest = false;

			    public void mouseClicked(MouseEvent e) 
			    {
					// avoid sorting when header is being resized
					if (realSortRequest)
					{
						TableColumnModel columnModel = tableView.getColumnModel();
						// Converts the view column to a model column, since columns may be
						// reordered. The result is -1 when the click lies past the last column.
						int viewColumn = columnModel.getColumnIndexAtX(e.getX());
						int column = 
							tableView.convertColumnIndexToModel(viewColumn);
						// Only single clicks sort. The second event of a double click has count 2
						// and is ignored.
						if (e.getClickCount() == 1 && column != -1) 
						{
							sortIt(column);
				    	}
						realSortRequest = false;
					}
			    }

			    public void mousePressed(MouseEvent e) 
			    {
					// set flag that a real header click occured,
					// not handled when performing 'move'
					// or 'resize' operation
					realSortRequest = true;
			    }

            };

		JTableHeader th = tableView.getTableHeader();
		// add listener
		th.addMouseListener(listMouseListener);
	}

	/**
	 * These are compared with == against getColumnClass, so a column must report exactly one of
	 * these classes. A subclass such as java.sql.Timestamp sorts by toString.
	 */
	static Class numberClass = Number.class;
	static Class dateClass = Date.class;
	static Class gregorianCalendarClass = GregorianCalendar.class;
	static Class stringClass = String.class;
	static Class booleanClass = Boolean.class;

}  // end TableSorter Class
